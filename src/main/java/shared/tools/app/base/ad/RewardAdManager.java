/*
 * Static slot for one reward ad. setCurrentAd replaces it, and getInstance returns it without
 * creating anything, so it may return null.
 */
package shared.tools.app.base.ad;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Holds the loaded reward video ad until it is shown; null when none is loaded.
 */
public class RewardAdManager {

    public static TTRewardVideoAd currentAd;

    public static TTRewardVideoAd getInstance() {
        return currentAd;
    }

    public static void setCurrentAd(TTRewardVideoAd ad) {
        currentAd = ad;
    }
}
