/*
 * Builds a chain of full-screen AnyLayer dialogs, each of which plays rewarded videos before the
 * outer RewardCallback is paid. Dialog one's ad leads to dialog two. Dialog two's ad or button
 * leads to dialog three, and its close icon leads to a countdown dialog that also ends in dialog
 * three. Dialog three pays the outer callback after its own video, whether the video starts from a
 * tap or from a six-second timer; its close icon opens a second countdown dialog that does the
 * same. Static fields hold the most recently bound layer and the three countdown timers; binders
 * set them, and click and dismiss handlers cancel or dismiss them.
 */
package app.dialog2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.RewardCallback;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class TaskDialogs {

    /**
     * Reassigned by every binder in the chain, so only the most recently bound dialog is tracked.
     * showSimpleDialog never sets it.
     */
    public static AnyLayer currentLayer;
    /**
     * Dialog three's auto-play timer. It is cancelled by either tap on that dialog and when the
     * dialog is dismissed.
     */
    public static CountDownTimer autoClaimTimer;
    /**
     * The first countdown dialog's timer, created by CountdownBinder and cancelled by
     * TaskAdClickListener or on dismissal.
     */
    public static CountDownTimer freeClaimTimer;
    /**
     * The timer of the second countdown dialog, which is opened from dialog three's close icon.
     */
    public static CountDownTimer freeClaimTimerSecond;

    /* ------------------------ 公开方法 ------------------------ */

    /** 会员任务：从任务弹窗一开始，三个任务都完成后回调奖励 */
    public static void showProTaskDialog(Activity activity, int adTaskIndex,
            RewardCallback rewardCallback) {
        // The chain's dialogs and listeners work on a BaseActivity; the caller is MainActivity.
        showNewUserDialog((BaseActivity) activity, adTaskIndex, rewardCallback);
    }

    /** 任务弹窗一，看完广告后进入任务弹窗二 */
    public static void showNewUserDialog(BaseActivity activity, int adTaskIndex,
            RewardCallback rewardCallback) {
        // A null activity shows nothing, so rewardCallback is never called. This also covers a
        // null passed through showProTaskDialog, because casting null succeeds.
        if (activity == null) return;

        // The back key cannot close the dialog and the content fades in and out. Its only way
        // forward is the ad area, whose UpdateClickListener plays the first video and whose reward
        // opens dialog two.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_three_task_1)
                .cancelableOnClickKeyBack(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        // The pulse repeats forever, so it is cleared once the layer has gone.
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        // The event is reported only when the "newUser" preference is true; a
                        // missing key counts as false.
                        if (PreferenceUtil.getBoolean("newUser", false)) {
                            CommonUtil.reportEvent(activity, "138_1.5.3_vip1");
                        }
                        // Recorded so that UpdateRewardCallback's dismissCurrentLayer closes this
                        // dialog.
                        setCurrentLayer(layer);
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        AnimationSet animationSet = new AnimationSet(true);
                        // Pulses the button between 100% and 93% about its centre, reversing every
                        // 600 ms with no end.
                        ScaleAnimation scaleAnimation =
                                new ScaleAnimation(1.0f, 0.93f, 1.0f, 0.93f,
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F
                                );
                        scaleAnimation.setDuration(600);
                        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setInterpolator(activity,
                                android.R.anim.decelerate_interpolator
                        );
                        animationSet.addAnimation(scaleAnimation);
                        btnUpdate.startAnimation(animationSet);

                        ImageView iv_dialog_data = layer.getView(R.id.iv_dialog_data);
                        // The image grows from half size to full size on both axes together over
                        // 600 ms.
                        ObjectAnimator scaleX =
                                ObjectAnimator.ofFloat(iv_dialog_data, "scaleX", 0.5f, 1);
                        ObjectAnimator scaleY =
                                ObjectAnimator.ofFloat(iv_dialog_data, "scaleY", 0.5f, 1);
                        scaleX.setDuration(600);
                        scaleY.setDuration(600);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(scaleX).with(scaleY);
                        animatorSet.start();
                    }
                })
                .onClick(R.id.cl_ad, new UpdateClickListener(activity, adTaskIndex, rewardCallback))
                .show();
    }

    /** 任务弹窗二，关闭后进入倒计时弹窗 */
    public static void showSlideInDialog(BaseActivity activity, int adNumber,
            RewardCallback rewardCallback) {
        // Returns without showing anything for a null activity; dialog three is then never reached
        // from here.
        if (activity == null) return;

        // Dialog two: the close icon leads to the countdown dialog, while the ad area and the
        // update button each play a video whose reward opens dialog three.
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_three_task_2)
                .cancelableOnClickKeyBack(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        // Lets the three reward callbacks and the close handler dismiss this layer
                        // through dismissCurrentLayer.
                        setCurrentLayer(layer);
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation =
                                new ScaleAnimation(1.0f, 0.93f, 1.0f, 0.93f,
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F
                                );
                        scaleAnimation.setDuration(600);
                        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setInterpolator(activity,
                                android.R.anim.decelerate_interpolator
                        );
                        animationSet.addAnimation(scaleAnimation);
                        btnUpdate.startAnimation(animationSet);

                        ImageView iv_this = layer.getView(R.id.iv_this);

                        // 使用 ObjectAnimator 对 translationY 属性进行动画
                        AnimatorSet animatorSet = new AnimatorSet();
                        // The image slides up by 50 px to its resting place over 650 ms, slightly
                        // longer than the panel's 600 ms entry.
                        ObjectAnimator translationY =
                                ObjectAnimator.ofFloat(iv_this, "translationY", 50, 0);
                        translationY.setDuration(650);
                        animatorSet.play(translationY);

                        animatorSet.start();

                        // The panel grows from half size and fades in; the three animators start
                        // together.
                        ConstraintLayout cl_z = layer.getView(R.id.cl_z);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cl_z, "scaleX", 0.5f, 1);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cl_z, "scaleY", 0.5f, 1);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(cl_z, "alpha", 0, 1);

                        alpha.setDuration(600);
                        scaleX.setDuration(600);
                        scaleY.setDuration(600);
                        AnimatorSet _animatorSet = new AnimatorSet();
                        _animatorSet.play(scaleX).with(alpha).with(scaleY);
                        _animatorSet.start();
                    }
                })
                .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Dismisses before showing the countdown dialog, whose CountdownBinder
                        // then takes over currentLayer.
                        dismissCurrentLayer();
                        showFreeClaimDialog(activity, adNumber, rewardCallback);
                    }
                })
                .onClick(R.id.cl_ad,
                        new AdLayerClickListener(activity, adNumber, rewardCallback))
                .onClick(R.id.btn_update,
                        new ButtonClickListener(activity, adNumber, rewardCallback))
                .show();
    }

    /** 倒计时弹窗，6s后自动播放激励视频，看完后进入任务弹窗三 */
    public static void showFreeClaimDialog(BaseActivity activity, int adTaskIndex,
            RewardCallback rewardCallback) {
        // A null activity skips the countdown dialog, so no timer is created.
        if (activity == null) return;

        // Countdown dialog shown after dialog two: CountdownBinder starts the timer that
        // auto-plays the video, and TaskAdClickListener lets the user start it early.
        AnyLayer.with(activity).contentView(R.layout.dialog_three_task_wl_1)
                .cancelableOnClickKeyBack(false).cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                        // Cancelling on dismissal keeps a pending count from playing a video after
                        // the dialog has gone; the timer is null if no binder has run yet.
                        if (getFreeClaimTimer() != null) {
                            getFreeClaimTimer().cancel();
                        }
                    }
                }).bindData(new CountdownBinder(activity, adTaskIndex, rewardCallback))
                .onClick(R.id.cl_ad,
                        new TaskAdClickListener(activity, adTaskIndex, rewardCallback)).show();
    }

    /** 倒计时弹窗，6s后自动播放激励视频，看完后回调奖励 */
    public static void showFreeClaimCountdownDialog(BaseActivity activity, int adTaskIndex,
            RewardCallback rewardCallback) {
        // A null activity ends the chain here without paying the outer callback.
        if (activity == null) return;

        // Second countdown dialog, reached from dialog three's close icon. Both its timer and its
        // ad area end by paying the outer callback instead of opening another dialog.
        AnyLayer.with(activity).contentView(R.layout.dialog_three_task_wl_2)
                .cancelableOnClickKeyBack(false).cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                        // Stops the count so it cannot auto-play a video once the dialog is
                        // closed.
                        if (getFreeClaimTimerSecond() != null) {
                            getFreeClaimTimerSecond().cancel();
                        }
                    }
                }).bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        // Recorded so that the reward callbacks below close this dialog.
                        setCurrentLayer(layer);
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation =
                                new ScaleAnimation(1.0f, 0.93f, 1.0f, 0.93f,
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F
                                );
                        scaleAnimation.setDuration(600);
                        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setInterpolator(activity,
                                android.R.anim.decelerate_interpolator
                        );
                        animationSet.addAnimation(scaleAnimation);
                        btnUpdate.startAnimation(animationSet);
                        // The panel grows from half size and fades in over 600 ms, as in the other
                        // countdown dialogs.
                        ConstraintLayout cl_z = layer.getView(R.id.cl_z);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cl_z, "scaleX", 0.5f, 1);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cl_z, "scaleY", 0.5f, 1);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(cl_z, "alpha", 0, 1);

                        alpha.setDuration(600);
                        scaleX.setDuration(600);
                        scaleY.setDuration(600);
                        AnimatorSet _animatorSet = new AnimatorSet();
                        _animatorSet.play(scaleX).with(alpha).with(scaleY);
                        _animatorSet.start();
                        // 6000 ms with 1000 ms ticks. It is stored in freeClaimTimerSecond so the
                        // dismiss listener and the ad-area tap can cancel it.
                        setFreeClaimTimerSecond(new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Truncating division: 3700 ms left gives 3, so the label reads
                                // 00:00:03. The padding holds only while the value stays below 10.
                                long l = millisUntilFinished / 1000;
                                Log.e("1910", "l: " + l);
                                if (btnUpdate != null) {
                                    btnUpdate.setText("00:00:0" + l + " 后免费领");
                                }
                            }

                            @Override
                            public void onFinish() {

                                // Reads the button from the layer again, replacing the label
                                // written by the last tick.
                                Button btnUpdate = layer.getView(R.id.btn_update);
                                btnUpdate.clearAnimation();
                                btnUpdate.setText("继续完成升级");
                                boolean isChangeAd =
                                        PreferenceUtil.getBoolean("changeAd", false);
                                String rewardAdId = CommonUtil.selectAdValue(
                                        isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                                        "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                                        "YOUR_REWARD_AD_ID_3"
                                );
                                // Offset +2 is used by every video from dialog three and from this
                                // dialog, against +1 in dialog two; for example, index 3 passes 5.
                                AdUtils.showRewardAd(activity,
                                        CommonUtil.buildVideoAdJson(rewardAdId), true,
                                        new RewardCallback() {
                                            @Override
                                            public void onRewardSuccessShow() {
                                                // Closes this dialog and then pays the outer
                                                // callback; nothing further is opened.
                                                dismissCurrentLayer();
                                                rewardCallback.onRewardSuccessShow();
                                            }
                                        }, adTaskIndex + 2
                                );
                            }
                        });
                        getFreeClaimTimerSecond().start();
                    }
                }).onClick(R.id.cl_ad, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Cancels the count first, so that onFinish cannot start a second video
                        // after this one.
                        if (getFreeClaimTimerSecond() != null) {
                            getFreeClaimTimerSecond().cancel();
                        }
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.setText("继续完成升级");
                        btnUpdate.clearAnimation();

                        boolean isChangeAd =
                                PreferenceUtil.getBoolean("changeAd", false);
                        String rewardAdId = CommonUtil.selectAdValue(
                                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                                "YOUR_REWARD_AD_ID_3"
                        );
                        // Same offset and reward path as the timer's video, so a tap and the
                        // auto-play end the chain the same way.
                        AdUtils.showRewardAd(activity, CommonUtil.buildVideoAdJson(rewardAdId),
                                true, new RewardCallback() {
                                    @Override
                                    public void onRewardSuccessShow() {
                                        dismissCurrentLayer();
                                        rewardCallback.onRewardSuccessShow();
                                    }
                                }, adTaskIndex + 2
                        );
                    }
                }).show();
    }

    /** 任务弹窗三(倒计时领取)，关闭后进入倒计时弹窗 */
    public static void showAutoClaimDialog(BaseActivity activity, int adTaskIndex,
            RewardCallback rewardCallback) {
        // A null activity shows nothing, so neither this dialog's timer nor its videos run.
        if (activity == null) return;

        // Dialog three: a six-second timer auto-plays the final video, tapping the ad area or the
        // button plays it at once, and the close icon moves to the second countdown dialog.
        AnyLayer.with(activity).contentView(R.layout.dialog_three_task_3)
                .cancelableOnClickKeyBack(false).cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                        // Stops the auto-play when the dialog closes, including after the close
                        // icon is tapped.
                        if (getAutoClaimTimer() != null) {
                            getAutoClaimTimer().cancel();
                        }
                    }
                }).bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer layer) {
                        // Recorded so each reward callback below, and the close handler, dismiss
                        // this dialog.
                        setCurrentLayer(layer);
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        AnimationSet animationSet = new AnimationSet(true);
                        ScaleAnimation scaleAnimation =
                                new ScaleAnimation(1.0f, 0.93f, 1.0f, 0.93f,
                                        Animation.RELATIVE_TO_SELF, 0.5F,
                                        Animation.RELATIVE_TO_SELF, 0.5F
                                );
                        scaleAnimation.setDuration(600);
                        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
                        scaleAnimation.setRepeatMode(Animation.REVERSE);
                        scaleAnimation.setInterpolator(activity,
                                android.R.anim.decelerate_interpolator
                        );
                        animationSet.addAnimation(scaleAnimation);
                        btnUpdate.startAnimation(animationSet);

                        ConstraintLayout cl_z = layer.getView(R.id.cl_z);
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cl_z, "scaleX", 0.5f, 1);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cl_z, "scaleY", 0.5f, 1);
                        ObjectAnimator alpha = ObjectAnimator.ofFloat(cl_z, "alpha", 0, 1);
                        alpha.setDuration(600);
                        scaleX.setDuration(600);
                        scaleY.setDuration(600);
                        AnimatorSet _animatorSet = new AnimatorSet();
                        _animatorSet.play(scaleX).with(alpha).with(scaleY);
                        _animatorSet.start();
                        // Same 6000 ms and 1000 ms timing as the countdown dialogs. Unlike them,
                        // this timer is stored in autoClaimTimer and its label announces an
                        // automatic claim.
                        setAutoClaimTimer(new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // For example, 5200 ms left gives 5, so the label starts with
                                // 00:00:05.
                                long l = millisUntilFinished / 1000;
                                Log.e("1910", "l: " + l);
                                if (btnUpdate != null) {
                                    btnUpdate.setText("00:00:0" + l + " 后自动领");
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Re-reads the button, stops its pulse and replaces the countdown
                                // text before the video starts.
                                Button btnUpdate = layer.getView(R.id.btn_update);
                                btnUpdate.clearAnimation();
                                btnUpdate.setText("继续完成升级");
                                boolean isChangeAd =
                                        PreferenceUtil.getBoolean("changeAd", false);
                                String rewardAdId = CommonUtil.selectAdValue(
                                        isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                                        "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                                        "YOUR_REWARD_AD_ID_3"
                                );
                                // Offset +2 places this video one above dialog two's, for the same
                                // index.
                                AdUtils.showRewardAd(activity,
                                        CommonUtil.buildVideoAdJson(rewardAdId), true,
                                        new RewardCallback() {
                                            @Override
                                            public void onRewardSuccessShow() {
                                                // Closes dialog three and then pays the outer
                                                // callback, which ends the chain.
                                                dismissCurrentLayer();
                                                rewardCallback.onRewardSuccessShow();
                                            }
                                        }, adTaskIndex + 2
                                );
                            }
                        });
                        getAutoClaimTimer().start();
                    }
                }).onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The close handler does not cancel autoClaimTimer itself; the dismiss
                        // listener cancels it once this layer is gone.
                        dismissCurrentLayer();
                        showFreeClaimCountdownDialog(activity, adTaskIndex, rewardCallback);
                    }
                }).onClick(R.id.cl_ad, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // The timer is cancelled before the video, so the count cannot start a
                        // second video once it ends.
                        if (getAutoClaimTimer() != null) {
                            getAutoClaimTimer().cancel();
                        }
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.clearAnimation();
                        btnUpdate.setText("继续完成升级");
                        boolean isChangeAd =
                                PreferenceUtil.getBoolean("changeAd", false);
                        String rewardAdId = CommonUtil.selectAdValue(
                                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                                "YOUR_REWARD_AD_ID_3"
                        );
                        // A tap on the ad area and a tap on the button run the same sequence and
                        // pay the outer callback through the same steps.
                        AdUtils.showRewardAd(activity, CommonUtil.buildVideoAdJson(rewardAdId),
                                true, new RewardCallback() {
                                    @Override
                                    public void onRewardSuccessShow() {
                                        dismissCurrentLayer();
                                        rewardCallback.onRewardSuccessShow();
                                    }
                                }, adTaskIndex + 2
                        );
                    }
                }).onClick(R.id.btn_update, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        // Cancelling first keeps the timer from playing a second video after this
                        // tap.
                        if (getAutoClaimTimer() != null) {
                            getAutoClaimTimer().cancel();
                        }
                        Button btnUpdate = layer.getView(R.id.btn_update);
                        btnUpdate.setText("继续完成升级");
                        btnUpdate.clearAnimation();
                        boolean isChangeAd =
                                PreferenceUtil.getBoolean("changeAd", false);
                        String rewardAdId = CommonUtil.selectAdValue(
                                isChangeAd ? "YOUR_REWARD_AD_ID_0" : "11111111111",
                                "YOUR_REWARD_AD_ID_1", "YOUR_REWARD_AD_ID_2",
                                "YOUR_REWARD_AD_ID_3"
                        );
                        // Pays the outer callback only from onRewardSuccessShow, after the dialog
                        // has been dismissed.
                        AdUtils.showRewardAd(activity, CommonUtil.buildVideoAdJson(rewardAdId),
                                true, new RewardCallback() {
                                    @Override
                                    public void onRewardSuccessShow() {
                                        dismissCurrentLayer();
                                        rewardCallback.onRewardSuccessShow();
                                    }
                                }, adTaskIndex + 2
                        );
                    }
                }).show();
    }

    /** 点击按钮即关闭的提示弹窗 */
    public static void showSimpleDialog(BaseActivity activity) {
        // A null activity shows nothing.
        if (activity == null) return;

        // Notice dialog closed by its button. It has no binder, so it never becomes currentLayer
        // and dismissCurrentLayer does not close it.
        AnyLayer.with(activity).contentView(R.layout.dialog_three_task_4)
                .cancelableOnClickKeyBack(false).cancelableOnClickKeyBack(false)
                .backgroundColorInt(activity.getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER).contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                }).onClickToDismiss(R.id.btn_update) // 点击按钮关闭弹窗
                .show();
    }

    /** 关闭当前显示的浮层 */
    public static void dismissCurrentLayer() {
        // Null before any binder has run. The isShow check makes a repeated call, or a call after
        // the layer has already closed, do nothing.
        if (currentLayer != null && currentLayer.isShow()) {
            currentLayer.dismiss();
        }
    }

    /** 设置当前显示的浮层 */
    public static AnyLayer setCurrentLayer(AnyLayer layer) {
        // Only replaces the reference; the previous layer stays on screen until something
        // dismisses it.
        currentLayer = layer;
        return currentLayer;
    }

    /** 获取自动领取定时器 */
    public static CountDownTimer getAutoClaimTimer() {
        return autoClaimTimer;
    }

    /**
     * Only swaps the reference and returns the new timer; an earlier timer is not cancelled here.
     */
    public static CountDownTimer setFreeClaimTimer(CountDownTimer timer) {
        freeClaimTimer = timer;
        return freeClaimTimer;
    }

    /**
     * Like setFreeClaimTimer, it swaps the reference without cancelling the previous timer.
     */
    public static CountDownTimer setFreeClaimTimerSecond(CountDownTimer timer) {
        freeClaimTimerSecond = timer;
        return freeClaimTimerSecond;
    }

    /** 获取第一次免费领取定时器 */
    public static CountDownTimer getFreeClaimTimer() {
        return freeClaimTimer;
    }

    /** 获取第二次免费领取定时器 */
    public static CountDownTimer getFreeClaimTimerSecond() {
        return freeClaimTimerSecond;
    }

    /**
     * Stores dialog three's timer; the value returned is the one just stored.
     */
    public static CountDownTimer setAutoClaimTimer(CountDownTimer timer) {
        autoClaimTimer = timer;
        return autoClaimTimer;
    }
}
