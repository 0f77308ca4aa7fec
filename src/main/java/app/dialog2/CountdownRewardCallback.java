/*
 * Reward callback for the video that ButtonCountdownTimer plays when its count ends. It reaches
 * the activity, position and outer callback through the timer's binder and opens task dialog
 * three.
 */
package app.dialog2;

import static app.dialog2.TaskDialogs.dismissCurrentLayer;
import static app.dialog2.TaskDialogs.showAutoClaimDialog;

import album.helper.data.local.template.store.RewardCallback;

/**
 * 倒计时结束后播放的视频广告奖励回调
 */
public class CountdownRewardCallback implements RewardCallback {

    public final ButtonCountdownTimer timer;

    public CountdownRewardCallback(ButtonCountdownTimer timer) {this.timer = timer;}

    @Override
    public void onRewardSuccessShow() {
        // Closes the countdown dialog, which CountdownBinder recorded as currentLayer, before
        // dialog three is shown.
        dismissCurrentLayer();
        // 显示自动领取提示
        showAutoClaimDialog(timer.binder.activity, timer.binder.adPosition, timer.binder.callback);
    }
}
