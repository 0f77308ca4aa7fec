/*
 * Draws the current drawable as a bitmap clipped to a rounded rectangle with a 59 dp corner
 * radius. onDraw converts the drawable to a bitmap, wraps it in a clamping shader, scales it to
 * cover the view and paints one rounded rectangle over the full view bounds in place of the normal
 * image drawing.
 */
package com.vr9.cv62.tvl.dalnenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;

public class RoundImageView59 extends AppCompatImageView {
    public Paint paint;
    /**
     * Every constructor reaches the three-argument one, which replaces this 32 default with 59 dp
     * converted to pixels.
     */
    public int cornerRadius = 32;
    public BitmapShader shader;
    public Matrix matrix = new Matrix();

    public RoundImageView59(Context context) {
        this(context, null);
    }

    public RoundImageView59(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView59(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        cornerRadius = SizeUtils.dp2px(59);
    }

    /**
     * A BitmapDrawable's own bitmap is reused; any other drawable is rendered into a new ARGB_8888
     * bitmap at its intrinsic size, or at the view size when it reports none.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            return b;
        }
        int width = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable);
        // A new shader is built on every draw, so a changed drawable shows on the next frame.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            // 如果图片的宽或者高与view的宽高不匹配，计算出需要缩放的比例；缩放后的图片的宽高，一定要大于我们view的宽高；所以我们这里取大值；
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawRoundRect(new RectF(0, 0, (float) getWidth(), (float) getHeight()), (float) cornerRadius, (float) cornerRadius, paint);
    }
}
