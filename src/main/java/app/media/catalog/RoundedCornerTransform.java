/*
 * Glide bitmap transformation that centre-crops an image to the requested size and then redraws it
 * with rounded corners. transform crops first, so the corner radius applies to the final output
 * size. roundCorners then paints the cropped bitmap through a shader. The radius lives in a static
 * field that every constructor overwrites, so the last instance built sets it for all of them.
 */
package app.media.catalog;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, shared by all instances and by the static roundCorners.
     */
    public static float radius;

    /**
     *
     * @param dp 圆角大小 单位为dp
     */
    public RoundedCornerTransform(int dp){
        super();
        // Converts dp to pixels with the system density; for example, a density of 3.0 and 4 dp
        // gives a 12 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public RoundedCornerTransform(){
        this(4);
    }
    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return this.roundCorners(pool, bitmap);
    }

    /**
     * Returns null when given null; otherwise the output has the same size as the source.
     */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null){
            return null;
        }
        // Takes a pooled bitmap of the same size when available and allocates one otherwise.
        // ARGB_8888 keeps alpha, so the area outside the rounded corners can stay transparent.
        Bitmap result = pool.get(source.getWidth()
                , source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(),
                    source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader with a rect the size of the source maps pixels one to one, and only the
        // area inside the rounded rect gets painted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The same radius on both axes makes the corners circular arcs.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {}
}
