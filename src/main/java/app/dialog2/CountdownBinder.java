/*
 * Binds the countdown dialog shown after dialog two is closed. It records the layer as
 * TaskDialogs.currentLayer, pulses the update button, grows and fades in the cl_z panel, and then
 * starts a ButtonCountdownTimer. The timer is stored in TaskDialogs so the dialog's dismiss
 * listener and TaskAdClickListener can cancel it before it auto-plays the video.
 */
package app.dialog2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import album.helper.data.local.template.store.RewardCallback;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/** 绑定倒计时弹窗的数据 */
public final class CountdownBinder implements LayerManager.IDataBinder {

    /**
     * Read by ButtonCountdownTimer and CountdownRewardCallback through the timer's binder field.
     */
    public final BaseActivity activity;
    public final int adPosition;
    public final RewardCallback callback;

    public CountdownBinder(BaseActivity activity, int adPosition, RewardCallback callback) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.callback = callback;
    }

    @Override
    public void bind(AnyLayer layer) {
        // Done first, so any reward callback started from this dialog dismisses this layer and not
        // dialog two.
        TaskDialogs.setCurrentLayer(layer);
        Button btnUpdate = layer.getView(R.id.btn_update);
        AnimationSet animationSet = new AnimationSet(true);
        // Scales between 100% and 93% about the button's centre. With REVERSE and INFINITE repeat,
        // each half of the pulse lasts 600 ms until clearAnimation is called.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.93f, 1.0f, 0.93f, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5F
                );
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(activity, android.R.anim.decelerate_interpolator);
        animationSet.addAnimation(scaleAnimation);
        btnUpdate.startAnimation(animationSet);

        ConstraintLayout cl_z = layer.getView(R.id.cl_z);
        // The panel grows from half size to full size while fading in from transparent; all three
        // animators run together for 600 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cl_z, "scaleX", 0.5f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cl_z, "scaleY", 0.5f, 1);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(cl_z, "alpha", 0, 1);
        alpha.setDuration(600);
        scaleX.setDuration(600);
        scaleY.setDuration(600);
        AnimatorSet _animatorSet = new AnimatorSet();
        _animatorSet.play(scaleX).with(alpha).with(scaleY);
        _animatorSet.start();

        // 6000 ms with 1000 ms ticks, so about six label updates happen before onFinish. Passing
        // this lets the timer reach activity, adPosition and callback.
        TaskDialogs.setFreeClaimTimer(
                new ButtonCountdownTimer(this, 6000, 1000, btnUpdate, layer));
        // Reads the timer back from the static field it was just stored in and starts it.
        TaskDialogs.getFreeClaimTimer().start();
    }
}
