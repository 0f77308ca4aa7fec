package com.vr9.cv62.tvl.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.vr9.cv62.tvl.R;

/**
 * A seek bar that draws a "BPM·" label over its thumb, showing progress plus 30, and moves the
 * label along with the thumb. It sets its own framework change listener and forwards touch start
 * and stop to a ProgressListener. On every redraw it also reports the thumb's x position to that
 * listener. The ProgressListener is set through the overloaded setOnSeekBarChangeListener.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {
    public Paint textPaint;
    public Rect textBounds = new Rect();
    /**
     * Field initialisers run after the superclass constructor, so getResources() is already
     * available to dpToPx here.
     */
    public int thumbWidth = dpToPx(50);
    public int thumbHeight = dpToPx(50);
    public ProgressListener listener;

    private void initPaint(Context context) {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(spToPx(13));
        // Side padding of half the thumb plus 20 px keeps the thumb inside the bar at both ends of
        // the range.
        setPadding(thumbWidth / 2 + 20, 0, thumbWidth / 2 + 20, 0);
        // Calling the framework overload with a SeekBar.OnSeekBarChangeListener later would
        // replace this one, and forwarding to the ProgressListener would stop.
        setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }


    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private int spToPx(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    public int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 0 shows as BPM·30.
        String progressText = "BPM·" + (getProgress()+30);
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        float progressRatio = (float) getProgress() / getMax();
        Log.e("2002","progressRatio: "+progressRatio);
        // Centres the text in a thumb-wide box, using integer division, and then shifts that box
        // left by thumbWidth × ratio. The box therefore slides from the left edge at ratio 0 to
        // width − thumbWidth at ratio 1.
        float x2change = (thumbWidth - textBounds.width()) / 2 - thumbWidth * progressRatio;
        float x = getWidth() * progressRatio + x2change;
        // Nudges the label up to 15 px toward the middle. At ratio 0 it moves 15 px right, at 1 it
        // moves 15 px left, and at 0.5 it does not move, so the label sits near width/2 −
        // textWidth/2.
        if (progressRatio <= .5) {
            x = x + (.5f - progressRatio) * 30;
        }else {
            x = x - (progressRatio - .5f) * 30;
        }
        // Puts the baseline half a text height below the vertical centre, which roughly centres
        // the glyphs.
        float y = (float) getHeight() / 2 + (float) textBounds.height() / 2;
        canvas.drawText(progressText, x, y, textPaint);
        if (listener != null) {
            // report the indicator position to the listener
            float thumbX = getWidth() * progressRatio - (thumbHeight-thumbWidth)/2 - thumbWidth * progressRatio;
            // While thumbHeight equals thumbWidth, the middle term is 0, so thumbX is ratio ×
            // (width − thumbWidth). This runs on every draw, not only when progress changes.
            listener.onIndicatorMoved(this, getProgress(), thumbX);
        }
    }
    public void setOnSeekBarChangeListener(ProgressListener listener) {
        this.listener = listener;
    }
    public interface ProgressListener {
        void onIndicatorMoved(SeekBar seekBar, int seekProgress, float progressThumbX);
        void onStartTrackingTouch(SeekBar seekBar);
        void onStopTrackingTouch(SeekBar seekBar);
    }
}
