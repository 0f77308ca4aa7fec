/* Stand-in for Pangle's loaded full-screen video ad (com.bytedance.sdk.openadsdk.TTFullScreenVideoAd). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);
}
