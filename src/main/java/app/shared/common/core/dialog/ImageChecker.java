/*
 * Scales the picture to an even width of at most 480 px, keeping the aspect ratio, converts it to
 * RGB_565 and runs Android's FaceDetector for at most one face.
 */
package app.shared.common.core.dialog;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/**
 * Checks a picture chosen as the background for trying on hairstyles and hats: it must show a
 * face. Runs on the caller's thread; HeadActivity calls it from a worker thread.
 */
public class ImageChecker {

    /**
     * "success" when at least one face is found, otherwise "no face".
     */
    public static String check(Bitmap bitmap) {
        // FaceDetector needs an RGB_565 bitmap of even width; at most 480 px wide is enough
        int width = Math.min(bitmap.getWidth(), 480) & ~1;
        // For example, 1001×2000 gives width 480 and height 2000 × 480 / 1001 = 959 after integer
        // division; 301×400 gives width 300 and height 398.
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap picture = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.RGB_565, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        int found = new FaceDetector(width, height, faces.length).findFaces(picture, faces);
        return found > 0 ? "success" : "no face";
    }
}
