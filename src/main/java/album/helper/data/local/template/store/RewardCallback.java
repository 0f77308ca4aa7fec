/*
 * Single-method callback fired after a completed reward video.
 */
package album.helper.data.local.template.store;

/**
 * Called once a reward video has been watched to the end.
 */
public interface RewardCallback {
    void onRewardSuccessShow();
}
