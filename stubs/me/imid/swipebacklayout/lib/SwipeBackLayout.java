/* Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib): a plain FrameLayout that only records
   whether the swipe-to-finish gesture is enabled; the gesture itself is not implemented. */
package me.imid.swipebacklayout.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    private boolean enableGesture = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
