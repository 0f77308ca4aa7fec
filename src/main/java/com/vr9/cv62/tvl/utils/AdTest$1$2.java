/*
 * Runnable that shows the reward video held by the RewardAdManager singleton in the task's
 * activity under the custom scene, tagged "scenes_test".
 */
package com.vr9.cv62.tvl.utils;

import com.bytedance.sdk.openadsdk.TTAdConstant;

import shared.tools.app.base.ad.RewardAdManager;
import shared.tools.app.base.ad.RewardVideoTask;

public class AdTest$1$2 implements java.lang.Runnable {

    public final RewardVideoTask outer;

    public AdTest$1$2(final RewardVideoTask task) {
        outer = task;
    }

    @Override
    public void run() {
        RewardAdManager.getInstance().showRewardVideoAd(outer.activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        // The manager's current ad is cleared only after the show call has returned.
        RewardAdManager.setCurrentAd(null);
    }
}
