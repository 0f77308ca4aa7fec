/* Stand-in for the maker's ad library (com.bfy.adlibrary.impl): events of a reward video.
 * Callers override either form of onShowRewardVideo; the library calls the boolean one. */
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {

    /** The video is on screen; by default forwards to onShowRewardVideo(). */
    default void onShowRewardVideo(boolean isExposure) {
        onShowRewardVideo();
    }

    default void onShowRewardVideo() {
    }

    void onErrorRewardVideo(boolean report, String adServer, int code, boolean resetRequest);

    void onGetReward(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

    /** The video closed; rewardVerify tells whether it was watched to the end. */
    void onCloseRewardVideo(boolean rewardVerify);
}
