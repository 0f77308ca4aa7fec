/* Stand-in for Pangle's loaded reward video ad (com.bytedance.sdk.openadsdk.TTRewardVideoAd). */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName);
}
