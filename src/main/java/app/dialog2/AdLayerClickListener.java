/*
 * Handles a tap on the ad area of task dialog two. It stops the update button's pulse and plays a
 * rewarded video through AdUtils. An AdRewardCallback built from this listener then closes dialog
 * two and opens task dialog three, carrying the same activity, position and outer callback.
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

public final class AdLayerClickListener implements LayerManager.OnLayerClickListener {

    /**
     * Read back by AdRewardCallback; the three fields are exposed so the callback can pass them on
     * to the next dialog unchanged.
     */
    public final BaseActivity activity;
    public final int adPosition;
    public final RewardCallback callback;

    public AdLayerClickListener(BaseActivity activity, int adPosition, RewardCallback callback) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.callback = callback;
    }

    @Override
    public void onClick(AnyLayer layer, View v) {
        Button btnUpdate = layer.getView(R.id.btn_update);
        // The pulse set in dialog two's binder repeats forever, so it is stopped before the video
        // takes over.
        btnUpdate.clearAnimation();

        // 播放视频广告
        boolean isChangeAd = PreferenceUtil.getBoolean("changeAd", false);
        // The first candidate depends on the stored "changeAd" flag. The flag is read on every
        // tap, so a changed preference applies to the next tap.
        String rewardAdId = CommonUtil.selectAdValue(
                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", "YOUR_REWARD_AD_ID_3"
        );
        // Passes adPosition + 1, one above the value dialog one used for the same chain; for
        // example, 3 becomes 4.
        AdUtils.showRewardAd(activity,
                CommonUtil.buildVideoAdJson(rewardAdId), true,
                new AdRewardCallback(this), adPosition + 1
        );
    }
}
