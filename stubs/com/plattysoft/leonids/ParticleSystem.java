/* Stand-in for Leonids (com.plattysoft.leonids.ParticleSystem): a one-shot burst of ImageViews of
 * the drawable over the activity, flying out from the emitter's centre and fading within their
 * time to live. Speeds are in dp per ms, acceleration in dp per ms², rotation in degrees per s. */
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Bursts up to maxParticles copies of the drawable out from the emitter's centre in random
 * directions, moving each by its speed plus the shared acceleration over one linear animation of
 * timeToLive milliseconds, then removes them. In this stub, every particle is its own ImageView
 * added to the window's decor view and moved by translation, unlike Leonids, which draws all
 * particles on one view of its own.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final float dp;
    private final Random random = new Random();
    private float speedMin, speedMax;
    private float scaleMin = 1f, scaleMax = 1f;
    private float acceleration;
    private int accelerationAngle;
    private float rotationSpeedMin, rotationSpeedMax;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
        dp = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        scaleMin = minScale;
        scaleMax = maxScale;
        return this;
    }

    /** angle in degrees, 0 pointing right and 90 pointing down. */
    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        rotationSpeedMin = minRotationSpeed;
        rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    /** The particles fade to nothing over the last millisecondsBeforeEnd of their life. */
    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        fadeOutMillis = millisecondsBeforeEnd;
        fadeOutInterpolator = interpolator;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootPos = new int[2];
        int[] pos = new int[2];
        root.getLocationInWindow(rootPos);
        emitter.getLocationInWindow(pos);
        float cx = pos[0] - rootPos[0] + emitter.getWidth() / 2f;
        float cy = pos[1] - rootPos[1] + emitter.getHeight() / 2f;

        List<Particle> particles = new ArrayList<>();
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            Particle p = new Particle();
            p.view = new ImageView(activity);
            p.view.setImageResource(drawableRes);
            Drawable d = p.view.getDrawable();
            p.x = cx - (d == null ? 0 : Math.max(0, d.getIntrinsicWidth())) / 2f;
            p.y = cy - (d == null ? 0 : Math.max(0, d.getIntrinsicHeight())) / 2f;
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = range(speedMin, speedMax) * dp;
            p.vx = (float) Math.cos(angle) * speed;
            p.vy = (float) Math.sin(angle) * speed;
            p.spin = range(rotationSpeedMin, rotationSpeedMax);
            float scale = range(scaleMin, scaleMax);
            p.view.setScaleX(scale);
            p.view.setScaleY(scale);
            p.view.setTranslationX(p.x);
            p.view.setTranslationY(p.y);
            root.addView(p.view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            particles.add(p);
        }

        double accAngle = Math.toRadians(accelerationAngle);
        float ax = (float) Math.cos(accAngle) * acceleration * dp;
        float ay = (float) Math.sin(accAngle) * acceleration * dp;
        long fadeStart = timeToLive - fadeOutMillis;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive).setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            float t = (float) a.getAnimatedValue();
            float alpha = 1f;
            if (fadeOutMillis > 0 && t > fadeStart) {
                alpha = 1f - fadeOutInterpolator.getInterpolation((t - fadeStart) / fadeOutMillis);
            }
            for (Particle p : particles) {
                p.view.setTranslationX(p.x + p.vx * t + ax * t * t / 2f);
                p.view.setTranslationY(p.y + p.vy * t + ay * t * t / 2f);
                p.view.setRotation(p.spin * t / 1000f);
                p.view.setAlpha(alpha);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Particle p : particles) {
                    root.removeView(p.view);
                }
            }
        });
        animator.start();
    }

    private float range(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** One flying image: start position (px), velocity (px per ms) and spin (degrees per s). */
    private static class Particle {
        ImageView view;
        float x, y, vx, vy, spin;
    }
}
