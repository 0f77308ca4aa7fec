/*
 * Drives the countdown dialog that follows dialog two. Each tick writes the whole seconds left
 * into the update button. When the count ends, it plays a rewarded video whose
 * CountdownRewardCallback opens task dialog three. Activity, position and outer callback come from
 * the CountdownBinder that created it, and TaskDialogs stores it as freeClaimTimer so a tap or a
 * dismissal can cancel it before it fires.
 */
package app.dialog2;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.Button;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import per.goweii.anylayer.AnyLayer;

/**
 * 倒计时计时器（结束后自动播放视频广告）
 */
public class ButtonCountdownTimer extends CountDownTimer {

    /**
     * Source of activity, adPosition and callback for onFinish and for CountdownRewardCallback.
     */
    public final CountdownBinder binder;
    /**
     * May be null; onTick checks for null before writing the label.
     */
    public final Button button;
    public final AnyLayer layer;

    /** 创建倒计时器 */
    public ButtonCountdownTimer(CountdownBinder binder, long millisInFuture, long countDownInterval,
            Button button, AnyLayer layer) {
        super(millisInFuture, countDownInterval);
        this.binder = binder;
        this.button = button;
        this.layer = layer;
    }

    // 倒计时结束
    @Override
    public void onFinish() {
        // Fetches the button from the layer again instead of using the button field; clearing its
        // animation ends the pulse once the count is over.
        Button btnUpdate = layer.getView(R.id.btn_update);
        btnUpdate.clearAnimation();
        btnUpdate.setText("继续完成升级");
        boolean isChangeAd = PreferenceUtil.getBoolean("changeAd", false);
        String rewardAdId = CommonUtil.selectAdValue(
                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2", "YOUR_REWARD_AD_ID_3"
        );
        // Uses binder.adPosition + 1, the same offset as dialog two's listeners; for example, 4
        // becomes 5.
        AdUtils.showRewardAd(binder.activity,
                CommonUtil.buildVideoAdJson(rewardAdId), true,
                new CountdownRewardCallback(this), binder.adPosition + 1
        );
    }

    // 倒计时
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5400 ms left gives 5 and the label reads 00:00:05. The
        // single padding zero fits only while the value stays below 10, as it does for the 6000 ms
        // span CountdownBinder sets.
        long l = millisUntilFinished / 1000;
        Log.e("1910", "l: " + l);
        if (button != null) {
            button.setText("00:00:0" + l + " 后免费领");
        }
    }
}
