/*
 * Wraps an ad library for splash, banner and rewarded-video ads, reports analytics events around
 * each, and shows a modal loading layer. The three static fields are shared by every call.
 * showRewardVideoAd shows the loading layer, starts a six-second timer and then requests the
 * video. If the video shows, it cancels the timer and closes the layer; on close, the listener
 * gets the result after 100 ms. If the timer expires first, the reward is granted only when
 * rewardState is 2; otherwise a failure toast appears and the state becomes 1.
 */
package com.vr9.cv62.tvl.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.vr9.cv62.tvl.R;

import app.dialog2.AdRewardCallbacks;
import app.dialog2.TaskUtil;

import java.util.HashMap;

import per.goweii.anylayer.AnyLayer;

public class AdUtil {

    /**
     * Holds only the most recent timer, so a new reward request replaces the one that the show
     * callback would cancel.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Holds the most recent loading layer; dismissLoading closes only that one.
     */
    public static AnyLayer loadingLayer;
    /**
     * Reset to 0 when a video shows or closes, set to 1 when the timer runs out without success,
     * and read as success when it equals 2.
     */
    public static int rewardState;

    public static int getRewardState() {
        return rewardState;
    }

    public static CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public static void dismissLoading() {
        if (loadingLayer != null) loadingLayer.dismiss();
    }

    /**
     * Returns the value it stores, so a call can also be used as an expression.
     */
    public static int setRewardState(int state) {
        rewardState = state;
        return state;
    }

    public static void showSplashAd(Activity activity, ViewGroup adContainer, boolean openAdSwitch, AdRewardCallbacks.SplashListener listener) {
        // A finishing activity gets no events and no ad request.
        if (activity.isFinishing()) return;
        CommonUtil.reportEvent(activity, "038_1.3.0_ad5");
        if (PreferenceUtil.getBoolean("newUser", false)) {
            CommonUtil.reportEvent(activity, "050_1.5.0_ad1");
        }
        // The server, JSON config and splash mode are read from BFYConfig on every call, and the
        // mode falls back to "one". Only skipNextPager reaches the listener; errors and clicks are
        // ignored, so the caller moves on through skipNextPager alone.
        BFYAdMethod.showSplashAd(activity, adContainer, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), openAdSwitch, BFYConfig.getOtherParamsForKey("splashAd", "one"), new SplashAdCallBack() {
            public void OnShow(boolean isExposure) {
                CommonUtil.reportEvent(activity, "039_1.5.0_ad6");
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    CommonUtil.reportEvent(activity, "051_1.5.0_ad2");
                }
                BFYMethod.reportSplashAd(activity, "0");
            }

            public void OnError(boolean hasReport, String flag, int errorCode) {
            }

            public void OnClick() {
            }

            public void skipNextPager() {
                listener.skipNextPager();
            }
        });
    }

    public static void showBannerAd(Activity activity, ViewGroup adContainer, View close, String key) {
        // Both views stay hidden until onShow, so a failed load leaves no empty container on
        // screen.
        adContainer.setVisibility(View.GONE);
        close.setVisibility(View.GONE);
        // The banner is skipped when ads are hidden or when this key was stored as true earlier.
        // Both the close button and onHide store it, so the banner stays away across launches for
        // that key.
        if (!CommonUtil.isAdHidden() && !PreferenceUtil.getBoolean(key, false)) {
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PreferenceUtil.put(key, true);
                    adContainer.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                }
            });
            BFYAdMethod.showBannerAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), adContainer, new BannerAdCallback() {
                public void onShow() {
                    adContainer.setVisibility(View.VISIBLE);
                    close.setVisibility(View.VISIBLE);
                }

                public void onHide() {
                    PreferenceUtil.put(key, true);
                    adContainer.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                }
            });
        }
    }

    public static void showRewardVideoAd(Activity activity, String text, String key, AdRewardCallbacks.RewardListener listener) {
        if (activity.isFinishing()) return;
        // With ads hidden, the reward is granted at once, with no network check, loading layer or
        // video.
        if (CommonUtil.isAdHidden()) {
            listener.onRewardResult(true);
            return;
        }
        // Without a network the listener is never called; only a toast appears.
        if (!isNetworkAvailable(activity)) {
            CommonUtil.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        showLoading(activity, text);
        // Gives the video six seconds to show before the loading dialog is closed.
        countDownTimer = new CountDownTimer(6000, 1000) {
            public void onTick(long l) {
                Log.e("1910", "l: " + (l / 1000));
            }

            public void onFinish() {
                dismissLoading();
                try {
                    // Runs only if onShowRewardVideo has not cancelled the timer within six
                    // seconds.
                    if (getRewardState() == 2) {
                        setRewardState(0);
                        listener.onRewardResult(true);
                    } else {
                        CommonUtil.showToast(activity, "加载失败，请重试！");
                        setRewardState(1);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }.start();
        CommonUtil.reportEvent(activity, "001_1.0.0_ad1");
        if (PreferenceUtil.getBoolean("newUser", false)) {
            CommonUtil.reportEvent(activity, "052_1.5.0_ad3");
        }
        // Here key is the ad placement passed to the library, not a preference key as in
        // showBannerAd.
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), key, new RewardVideoAdCallBack() {
            public void onShowRewardVideo(boolean isExposure) {
                // The firstVideo2 flag limits TaskUtil.complete to the first video ever shown.
                if (!PreferenceUtil.getBoolean("firstVideo2", false)) {
                    PreferenceUtil.put("firstVideo2", true);
                    TaskUtil.complete(activity, 25);
                }
                CommonUtil.reportEvent(activity, "037_1.3.0_ad4");
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    CommonUtil.reportEvent(activity, "053_1.5.0_ad4");
                }
                // The banAd preference stays true while a video is on screen and is set back to
                // false in onCloseRewardVideo.
                PreferenceUtil.put("banAd", true);
                listener.onVideoShow();
                // Cancelling the timer and closing the layer are posted to the UI thread,
                // whichever thread this callback arrives on.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        setRewardState(0);
                        if (getCountDownTimer() != null) {
                            getCountDownTimer().cancel();
                        }
                        dismissLoading();
                    }
                });
            }

            public void onErrorRewardVideo(boolean hasReport, String flag, int errorCode, boolean isError) {
                // Only errors the library marks as reported are logged: a "tt" flag goes under one
                // key, any other flag under the other, with the error code as the value.
                if (!hasReport) return;
                HashMap<String, String> data = new HashMap<>();
                data.put(flag.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(errorCode));
                Event event = new CountEvent("032_1.0.0_ad3");
                event.addExtMap(data);
                JAnalyticsInterface.onEvent(activity, event);
            }

            public void onCloseRewardVideo(boolean isFinish) {
                HashMap<String, String> data = new HashMap<>();
                data.put("reward", "" + isFinish);
                Event event = new CountEvent("002_1.0.0_ad2");
                event.addExtMap(data);
                JAnalyticsInterface.onEvent(activity, event);
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    CommonUtil.reportEvent(activity, "054_1.5.0_ad5");
                }
                PreferenceUtil.put("banAd", false);
                // After 100 ms the state is reset and isFinish is passed on, so an unfinished
                // video yields a false result.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setRewardState(0);
                        listener.onRewardResult(isFinish);
                    }
                }, 100);
            }

            public void onGetReward(boolean isFinish, int rewardAmount, String rewardName, int errorCode, String msg) {

            }
        });
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * that network's isAvailable flag.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Touching outside or pressing back cannot close the layer, so only dismissLoading removes it;
     * it is stored in loadingLayer for that purpose.
     */
    public static void showLoading(Context context, String text) {
        (loadingLayer = AnyLayer.with(context).contentView(R.layout.dialog_loading_ad).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(context.getResources().getColor(R.color.dialog_bg)).bindData(target -> {
            TextView tv_text = (TextView) target.getView(R.id.tv_text);
            // An empty text keeps the label from the layout.
            if (!text.equals("")) {
                tv_text.setText(text);
            }
            ImageView ivLoading = (ImageView) target.getView(R.id.ivLoading);
            // Spins the icon around its own centre, one linear turn per second, repeated without
            // end.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(rotateAnimation);

        })).show();
    }

}
