/*
 * Collects bitmaps in one static list shared by all callers; clearFrames only drops the
 * references.
 */
package h.shared.app.core.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Frames captured for the GIF: MattingActivity's capture thread adds them, GifThread encodes them.
 */
public class GifFrames {

    public static List<Bitmap> frames = new ArrayList<>();

    public static void addFrame(Bitmap bitmap) {
        frames.add(bitmap);
    }

    public static void clearFrames() {
        frames.clear();
    }
}
