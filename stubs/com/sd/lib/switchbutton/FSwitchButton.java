/* Replacement for FSwitchButton (com.sd.lib.switchbutton.FSwitchButton): a plain switch that draws a
 * rounded track and a round thumb, toggles on click and reports changes to its callback. */
package com.sd.lib.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FSwitchButton extends FrameLayout implements SwitchButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    // Thumb position from 0 (off, left) to 1 (on, right).
    private float thumbPos;
    private ValueAnimator animator;
    private OnCheckedChangeCallback callback;

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (48 * density));
        setMinimumHeight((int) (28 * density));
    }

    @Override
    public boolean setChecked(boolean checked, boolean anim, boolean notifyCallback) {
        if (this.checked == checked) {
            return false;
        }
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (anim) {
            animator = ValueAnimator.ofFloat(thumbPos, target).setDuration(150);
            animator.addUpdateListener(a -> {
                thumbPos = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            thumbPos = target;
            invalidate();
        }
        if (notifyCallback && callback != null) {
            callback.onCheckedChanged(checked, this);
        }
        return true;
    }

    @Override
    public void setOnCheckedChangeCallback(OnCheckedChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked, true, true);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = h * 0.08f;
        float cx = radius + thumbPos * (w - 2 * radius);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
