/*
 * Two static helpers. One asks the notch library for the cutout and sizes a spacer view to it. The
 * other debounces taps through a timestamp shared by all callers.
 */
package lib.modules.barrage.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.smarx.notchlib.NotchScreenManager;

/**
 * Small helpers of the barrage module: the top notch spacer and the double-tap guard.
 */
public class CommonUtils {
    public static long lastClickTime;

    /**
     * 初始化刘海: sizes the top spacer to the notch, or to the status bar on screens without one.
     */
    public static void initNotch(Activity activity, View ivNotch) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        // The notch answer arrives in a callback, so the spacer height is applied only then. It
        // uses the bottom edge of the first cutout rectangle.
        NotchScreenManager.getInstance().getNotchInfo(activity, notchResult -> {
            ViewGroup.LayoutParams params = ivNotch.getLayoutParams();
            if (notchResult.hasNotch && notchResult.notchRects.size() > 0) {
                params.height = notchResult.notchRects.get(0).bottom;
            } else {
                params.height = ImmersionBar.getStatusBarHeight(activity);
            }
            ivNotch.setLayoutParams(params);
        });
    }

    /**
     * 判断是否快速点击: true when this tap comes less than 500 ms after the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: if the last accepted tap was at 10000 ms, a tap at 10300 returns true and
        // leaves lastClickTime unchanged. The 500 ms window therefore counts from the accepted
        // tap, not from rejected ones.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
