/*
 * Handles the rewarded-video result for the isWeixinLight row: a verified view sets the unlock and
 * on flags, plays the tips animation and posts WeixinUnlockRunnable; otherwise it only shows a
 * toast.
 */
package com.vr9.cv62.tvl.ringtones;

import android.os.Handler;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.dialog2.AdRewardCallbacks;

public class WeixinUnlockCallback implements AdRewardCallbacks.RewardListener {
    public final ClickHandler handler;

    public WeixinUnlockCallback(ClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onRewardResult(boolean isVerify) {
        if (isVerify) {
            PreferenceUtil.put("isWeixinLightUnlock", true);
            ToastUtils.showLong("成功开启");
            PreferenceUtil.put("isWeixinLight", true);
            // Created before showTipsAnimated, whose smash step needs it; the runnable posted 2100
            // ms later restores ll_tips after the smash at about 1000 ms.
            handler.activity.particleSmasher = new ParticleSmasher(handler.activity);
            handler.activity.showTipsAnimated();
            new Handler().postDelayed(new WeixinUnlockRunnable(this), 2100);
        } else {
            CommonUtil.showToast(handler.activity, "未看完，不能获得奖励！");
        }
    }

    @Override
    public void onAdClose() {

    }
}
