/*
 * Turns image files or byte arrays into single-line Base64 text.
 */
package app.dialog2;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 text of an image, as the face / photo services take it.
 */
public class ImageEncoder {

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the output on one line with no line breaks, so it fits in a single form
        // field.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The file's bytes as Base64; "" when the file cannot be read.
     */
    public static String toBase64(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the file, and the loop copies 8 KB chunks until then.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return encode(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // An empty file also yields "", so callers cannot tell it apart from a read failure.
            return "";
        }
    }
}
