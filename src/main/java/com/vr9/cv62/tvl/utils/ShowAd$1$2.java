/*
 * Runnable that shows the full-screen video held in FullScreenAdHolder's static field in the
 * task's activity under the game gift bonus scene, then empties that field.
 */
package com.vr9.cv62.tvl.utils;

import com.bytedance.sdk.openadsdk.TTAdConstant;

import shared.tools.app.base.ad.FullScreenAdHolder;
import shared.tools.app.base.ad.FullScreenTask;

public class ShowAd$1$2 implements java.lang.Runnable {

    public final FullScreenTask outer;

    public ShowAd$1$2(final FullScreenTask task) {
        outer = task;
    }

    @Override
    public void run() {
        FullScreenAdHolder.fullScreenVideoAd.showFullScreenVideoAd(outer.activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        FullScreenAdHolder.fullScreenVideoAd = null;
    }
}
