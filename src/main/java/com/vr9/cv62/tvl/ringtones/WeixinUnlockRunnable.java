/*
 * Runs 2100 ms after a verified reward to undo the tips effect and redraw the isWeixinLight row
 * from the flags the callback just wrote.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;

import app.media.catalog.LightButtonState;

public class WeixinUnlockRunnable implements Runnable {
    public final WeixinUnlockCallback callback;

    public WeixinUnlockRunnable(WeixinUnlockCallback callback) {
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
        LightButtonState.updateWeixinLight(
                callback.handler.activity,
                callback.handler.activity.rtl_weixin_light,
                callback.handler.activity.tv_open_light_three
        );
    }
}
