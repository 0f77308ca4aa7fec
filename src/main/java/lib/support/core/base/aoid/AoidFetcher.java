/*
 * Reports the advertising identifier through a two-method callback, one method for an identifier
 * and one for an error message.
 */
package lib.support.core.base.aoid;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 获取设备的广告标识（OAID）
 */
public class AoidFetcher {

    public interface Callback {
        void onAoidReceived(@NonNull String aoid);

        void onAoidFailed(@NonNull String err);
    }

    private final Callback callback;

    public AoidFetcher(Callback callback) {
        this.callback = callback;
    }

    // The OAID is served by a phone maker's identifier service, which this device does not have,
    // so the fetch fails; like a real fetch, the answer comes on a background thread.
    public void fetch(Context context) {
        // The callback runs on this new thread, not the caller's, so a listener that touches views
        // has to post back to the main thread.
        new Thread(() -> callback.onAoidFailed("OAID service not available on this device")).start();
    }
}
