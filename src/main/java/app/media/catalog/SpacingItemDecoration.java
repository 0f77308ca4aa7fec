/*
 * Adds horizontal spacing before the first RecyclerView item, and after the last one only when
 * itemCount is above 10. All other items get no side offsets. itemCount is fixed at construction;
 * for example, with 12 items position 11 gets right spacing, while with 8 items position 7 gets
 * none.
 */
package app.media.catalog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing; // 首尾边距
    public int itemCount; // 条目总数

    public SpacingItemDecoration(int spacing, int itemCount) {
        this.spacing = spacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) {
            outRect.left = spacing; // 设置左边距
            outRect.right = 0; // 设置右边距为0
        } else if (itemCount > 10 && position == itemCount - 1) {
            outRect.left = 0; // 设置左边距为0
            outRect.right = spacing; // 设置右边距
        } else {
            outRect.left = 0; // 设置左边距为0
            outRect.right = 0; // 设置右边距为0
        }

    }
}
