/*
 * Builds a 3 × 3 block of TextViews inside a RelativeLayout and exposes them row by row through
 * textArrays. Cell size comes from the display width, and placement uses RelativeLayout rules that
 * refer to neighbouring cells by generated id. The 3 dp gaps between cells let the layout's own
 * background colour show through as grid lines.
 */
package com.vr9.cv62.tvl.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;

import app.media.catalog.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class Grid extends RelativeLayout {

    public List<List<TextView>> textArrays;

    private void buildGrid(Context context) {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        // The width minus 60 dp is divided among 9 cells with integer division. If the width is
        // 1080 px and 60 dp is 180 px, each cell is 100 px wide.
        int cellWidth = (windowManager.getDefaultDisplay().getWidth() - ScreenUtil.dpToPx(60))/9;
        // The integer quotient is taken before scaling by 1.1, so the example above gives 110 px
        // of height.
        int cellHeight = new Double((windowManager.getDefaultDisplay().getWidth() - ScreenUtil.dpToPx(60))/9*1.1).intValue();
        textArrays = new ArrayList<>();
        for (int row = 0; row < 3; row++) {
            List<TextView> rowArray = new ArrayList<>();
            for (int col = 0; col < 3; col++) {
                TextView textView = new TextView(context);
                textView.setWidth(cellWidth);
                textView.setHeight(cellHeight);
                int padding = ScreenUtil.dpToPx(0);
                textView.setPadding(padding,padding,padding,ScreenUtil.dpToPx(4));
                textView.setBackgroundColor(getResources().getColor(R.color.grid_text_bg));
                // Each cell needs a unique id, because the RIGHT_OF, BELOW and ALIGN_TOP rules
                // below name siblings by id.
                int id = View.generateViewId();
                textView.setId(id);
                textView.setGravity(Gravity.CENTER);
                addView(textView);
                rowArray.add(textView);
                // The cast relies on addView having already given the child default RelativeLayout
                // params; before addView there are none to cast.
                LayoutParams params = (LayoutParams) textView.getLayoutParams();
                // The first column starts each row: row 0 is pinned to the parent's start and left
                // edges, and later rows go below the first cell of the row above. A row list is
                // stored only after its inner loop ends, so textArrays.get(0) and get(1) exist by
                // then.
                if (col == 0) {
                    if (row == 0) {
                        params.addRule(RelativeLayout.ALIGN_PARENT_START);
                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }else if (row == 1) {
                        params.addRule(RelativeLayout.BELOW, textArrays.get(0).get(0).getId());
                        params.topMargin = ScreenUtil.dpToPx(3);
                    }else {
                        params.addRule(RelativeLayout.BELOW, textArrays.get(1).get(0).getId());
                        params.topMargin = ScreenUtil.dpToPx(3);
                    }
                }else if (col == 1) {
                    // Later columns sit right of the previous cell in the same row and share its
                    // top edge.
                    params.addRule(RelativeLayout.RIGHT_OF, rowArray.get(col - 1).getId());
                    params.addRule(RelativeLayout.ALIGN_TOP, rowArray.get(col - 1).getId());
                    params.leftMargin = ScreenUtil.dpToPx(3);
                }else {
                    params.addRule(RelativeLayout.RIGHT_OF, rowArray.get(col - 1).getId());
                    params.addRule(RelativeLayout.ALIGN_TOP, rowArray.get(col - 1).getId());
                    params.leftMargin = ScreenUtil.dpToPx(3);
                }
            }
            textArrays.add(rowArray);
        }
        setBackgroundColor(getResources().getColor(R.color.grid));
    }

    public List<List<TextView>> getTextArrays() {
        return textArrays;
    }

    public Grid(Context context) {
        this(context, null);
    }

    public Grid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildGrid(context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and passes the pixel count for 126 dp directly as both the
        // width and height measure specs.
        int pxSize = ScreenUtil.dpToPx(126);
        super.onMeasure(pxSize, pxSize);
    }
}
