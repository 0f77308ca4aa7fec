/*
 * Draws a horizontal bar: a rounded background rectangle across the measured width, then a rounded
 * progress rectangle over part of it, filled with either a flat color or a linear gradient. The
 * two-argument constructor reads colors, height and corner radius from XML attributes, while the
 * other constructors leave these fields at zero until setters run. onMeasure fixes width and
 * height, onSizeChanged builds the gradient from the current start and end colors, and onDraw
 * reads all of this state on each pass.
 */
package com.vr9.cv62.tvl.wallpaper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.vr9.cv62.tvl.R;

public class BarPercentView extends View {

  /**
   * Input scale of setPercentage, where 100 means a full bar.
   */
  public static final float MAX_PERCENTAGE = 100f;
  public static final int DEFAULT_RADIUS = 15;

  public int height;//进度条高
  public int width; //进度条宽
  /**
   * Fraction of the width to fill, capped at 1 by setPercentage and multiplied by width in onDraw.
   */
  public float percentage; // 进度条百分比

  public int bgColor;
  public int progressColor;
  public int startColor;
  public int endColor;

  /**
   * Chooses gradientShader over progressColor for the progress rectangle; the attribute
   * constructor starts it as false.
   */
  public boolean useGradient; // 是否渐变

  public Paint paint;
  public LinearGradient gradientShader; //进度的线性渐变
  public RectF backgroundRect;         // 总的进度条
  public RectF progressRect;           // 当前进度条
  public int radius; //圆角弧度


  public BarPercentView(Context context) {
    super(context);
    initDrawing();
  }

  public BarPercentView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Attributes are read by their position in the styleable array: 0 for background, 2 for
    // height, 4 for progress color and 5 for radius. Each falls back to a default when absent.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BarPercentView);
    bgColor = ta.getColor(0, getResources().getColor(R.color.white));
    progressColor = ta.getColor(4,
            getResources().getColor(R.color.orange_FF5F5F));
    height = ta.getDimensionPixelSize(2,
            context.getResources().getDimensionPixelSize(R.dimen.dp_10));

    useGradient = false;

    // 起止颜色读取的是与进度颜色相同的属性
    startColor = ta.getColor(4,
            getResources().getColor(R.color.orange_FF5F5F));
    endColor = ta.getColor(4,
            getResources().getColor(R.color.orange_FF5F5F));
    radius = ta.getInt(5, DEFAULT_RADIUS);
    initDrawing();
  }

  public BarPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initDrawing();
  }

  private void initDrawing() {
    // onDraw resets the right and bottom edges on every pass, so these starting values are only
    // placeholders.
    backgroundRect = new RectF(0, 0, 0, height);
    progressRect = new RectF(0, 0, 0, height );

    paint = new Paint();
    paint.setAntiAlias(true);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Clearing the shader first stops a gradient left from the previous progress draw from
    // painting over the background color.
    paint.setShader(null);
    paint.setColor(bgColor);
    backgroundRect.right = width;
    backgroundRect.bottom = height;
    canvas.drawRoundRect(backgroundRect, radius, radius, paint);

    // For example, width 300 and percentage 0.45 give a right edge of 135.
    progressRect.right = width * percentage;
    progressRect.bottom = height ;

    if (useGradient) {
      paint.setShader(gradientShader);
    } else {
      paint.setColor(progressColor);
    }

    // A small nonzero progress is widened so the rounded ends have room. With radius 15, width 300
    // and percentage 0.02, the right edge of 6 becomes 25. A zero percentage keeps the edge at 0.
    if (percentage > 0f && progressRect.right < radius) {
      progressRect.right = radius + 10;
    }
    canvas.drawRoundRect(progressRect, radius, radius, paint);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    // An UNSPECIFIED width becomes 0, which gives a zero-width bar.
    if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
      width = widthSize;
    } else {
      width = 0;
    }
    // EXACTLY takes the spec size, while AT_MOST and UNSPECIFIED use the dp_10 size, capped by the
    // spec size for AT_MOST.
    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    } else {
      height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_10);
      if (heightMode == MeasureSpec.AT_MOST) {
        height = Math.min(height, heightSize);
      }
    }

    setMeasuredDimension(width, height);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    //设置线性渐变
    gradientShader = new LinearGradient(0, 0, getWidth(), height,
            startColor, endColor, Shader.TileMode.CLAMP);
  }

  /**
   * The color setters store the value without calling invalidate(), so the change appears at the
   * next redraw.
   */
  public void setBgColor(int bgColor) {
    this.bgColor = bgColor;
  }

  public void setEndColor(int endColor) {
    this.endColor = endColor;
  }

  public void setGradient(boolean useGradient) {
    this.useGradient = useGradient;
  }

  /**
   * Unlike the color setters, this redraws at once; the next measure pass replaces the value.
   */
  public void setHeight(int height) {
    this.height = height;
    invalidate();
  }

  @Keep
  public void setPercentage(float percentage) {
    float newPercentage = percentage / MAX_PERCENTAGE;
    if (newPercentage >= 1f) {
      this.percentage = 1f;
    } else {
      this.percentage = newPercentage;
    }
    invalidate();
  }

  public void setProgressColor(int progressColor) {
    this.progressColor = progressColor;
  }

  public void setStartColor(int startColor) {
    this.startColor = startColor;
  }
}
