/*
 * Reward callback for the video started by tapping the countdown dialog's ad area. It closes that
 * dialog and opens task dialog three with the listener's values.
 */
package app.dialog2;

import static app.dialog2.TaskDialogs.dismissCurrentLayer;
import static app.dialog2.TaskDialogs.showAutoClaimDialog;

import album.helper.data.local.template.store.RewardCallback;

/** 广告奖励回调 */
public class TaskAdRewardCallback implements RewardCallback {

    public final TaskAdClickListener listener;

    public TaskAdRewardCallback(TaskAdClickListener listener) {this.listener = listener;}

    @Override
    public void onRewardSuccessShow() {
        // Must run before showAutoClaimDialog, while currentLayer still refers to the countdown
        // dialog.
        dismissCurrentLayer();
        // 显示自动领取提示
        showAutoClaimDialog(listener.activity, listener.adPosition, listener.callback);
    }
}
