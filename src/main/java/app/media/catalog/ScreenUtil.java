/*
 * Static shortcuts for unit conversion, screen size, resource lookup and window flag checks.
 * Methods without an Activity argument read resources from App.appContext through getContext and
 * getResources, so that context must be set first. The window-size methods query the given
 * activity's WindowManager instead.
 */
package app.media.catalog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.vr9.cv62.tvl.application.App;

public class ScreenUtil {

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; at density 2.75, 10 dp gives 27.5
     * + 0.5, so 28 px.
     */
    public static int dpToPx(int dpValue) {
        float scale = ScreenUtil.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding in reverse: 28 px at density 2.75 is 10.18 + 0.5, truncated to 10 dp.
     */
    public static int pxToDp(int pxValue) {
        float scale = ScreenUtil.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getWindowWidth(Activity context) {
        WindowManager wm = context.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static String getStringById(int id) {
        return ScreenUtil.getResources().getString(id);
    }

    public static String[] getStringArrayById(int id) {
        return ScreenUtil.getResources().getStringArray(id);
    }

    public static int getColorValue(int colorId) {
        return ScreenUtil.getResources().getColor(colorId);
    }

    public static int getDimensionPixels(int dimensionPixelId) {
        return ScreenUtil.getResources().getDimensionPixelSize(dimensionPixelId);
    }

    /**
     * Reads the flag from the first child of the content view, so the activity's layout must
     * already be set; otherwise getChildAt(0) returns null.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean hasFitsSystemWindows(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewGroup parentViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
            View childView = parentViewGroup.getChildAt(0);
            return childView.getFitsSystemWindows();
        }
        return false;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * The SDK check short-circuits first, so the flag is only read on KitKat and later.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isTranslucentStatus(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static int getWindowHeight(Activity activity) {
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Uses the application resources' display metrics rather than an activity window, so no
     * Activity is needed.
     */
    public static int getDisplayWidth() {
        return ScreenUtil.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight() {
        return ScreenUtil.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppPackageName() {
        return ScreenUtil.getContext().getPackageName();
    }

    public static Context getContext() {
        return App.appContext;
    }

    public static Resources getResources() {
        return ScreenUtil.getContext().getResources();
    }

}
