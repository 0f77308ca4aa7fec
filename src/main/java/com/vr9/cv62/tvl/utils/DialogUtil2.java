/*
 * Drives two ad flows through static, process-wide state. showRewardVideo blocks overlapping
 * requests with the loading flag, shows a loading dialog, starts a six-second countdown and
 * requests a reward video from BFYAdMethod. The video's callbacks clear the flag, cancel the
 * timer, close the dialog, send JAnalytics count events and pay the caller's reward. loadNativeAd
 * requests native express ads by the tt_native_id read from a JSON string, binds the first ad's
 * listeners to a container and then renders it. A load error, or a failed render, falls back to
 * UnNativeAdUtil with the gdt_native_id, and getJsonString supplies both ids.
 */
package com.vr9.cv62.tvl.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.ttad.TTAdManagerHolder;
import com.bfy.adlibrary.unad.UnNativeAdUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;

import shared.tools.app.base.ad.RenderCallback;
import app.dialog2.TaskUtil;
import album.helper.data.local.template.store.RewardCallback;
import app.guide.overlay.LoadingDialog;
import app.main.common.core.dialog.DialogFactory;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogUtil2 {

    /**
     * Set while a reward video request is in flight, and showRewardVideo returns early while it is
     * true. It is cleared by the show callback, by a show-start error, or by resetLoadingRunnable
     * after 15 seconds.
     */
    public static boolean loading = false;

    /**
     * Created during class initialisation, so it binds to the Looper of the thread that first uses
     * this class; new Handler() throws if that thread has no Looper.
     */
    public static Handler handler = new Handler();

    /**
     * Posted with a 15 s delay by showRewardVideo so that loading cannot stay set if no callback
     * clears it; callbacks that clear the flag themselves remove it.
     */
    public static Runnable resetLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    public static void hideDialog(LoadingDialog dialog) {
        dismissDialog(dialog);
    }

    /**
     * A null dialog, or one that is not showing, is ignored; any exception from isShowing or
     * dismiss is printed and swallowed.
     */
    public static void dismissDialog(LoadingDialog dialog) {
        try {
            if (dialog == null) {
                return;
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The countdown started by the latest showRewardVideo call; the error callback cancels it and
     * sets it to null, and onShowRewardVideo cancels it through getTimer().
     */
    public static CountDownTimer timer;

    public static CountDownTimer getTimer() {
        return timer;
    }

    public static CountDownTimer setTimer(CountDownTimer timers) {
        return timer = timers;
    }

    public static void reportPhotoEvents(Activity activity, String adServer) {
        reportPhotoStats(activity, adServer);
    }

    /**
     * Each stored preference that is not empty (photoVersion, photoManufacturer) is sent as its
     * own count event, with one extra whose key comes from the ad server: "tt" maps to
     * chuanshanjia and anything else to youlianghui. For example, adServer "gdt" with photoVersion
     * "2" sends {youlianghui: "2"}.
     */
    public static void reportPhotoStats(Activity activity, String adServer) {
        if (!PreferenceUtil.getString("photoVersion", "").equals("")) {
            HashMap<String, String> mapVersion = new HashMap<>();
            mapVersion.put((adServer.equals("tt") ? "chuanshanjia" : "youlianghui"), PreferenceUtil.getString("photoVersion", ""));
            CountEvent event = new CountEvent("");
            event.addExtMap(mapVersion);
            JAnalyticsInterface.onEvent(activity, event);
        }
        if (!PreferenceUtil.getString("photoManufacturer", "").equals("")) {
            HashMap<String, String> mapManufacturer = new HashMap<>();
            // The test is inverted compared with the version event, but any given adServer still
            // gets the same key.
            mapManufacturer.put((!adServer.equals("tt") ? "youlianghui" : "chuanshanjia"), PreferenceUtil.getString("photoManufacturer", ""));
            CountEvent event = new CountEvent("");
            event.addExtMap(mapManufacturer);
            JAnalyticsInterface.onEvent(activity, event);
        }
    }

    public static void bindNativeExpressAd(Activity activity, TTNativeExpressAd nativeExpressAd, String gdt_id, ViewGroup view, boolean onceLoad, RenderCallback callback) {
        setupNativeExpressAd(activity, nativeExpressAd, gdt_id, view, onceLoad, callback);
    }

    /**
     * Only attaches listeners; the caller must call render() afterwards, as loadNativeAd does,
     * before onRenderSuccess or onRenderFail can fire.
     */
    public static void setupNativeExpressAd(Activity activity, TTNativeExpressAd expressAd, String gdt_id, ViewGroup view, boolean onceLoad, RenderCallback callback) {
        //信息流信息监听器
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View adView, float width, float height) {
                // Elapsed time is measured from renderStartTime, which loadNativeAd sets just
                // before render().
                Log.e("NativeAd", "render suc:" + (System.currentTimeMillis() - renderStartTime));
                // The container is emptied first, so the freshly rendered view is its only child.
                view.removeAllViews();
                view.addView(adView);
                callback.onReady();
            }

            @Override
            public void onRenderFail(View renderView, String msg, int code) {
                Log.e("NativeAd", "render fail:" + (System.currentTimeMillis() - renderStartTime));
                // With onceLoad true, a failed render falls back to the UnNativeAdUtil ad for
                // gdt_id in the same container; with false nothing is shown, and callback.onReady
                // is not called in either case.
                if (onceLoad) {
                    UnNativeAdUtil.showNativeAd(activity, gdt_id, view, new NativeAdCallback() {
                        @Override
                        public void OnShow() {
                        }

                        @Override
                        public void OnClick() {
                        }

                        @Override
                        public void OnError(boolean shouldReport, String adServer, int status) {
                        }
                    });
                }
            }
        });
        // A dislike choice will empty the container.
        setDislikeListener(activity, expressAd, view);
    }

    /**
     * The loader comes from TTAdManagerHolder, and the AdSlot uses the tt_native_id from json, the
     * given express width and a height of 0. On a load error the gdt_native_id ad is shown
     * instead, and on success only the first returned ad is used.
     */
    public static void loadNativeAd(FragmentActivity activity, float width, String json, FrameLayout frameLayout, RenderCallback callback) {
        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        Log.e("", "11  " + getJsonString("tt_native_id", json));

        // If json lacks tt_native_id, getJsonString returns the text "null", and that text becomes
        // the code id.
        AdSlot adslot = new AdSlot.Builder()
                .setCodeId(getJsonString("tt_native_id", json))
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        adNativeLoader.loadNativeExpressAd(adslot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                UnNativeAdUtil.showNativeAd(activity, getJsonString("gdt_native_id", json), frameLayout, new NativeAdCallback() {
                    @Override
                    public void OnShow() {
                    }

                    @Override
                    public void OnClick() {
                    }

                    @Override
                    public void OnError(boolean shouldReport, String adServer, int staCode) {
                    }
                });
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list ends here, showing no ad and no fallback.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Stored in the static field, so each successful load replaces the previous ad.
                nativeExpressAd = ad;
                // Listeners are bound before render() so that the render callbacks are in place;
                // onceLoad true turns on the gdt fallback for a failed render.
                bindNativeExpressAd(activity, ad, getJsonString("gdt_native_id", json), frameLayout, true, callback);
                // Taken just before render() so the times logged in the render callbacks cover
                // only rendering.
                renderStartTime = System.currentTimeMillis();
                nativeExpressAd.render();
            }
        });
    }


    /**
     * Returns the string under keyName in a JSON object text, or the literal text "null" when
     * either argument is empty, the value is empty, or parsing or lookup throws. For example,
     * ("tt_native_id", "{\"tt_native_id\":\"123\"}") gives "123", while a missing key makes
     * getString throw JSONException, so value keeps its initial "null".
     */
    public static String getJsonString(String keyName,String json){
        String value = "null";
        if(TextUtils.isEmpty(keyName) || TextUtils.isEmpty(json)){
            return value;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            value = jsonObject.getString(keyName);
            if(TextUtils.isEmpty(value)){
                return "null";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Choosing a dislike option empties the whole container, removing the ad view; cancel and show
     * do nothing.
     */
    public static void setDislikeListener(Activity activity, TTNativeExpressAd expressAd, ViewGroup view) {
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                view.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    /**
     * The last ad loaded by loadNativeAd; render() is called through this field.
     */
    public static TTNativeExpressAd nativeExpressAd;

    /**
     * Wall-clock milliseconds at the latest render() call, used only in the render log lines.
     */
    public static long renderStartTime = 0;

    public static void showRewardVideo(BaseActivity activity, boolean loadInit, String
            gameAdServer, RewardCallback callback) {

        // A call made while loading only reports an event and returns, leaving the first request's
        // dialog and timer untouched.
        if (loading) {
            CommonUtil.reportEvent(activity, "");
            return;
        } else {
            loading = true;
        }

        LoadingDialog dialog = DialogFactory.createLoadingDialog(activity, "");
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // Six seconds with one-second ticks; onTick only logs whole seconds left, so 4999 ms logs
        // 4.
        timer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The dialog closes half a second after the countdown ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog(dialog);
                    }
                }, 500);
                // When nothing else changes AdUtil.rewardState, each finish toggles it: state 1
                // pays the reward and resets to 0, and any other state shows a toast and sets 1.
                if (AdUtil.rewardState == 1) {
                    AdUtil.rewardState = 0;
                    callback.onRewardSuccessShow();
                } else {
                    CommonUtil.showToast(activity, "");
                    AdUtil.rewardState = 1;
                }
            }
        }.start();
        // Clears loading after 15 s if neither callback below does, which is well after the 6 s
        // countdown.
        handler.postDelayed(resetLoadingRunnable, 15_000);

        CommonUtil.reportEvent(activity, "");
        // New users get one extra event here.
        if (PreferenceUtil.getBoolean("newUser", false)) {
            CommonUtil.reportEvent(activity, "");
        }
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), gameAdServer, new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean shouldReport, String adServer, int status, boolean isShowStart) {
                // Only an error flagged as happening at show start releases the loading guard
                // here; other errors leave it to the 15 s reset.
                if (isShowStart) {
                    if (handler != null) {
                        handler.removeCallbacks(resetLoadingRunnable);
                    }
                    loading = false;
                }
                //1.上报视频拉取失败
                if (!shouldReport) {
                    // The failure status is reported under the ad-server key, so adServer "gdt"
                    // with status 20001 sends {youlianghui: "20001"} and then the photo
                    // preferences as well.
                    HashMap<String, String> map = new HashMap<>();
                    map.put((adServer.equals("tt") ? "chuanshanjia" : "youlianghui"), String.valueOf(status));
                    CountEvent event = new CountEvent("");
                    event.addExtMap(map);
                    JAnalyticsInterface.onEvent(activity, event);
                    if (status == 20001) {
                        reportPhotoEvents(activity, adServer);
                    }
                    // Cancelling the timer stops its onFinish, so this failure is followed by
                    // neither a reward nor a toast, and rewardState returns to 0.
                    AdUtil.rewardState = 0;
                    if (getTimer() != null) {
                        getTimer().cancel();
                        setTimer(null);
                    }
                    hideDialog(dialog);
                }
            }

            @Override
            public void onShowRewardVideo() {
                // The firstVideo2 preference makes TaskUtil.complete(activity, 25) run only while
                // that preference is still unset.
                if (!PreferenceUtil.getBoolean("firstVideo2", false)) {
                    PreferenceUtil.put("firstVideo2", true);
                    TaskUtil.complete(activity, 25);
                }
                // A shown video releases the loading guard and removes the pending 15 s reset.
                loading = false;
                if (handler != null) {
                    handler.removeCallbacks(resetLoadingRunnable);
                }
                CommonUtil.reportEvent(activity, "");
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    CommonUtil.reportEvent(activity, "");
                }
                BFYMethod.reportRewardVideoAd(activity);
                // Cancelling the timer here keeps onFinish from firing, so for a shown video the
                // reward comes only from onCloseRewardVideo.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getTimer().cancel();
                        hideDialog(dialog);
                    }
                });
            }

            // Reward verification is not used; payment depends only on the close flag.
            @Override
            public void onGetReward(boolean rewardVerify, int rewardAmount, String rewardAdType,
                                    int error, String errorMsg) {

            }

            @Override
            public void onCloseRewardVideo(boolean boo) {

                // Every close reports its flag as a "true" or "false" extra, and only true pays
                // through the callback.
                HashMap<String, String> map = new HashMap<>();
                map.put("reward", boo + "");
                CountEvent event = new CountEvent("");
                event.addExtMap(map);
                JAnalyticsInterface.onEvent(activity, event);
                if (PreferenceUtil.getBoolean("newUser", false)) {
                    CommonUtil.reportEvent(activity, "");
                }
                if (boo) {
                    callback.onRewardSuccessShow();
                }
            }
        });
    }
}
