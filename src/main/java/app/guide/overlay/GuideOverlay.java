/*
 * Shows a guide view as a system-level floating window that can also appear over the lock screen.
 * The constructor inflates the layout once and wires two buttons: the close button only calls
 * dismiss, while the other calls dismiss and then SettingsOpener.openSettings. show adds the view
 * to the WindowManager and dismiss removes it. The shown flag records whether the view is
 * currently attached.
 */
package app.guide.overlay;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.vr9.cv62.tvl.R;

import app.guide.settings.SettingsOpener;

public class GuideOverlay {


    public WindowManager windowManager;
    public View view;
    /**
     * Set only after addView succeeds and cleared only after removeView succeeds, so dismiss skips
     * removal for a view that was never added.
     */
    public boolean shown=false;
    public GuideOverlay(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.float_lock_guide, null);
        view.findViewById(R.id.close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.go_open).setOnClickListener(v -> {
            dismiss();
            SettingsOpener.openSettings(context);
        });
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }


    public void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window type is a raw value picked by SDK level: one value from Android O onward,
        // another for older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = 2038;
        } else {
            layoutParams.type = 2006;
        }
        // Because the window is neither focusable nor touch-modal, key input stays with the window
        // underneath and touches outside the view pass through to it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                // 窗口以外区域获取用户触摸信息
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                // 允许在锁屏界面上方
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // If addView throws, the exception is discarded and shown stays false, so a later show
        // call tries again.
        try {
            windowManager.addView(view, layoutParams);
            shown = true;
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        if(shown){
            try {
                // A failing removeView leaves shown true.
                windowManager.removeView(view);        
                shown = false;            
            } catch (Exception e) {
            }
            
        }
    }
    
}
