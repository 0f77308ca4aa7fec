/*
 * Routes clicks from the lighting screen's four toggle rows and its back button. Each toggle first
 * calls activity.requestPermissionsFor with a type code and passes a lambda that runs only when
 * the permissions and notifications are in place. The lambda flips a stored boolean, shows a toast
 * and redraws the row through LightButtonState. The isQQLight and isWeixinLight rows have an
 * unlock flag: while it is unset and ads apply, a rewarded video is shown instead, and
 * QqUnlockCallback or WeixinUnlockCallback set the flags once the reward is verified.
 */
package com.vr9.cv62.tvl.ringtones;

import android.view.View;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.AdUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.media.catalog.LightButtonState;

public class ClickHandler implements BaseActivity.ClickListener {
    /**
     * The unlock callbacks and runnables reach the activity's views and animation through
     * handler.activity.
     */
    public final LightingActivity activity;

    public ClickHandler(LightingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A click that BaseActivity.isFastClick() flags stops here, before any permission request
        // or flag change starts.
        if (BaseActivity.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            // Type "1" asks for call and camera permissions; if any is refused the lambda never
            // runs and the stored flag keeps its value.
            case R.id.tv_open_light:
                //来电闪光
                activity.requestPermissionsFor("1", () -> {
                    // isCallLight defaults to false, so the first successful tap turns the call
                    // flash on.
                    if (PreferenceUtil.getBoolean("isCallLight", false)) {
                        //关闭
                        PreferenceUtil.put("isCallLight", false);
                        ToastUtils.showLong("成功关闭");
                    } else {
                        //开启
                        ToastUtils.showLong("成功开启");
                        PreferenceUtil.put("isCallLight", true);
                    }
                    // Redraws the row from the flag just written, so the button matches the new
                    // state.
                    LightButtonState.updateCallLight(activity, activity.tv_open_light);
                });
                break;
            // Type "2" asks for camera and SMS receive permissions; the toggle works like the call
            // case but on isMessageLight.
            case R.id.tv_open_light_two:
                //短信闪光
                activity.requestPermissionsFor("2", () -> {
                    if (PreferenceUtil.getBoolean("isMessageLight", false)) {
                        //关闭
                        PreferenceUtil.put("isMessageLight", false);
                        ToastUtils.showLong("成功关闭");
                    } else {
                        //开启
                        ToastUtils.showLong("成功开启");
                        PreferenceUtil.put("isMessageLight", true);
                    }
                    LightButtonState.updateMessageLight(activity, activity.tv_open_light_two);
                });
                break;
            case R.id.iv_light_back://左边返回
                activity.finish();
                break;

            // Type "4" gets the camera-only branch of requestPermissionsFor.
            case R.id.rtl_qq_light:
                //QQ开启
                activity.requestPermissionsFor("4", () -> {
                    // Until isQQLightUnlock is set, the toggle is free only when the ad condition
                    // below is false, for example for a user whose isPro flag is true.
                    if (!PreferenceUtil.getBoolean("isQQLightUnlock", false)) {//普通开启按钮
                        // A video is required only when the app is not in review state, ads are
                        // enabled and isPro is false; all three must hold.
                        if (!BFYMethod.isReviewState() && BFYMethod.isShowAdState() && !PreferenceUtil.getBoolean("isPro", false)) {
                            //开启判断考虑广告
                            String adId = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_ALT" : "AD_SLOT_ID_1",
                                    "AD_SLOT_ID_2", "AD_SLOT_ID_3", "AD_SLOT_ID_4");
                            // The first slot name becomes AD_SLOT_ID_ALT when changeAd is true; no
                            // flag is written here, since QqUnlockCallback writes them only after
                            // a verified reward.
                            AdUtil.showRewardVideoAd(activity, "一小段视频后开启QQ闪光功能~", CommonUtil.buildVideoAdJson(adId), new QqUnlockCallback(this));
                        } else if (PreferenceUtil.getBoolean("isQQLight", false)) {
                            //关闭
                            PreferenceUtil.put("isQQLight", false);
                            ToastUtils.showLong("成功关闭");
                        } else {
                            //开启
                            ToastUtils.showLong("成功开启");
                            PreferenceUtil.put("isQQLight", true);
                        }
                    } else if (PreferenceUtil.getBoolean("isQQLight", false)) {
                        //关闭
                        PreferenceUtil.put("isQQLight", false);
                        ToastUtils.showLong("成功关闭");
                    } else {
                        //开启
                        ToastUtils.showLong("成功开启");
                        PreferenceUtil.put("isQQLight", true);
                    }
                    // This also runs right after the video is launched, while the flags are still
                    // unchanged; the redraw after a reward comes from QqUnlockRunnable.
                    LightButtonState.updateQQLight(activity, activity.rtl_qq_light, activity.tv_open_light_four);
                });
                break;
            // Type "3" also needs only the camera; the flow mirrors the isQQLight case with the
            // isWeixinLight keys and WeixinUnlockCallback.
            case R.id.rtl_weixin_light:
                //微信开启
                activity.requestPermissionsFor("3", () -> {
                    if (!PreferenceUtil.getBoolean("isWeixinLightUnlock", false)) {//普通开启按钮
                        if (!BFYMethod.isReviewState() && BFYMethod.isShowAdState() && !PreferenceUtil.getBoolean("isPro", false)) {
                            //开启判断考虑广告
                            String adId = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_ALT" : "AD_SLOT_ID_1",
                                    "AD_SLOT_ID_2", "AD_SLOT_ID_3", "AD_SLOT_ID_4");
                            AdUtil.showRewardVideoAd(activity, "一小段视频后开启微信闪光功能~", CommonUtil.buildVideoAdJson(adId), new WeixinUnlockCallback(this));
                        } else if (PreferenceUtil.getBoolean("isWeixinLight", false)) {
                            //关闭
                            PreferenceUtil.put("isWeixinLight", false);
                            ToastUtils.showLong("成功关闭");
                        } else {
                            //开启
                            ToastUtils.showLong("成功开启");
                            PreferenceUtil.put("isWeixinLight", true);
                        }
                    } else if (PreferenceUtil.getBoolean("isWeixinLight", false)) {
                        //关闭
                        PreferenceUtil.put("isWeixinLight", false);
                        ToastUtils.showLong("成功关闭");
                    } else {
                        //开启
                        ToastUtils.showLong("成功开启");
                        PreferenceUtil.put("isWeixinLight", true);
                    }
                    LightButtonState.updateWeixinLight(activity, activity.rtl_weixin_light, activity.tv_open_light_three);
                });
                break;
        }

    }
}
