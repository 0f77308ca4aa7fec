/*
 * Runnable that forwards a show event to the callback of the task held by the given
 * RewardVideoListener.
 */
package com.vr9.cv62.tvl.utils;

import shared.tools.app.base.ad.RewardVideoListener;

public class AdTest$1$3$1 implements java.lang.Runnable {

    public final RewardVideoListener outer;

    public AdTest$1$3$1(final RewardVideoListener listener) {
        outer = listener;
    }

    @Override
    public void run() {
        outer.task.callback.onShowRewardVideo();
    }
}
