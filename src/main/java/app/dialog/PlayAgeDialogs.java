/*
 * Builds three centered pop-ups on the same dialog_play_age layout through AnyLayer, each fading
 * in and out over a dark backdrop. When bound, each fills in its texts, starts a looping Lottie
 * animation and then shows at once. In each, a tap on cl_to_see calls the listener's onConfirm and
 * a tap on tv_not_see calls onCancel, both ending by closing the layer, while iv_close closes it
 * with no callback. The methods differ in their texts, their animation folder and whether the
 * AdUtils checks change the confirm button. The context must be a BaseActivity, since every binder
 * casts it to one.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import album.helper.data.local.template.store.PlayAgeListener;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Has static methods only and holds no state, so each call builds and shows a fresh layer.
 */
public class PlayAgeDialogs {
    /**
     * Shows the frame offer with fixed texts. Unlike the other two, it takes no age and runs no
     * AdUtils check, so the confirm button's icons are always cleared. A null listener is allowed,
     * and the buttons then only close the dialog.
     */
    public static void showHdFrameDialog(Context context, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_age)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View contentView) {
                        // Fades the content view in on show and out on dismiss; the backdrop
                        // colour is set separately above.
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
                        // The views are looked up by id in the inflated layout, so each of these
                        // ids must exist in dialog_play_age or the calls below fail on null.
                        TextView tvPlayTips = anyLayer.getView(R.id.tv_play_tips);
                        TextView tvZaw = anyLayer.getView(R.id.tv_zaw);
                        TextView tvNotSee = anyLayer.getView(R.id.tv_not_see);
                        TextView tvToSee = anyLayer.getView(R.id.tv_to_see);
                        ((BaseActivity) context).addScaleTouch(tvToSee);
                        tvPlayTips.setText("精品相框");
                        tvNotSee.setText("不了，谢谢");
                        tvZaw.setText("超高清画面，效果更好");
                        tvToSee.setText("去试试");
                        // Passing four nulls removes any icons set around the button text.
                        tvToSee.setCompoundDrawables(null, null, null, null);

                        LottieAnimationView lotAnim = anyLayer.getView(R.id.lav_test);
                        // The images folder is set before the JSON so the animation's image
                        // references resolve under rahmen/, and INFINITE keeps it looping while
                        // the dialog is open.
                        lotAnim.setImageAssetsFolder("rahmen/");
                        lotAnim.setAnimation("rahmen/rahmen.json");
                        lotAnim.setRepeatCount(ValueAnimator.INFINITE);
                        lotAnim.playAnimation();
                    }
                })
                .onClick(R.id.cl_to_see, (layer, v) -> {
                    // A click judged too fast is dropped: no callback runs and the dialog stays
                    // open.
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // The dialog is dismissed only after the callback, so the listener runs while
                    // the layer is still shown. The isShow check skips dismiss on a layer that is
                    // already closed.
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClick(R.id.tv_not_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        listener.onCancel();
                    }
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();

    }

    /**
     * Shows the manga-face offer for the given age. Only 103 gets its own texts here; any other
     * age keeps whatever text the layout itself holds. The button's final text also depends on the
     * AdUtils checks, which run after the age block.
     */
    public static void showMangaFaceDialog(Context context, int age, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_age)
                .cancelableOnClickKeyBack(true)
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
                        if (age == 103) {
                            tvPlayTips.setText("超级漫画脸");
                            tvNotSee.setText("我不想拥有");
                            tvZaw.setText("一秒穿越奇妙动漫次元");
                            tvToSee.setText("看视频立即拥有");
                        }
                        // This check comes after the 103 block, so it overrides that button text.
                        // For age 103 with either check true, tvToSee ends as 立即拥有 and loses its
                        // icons.
                        if (AdUtils.shouldSkipAd() || AdUtils.isPlayedToday(age)) {
                            tvToSee.setText("立即拥有");
                            tvToSee.setCompoundDrawables(null, null, null, null);
                        }

                        LottieAnimationView lotAnim = anyLayer.getView(R.id.lav_test);
                        // Same folder-then-JSON order as in the frame dialog, here pointing at the
                        // try_mh_face assets.
                        lotAnim.setImageAssetsFolder("try_mh_face/");
                        lotAnim.setAnimation("try_mh_face/try_mh_face.json");
                        lotAnim.setRepeatCount(ValueAnimator.INFINITE);
                        lotAnim.playAnimation();
                    }
                })
                .onClick(R.id.cl_to_see, (layer, v) -> {
                    // Both buttons use the same fast-click guard, so a rapid double tap reports at
                    // most one callback.
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClick(R.id.tv_not_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        listener.onCancel();
                    }
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();

    }
    /**
     * Shows the age-travel offer. The age chooses both the texts and the animation: 102 gives the
     * aging variant, and every other value gives the younger one.
     */
    public static void showFilterAgeDialog(Context context, int age, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_age)
                .cancelableOnClickKeyBack(true)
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
                        // Unlike the manga dialog, the AdUtils check runs first here. The 102
                        // block below never touches tvToSee's text, so this order does not change
                        // the result.
                        if (AdUtils.shouldSkipAd() || AdUtils.isPlayedToday(age)) {
                            tvToSee.setText("立即穿越");
                            tvToSee.setCompoundDrawables(null, null, null, null);
                        }
                        ((BaseActivity)context).addScaleTouch(tvToSee);
                        // Other ages get no texts set here, so the layout's own texts remain.
                        if (age == 102){
                            tvPlayTips.setText("穿越到未来");
                            tvNotSee.setText("我不想去未来");
                            tvZaw.setText("看看自己老了以后的样子");
                        }

                        LottieAnimationView lotAnim = anyLayer.getView(R.id.lav_test);
                        // 102 显示变老动画，其余显示变年轻动画
                        int n = (age==102?0:1);
                        // n is 0 only for 102, so this branch is taken only for 102. For example,
                        // age 101 gives n = 1, and 1 % 2 = 1 sends it to the younger animation.
                        if(n%2==0) {
                            lotAnim.setImageAssetsFolder("try_age_old/");
                            lotAnim.setAnimation("try_age_old/try_age_old.json");
                        }else {
                            lotAnim.setImageAssetsFolder("try_age_young/");
                            lotAnim.setAnimation("try_age_young/try_age_young.json");
                        }
                        // Both branches share this repeat setting, so whichever animation was
                        // chosen loops until the dialog closes.
                        lotAnim.setRepeatCount(ValueAnimator.INFINITE);
                        lotAnim.playAnimation();
                    }
                })
                .onClick(R.id.cl_to_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // As in the other dialogs, closing follows the confirm callback and is skipped
                    // if the layer is no longer shown.
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClick(R.id.tv_not_see, (layer, v) -> {
                    if (BaseActivity.isFastClick()) return;
                    if (listener != null) {
                        // The cancel callback also fires before the layer closes, matching the
                        // confirm path.
                        listener.onCancel();
                    }
                    if (layer != null && layer.isShow()) layer.dismiss();
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();

    }
}
