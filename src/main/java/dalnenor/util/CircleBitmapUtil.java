/*
 * Crops a bitmap to a circle whose diameter is its shorter side. It draws a circle mask into a new
 * ARGB_8888 bitmap, then composites the source into it with SRC_IN.
 */
package dalnenor.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public abstract class CircleBitmapUtil {

    /**
     * 使用 Android Canvas 技术将位图裁剪为圆形。
     * 图像将被裁剪成其最短边（直径）的圆形。
     *
     * @param sourceBitmap 原始位图。
     * @return 裁剪后的圆形位图。
     */
    public static Bitmap circleCrop(Bitmap sourceBitmap) {
        int sourceWidth = sourceBitmap.getWidth();
        int sourceHeight = sourceBitmap.getHeight();

        // 计算源图像的裁剪区域和输出直径
        float startX = 0;
        float startY = 0;
        float endX = 0;
        float endY = 0;
        float outputDiameter = 0;

        // A portrait or square source uses its top square, not a centred one. A landscape source
        // is centred: for 300x200 the diameter is 200, startX is 50 and endX is 250.
        if (sourceWidth <= sourceHeight) {
            outputDiameter = sourceWidth;
            startX = 0;
            startY = 0;
            endX = sourceWidth;
            endY = sourceWidth;
        } else {
            outputDiameter = sourceHeight;
            startX = (sourceWidth - sourceHeight) / 2;
            startY = 0;
            endX = sourceWidth - startX;
            endY = sourceHeight;
        }

        // The int cast makes this integer division, so a diameter of 201 gives radius 100.
        float outputRadius = (int) outputDiameter / 2;
        Bitmap outputBitmap = Bitmap.createBitmap((int) outputDiameter, (int) outputDiameter, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();

        // 定义源图像的裁剪区域（正方形）
        Rect src = new Rect((int) startX, (int) startY, (int) endX, (int) endY);
        // 定义目标图像的绘制区域（整个画布）
        Rect dst = new Rect(0, 0, (int) outputDiameter, (int) outputDiameter);

        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ffffffff"));
        // 绘制一个圆形作为蒙版
        canvas.drawCircle(outputRadius, outputRadius, outputRadius, paint);
        // 设置混合模式，只保留源图像和圆形相交的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 将原始图片绘制到画布上（裁剪区域）
        canvas.drawBitmap(sourceBitmap, src, dst, paint);

        return outputBitmap;
    }
}
