/*
 * Builds and shows centered modal overlays with the AnyLayer library: every show method sets a
 * layout, a fade or bottom-slide animation, a bind step that fills views, and click handlers, then
 * calls show(). Reward prompts pass an accepted tap to AdUtils.showRewardAd or
 * AdUtil.showRewardVideoAd, and their callbacks report analytics, notify the caller's listener and
 * dismiss the layer. Recommendation prompts only forward confirm and cancel taps to a
 * PlayAgeListener. Several binds read image paths from PreferenceUtil, and the VIP dialog writes
 * the "tips_mp3" flag. The one shared state is currentLayer, set by showIdProductionDialog and
 * closed by dismissIdProductionDialog.
 */
package app.dialog2;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.agechange.AgePhotoActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.AdUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.bumptech.glide.Glide;
import app.media.catalog.ProgressListener;
import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.PlayAgeListener;
import album.helper.data.local.template.store.RewardListener;
import album.helper.data.local.template.store.RewardCallback;

import java.util.Random;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Holds only static members, so callers invoke each dialog directly without an instance;
 * currentLayer is the one value kept between calls.
 */
public class DialogUtil {

    /**
     * Assigned by showIdProductionDialog before the layer is shown and read by
     * dismissIdProductionDialog. It holds only the latest such layer, so opening a second
     * production dialog replaces the reference and only the newer one can be closed through this
     * field. It is not cleared after dismissal, which is why the dismiss method checks isShow.
     */
    public static AnyLayer currentLayer;

    /**
     * Shows a lock prompt with a randomly chosen looping animation. type controls two things:
     * whether the user photo strip is visible (887 and 205) and which analytics events are
     * reported (2 and 205 share one pair, 88 and 887 another). tv_to_see starts the reward ad for
     * adId. tv_not_see dismisses and calls listener.onCancel, so listener must be non-null on that
     * path. iv_close only dismisses and does not notify the listener.
     */
    public static void showFreeUseDialog(final BaseActivity context, String adId, final RewardListener listener, int type) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_free_use)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        // Each branch pairs an image folder with the JSON from the same folder,
                        // because Lottie looks up an animation's bitmaps in the folder set by
                        // setImageAssetsFolder.
                        LottieAnimationView lav = layer.getView(R.id.lav_test);
                        // pick one of the three lock animations at random
                        int anInt = new Random().nextInt() % 3;
                        // Random.nextInt() can also return negative values, so the remainder falls
                        // between -2 and 2. A remainder of 0 picks lock1 and 1 picks lock2; 2, -1
                        // and -2 all reach the else branch and pick lock3. For example, nextInt()
                        // = -7 gives -7 % 3 = -1, which shows lock3.
                        if (anInt == 0) {
                            lav.setImageAssetsFolder("try_lock/");
                            lav.setAnimation("try_lock/lock1.json");
                        } else if (anInt == 1) {
                            lav.setImageAssetsFolder("try_lock2/");
                            lav.setAnimation("try_lock2/lock2.json");
                        } else {
                            lav.setImageAssetsFolder("try_lock3/");
                            lav.setAnimation("try_lock3/lock3.json");
                        }
                        // Loops the chosen animation with no repeat limit for as long as the view
                        // plays.
                        lav.setRepeatCount(LottieDrawable.INFINITE);
                        lav.playAnimation();
                        LinearLayout cl_select_tips = layer.getView(R.id.cl_select_tips);
                        // Only types 887 and 205 show the strip, loading the path stored under
                        // "zPath" with an empty-string default. Every other type sets the strip
                        // INVISIBLE, so it still takes up its space in the layout rather than
                        // collapsing.
                        if (type == 887 || type == 205) {
                            cl_select_tips.setVisibility(View.VISIBLE);
                            ImageView iv_user_photo = layer.getView(R.id.iv_user_photo);
                            Glide.with(context).load(PreferenceUtil.getString("zPath", "")).into(iv_user_photo);
                        } else {
                            cl_select_tips.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .onClick(R.id.tv_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // A tap that BaseActivity.isFastClick() flags as a rapid repeat is dropped
                        // before any event or ad request.
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // The two type groups are tested independently: 2 or 205 reports the 005
                        // event, 88 or 887 reports the 029 event, and any other type reports
                        // nothing before the ad.
                        if (type == 2 || type == 205) {
                            CommonUtil.reportEvent(context, "005_1.0.0_function3");
                        }
                        if (type == 88 || type == 887) {
                            CommonUtil.reportEvent(context, "029_1.3.0_function27");
                        }
                        // The lambda is the callback given to showRewardAd along with adId, true
                        // and 0. Inside it the follow-up event for the same type group is reported
                        // first, then listener.onRewardSuccessShow runs if a listener was passed,
                        // and the layer is dismissed last.
                        AdUtils.showRewardAd(context, adId, true, () -> {
                            if (type == 88 || type == 887) {
                                CommonUtil.reportEvent(context, "129_1.5.2_function65");
                            }
                            if (type == 2 || type == 205) {
                                CommonUtil.reportEvent(context, "113_1.5.2_function49");
                            }
                            if (listener != null) {
                                listener.onRewardSuccessShow();
                            }
                            // The isShow guard skips the dismiss when the layer has already
                            // closed, for example through iv_close while the ad was up.
                            if (anyLayer != null && anyLayer.isShow()) {
                                anyLayer.dismiss();
                            }
                        }, 0);
                    }
                })
                .onClick(R.id.tv_not_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Dismisses first and then reports onCancel. This handler has no
                        // fast-click guard, unlike tv_to_see.
                        anyLayer.dismiss();
                        listener.onCancel();

                    }
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();
    }

    /**
     * Follows the same flow as showFreeUseDialog. Differences: the animation is fixed to the
     * "rahmen" assets, the photo strip is always visible and is fed from the "userRahMenPicture"
     * preference, and no analytics events are reported.
     */
    public static void showRanmenFreeUseDialog(final BaseActivity context, String adId, final RewardListener listener, int type) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_ranmen_free_use)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        LottieAnimationView lav = layer.getView(R.id.lav_test);
                        lav.setImageAssetsFolder("rahmen/");
                        lav.setAnimation("rahmen/rahmen.json");
                        lav.setRepeatCount(LottieDrawable.INFINITE);
                        lav.playAnimation();
                        LinearLayout cl_select_tips = layer.getView(R.id.cl_select_tips);
                        cl_select_tips.setVisibility(View.VISIBLE);
                        ImageView iv_user_photo = layer.getView(R.id.iv_user_photo);
                        // If the preference has never been written, Glide receives the
                        // empty-string default.
                        Glide.with(context)
                                .load(PreferenceUtil.getString("userRahMenPicture", "")).into(iv_user_photo);
                    }
                })
                .onClick(R.id.tv_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Same callback order as the other reward dialogs, minus event reporting:
                        // notify the listener if present, then dismiss if still showing.
                        AdUtils.showRewardAd(context, adId, true, () -> {
                            if (listener != null) {
                                listener.onRewardSuccessShow();
                            }
                            if (anyLayer != null && anyLayer.isShow()) {
                                anyLayer.dismiss();
                            }
                        }, 0);
                    }
                })
                .onClick(R.id.tv_not_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // listener is dereferenced without a check here, so a caller that lets the
                        // user reach tv_not_see must pass a non-null listener.
                        anyLayer.dismiss();
                        listener.onCancel();

                    }
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();
    }

    /**
     * Shows a reward prompt whose bind step leaves the layout exactly as inflated. iv_close and
     * tv_not_see both just dismiss and never touch the RewardCallback; only the ad callback
     * notifies it.
     */
    public static void showFreeUseDialog3(final BaseActivity context, String adId, final RewardCallback listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_free_use3)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                    }
                })
                .onClick(R.id.tv_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Event 033 is reported for each accepted tap before the ad request, and
                        // event 132 is reported only from inside the ad callback.
                        CommonUtil.reportEvent(context, "033_1.3.0_function31");
                        // Callback order: report 132, call onRewardSuccessShow if a listener was
                        // given, then dismiss if the layer is still shown.
                        AdUtils.showRewardAd(context, adId, true, () -> {
                            CommonUtil.reportEvent(context, "132_1.5.2_function67");
                            if (listener != null) {
                                listener.onRewardSuccessShow();
                            }
                            if (anyLayer != null && anyLayer.isShow()) {
                                anyLayer.dismiss();
                            }
                        }, 0);
                    }
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close, R.id.tv_not_see)
                .show();
    }

    /**
     * Works like showFreeUseDialog3, with two additions. Bind starts one of two looping watermark
     * animations, and a dismiss listener stops that animation once the layer is gone. Event 035 is
     * reported per accepted tap, and event 137 from inside the reward callback.
     */
    public static void showWatermarkRemovalDialog(final BaseActivity context, String adId, final RewardCallback listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_watermark_removal)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60))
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
                })
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    // Runs after the layer has been dismissed. It cancels the infinite loop
                    // started in bind, so the animation does not keep running on a view that is no
                    // longer shown.
                    @Override
                    public void onDismissed(AnyLayer layer) {
                        LottieAnimationView lav = layer.getView(R.id.lav_test);
                        lav.cancelAnimation();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        // nextInt() % 2 is 0, 1 or -1. Even values such as 4 or -6 give 0 and show
                        // water1. Odd values such as 7 give 1 and -3 gives -1; both take the else
                        // branch and show water2.
                        LottieAnimationView lav = layer.getView(R.id.lav_test);
                        // pick one of the two watermark animations at random
                        if (new Random().nextInt() % 2 == 0) {
                            lav.setImageAssetsFolder("try_water/");
                            lav.setAnimation("try_water/water1.json");
                        } else {
                            lav.setImageAssetsFolder("try_water2/");
                            lav.setAnimation("try_water2/water2.json");
                        }
                        lav.setRepeatCount(LottieDrawable.INFINITE);
                        lav.playAnimation();
                    }
                })
                .onClick(R.id.tv_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        CommonUtil.reportEvent(context, "035_1.3.0_function33");
                        // Reports 137, notifies the listener if non-null, then dismisses the layer
                        // only if it is still shown.
                        AdUtils.showRewardAd(context, adId, true, () -> {
                            CommonUtil.reportEvent(context, "137_1.5.2_function72");
                            if (listener != null) {
                                listener.onRewardSuccessShow();
                            }
                            if (anyLayer != null && anyLayer.isShow()) {
                                anyLayer.dismiss();
                            }
                        }, 0);
                    }
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close, R.id.tv_not_see)
                .show();
    }

    /**
     * Recommends one of three features chosen by type (1, 2 or 3); any other value keeps the
     * layout's own texts and images. context is cast to BaseActivity in bind, so it must be one.
     * Back-key cancel is set false. ll_to_see only calls onConfirm and leaves the layer open.
     * iv_close calls onCancel and then dismisses.
     */
    public static void showColorfulRingRecommendDialog(final Context context, final int type, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_recommemd)
                .cancelableOnClickKeyBack(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60_2))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        // addScaleTouch belongs to BaseActivity, hence the cast; passing any other
                        // Context throws ClassCastException when the layer binds.
                        LinearLayout ll_to_see = layer.getView(R.id.ll_to_see);
                        ((BaseActivity) context).addScaleTouch(ll_to_see);
                        TextView tv_to_see = layer.getView(R.id.tv_to_see);
                        tv_to_see.setText("去设置");
                        // When AdUtils.shouldSkipAd() returns true, the tip text becomes "免费解锁"
                        // and tv_to_see's compound drawables are cleared. Its label stays "去设置"
                        // either way.
                        if (AdUtils.shouldSkipAd()) {
                            TextView tv_tips_z = layer.getView(R.id.tv_tips_z);
                            tv_tips_z.setText("免费解锁");
                            tv_to_see.setCompoundDrawables(null, null, null, null);

                        }
                        TextView tv_play_tips = layer.getView(R.id.tv_play_tips);
                        TextView tv_content = layer.getView(R.id.tv_content);
                        ImageView iv_top = layer.getView(R.id.iv_top);
                        // Each recognised type sets the title, the description, the top image and
                        // the button background from the matching _1, _2 or _3 resources. For
                        // example, type 2 uses icon_wall_recommend_2 and btn_wall_recommend_2.
                        if (type == 1) {
                            tv_play_tips.setText("炫彩铃声");
                            tv_content.setText("高音质铃声，让你的铃声与众不同");
                            iv_top.setImageResource(R.mipmap.icon_wall_recommend_1);
                            ll_to_see.setBackgroundResource(R.drawable.btn_wall_recommend_1);
                        } else if (type == 2) {
                            tv_play_tips.setText("消息闪光");
                            tv_content.setText("创意提醒，重要信息不遗漏");
                            iv_top.setImageResource(R.mipmap.icon_wall_recommend_2);
                            ll_to_see.setBackgroundResource(R.drawable.btn_wall_recommend_2);
                        } else if (type == 3) {
                            tv_play_tips.setText("多彩来电边框");
                            tv_content.setText("最潮流的来电功能，快来试试吧");
                            iv_top.setImageResource(R.mipmap.icon_wall_recommend_3);
                            ll_to_see.setBackgroundResource(R.drawable.btn_wall_recommend_3);
                        }
                    }
                })
                .onClick(R.id.ll_to_see, (anyLayer, v) -> {
                    if (BaseActivity.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onConfirm();
                    }

                })
                .onClick(com.vr9.cv62.tvl.R.id.iv_close, (anyLayer, v) -> {
                    // The close tap is debounced, notifies onCancel before dismissing, and skips
                    // the dismiss if the layer has already closed.
                    if (BaseActivity.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                    if (anyLayer != null && anyLayer.isShow()) {
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows a prompt whose icon, tip text and button background come from three parallel
     * AlbumTemplateData arrays indexed by type. cl_to_see reports onConfirm and tv_not_see reports
     * onCancel; each dismisses afterwards. iv_close dismisses without telling the listener.
     */
    public static void showPlayBackDialog(final BaseActivity context, final int type, final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_back)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        ImageView iv_top = layer.getView(R.id.iv_top);
                        TextView tv_play_tips = layer.getView(R.id.tv_play_tips);
                        ConstraintLayout cl_to_see = layer.getView(R.id.cl_to_see);
                        // type must be a valid index into all three arrays. For example, type 0
                        // reads backDialogIcons[0], dialogTipTexts[0] and
                        // dialogButtonDrawables[0], while a negative or too-large type throws
                        // ArrayIndexOutOfBoundsException during bind.
                        iv_top.setImageResource(AlbumTemplateData.backDialogIcons[type]);
                        tv_play_tips.setText(AlbumTemplateData.dialogTipTexts[type]);
                        cl_to_see.setBackground(context.getResources().getDrawable(AlbumTemplateData.dialogButtonDrawables[type]));
                    }
                })
                .onClick(R.id.cl_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // The listener runs before the dismiss, so the dialog is still on screen
                        // while onConfirm executes.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        if (anyLayer != null && anyLayer.isShow()) {
                            anyLayer.dismiss();
                        }
                    }
                })
                .onClick(R.id.tv_not_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        // Same order as confirm: onCancel first, then a guarded dismiss.
                        if (listener != null) {
                            listener.onCancel();
                        }
                        if (anyLayer != null && anyLayer.isShow()) {
                            anyLayer.dismiss();
                        }
                    }
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close)
                .show();
    }

    /**
     * Reuses the play-recommend layout of showColorfulRingRecommendDialog for types 2 and 4, with
     * the play_recommend resources. The free-unlock state also appears when
     * AdUtils.isPlayedToday(type) returns true. context must again be a BaseActivity. Confirm
     * leaves the layer open, and iv_close cancels and dismisses.
     */
    public static void showGenderCareerRecommendDialog(final Context context, final int type,
                                                       final PlayAgeListener listener) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_play_recommemd)
                .cancelableOnClickKeyBack(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60_2))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        LinearLayout ll_to_see = layer.getView(R.id.ll_to_see);
                        ((BaseActivity) context).addScaleTouch(ll_to_see);
                        // Either condition switches the tip to "免费解锁" and clears tv_to_see's
                        // compound drawables. For example, a type for which isPlayedToday returns
                        // true shows this state even when shouldSkipAd is false.
                        if (AdUtils.shouldSkipAd() || AdUtils.isPlayedToday(type)) {
                            TextView tv_tips_z = layer.getView(R.id.tv_tips_z);
                            TextView tv_to_see = layer.getView(R.id.tv_to_see);
                            tv_tips_z.setText("免费解锁");
                            tv_to_see.setCompoundDrawables(null, null, null, null);
                        }
                        TextView tv_play_tips = layer.getView(R.id.tv_play_tips);
                        TextView tv_content = layer.getView(R.id.tv_content);
                        ImageView iv_top = layer.getView(R.id.iv_top);
                        // Any type other than 2 or 4, including 1 and 3, keeps the layout's
                        // default texts and images.
                        if (type == 2) {
                            tv_play_tips.setText("性别转换");
                            tv_content.setText("如果性别反转，你长什么样？");
                            iv_top.setImageResource(R.mipmap.icon_play_recommend_2);
                            ll_to_see.setBackgroundResource(R.drawable.btn_play_recommend_2);
                        } else if (type == 4) {
                            tv_play_tips.setText("职业预测");
                            tv_content.setText("哪种职业最适合你呢？");
                            iv_top.setImageResource(R.mipmap.icon_play_recommend_3);
                            ll_to_see.setBackgroundResource(R.drawable.btn_play_recommend_3);
                        }
                    }
                })
                .onClick(R.id.ll_to_see, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .onClick(com.vr9.cv62.tvl.R.id.iv_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (BaseActivity.isFastClick()) {
                            return;
                        }
                        if (listener != null) {
                            listener.onCancel();
                        }
                        if (anyLayer != null && anyLayer.isShow()) {
                            anyLayer.dismiss();
                        }
                    }
                })
                .show();
    }

    /**
     * Prompts before a VIP track is used. tv_to_see plays a reward video via
     * AdUtil.showRewardVideoAd. If the result reports rewarded, progressListener receives position
     * and the layer closes; otherwise a toast appears and the layer stays. iv_close dismisses,
     * sets "tips_mp3" to false and calls listener.onRewardSuccessShow, so listener must be
     * non-null there.
     */
    public static void showFreeUseVipDialog(boolean isVip, final BaseActivity context, final ProgressListener progressListener, RewardCallback listener, int position) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_free_use2)
                .cancelableOnClickKeyBack(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.color_000000_60))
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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(@NonNull AnyLayer layer) {
                        TextView tv_content = layer.getView(R.id.tv_content);
                        TextView tv_play_tips = layer.getView(R.id.tv_play_tips);
                        TextView tv_not_see = layer.getView(R.id.tv_not_see);
                        TextView tv_to_see = layer.getView(R.id.tv_to_see);
                        // isVip only changes the tv_to_see label; every other view is set the same
                        // way in both cases.
                        if (isVip) {
                            tv_to_see.setText("免费试听");
                        }
                        tv_not_see.setText("视频广告收益将用于铃声版权费用");
                        tv_play_tips.setText("您正在使用VIP乐曲\n需要观看激励视频解锁");
                        // Each bind resets "tips_mp3" to true and shows icon_choose_on, so the
                        // checkbox always opens ticked whatever was chosen last time.
                        PreferenceUtil.put("tips_mp3", true);
                        tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_choose_on),
                                null, null, null);
                        // toggles the "tips_mp3" preference and its checkbox icon
                        tv_content.setOnClickListener(v -> {
                            if (BaseActivity.isFastClick()) {
                                return;
                            }
                            // The toggle reads the stored flag (default true), not the icon, then
                            // flips it and swaps between icon_choose_on and icon_choose_off to
                            // match. For example, the first tap after opening turns true into
                            // false and shows icon_choose_off.
                            if (PreferenceUtil.getBoolean("tips_mp3", true)) {
                                PreferenceUtil.put("tips_mp3", false);
                                tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_choose_off),
                                        null, null, null);
                            } else {
                                PreferenceUtil.put("tips_mp3", true);
                                tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_choose_on),
                                        null, null, null);
                            }
                        });
                    }
                })
                .onClick(R.id.tv_to_see, (anyLayer, v) -> {
                    if (BaseActivity.isFastClick()) {
                        return;
                    }
                    // The "changeAd" preference only changes the first candidate slot name passed
                    // to selectAdValue. The other three stay fixed.
                    AdUtil.showRewardVideoAd(context, "", CommonUtil
                                    .buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_1" : "AD_SLOT_ID_2",
                                            "AD_SLOT_ID_3", "AD_SLOT_ID_4", "AD_SLOT_ID_5")),
                            new AdRewardCallbacks.RewardListener() {
                                @Override
                                public void onRewardResult(boolean rewarded) {
                                    // This is the only path that advances progress. rewarded true
                                    // calls onProgress(position) if a progressListener exists and
                                    // then dismisses. false keeps the dialog open, so tv_to_see
                                    // can be tapped again.
                                    if (rewarded) {
                                        if (progressListener != null) {
                                            progressListener.onProgress(position);
                                        }
                                        anyLayer.dismiss();
                                    } else {
                                        CommonUtil.showToast(context, "未看完，不能获得奖励！");
                                    }
                                }

                                // Closing the ad has no effect of its own; the outcome is handled
                                // only in onRewardResult.
                                @Override
                                public void onAdClose() {
                                }
                            });
                })
                .onClickToDismiss(com.vr9.cv62.tvl.R.id.iv_close, (anyLayer, v) -> {
                    // onClickToDismiss closes the layer and also runs this handler. The flag is
                    // written as false before the caller is told onRewardSuccessShow.
                    PreferenceUtil.put("tips_mp3", false);
                    listener.onRewardSuccessShow();
                })
                .show();
    }


    /**
     * Shows a failure notice that can only be closed with btn_share, since outside taps and the
     * back key are both disabled. tips and result must be non-null because equals is called on
     * them; passing an empty string keeps the layout's text for that view.
     */
    public static void showCutFailDialog(final Context context, String tips, String result) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_cut_fail)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(anyLayer -> {
                    // For example, tips = "" and result = "OK" relabel only the button and keep
                    // the default tip.
                    if (!result.equals("")) {
                        TextView btn_share = anyLayer.getView(R.id.btn_share);
                        btn_share.setText(result);
                    }
                    if (!tips.equals("")) {
                        TextView tv_cut_tips = anyLayer.getView(R.id.tv_cut_tips);
                        tv_cut_tips.setText(tips);
                    }
                    // The title is replaced only when the dialog is opened from AgeCameraActivity
                    // or AgePhotoActivity; any other context keeps the title from the layout.
                    if (context instanceof AgeCameraActivity || context instanceof AgePhotoActivity) {
                        TextView tv_title = anyLayer.getView(R.id.tv_title);
                        tv_title.setText("糟糕，失败了");
                    }
                })
                .onClick(R.id.btn_share, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * btn_update sends the user to this app's system details settings page and then closes the
     * dialog; iv_data_error_close just closes it. Outside taps and the back key cannot dismiss it.
     */
    public static void showPermissionDialog(final Context context) {
        AnyLayer.with(context)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .onClick(R.id.btn_update, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Uri.fromParts builds a "package:" URI with this app's package name.
                        // ACTION_APPLICATION_DETAILS_SETTINGS reads that URI to decide which app's
                        // page to open.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        // startActivity can throw, for example ActivityNotFoundException when no
                        // activity handles the intent. The exception is printed and the dismiss
                        // below still runs.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        anyLayer.dismiss();
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close)
                .show();
    }

    /**
     * Shows a non-cancellable dialog with the given content text above a continuously rotating
     * view. The layer is stored in currentLayer as the builder is created. No click handlers are
     * bound, and outside taps and back are off, so dismissIdProductionDialog is what closes it.
     */
    public static void showIdProductionDialog(final Context context, String content) {
        (currentLayer = AnyLayer.with(context))
                .contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(anyLayer -> {
                    // content is shown exactly as passed; there is no empty check here, unlike
                    // showCutFailDialog.
                    TextView tv_id_content = anyLayer.getView(R.id.tv_id_content);
                    tv_id_content.setText(content);
                    LinearLayout ll_dialog_production = anyLayer.getView(R.id.ll_dialog_production);
                    // The rotate animation is loaded again on each bind. Setting
                    // LinearInterpolator keeps the rotation at a constant speed through each cycle
                    // instead of the default easing.
                    Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    LinearInterpolator lin = new LinearInterpolator();
                    operatingAnim.setInterpolator(lin);
                    //不停顿
                    ll_dialog_production.startAnimation(operatingAnim);
                })
                .show();
    }

    /**
     * Does nothing when no production dialog was ever opened or the stored layer has already
     * closed. Repeated calls are harmless because the isShow check fails after the first dismiss.
     */
    public static void dismissIdProductionDialog() {
        try {
            if (currentLayer != null && currentLayer.isShow()) {
                currentLayer.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
