/*
 * Decides whether rewarded-video ads must be shown and runs that ad flow, with analytics reporting
 * at each stage. showRewardAd checks in order whether the activity is finishing, the function 500
 * first-use rule, shouldSkipAd and the network. It then shows a loading dialog, starts a 6-second
 * countdown and, unless a request is already in flight, asks BFYAdMethod for an ad. The SDK
 * callbacks cancel the countdown when the ad shows and deliver the reward on close; otherwise the
 * countdown's onFinish decides. The static fields loadingDialog, rewardTimer, rewardState and
 * adRequesting are process-wide, so only one ad flow is tracked at a time. The isAccessible
 * overloads and the play-time helpers read and write preference timestamps checked with
 * CommonUtil.isWithinFourHours.
 */
package com.vr9.cv62.tvl.zhengx.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.vr9.cv62.tvl.agechange.AgeChangeActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.meme.bean.MemeData;
import com.vr9.cv62.tvl.rahmen.bean.RahmenData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;
import com.vr9.cv62.tvl.zhengx.activity.OldPhotoActivity;

import app.main.common.core.dialog.DialogFactory;
import app.guide.overlay.LoadingDialog;
import app.dialog2.TaskUtil;
import album.helper.data.local.template.store.RewardCallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUtils {
    /**
     * Holds a dialog tied to an Activity in a static field, hence the lint suppression; each
     * showRewardAd call replaces it with a new dialog.
     */
    @SuppressLint("StaticFieldLeak")
    public static LoadingDialog loadingDialog;
    public static int rewardState = 0;//广告奖励状态，计时结束时据此判断是否回调
    /**
     * Reassigned on every showRewardAd call; cancelLoading and onShowRewardVideo cancel whatever
     * timer it holds at that moment.
     */
    public static CountDownTimer rewardTimer;

    //true：正在请求广告。false：未请求广告
    public static boolean adRequesting = false;
    /**
     * Created during class initialisation with the no-argument constructor, so it posts to the
     * Looper of the thread that first loads AdUtils.
     */
    public static Handler handler = new Handler();
    /**
     * Posted 15 seconds after each real request so adRequesting clears even if the SDK never calls
     * back; removed once the SDK reports a show or a resetting error.
     */
    public static Runnable resetAdFlag = new Runnable() {
        @Override
        public void run() {
            adRequesting = false;
        }
    };

    //获取广告服务配置
    public static String getAdServer() {
        return BFYConfig.getAdServer();
    }

    //云控审核状态/无广告状态/已订阅，不显示广告
    public static boolean shouldSkipAd() {
        // Any one of the three conditions skips the ad; the checks stop at the first that holds.
        if (BFYMethod.isReviewState()) {
            return true;
        }
        if (!BFYMethod.isShowAdState()) {
            return true;
        }
        if (PreferenceUtil.getBoolean("isPro", false)) {
            return true;
        }
        return false;
    }

    //取消加载计时并关闭加载弹窗
    public static void cancelLoading(){
        // Resetting to 0 and cancelling the timer means no pending onFinish can later toast or
        // fire a callback for the aborted flow.
        rewardState = 0;
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        // dismiss can throw if the dialog's window is already gone, so the exception is only
        // logged.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //mb背景是否可以直接使用
    public static boolean isAccessible(MbData mbData){
        //是否关闭广告
        if (CommonUtil.isAdHidden()){
            // With ads hidden every item is usable; otherwise a non-VIP item is usable, and a VIP
            // item only while its stored time passes isWithinFourHours. Example: ads shown, isVip
            // true, time check false gives false, and the caller must go through an ad.
            return true;
        }else {
            //背景是否vip
            if (mbData.isVip()){
                //是否在使用时间内
                if (CommonUtil.isWithinFourHours(mbData.getTime())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }

    //wallPaper背景是否可以直接使用
    public static boolean isAccessible(WallData wallData){
        //是否关闭广告
        if (CommonUtil.isAdHidden()){
            // Same decision as the MbData overload, applied to WallData.
            return true;
        }else {
            //背景是否vip
            if (wallData.isVip()){
                //是否在使用时间内
                if (CommonUtil.isWithinFourHours(wallData.getTime())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }

    //template背景是否可以直接使用
    public static boolean isAccessible(TemplateData templateData){
        //是否关闭广告
        if (CommonUtil.isAdHidden()){
            // Same decision as the MbData overload, applied to TemplateData.
            return true;
        }else {
            //背景是否vip
            if (templateData.isVip()){
                //是否在使用时间内
                if (CommonUtil.isWithinFourHours(templateData.getTime())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }

    //meme背景是否可以直接使用
    public static boolean isAccessible(MemeData memeData){
        //是否关闭广告
        if (CommonUtil.isAdHidden()){
            // Same decision as the MbData overload, applied to MemeData.
            return true;
        }else {
            //背景是否vip
            if (memeData.isVip()){
                //是否在使用时间内
                if (CommonUtil.isWithinFourHours(memeData.getTime())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }

    //rahmen背景是否可以直接使用
    public static boolean isAccessible(RahmenData rahmenData){
        //是否关闭广告
        if (CommonUtil.isAdHidden()){
            // Same decision as the MbData overload, applied to RahmenData.
            return true;
        }else {
            //背景是否vip
            if (rahmenData.isVip()){
                //是否在使用时间内
                if (CommonUtil.isWithinFourHours(rahmenData.getTime())){
                    return true;
                }else {
                    return false;
                }
            }else {
                return true;
            }
        }
    }
    //奖励广告
    public static void showRewardAd(Activity activity, String positioningMode, boolean isFirstRequest, RewardCallback callback, int currentFunction) {
        // Returns before any dialog is created, so a finishing activity never gets a dialog, a
        // timer or a callback.
        if (activity.isFinishing()){
            return;
        }
        //没有使用过编辑功能，直接执行回调
        if (currentFunction==500 && !PreferenceUtil.getBoolean("hasUseEdit", false)){
            // Function 500 grants the reward without an ad until the "hasUseEdit" preference
            // becomes true.
            callback.onRewardSuccessShow();
            return;
        }
        //是否可以显示广告，不可以则直接跳过，执行回调方法
        if (shouldSkipAd()) {
            callback.onRewardSuccessShow();
            return;
        }
        //网络连接提示
        if (!isNetworkAvailable(activity)) {
            // Without a network only function 112 still receives the callback; every function gets
            // the toast and no ad. Example: function 500 after first use, offline, gives a toast
            // only.
            if (currentFunction == 112) {
                callback.onRewardSuccessShow();
            }
            CommonUtil.showToast(activity, "网络未连接，请连接网络！");
            return;
        }
        //根据功能显示不同弹窗文字
        if (currentFunction == 1123 || currentFunction == 11523){
            // Functions 1123 and 11523 get the save-related text; every other function gets
            // "loading...".
            loadingDialog = DialogFactory.createLoadingDialog(activity, "广告后立即保存...");
        }else {
            loadingDialog = DialogFactory.createLoadingDialog(activity, "loading...");
        }
        if (!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        //开始计时
        rewardTimer = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long l) {
                Log.e("1910", "l: " + l / 1000);
            }
            @Override
            public void onFinish() {
                try {
                    if (loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // The callback fires only if rewardState equals 1 for a first request or 2
                    // otherwise. Example: isFirstRequest true with state 0 at the end gives a
                    // toast and sets the state to 1, so a later first-request timer that finds it
                    // still 1 calls back.
                    if (rewardState==(isFirstRequest?1:2)){
                        rewardState = 0;
                        callback.onRewardSuccessShow();
                    }else {
                        CommonUtil.showToast(activity,"数据异常，请重试");
                        rewardState = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        rewardTimer.start();
        // The dialog and timer are already running at this point, so a second call while a request
        // is in flight still shows them but requests no second ad; it only reports an event.
        if (adRequesting){
            //1.3.2广告等待状态下请求广告
            CommonUtil.reportEvent(activity, "049_1.3.2_ad12");
            return;
        }
        // The flag blocks overlapping requests; the delayed resetAdFlag bounds how long it can
        // stay set.
        adRequesting = true;
        handler.postDelayed(resetAdFlag, 15000);

        //激励广告报点
        //激励视频广告开始请求
        CommonUtil.reportEvent(activity, "001_1.0.0_ad1");

        //VFU[新用户]激励视频广告开始请求
        if (PreferenceUtil.getBoolean("newUser", false))
            CommonUtil.reportEvent(activity, "052_1.5.0_ad3");

        // Only new users with functions 271, 272 or 273 report these extra events; the same three
        // codes map to other events in the show and close callbacks.
        if (PreferenceUtil.getBoolean("newUser", false)) {
            if (currentFunction==271){
                CommonUtil.reportEvent(activity, "139_1.5.3_vip2");
            }else if (currentFunction==272){
                CommonUtil.reportEvent(activity, "142_1.5.3_vip5");
            }else if (currentFunction==273){
                CommonUtil.reportEvent(activity, "145_1.5.3_vip8");
            }
        }

        //显示激励广告
        BFYAdMethod.showRewardVideoAd(activity, true, getAdServer(), positioningMode, new RewardVideoAdCallBack() {
            //请求广告失败
            @Override
            public void onErrorRewardVideo(boolean reportToServer, String ad_name, int errorCode, boolean resetAdFlag) {//上报逻辑，false不上报，true上报
                //重置请求广告标志
                if (resetAdFlag){
                    // The boolean parameter shadows the static Runnable of the same name, which is
                    // why the removal below qualifies it as AdUtils.resetAdFlag.
                    adRequesting = false;
                    if (handler!=null){
                        handler.removeCallbacks(AdUtils.resetAdFlag);
                    }
                }
                //上报激励广告Error
                if (reportToServer) {
                    HashMap<String, String> map = new HashMap<>();
                    // The map key depends on whether ad_name is "tt"; any other name uses the
                    // second key, and the value is the error code as text.
                    map.put(ad_name.equals("tt") ? "chuanshanjia" : "youlianghui", errorCode+"");
                    CountEvent countEvent = new CountEvent("032_1.0.0_ad3");
                    countEvent.addExtMap(map);
                    JAnalyticsInterface.onEvent(activity, countEvent);
                    if (errorCode == 20001) {
                        // Only error code 20001 additionally reports the stored device details.
                        reportPhotoInfo(activity, ad_name);
                    }
                }
            }
            //显示激励广告
            @Override
            public void onShowRewardVideo(boolean success) {
                // Task 25 (first reward video) is completed once per install ("firstVideo2").
                if (!PreferenceUtil.getBoolean("firstVideo2", false)){
                    PreferenceUtil.put("firstVideo2", true);
                    TaskUtil.complete(activity, 25);
                }
                //显示成功后重置标志
                adRequesting = false;
                if (handler!=null){
                    handler.removeCallbacks(AdUtils.resetAdFlag);
                }

                //V[1.3.0]激励视频广告拉取成功
                CommonUtil.reportEvent(activity, "037_1.3.0_ad4");

                //VFU[新用户]激励视频广告拉取成功
                if (PreferenceUtil.getBoolean("newUser", false))
                    CommonUtil.reportEvent(activity, "053_1.5.0_ad4");

                BFYMethod.reportRewardVideoAd(activity, "0");

                if (PreferenceUtil.getBoolean("newUser", false)) {
                    if (currentFunction==271){
                        CommonUtil.reportEvent(activity, "140_1.5.3_vip3");
                    }else if (currentFunction==272){
                        CommonUtil.reportEvent(activity, "143_1.5.3_vip6");
                    }else if (currentFunction==273){
                        CommonUtil.reportEvent(activity, "146_1.5.3_vip9");
                    }
                }
                // Moves UI work to the main thread. After the timer is cancelled here, the reward
                // can only come from onCloseRewardVideo.
                activity.runOnUiThread(() -> {
                    rewardState = 0;
                    rewardTimer.cancel();
                    try {
                        if (loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }
            //奖励回调
            @Override
            public void onGetReward(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            }
            //关闭激励广告
            @Override
            public void onCloseRewardVideo(boolean rewardVerify) {
                HashMap<String, String> map = new HashMap<>();
                // The close event records whether the SDK verified the reward, as "true" or
                // "false".
                map.put("reward", rewardVerify+"");
                CountEvent countEvent = new CountEvent("002_1.0.0_ad2");
                countEvent.addExtMap(map);
                JAnalyticsInterface.onEvent(activity, countEvent);

                //VFU[新用户]激励视频广告关闭
                if (PreferenceUtil.getBoolean("newUser", false))
                    CommonUtil.reportEvent(activity, "054_1.5.0_ad5");

                if (PreferenceUtil.getBoolean("newUser", false)) {
                    if (currentFunction==271){
                        CommonUtil.reportEvent(activity, "141_1.5.3_vip4");
                    }else if (currentFunction==272){
                        CommonUtil.reportEvent(activity, "144_1.5.3_vip7");
                    }else if (currentFunction==273){
                        CommonUtil.reportEvent(activity, "147_1.5.3_vip10");
                    }
                }
                // Waits 100 ms on a Handler bound to the calling thread's Looper before delivering
                // the result, clearing rewardState first.
                new Handler().postDelayed(() -> {
                    rewardState = 0;
                    if (rewardVerify) {
                        // Functions 4670 and 6666 run an activity-specific action first, and only
                        // when the activity has the expected type; the generic callback follows in
                        // every verified case.
                        if (currentFunction == 4670) {
                            if (activity instanceof AgeChangeActivity)
                                ((AgeChangeActivity) activity).startReplacing();
                        }
                        if (currentFunction == 6666 ) {
                            if (activity instanceof OldPhotoActivity)
                                ((OldPhotoActivity) activity).replaceBackground();
                        }
                        callback.onRewardSuccessShow();
                    } else {
                        // An unverified close shows a toast and never calls the callback.
                        CommonUtil.showToast(activity, "未看完，不能获得奖励！");
                    }
                }, 100);
            }
        });
    }

    //上报设备信息
    public static void reportPhotoInfo(Activity activity, String ad_name) {
        // Each stored string is reported only when non-empty; a missing preference reads as "" and
        // reports nothing.
        if (PreferenceUtil.getString("photoVersion", "").equals("")){
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put(ad_name.equals("tt") ? "chuanshanjia" : "youlianghui", PreferenceUtil.getString("photoVersion", ""));
            CountEvent countEvent = new CountEvent("048_1.3.1_ad11");
            countEvent.addExtMap(map);
            JAnalyticsInterface.onEvent(activity, countEvent);
        }
        if (PreferenceUtil.getString("photoManufacturer", "").equals("")){
        }else {
            HashMap<String, String> map = new HashMap<>();
            map.put(ad_name.equals("tt") ? "chuanshanjia" : "youlianghui", PreferenceUtil.getString("photoManufacturer", ""));
            CountEvent countEvent = new CountEvent("047_1.3.1_ad10");
            countEvent.addExtMap(map);
            JAnalyticsInterface.onEvent(activity, countEvent);
        }
    }

    //判断网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network gives false; otherwise the result is the active
        // network's isAvailable.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    //广告标识是否在有效时间内播放过
    public static boolean isPlayedToday(int id) {
        // Each listed id reads the preference "play_" plus the id, defaulting to 0L when never
        // saved; any other id returns false without reading anything.
        switch (id) {
            case 0:
                return isToday(PreferenceUtil.getLong("play_0", 0L));
            case 1:
                return isToday(PreferenceUtil.getLong("play_1", 0L));
            case 2:
                return isToday(PreferenceUtil.getLong("play_2", 0L));
            case 3:
                return isToday(PreferenceUtil.getLong("play_3", 0L));
            case 4:
                return isToday(PreferenceUtil.getLong("play_4", 0L));
            case 5:
                return isToday(PreferenceUtil.getLong("play_5", 0L));
            case 6:
                return isToday(PreferenceUtil.getLong("play_6", 0L));
            case 101:
                return isToday(PreferenceUtil.getLong("play_101", 0L));
            case 102:
                return isToday(PreferenceUtil.getLong("play_102", 0L));
            case 103:
                return isToday(PreferenceUtil.getLong("play_103", 0L));
            default:
                return false;
        }
    }

    //广告已经播放记录
    public static void savePlayTime(int id, long time) {
        // Only ids 0 to 6 are written; any other id is ignored without error.
        switch (id) {
            case 0:
                PreferenceUtil.put("play_0", time);
                break;
            case 1:
                PreferenceUtil.put("play_1", time);
                break;
            case 2:
                PreferenceUtil.put("play_2", time);
                break;
            case 3:
                PreferenceUtil.put("play_3", time);
                break;
            case 4:
                PreferenceUtil.put("play_4", time);
                break;
            case 5:
                PreferenceUtil.put("play_5", time);
                break;
            case 6:
                PreferenceUtil.put("play_6", time);
                break;
        }
    }

    //广告播放时间是否仍在有效时间内
    public static boolean isToday(long time) {
        // Delegates the time window entirely to CommonUtil.isWithinFourHours.
        if (CommonUtil.isWithinFourHours(time)){
            return true;
        }
        return false;
    }

    //从JSON字符串中取出指定键的值，取不到时返回"null"
    public static String getJsonString(String action, String contentString) {
        // Every failure returns the four-letter string "null", not a null reference: empty inputs,
        // malformed JSON, a missing key (getString throws JSONException) or an empty value.
        // Example: action "a" with {"a":1} returns "1", because getString turns the number into a
        // string.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(contentString)) {
            return "null";
        }
        try {
            JSONObject jsonObject = new JSONObject(contentString);
            String actionString = jsonObject.getString(action);
            if (TextUtils.isEmpty(actionString)) {
                return "null";
            }
            return actionString;
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
    }
}
