/*
 * Draws a rounded-rectangle border whose stroke is shaded by a SweepGradient centred on the view,
 * and animates it by moving the gradient's colour stops. A repeating linear ValueAnimator from 0
 * to 1 writes progress and angle and calls invalidate. Near the end of each lap it advances
 * colorIndex through 0 to 6 and flips reversed. On every draw, onDraw re-reads the "light_width"
 * and "light_speed" preferences and rebuilds the animator when the speed differs.
 * DazzleActivity.selectPosition picks one of four colour schemes, two of them dashed. viewWidth
 * and viewHeight stay 0 until onLayout runs, and nothing animates until startAnimator is called or
 * onDraw rebuilds the animator.
 */
package com.vr9.cv62.tvl.ringtones.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;

/**
 * A View with no children whose drawing state is held in public fields, written by the animator
 * listener and by the static helpers below; because the fields are public, other code can also
 * change them between frames.
 */
public class JiondongView extends View {

    /**
     * Set in onLayout from the measured size; onDraw uses both for the gradient centre and the
     * border rectangle.
     */
    public float viewWidth;
    public float viewHeight;
    public int defaultWidth;
    /**
     * Filled by onMeasure from the spec minus padding; the size the view reports comes from
     * super.onMeasure, and onDraw works from viewWidth and viewHeight instead.
     */
    public int measuredWidth = 0;

    /**
     * Field initialisers run after the View superclass constructor, so getResources() is usable
     * here; both defaults become 100 dp in pixels, e.g. 300 px at density 3.
     */
    public int defaultHeight = defaultWidth = dpToPx(100);
    public int measuredHeight = 0;

    public Paint transparentPaint;
    public Paint textPaint;
    public Paint strokePaint;
    public Paint fillPaint;
    /**
     * Set in onSizeChanged by measuring label with textPaint.
     */
    public float textWidth;
    /**
     * Half of (ascent magnitude minus descent); adding it to a centre y puts the middle of the
     * glyphs on that y.
     */
    public float textBaseline;
    /**
     * Taken from scaledDensity, so every size derived from it follows the user's font scale as
     * well as the screen density.
     */
    public float density;

    public int offset;


    public String label = "!";
    /**
     * Rectangle centred on the origin, rebuilt in onSizeChanged.
     */
    public RectF bounds;
    public int gapSmallWidth;
    public int gapSmallHeight;
    public int rectWidth;
    public int rectHeight;

    public Context context;
    /**
     * Degrees from 0 to 360, written together with progress; getH and getW read it as a fraction
     * of a full lap.
     */
    public float angle = 0;

    /**
     * onDraw replaces this with a new instance when the speed changes, so isRunning and
     * cancelAnimator act on whichever animator is current.
     */
    public ValueAnimator animator;

    /**
     * Speed level read from preferences, default 1; a lap lasts (7 - speed) * 250 ms, so level 1
     * gives 1500 ms and level 5 gives 500 ms.
     */
    public int speed = PreferenceUtil.getInt("light_speed", 1);
    /**
     * Width level in dp last applied by onDraw; schemes 2 and 3 also derive their dash and gap
     * lengths from it.
     */
    public int lineWidthLevel = -1;
    /**
     * Current animator value in 0..1; onDraw shifts every gradient stop by a multiple of it.
     */
    public float progress = 0;

    /**
     * Selects the rainbow array for scheme 1; it steps 0 to 6 and wraps in the update listener.
     */
    public int colorIndex;
    /**
     * Seven colours repeated twice with the first appended, giving 15 entries to match the 15
     * stops built for scheme 1; each of the B to G arrays holds the same cycle starting one colour
     * later than the array before it.
     */
    public int[] rainbowColorsA =
            {
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),};
    public int[] rainbowColorsB =
            {
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),};
    public int[] rainbowColorsC =
            {
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),};
    public int[] rainbowColorsD =
            {
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),};
    public int[] rainbowColorsE =
            {
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),};
    public int[] rainbowColorsF =
            {
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),};
    public int[] rainbowColorsG =
            {
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),
                    Color.parseColor("#FF00B3"),
                    Color.parseColor("#FF0000"),
                    Color.parseColor("#FFE400"),
                    Color.parseColor("#00FF44"),
                    Color.parseColor("#00FFD7"),
                    Color.parseColor("#1500FF"),
                    Color.parseColor("#DA00FF"),};

    /**
     * Two colours alternating over nine entries, matching the nine stops of schemes 0, 2 and 3;
     * since the pattern repeats every two entries, a shift by two stops looks identical, which
     * keeps the lap seamless.
     */
    public int[] mintVioletColors =
            {
                    Color.parseColor("#39ffe3"),
                    Color.parseColor("#9388ff"),
                    Color.parseColor("#39ffe3"),
                    Color.parseColor("#9388ff"),
                    Color.parseColor("#39ffe3"),
                    Color.parseColor("#9388ff"),
                    Color.parseColor("#39ffe3"),
                    Color.parseColor("#9388ff"),
                    Color.parseColor("#39ffe3"),

            };
    public int[] yellowPinkColors =
            {
                    Color.parseColor("#FFF100"),
                    Color.parseColor("#FE23CF"),
                    Color.parseColor("#FFF100"),
                    Color.parseColor("#FE23CF"),
                    Color.parseColor("#FFF100"),
                    Color.parseColor("#FE23CF"),
                    Color.parseColor("#FFF100"),
                    Color.parseColor("#FE23CF"),
                    Color.parseColor("#FFF100"),
            };
    public int[] bluePinkColors =
            {
                    Color.parseColor("#003CFF"),
                    Color.parseColor("#FF2AD2"),
                    Color.parseColor("#003CFF"),
                    Color.parseColor("#FF2AD2"),
                    Color.parseColor("#003CFF"),
                    Color.parseColor("#FF2AD2"),
                    Color.parseColor("#003CFF"),
                    Color.parseColor("#FF2AD2"),
                    Color.parseColor("#003CFF"),
            };

    /**
     * Base stop offsets 0.11 apart; the same offsets appear as constants in onDraw's nine-stop
     * lists.
     */
    public float[] gradientPositions = {0.0f, 0.11f, 0.22f, 0.33f, 0.44f, 0.55f, 0.66f, 0.77f, 0.88f};

    /**
     * Truncates to whole pixels; e.g. 100 dp at density 2.625 is 262.5 and becomes 262.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Flipped in the update listener together with each colorIndex step.
     */
    public boolean reversed = false; // 初始方向设为false

    /**
     * The static helpers read or write the public fields directly and return the value passed in,
     * so a call can sit inside an expression.
     */
    public static float setProgress(JiondongView view, float progress) {
        view.progress = progress;
        return progress;
    }

    public static boolean isReversed(JiondongView view) {
        return view.reversed;
    }

    public static boolean setReversed(JiondongView view, boolean reversed) {
        view.reversed = reversed;
        return reversed;
    }

    /**
     * All three constructors end in initView, so a view built in code and one inflated from XML
     * get the same paints and animator.
     */
    public JiondongView(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public JiondongView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public JiondongView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Builds the animator without starting it, then the paints and the density-scaled sizes; the
     * speed field already holds its preference value here, because field initialisers run before
     * the constructor body.
     */
    @SuppressLint("WrongConstant")
    private void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        animator = ValueAnimator.ofFloat(0, 1);
        // Speed 1 gives (7 - 1) * 250 = 1500 ms per lap.
        animator.setDuration((7 - speed) * 250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // angle and progress hold the same position, once in degrees and once as a
                // fraction.
                angle = (float) animation.getAnimatedValue() * 360;
                progress = (float) animation.getAnimatedValue();
                // getAngle returns progress, not angle, so this compares a 0..1 value; in a 1500
                // ms lap, values above 0.99 cover the last 15 ms, and each frame that lands there
                // advances the colour.
                if (getAngle(JiondongView.this) > 0.99f) {
                    colorIndex++;
                    // Wrapping at 7 keeps colorIndex within the seven cases of onDraw's switch.
                    if (colorIndex == 7) {
                        colorIndex = 0;
                    }

                    if (isReversed(JiondongView.this)) {
                        setReversed(JiondongView.this, false);
                    } else {
                        setReversed(JiondongView.this, true);
                    }

                }
                Log.e("loadingviw", "loading" + getAngle(JiondongView.this));
                // Requests a redraw on every update so onDraw builds its gradient from the new
                // progress.
                invalidate();
            }
        });

        // Repeats without end under a linear interpolator, so progress grows at a constant rate
        // and drops from near 1 back to 0 at each lap.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());

        this.density = context.getResources().getDisplayMetrics().scaledDensity;
        transparentPaint = new Paint();
        transparentPaint.setAntiAlias(true);
        transparentPaint.setDither(true);
        transparentPaint.setStyle(Paint.Style.FILL);
        transparentPaint.setColor(Color.parseColor("#00ffffff"));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#ffffff"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A starting width only. onDraw replaces it from the "light_width" preference on the first
        // frame, because lineWidthLevel starts at -1, which no stored level matches.
        strokePaint.setStrokeWidth(SizeUtils.dp2px(10));
        strokePaint.setColor(Color.parseColor("#ffcc00"));

        this.rectWidth = (int) (60 * density);
        this.rectHeight = (int) (60 * density);
        this.gapSmallWidth = (int) (8 * density);
        this.gapSmallHeight = (int) (8 * density);
        this.offset = (int) (16 * density);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextSize(20 * density);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.parseColor("#000000"));
    }

    /**
     * Changes only the field. The next onDraw compares it with the stored "light_speed" preference
     * and, if they differ, restores the preference value and rebuilds the animator; e.g.
     * setSpeed(3) with a stored 1 yields a new 1500 ms animator.
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(0, 0);
        // The -1 start value of lineWidthLevel never matches, so the first frame always applies
        // the stored width.
        if (PreferenceUtil.getInt("light_width", 3) != lineWidthLevel) {
            lineWidthLevel = PreferenceUtil.getInt("light_width", 3);
            strokePaint.setStrokeWidth(SizeUtils.dp2px(lineWidthLevel));
        }
        // A new lap length needs a new animator, so the old one is cancelled and a replacement
        // with the same listener logic is built and started, whether or not the old one was
        // running.
        if (speed != PreferenceUtil.getInt("light_speed", 1)) {
            speed = PreferenceUtil.getInt("light_speed", 1);
            if (animator != null) {
                cancelAnimator();
                animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration((7 - speed) * 250);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        angle = (float) animation.getAnimatedValue() * 360;
                        progress = (float) animation.getAnimatedValue();
                        if (getAngle(JiondongView.this) > 0.99f) {
                            colorIndex++;
                            if (colorIndex == 7) {
                                colorIndex = 0;
                            }

                            if (isReversed(JiondongView.this)) {
                                setReversed(JiondongView.this, false);
                            } else {
                                setReversed(JiondongView.this, true);
                            }

                        }
                        Log.e("loadingviw", "loading" + getAngle(JiondongView.this));
                        invalidate();
                    }
                });

                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                startAnimator();
            }
        }
        // Stays null when selectPosition is outside 0..3; the shader is then cleared, and the
        // border uses strokePaint's solid colour with whichever path effect was last set.
        SweepGradient sweepGradient = null;
        // Scheme 0 is a solid stroke with two alternating colours, and every stop moves by
        // progress * 0.22, two 0.11 steps per lap. At progress 0 the stops are -0.11, 0.11, 0.22 …
        // 0.88; at progress 1 they are 0.11, 0.33, 0.44 … 1.10.
        if (DazzleActivity.selectPosition == 0) {
            strokePaint.setPathEffect(null);
            float[] gradualList = new float[9];
            gradualList[0] = progress * 0.22f + (0f - 0.11f);
            gradualList[1] = progress * 0.22f + 0.11f;
            gradualList[2] = progress * 0.22f + 0.22f;
            gradualList[3] = progress * 0.22f + 0.33f;
            gradualList[4] = progress * 0.22f + 0.44f;
            gradualList[5] = progress * 0.22f + 0.55f;
            gradualList[6] = progress * 0.22f + 0.66f;
            gradualList[7] = progress * 0.22f + 0.77f;
            gradualList[8] = progress * 0.22f + 0.88f;
            sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, mintVioletColors, gradualList);
        }
        // Scheme 1 is a solid stroke with 15 stops, which at progress 0 are 0, 0.12, 0.18 … 0.84,
        // 0.9. Over one lap the first stop moves by 0.12, the middle thirteen by 0.6 and the last
        // by 0.1.
        if (DazzleActivity.selectPosition == 1) {
            strokePaint.setPathEffect(null);
            float[] gradualList = new float[15];
            gradualList[0] = progress * 0.12f + 0f;
            gradualList[1] = progress * 0.6f + 0.12f;
            gradualList[2] = progress * 0.6f + 0.18f;
            gradualList[3] = progress * 0.6f + 0.24f;
            gradualList[4] = progress * 0.6f + 0.3f;
            gradualList[5] = progress * 0.6f + 0.36f;
            gradualList[6] = progress * 0.6f + 0.42f;
            gradualList[7] = progress * 0.6f + 0.48f;
            gradualList[8] = progress * 0.6f + 0.54f;
            gradualList[9] = progress * 0.6f + 0.6f;
            gradualList[10] = progress * 0.6f + 0.66f;
            gradualList[11] = progress * 0.6f + 0.72f;
            gradualList[12] = progress * 0.6f + 0.78f;
            gradualList[13] = progress * 0.6f + 0.84f;
            gradualList[14] = progress * 0.1f + 0.9f;
            // Cases run A, G, F, E, D, C, B, so each new lap starts the colour cycle one colour
            // earlier, and the order returns to A after seven laps.
            switch (colorIndex) {
                case 0:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsA, gradualList);
                    break;
                case 1:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsG, gradualList);
                    break;
                case 2:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsF, gradualList);
                    break;
                case 3:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsE, gradualList);
                    break;
                case 4:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsD, gradualList);
                    break;
                case 5:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsC, gradualList);
                    break;
                case 6:
                    sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, rainbowColorsB, gradualList);
                    break;
            }
        }
        // Scheme 2 uses scheme 0's moving stops but a dashed stroke. Integer division on the width
        // level sets dash and gap: level 3 gives a 16 dp dash and a 5 dp gap, level 9 gives 18 dp
        // and 6 dp.
        if (DazzleActivity.selectPosition == 2) {
            strokePaint.setPathEffect(new DashPathEffect(new float[]{SizeUtils.dp2px(lineWidthLevel / 3 + 15), SizeUtils.dp2px(lineWidthLevel / 8 + 5)}, 0));
            float[] gradualList = new float[9];

            gradualList[0] = progress * 0.22f + (0f - 0.11f);
            gradualList[1] = progress * 0.22f + 0.11f;
            gradualList[2] = progress * 0.22f + 0.22f;
            gradualList[3] = progress * 0.22f + 0.33f;
            gradualList[4] = progress * 0.22f + 0.44f;
            gradualList[5] = progress * 0.22f + 0.55f;
            gradualList[6] = progress * 0.22f + 0.66f;
            gradualList[7] = progress * 0.22f + 0.77f;
            gradualList[8] = progress * 0.22f + 0.88f;

            sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, yellowPinkColors, gradualList);
        }
        // Scheme 3 uses scheme 2's dashes and stops with the blue and pink pair.
        if (DazzleActivity.selectPosition == 3) {
            strokePaint.setPathEffect(new DashPathEffect(new float[]{SizeUtils.dp2px(lineWidthLevel / 3 + 15), SizeUtils.dp2px(lineWidthLevel / 8 + 5)}, 0));
            float[] gradualList = new float[9];
            gradualList[0] = progress * 0.22f + (0f - 0.11f);
            gradualList[1] = progress * 0.22f + 0.11f;
            gradualList[2] = progress * 0.22f + 0.22f;
            gradualList[3] = progress * 0.22f + 0.33f;
            gradualList[4] = progress * 0.22f + 0.44f;
            gradualList[5] = progress * 0.22f + 0.55f;
            gradualList[6] = progress * 0.22f + 0.66f;
            gradualList[7] = progress * 0.22f + 0.77f;
            gradualList[8] = progress * 0.22f + 0.88f;
            sweepGradient = new SweepGradient(viewWidth / 2, viewHeight / 2, bluePinkColors, gradualList);
        }
        // Set on every frame, so the previous frame's gradient is replaced, or removed when none
        // was built.
        strokePaint.setShader(sweepGradient);
        // Inset 3 px on each side of the laid-out size; the stroke is centred on this outline.
        RectF rectF = new RectF();
        rectF.left = 3f;
        rectF.right = viewWidth - 3f;
        rectF.top = 3f;
        rectF.bottom = viewHeight - 3f;
        // The corner radius is 40 dp on both axes.
        canvas.drawRoundRect(rectF, SizeUtils.dp2px(40), SizeUtils.dp2px(40), strokePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Copies the measured size for onDraw, getH and getW without subtracting padding.
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = (float) getMeasuredWidth();
        viewHeight = (float) getMeasuredHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the size the view reports; the code after it only fills the two
        // fields. For width on a density-2 screen: AT_MOST 150 px gives min(200, 150) = 150,
        // UNSPECIFIED gives the 200 px default, and both then lose the left and right padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        if (widthModel == MeasureSpec.EXACTLY) {
            this.measuredWidth = widthSize;
        } else if (widthModel == MeasureSpec.AT_MOST) {
            this.measuredWidth = defaultWidth; // 设置默认宽度为100dp
            this.measuredWidth = Math.min(this.measuredWidth, widthSize);
        } else {
            this.measuredWidth = defaultWidth;
        }

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightModel == MeasureSpec.EXACTLY) {
            this.measuredHeight = heightSize;
        } else if (heightModel == MeasureSpec.AT_MOST) {
            this.measuredHeight = defaultHeight; // 设置默认高度为100dp
            this.measuredHeight = Math.min(this.measuredHeight, heightSize);
        } else {
            this.measuredHeight = defaultHeight;
        }

        this.measuredHeight = this.measuredHeight - getPaddingBottom() - getPaddingTop();
        this.measuredWidth = this.measuredWidth - getPaddingLeft() - getPaddingRight();
    }

    // Vertical position of a point running along the border for the current angle
    private float getH() {
        float aA;
        // t = angle / 360 is split in proportion to the side lengths: for a 300 × 100 px view the
        // segments end at t = 0.375, 0.5 and 0.875.
        if (this.angle / 360 < viewWidth / (2 * viewWidth + 2 * viewHeight)) {
            aA = SizeUtils.dp2px(10);
        } else if (this.angle / 360 < (viewWidth + viewHeight) / (2 * viewWidth + 2 * viewHeight)) {
            aA = SizeUtils.dp2px(10) + ((this.angle / 360) - viewWidth / (2 * viewWidth + 2 * viewHeight)) * (viewHeight - SizeUtils.dp2px(20));
        } else if (this.angle / 360 < (viewWidth * 2 + viewHeight) / (2 * viewWidth + 2 * viewHeight)) {
            aA = viewHeight - SizeUtils.dp2px(10);
        } else {
            aA = viewHeight - SizeUtils.dp2px(10) - ((this.angle / 360) - (2 * viewWidth + viewHeight) / (2 * viewWidth + 2 * viewHeight)) * (viewHeight - SizeUtils.dp2px(20));
        }
        return aA;
    }

    // Horizontal position of a point running along the border for the current angle
    private float getW() {
        float aA;
        if (this.angle / 360 < viewWidth / (2 * viewWidth + 2 * viewHeight)) {
            // On the top segment x starts at 10 dp and grows by (viewWidth - 20) px times t; for a
            // 300 px width, t = 0.2 adds 56 px.
            aA = SizeUtils.dp2px(10) + (viewWidth - 20) * this.angle / 360;
        } else if (this.angle / 360 < (viewWidth + viewHeight) / (2 * viewWidth + 2 * viewHeight)) {
            aA = viewWidth - SizeUtils.dp2px(10);
        } else if (this.angle / 360 < (viewWidth * 2 + viewHeight) / (2 * viewWidth + 2 * viewHeight)) {
            // On the bottom segment x falls from viewWidth - 10 dp by (viewWidth - 20) px per unit
            // of t - 0.5; for 300 px and t = 0.6 that is 28 px.
            aA = viewWidth - SizeUtils.dp2px(10) - (viewWidth - 20) * ((this.angle / 360) - 0.5f);
        } else {
            aA = SizeUtils.dp2px(10);
        }
        return aA;
    }

    /**
     * Needed for the border to animate; until then onDraw draws only when something else
     * invalidates, and it uses the current progress.
     */
    public void startAnimator() {
        this.animator.start();
    }

    public static float setAngle(JiondongView view, float angle) {
        view.angle = angle;
        return angle;
    }

    /**
     * Returns progress in 0..1, not angle in degrees; both update listeners rely on this for their
     * 0.99 lap-end test.
     */
    public static float getAngle(JiondongView view) {
        return view.progress;
    }

    public static int getColorIndex(JiondongView view) {
        return view.colorIndex;
    }

    /**
     * The assignment expression returns the stored value; onDraw's switch handles only 0 through
     * 6, and any other value leaves scheme 1 without a gradient.
     */
    public static int setColorIndex(JiondongView view, int colorIndex) {
        return view.colorIndex = colorIndex;
    }

    /**
     * Queries the current animator, which onDraw may have swapped after a speed change.
     */
    public boolean isRunning() {
        return this.animator.isRunning();
    }


    /**
     * Only the listener writes progress, so after cancel the border keeps the last frame's
     * gradient on any later redraw.
     */
    public void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.bounds = new RectF(-rectWidth / 2, -rectHeight / 2, rectWidth / 2, rectHeight / 2);
        this.textWidth = textPaint.measureText(label);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        this.textBaseline = (Math.abs(fontMetrics.ascent) - fontMetrics.descent) / 2;
    }

    /**
     * Sets the stroke width in dp at once, bypassing the preference; onDraw overwrites it on the
     * first frame and whenever "light_width" changes.
     */
    public void setWidth(int width) {
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(SizeUtils.dp2px(width));
        }
    }
}
