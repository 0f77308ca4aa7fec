/*
 * Stores a clamped percentage and asks for a redraw. onDraw rebuilds the inset rectangle path each
 * time, measures its length and draws only the leading part that matches the progress.
 */
package com.vr9.cv62.tvl.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vr9.cv62.tvl.R;

/**
 * Square progress: the outline of the view, drawn clockwise from the top-left corner up to the
 * progress (0-100). Used around the photo in the scanning dialogs.
 */
public class SquareProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    /**
     * Always between 0 and 100 once setProgress has run; it starts at 0, which draws nothing.
     */
    private int progress;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(ContextCompat.getColor(context, R.color.color_8253f1_100));
    }

    public void setProgress(int progress) {
        // For example, -5 becomes 0 and 120 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the path, so the path is inset by half of it.
        float inset = paint.getStrokeWidth() / 2;
        outline.reset();
        outline.moveTo(inset, inset);
        outline.lineTo(getWidth() - inset, inset);
        outline.lineTo(getWidth() - inset, getHeight() - inset);
        outline.lineTo(inset, getHeight() - inset);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, true);
        segment.reset();
        // For example, a 100 x 100 view at density 1 has a 4 px stroke and an inset of 2, so the
        // outline is 4 * 96 = 384 long; progress 50 draws the first 192, which is the top and
        // right sides.
        measure.getSegment(0, measure.getLength() * progress / 100f, segment, true);
        canvas.drawPath(segment, paint);
    }
}
