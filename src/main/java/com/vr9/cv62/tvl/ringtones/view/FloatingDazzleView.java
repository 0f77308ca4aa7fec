/*
 * Shows the animated border of JiondongView as a system overlay window that stays up after the
 * opening screen is gone. The constructor builds the window parameters once, and show and hide add
 * and remove the view with them while starting and stopping the animation. showing records whether
 * the view is attached, and isShowing exposes it to callers. Callers call show only while
 * isShowing is false, because show does not check the flag itself.
 */
package com.vr9.cv62.tvl.ringtones.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.WindowManager;

/**
 * The dazzle border as a full-screen floating window: a JiondongView laid over every app. It
 * takes no touches and no focus, so the screen under it works as usual. Shape, speed and width
 * come from what JiondongView reads on each frame (DazzleActivity.selectPosition, "light_speed",
 * "light_width").
 */
public class FloatingDazzleView extends JiondongView {

    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public boolean showing = false;

    public FloatingDazzleView(Context context) {
        // The overlay outlives the screen that opens it, so it holds the application context
        super(context.getApplicationContext());
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O on, overlay windows of ordinary apps must use TYPE_APPLICATION_OVERLAY;
        // older versions use TYPE_PHONE. Either type needs the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // A translucent pixel format lets the screen behind show through wherever the border draws
        // nothing.
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void show() {
        windowManager.addView(this, layoutParams);
        showing = true;
        // The animation starts only after the view is in the window, so its first frame draws on
        // an attached view.
        startAnimator();
    }

    public void hide() {
        // The switch's off path calls hide() without asking isShowing() first
        if (!showing) {
            return;
        }
        // Stops the animation before detaching, so no frame is asked for on a view that is leaving
        // the window.
        cancelAnimator();
        windowManager.removeView(this);
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
