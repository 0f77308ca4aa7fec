/* Stand-in for Pangle's ad manager (com.bytedance.sdk.openadsdk.TTAdManager), members the app calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
