/*
 * Scans one path through the application context; the scanner infers the MIME type, and no
 * completion callback is given.
 */
package app.ringtone;

import android.app.Activity;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to index a saved file, so it shows up in the system's audio / video lists
 * (and can be picked as a ringtone).
 */
public class MediaScanUtil {

    public static void scanFile(Activity activity, String path) {
        MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{path}, null, null);
    }
}
