/* Stand-in for the maker's ad library (com.bfy.adlibrary.unad): native ads of the second network
 * (GDT); none ever loads. */
package com.bfy.adlibrary.unad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.NativeAdCallback;

public class UnNativeAdUtil {

    /** Reports on the main thread that no ad loaded (5004: no fill); the container is left as is. */
    public static void showNativeAd(Activity activity, String adId, ViewGroup container, NativeAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.OnError(false, "gdt", 5004));
    }
}
