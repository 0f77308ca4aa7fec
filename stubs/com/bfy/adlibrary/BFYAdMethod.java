/* Stand-in for the maker's ad library entry point (com.bfy.adlibrary.BFYAdMethod): no ad is shown.
 * Splash and full-screen ads report shown and closed, a reward video reports watched to the end with
 * its reward verified, a banner reports that none loaded; callbacks arrive on the main thread. */
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {

    /** Nothing to set up: no ad network is contacted. */
    public static void initAd(Context context, String appKey, boolean debug, String adJson, boolean useTextureView) {
    }

    /** The download confirmation popup only matters for ads that are shown; none is. */
    public static void IsShowDownloadTypePopup(String state) {
    }

    /** Reports the splash ad as shown, then lets the caller go on as after the ad closed. */
    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean openAdSwitch, String splashAdMode, SplashAdCallBack callBack) {
        post(() -> callBack.OnShow(true));
        post(callBack::skipNextPager);
    }

    /** No banner loads: the caller hides its container. */
    public static void showBannerAd(Activity activity, boolean adSwitch, String adServer, String adJson,
                                    ViewGroup container, BannerAdCallback callback) {
        post(callback::onHide);
    }

    /** The video "plays" to the end: shown, reward verified, closed after the reward. */
    public static void showRewardVideoAd(Activity activity, boolean adSwitch, String adServer, String key,
                                         RewardVideoAdCallBack callBack) {
        post(() -> callBack.onShowRewardVideo(true));
        post(() -> callBack.onGetReward(true, 1, key, 0, ""));
        post(() -> callBack.onCloseRewardVideo(true));
    }

    /** The full-screen video reports that it was shown, then closed. */
    public static void showFullScreenVideoAd(Activity activity, String adServer, String adJson,
                                             FullScreenVideoAdCallback callback) {
        post(callback::onRewardSuccessShow);
        post(callback::OnClose);
    }

    // Like a real SDK after loading, results come later on the main thread, never inside the call.
    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
