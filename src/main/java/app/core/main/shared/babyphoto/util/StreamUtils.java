/*
 * Closes streams without letting a null stream or a failed close reach the caller.
 */
package app.core.main.shared.babyphoto.util;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /**
     * Closes the stream, if there is one, ignoring a failure to close.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null stream is allowed and simply skipped.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
