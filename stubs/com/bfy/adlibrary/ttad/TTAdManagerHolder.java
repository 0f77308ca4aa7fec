/* Stand-in for the maker's ad library (com.bfy.adlibrary.ttad): holds the Pangle ad manager.
 * Its ad loaders find no ad: every request reports an error on the main thread. */
package com.bfy.adlibrary.ttad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;

public class TTAdManagerHolder {

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            // 20001 is Pangle's "no ad returned" code.
            return (adSlot, listener) -> new Handler(Looper.getMainLooper())
                    .post(() -> listener.onError(20001, "no ad"));
        }

        @Override
        public void requestPermissionIfNecessary(Context context) {
        }
    };

    public static TTAdManager get() {
        return MANAGER;
    }
}
