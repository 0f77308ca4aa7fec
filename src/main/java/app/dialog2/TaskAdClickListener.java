/*
 * Handles a tap on the countdown dialog's ad area, letting the user start the video before the
 * count ends. It cancels the stored countdown, relabels and stills the button, and plays a
 * rewarded video. TaskAdRewardCallback then closes the countdown dialog and opens task dialog
 * three.
 */
package app.dialog2;

import android.view.View;
import android.widget.Button;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.RewardCallback;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/** 倒计时弹窗中广告区域的点击监听 */
public final class TaskAdClickListener implements LayerManager.OnLayerClickListener {

    /**
     * Exposed for TaskAdRewardCallback, which forwards all three to dialog three.
     */
    public final BaseActivity activity;
    public final int adPosition;
    public final RewardCallback callback;

    public TaskAdClickListener(BaseActivity activity, int adPosition, RewardCallback callback) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.callback = callback;
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        // Cancelling first stops the countdown's onFinish from starting a second video after this
        // one. The timer is null only if no countdown dialog has been bound yet.
        if (TaskDialogs.getFreeClaimTimer() != null) {
            TaskDialogs.getFreeClaimTimer().cancel();
        }
        Button btnUpdate = layer.getView(R.id.btn_update);
        // Uses the same label that onFinish would have set, since the countdown text no longer
        // applies.
        btnUpdate.setText("继续完成升级");
        btnUpdate.clearAnimation();

        // 播放视频广告
        boolean isChangeAd = PreferenceUtil.getBoolean("changeAd", false);
        // The "changeAd" preference picks the first candidate id, with false as the default.
        String rewardAdId = CommonUtil.selectAdValue(
                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", "YOUR_REWARD_AD_ID_3"
        );
        // Offset +1, the same as ButtonCountdownTimer.onFinish, so a tap and the auto-play report
        // the same value.
        AdUtils.showRewardAd(activity,
                CommonUtil.buildVideoAdJson(rewardAdId), true,
                new TaskAdRewardCallback(this), adPosition + 1
        );
    }
}
