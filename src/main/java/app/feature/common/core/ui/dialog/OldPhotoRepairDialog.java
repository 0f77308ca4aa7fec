package app.feature.common.core.ui.dialog;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import album.helper.data.local.template.store.PlayAgeListener;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Promo dialog of the old-photo repair, in the same shell as the PlayAgeDialogs ones: confirm
 * goes on to the reward video, the other answer only closes it.
 */
public class OldPhotoRepairDialog {
    public static void show(Context context, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_age)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View contentView) {
                        return AnimHelper.createAlphaInAnim(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return AnimHelper.createAlphaOutAnim(contentView);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer anyLayer) {
                        TextView tvPlayTips = anyLayer.getView(R.id.tv_play_tips);
                        TextView tvZaw = anyLayer.getView(R.id.tv_zaw);
                        TextView tvNotSee = anyLayer.getView(R.id.tv_not_see);
                        TextView tvToSee = anyLayer.getView(R.id.tv_to_see);
                        ((BaseActivity) context).addScaleTouch(tvToSee);
                        tvPlayTips.setText("老照片修复");
                        tvNotSee.setText("不了，谢谢");
                        tvZaw.setText("模糊旧照一键变清晰");
                        tvToSee.setText("看视频立即修复");
                        // No animation of its own: the picture stands still.
                        LottieAnimationView lotAnim = anyLayer.getView(R.id.lav_test);
                        lotAnim.setImageResource(R.mipmap.icon_photo_light);
                    }
                })
                .onClick(R.id.cl_to_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    listener.onConfirm();
                    if (layer.isShow()) layer.dismiss();
                })
                .onClick(R.id.tv_not_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    listener.onCancel();
                    if (layer.isShow()) layer.dismiss();
                })
                .onClickToDismiss(R.id.iv_close)
                .show();
    }
}
