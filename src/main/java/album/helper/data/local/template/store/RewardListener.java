/*
 * Callback pair separating an earned reward from leaving without one.
 */
package album.helper.data.local.template.store;

/**
 * Outcome of a reward-video dialog: the reward was earned, or the dialog was left without it.
 */
public interface RewardListener {
    void onRewardSuccessShow();

    void onCancel();
}
