/* Stand-in for ParticleSmasher (com.fadai.particlesmasher.SmashAnimator): fades the view out, and
 * for the explosion style stretches it by the multiples, then leaves it INVISIBLE. */
package com.fadai.particlesmasher;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SmashAnimator {
    // The style the app passes (1): the view bursts outwards as it fades.
    private static final int STYLE_EXPLOSION = 1;

    private final View view;
    private int style = STYLE_EXPLOSION;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    SmashAnimator(View view) {
        this.view = view;
    }

    public SmashAnimator setStyle(int style) {
        this.style = style;
        return this;
    }

    public SmashAnimator setHorizontalMultiple(float multiple) {
        horizontalMultiple = multiple;
        return this;
    }

    public SmashAnimator setVerticalMultiple(float multiple) {
        verticalMultiple = multiple;
        return this;
    }

    public void start() {
        float scaleX = style == STYLE_EXPLOSION ? horizontalMultiple : 1f;
        float scaleY = style == STYLE_EXPLOSION ? verticalMultiple : 1f;
        // The view stretches while it fades; the accelerating curve keeps most of both for the end.
        view.animate().alpha(0f).scaleX(scaleX).scaleY(scaleY).setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .withEndAction(() -> view.setVisibility(View.INVISIBLE))
                .start();
    }
}
