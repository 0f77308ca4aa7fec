/*
 * Reward callback for dialog one's video. It closes dialog one and opens dialog two, keeping the
 * listener's activity, position and outer callback.
 */
package app.dialog2;

import static app.dialog2.TaskDialogs.dismissCurrentLayer;
import static app.dialog2.TaskDialogs.showSlideInDialog;

import album.helper.data.local.template.store.RewardCallback;

public class UpdateRewardCallback implements RewardCallback {

    public final UpdateClickListener listener;

    public UpdateRewardCallback(UpdateClickListener listener) {this.listener = listener;}

    @Override
    public void onRewardSuccessShow() {
        // Dismisses dialog one while it is still recorded as currentLayer, before dialog two's
        // binder replaces that record.
        dismissCurrentLayer();
        // 显示任务弹窗二
        showSlideInDialog(listener.activity, listener.adPosition, listener.callback);
    }
}
