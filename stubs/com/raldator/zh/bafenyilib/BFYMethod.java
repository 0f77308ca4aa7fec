/* Stand-in for the maker's BFYMethod: review state off, ad switch on, no more-apps page; the other web
   pages open in a browser at their address from the remote parameters; statistics reports record
   nothing. Answers that would come from the maker's server are posted to the main thread. */
package com.raldator.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.Enum;

public class BFYMethod {
    private static boolean phoneState;

    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    /** Not a restricted city: answers success once, like the server's reply. */
    public static void getTenseCity(String appId, String appKey, String channel, BFYMethodListener.ITenseCityCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onShowResult(true, false, "200", ""));
    }

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    /** Hands over the ad configuration ("adJson" parameter), then reports the set-up as loaded. */
    public static void splashReportStatistical(Activity activity, BFYMethodListener.ISplashAdInfoCallback adInfoCallback,
                                               BFYMethodListener.ISplashLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            adInfoCallback.onAdInfo(BFYConfig.getOtherParamsForKey("adJson", ""));
            loadCallback.onResult(true, 0, "");
        });
    }

    /** There are no more apps to show. */
    public static void setShowMoreApp(ConstraintLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * Opens the maker's web page of that kind in a browser: its address is the remote parameter named
     * after the kind (feedback, privacy, agreement); more apps has none, so nothing opens.
     */
    public static void openUrl(Activity activity, Enum.UrlType type) {
        String url = BFYConfig.getOtherParamsForKey(type.name(), "");
        if (!url.isEmpty()) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /** Opens the app's page in a market app, if one is installed. */
    public static void score(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** Shares the app's market link through Android's share sheet. */
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "market://details?id=" + context.getPackageName());
        start(context, Intent.createChooser(send, null));
    }

    public static void reportRewardVideoAd(Activity activity) {
    }

    public static void reportRewardVideoAd(Activity activity, String status) {
    }

    public static void reportSplashAd(Activity activity, String status) {
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no market app or browser
        }
    }
}
