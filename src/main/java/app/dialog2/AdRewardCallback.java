/*
 * Reward callback for the video started from dialog two's ad area. It takes the activity, position
 * and outer callback from its listener and opens task dialog three with them.
 */
package app.dialog2;

import static app.dialog2.TaskDialogs.dismissCurrentLayer;
import static app.dialog2.TaskDialogs.showAutoClaimDialog;

import album.helper.data.local.template.store.RewardCallback;

public class AdRewardCallback implements RewardCallback {

    public final AdLayerClickListener listener;

    public AdRewardCallback(AdLayerClickListener listener) {this.listener = listener;}

    @Override
    public void onRewardSuccessShow() {
        // Runs before the next dialog is shown, while currentLayer still refers to dialog two; the
        // next dialog's binder then reassigns it.
        dismissCurrentLayer();
        // 显示自动领取提示
        showAutoClaimDialog(listener.activity, listener.adPosition, listener.callback);
    }
}
