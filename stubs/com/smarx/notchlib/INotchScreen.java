/* Stand-in for NotchScreenTool (com.smarx.notchlib.INotchScreen): holds the callback and result
 * types that NotchScreenManager.getNotchInfo uses. */
package com.smarx.notchlib;

import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
    interface NotchScreenCallback {
        void onResult(NotchScreenInfo info);
    }

    class NotchScreenInfo {
        public boolean hasNotch;
        public List<Rect> notchRects;
    }
}
