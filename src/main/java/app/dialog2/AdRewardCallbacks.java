/*
 * Groups the two listener interfaces that the ad code reports through.
 */
package app.dialog2;

/**
 * Callbacks of AdUtil's splash and reward-video ads.
 */
public class AdRewardCallbacks {

    /**
     * Outcome of a reward video: onRewardResult(true) only when it was watched to the end.
     */
    public interface RewardListener {
        void onRewardResult(boolean rewarded);

        // The video came on screen; no listener needs it so far.
        default void onVideoShow() {
        }

        /**
         * Called when the ad closes, apart from the reward result.
         */
        void onAdClose();
    }

    /**
     * The splash ad is over (shown, skipped or failed): go on to the next page.
     */
    public interface SplashListener {
        /**
         * The only signal to leave the splash, whatever happened to the ad.
         */
        void skipNextPager();
    }
}
