/*
 * Draws a list of strings as a vertical wheel and turns drags and flings into one scroll offset. A
 * drag moves scrollOffset directly. On release a Scroller fling takes over, computeScroll copies
 * its positions back into scrollOffset, and settle finishes with a short second scroll onto a row.
 * Only when the wheel rests exactly on a row is selectedItemPosition updated and, if a touch began
 * the motion, the listener told. onDraw derives everything it paints from scrollOffset alone.
 */
package com.vr9.cv62.tvl.dalnenor.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字，中间一行为选中项。拖动或甩动后停在最近的一项上，并回调 onItemSelected；
 * setSelectedItemPosition 只移动滚轮，不回调。
 */
public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Rows the default height holds; onDraw also paints one extra row past each edge, so partly
     * visible rows appear while scrolling.
     */
    public static final int VISIBLE_ITEMS = 5;

    public List<String> data = new ArrayList<>();
    public int selectedItemPosition;
    /**
     * Scroll distance in pixels; 0 puts the first item in the middle row.
     */
    public int scrollOffset;
    /**
     * Row height in pixels; item i sits in the middle row when scrollOffset equals i * itemHeight.
     */
    public int itemHeight = SizeUtils.dp2px(40);
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public float lastY;
    /**
     * Set by a touch, so only a stop the user caused is reported.
     */
    public boolean touched;
    public OnItemSelectedListener onItemSelectedListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SizeUtils.sp2px(18));
    }

    /**
     * The selection is kept when it still fits the new list, otherwise it moves to the last item.
     */
    public void setData(List<String> data) {
        this.data = data;
        setSelectedItemPosition(selectedItemPosition);
    }

    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        // Clamped to 0..size-1, so position 7 on a five-item list selects 4, and an empty list
        // gives 0.
        selectedItemPosition = Math.max(0, Math.min(position, data.size() - 1));
        scrollOffset = selectedItemPosition * itemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // Lines above and below the middle row mark the selection.
        paint.setColor(ContextCompat.getColor(getContext(), R.color.grid));
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        // Rounds the offset to the row nearest the middle: with itemHeight 120 and scrollOffset
        // 250, middle is round(2.08) = 2, and item 2 is drawn at centerY - 10.
        int middle = Math.round(scrollOffset / (float) itemHeight);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = centerY + i * itemHeight - scrollOffset;
            paint.setColor(ContextCompat.getColor(getContext(), i == middle ? R.color.color_1e1e21_100 : R.color.color_cccccc_100));
            // Subtracting half of ascent plus descent centres the glyphs vertically on y, instead
            // of putting the baseline there.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                touched = true;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY minus the new y positive, which raises the offset
                // and brings later items to the middle; clamp keeps it between the first and last
                // row.
                scrollOffset = clamp(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. It is negated because a downward finger speed
                // must lower the offset, and the fling is bounded to the same range as clamp.
                velocityTracker.computeCurrentVelocity(1000);
                scroller.fling(0, scrollOffset, 0, (int) -velocityTracker.getYVelocity(),
                        0, 0, 0, (data.size() - 1) * itemHeight);
                velocityTracker.recycle();
                velocityTracker = null;
                // While the fling still runs this only schedules a redraw; computeScroll calls
                // settle again when it ends.
                settle();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    /**
     * While a fling runs nothing happens; after it the wheel is moved onto the nearest item, and
     * once it rests there the item is selected.
     */
    private void settle() {
        if (!scroller.isFinished()) {
            invalidate();
            return;
        }
        // Nearest row boundary: offset 170 with itemHeight 120 rounds 1.42 to 1, giving target 120
        // and a 150 ms scroll of -50.
        int target = clamp(Math.round(scrollOffset / (float) itemHeight) * itemHeight);
        if (target != scrollOffset) {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 150);
            invalidate();
            return;
        }
        selectedItemPosition = target / itemHeight;
        // Clearing touched before the callout makes the listener fire once per gesture.
        if (touched) {
            touched = false;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, data.get(selectedItemPosition), selectedItemPosition);
            }
        }
    }

    /**
     * Limits an offset to 0..(size-1) * itemHeight; for an empty list the upper bound is negative
     * and the result is 0.
     */
    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, (data.size() - 1) * itemHeight));
    }
}
