/*
 * LinearLayoutManager whose smoothScrollToPosition uses CenterSmoothScroller, so the target item
 * ends centred in the RecyclerView instead of just brought into view, and it scrolls more slowly
 * than the default.
 */
package com.vr9.cv62.tvl.zhengx.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        // 将目标项的中心滚动到可见区域的中心
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the centres of the visible box and the target view,
            // ignoring snapPreference. Example: box 0 to 1000 and view 700 to 900 give 500 minus
            // 800, which is -300, moving the view's centre to 500.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Takes 100 ms per inch, four times the 25 ms per inch LinearSmoothScroller uses by
            // default. Example: at 480 dpi each pixel takes about 0.21 ms.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
