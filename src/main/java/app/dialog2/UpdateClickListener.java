/*
 * Handles a tap on dialog one's ad area. It stops the button pulse and plays a rewarded video,
 * passing adPosition with no offset; this is the only step in the chain that does so. Its
 * UpdateRewardCallback then closes dialog one and opens dialog two with the same activity,
 * position and outer callback.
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

/** 任务弹窗一中广告区域的点击监听 */
public final class UpdateClickListener implements LayerManager.OnLayerClickListener {

    /**
     * Exposed for UpdateRewardCallback, which forwards these values unchanged to dialog two.
     */
    public final BaseActivity activity;
    public final int adPosition;
    public final RewardCallback callback;

    public UpdateClickListener(BaseActivity activity, int adPosition, RewardCallback callback) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.callback = callback;
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        Button btnUpdate = layer.getView(R.id.btn_update);
        // Stops the infinite pulse set in dialog one's binder before the video plays.
        btnUpdate.clearAnimation();

        // 播放视频广告
        boolean isChangeAd = PreferenceUtil.getBoolean("changeAd", false);
        // The "changeAd" preference, false when unset, decides the first candidate id.
        String rewardAdId = CommonUtil.selectAdValue(
                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", "YOUR_REWARD_AD_ID_3"
        );
        // No offset here, whereas dialog two adds 1 and dialog three adds 2; for index 3 the chain
        // passes 3, 4 and 5.
        AdUtils.showRewardAd(activity,
                CommonUtil.buildVideoAdJson(rewardAdId), true,
                new UpdateRewardCallback(this), adPosition
        );
    }
}
