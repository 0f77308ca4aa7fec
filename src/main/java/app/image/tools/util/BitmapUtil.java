/*
 * Static wrappers over BitmapFactory and Canvas; getBitmap reads only the size first, before the
 * real decode, to limit memory.
 */
package app.image.tools.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

/**
 * Bitmap helpers: decode from file or bytes, and draw a view into a bitmap.
 */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the view as it is laid out now; the view must have a size.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the file halved as often as needed to fit within maxWidth x maxHeight.
     */
    public static Bitmap getBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the width and height; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // For 4000 x 3000 into 1080 x 1920, halving gives 2000 x 1500 and then 1000 x 750, so
        // sampleSize is 4.
        while (width > maxWidth || height > maxHeight) {
            width >>= 1;
            height >>= 1;
            sampleSize <<= 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap bytesToBitmap(byte[] bytes, int offset) {
        // Decodes from offset to the end of the array, skipping the leading bytes.
        return BitmapFactory.decodeByteArray(bytes, offset, bytes.length - offset);
    }
}
