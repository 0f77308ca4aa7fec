/*
 * Runnable that reports a reward-video error to the task's callback, passing server tag "tt", the
 * stored index as status, and isShowStart false.
 */
package com.vr9.cv62.tvl.utils;

import shared.tools.app.base.ad.RewardVideoTask;

public class AdTest$1$1 implements java.lang.Runnable {

    public final RewardVideoTask outer;
    public final int index;

    public AdTest$1$1(final RewardVideoTask task, final int i) {
        outer = task;
        index = i;
    }

    @Override
    public void run() {
        outer.callback.onErrorRewardVideo(true, "tt", index, false);
    }
}
