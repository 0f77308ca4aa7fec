/*
 * Runs 2100 ms after a verified reward to undo the tips effect and redraw the isQQLight row from
 * the flags the callback just wrote.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;

import app.media.catalog.LightButtonState;

public class QqUnlockRunnable implements Runnable {
    public final QqUnlockCallback callback;

    public QqUnlockRunnable(QqUnlockCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 粒子动画
        if (callback.handler.activity.particleSmasher != null) {
            callback.handler.activity.particleSmasher.reShowView(callback.handler.activity.ll_tips);
        }

        // Skipped once the binding has nulled the view fields; the redraw below still runs.
        if (callback.handler.activity.cl_show_ad_over_tips != null) {
            callback.handler.activity.cl_show_ad_over_tips.setVisibility(View.GONE);
            callback.handler.activity.ll_tips.clearAnimation();
        }

        // 更新UI
        LightButtonState.updateQQLight(
                callback.handler.activity,
                callback.handler.activity.rtl_qq_light,
                callback.handler.activity.tv_open_light_four
        );
    }
}
