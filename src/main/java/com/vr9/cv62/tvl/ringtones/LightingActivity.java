/*
 * Hosts the flash settings screen with four toggle rows and a back button. initView sizes the top
 * bar, gives the five clickable views to one ClickHandler and listens on the event bus, where code
 * 4 re-reads every row; onResume re-reads them too. requestPermissionsFor builds the permission
 * list and explanation for a type and runs the caller's callback only after permissions and
 * notifications both pass. showTipsAnimated plays the pop-in, particle burst and smash effect used
 * after a reward unlock, which the unlock runnables later reverse and hide.
 */
package com.vr9.cv62.tvl.ringtones;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.fadai.particlesmasher.ParticleSmasher;
import com.plattysoft.leonids.ParticleSystem;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import java.util.Set;

import app.core.shared.lib.dialog.NotifyPermissionDialog;
import app.dialog2.PermissionHelper;
import app.media.catalog.LightButtonState;
import app.main.common.core.event.bus.EventBusMessage;
import album.helper.data.local.template.store.RewardCallback;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class LightingActivity extends BaseActivity {
    /**
     * Stays null until an unlock callback creates it just before calling showTipsAnimated; the
     * smash step and the unlock runnables check it for null.
     */
    public ParticleSmasher particleSmasher;
    /**
     * Set to the layer that showAdTipsDialog shows, once its data binder runs.
     */
    public AnyLayer tipsLayer;

    @Override
    public int getLayout() {
        return R.layout.activity_lighting;
    }


    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void startActivity(Context context) {
        Intent starter = new Intent(context, LightingActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //设置顶部状态栏的高度
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            // A saved screenTopH above zero becomes the bar height; the cast needs cl_top's
            // LayoutParams to be RelativeLayout.LayoutParams or it throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        } else {
            // With screenTopH unset or zero, setStatusHeight sizes the bar instead.
            setStatusHeight(cl_top);
        }
        bindClickListeners();
        createEventBus(new OnEventBusListener() {

            @Override
            public void onMessageEvent(EventBusMessage event) {
                // Events that arrive while the activity is finishing are dropped, so a closing
                // screen is not redrawn.
                if (isFinishing()) {
                    return;
                }
                // Only code 4 causes a redraw; other codes are ignored here.
                if (event.getCode() == 4) {
                    refreshLightStates();
                }
            }
        });
    }

    public static int requestCode = 56;
    /**
     * Assigned from the dialog_ad_tips layer in showAdTipsDialog; its rotation is cleared when
     * that layer is dismissed.
     */
    public ImageView rotateIcon;
    /**
     * These fields are set by LightingActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.tv_open_light)//来电闪光
    public TextView tv_open_light;
    @BindView(R.id.tv_open_light_two)//短信闪光
    public TextView tv_open_light_two;
    @BindView(R.id.rtl_weixin_light)
    public RelativeLayout rtl_weixin_light;
    @BindView(R.id.tv_open_light_three)
    public TextView tv_open_light_three;

    @BindView(R.id.rtl_qq_light)
    public RelativeLayout rtl_qq_light;
    @BindView(R.id.tv_open_light_four)
    public TextView tv_open_light_four;

    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public CountDownTimer countDownTimer;
    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are re-read on every resume, so flags changed while another screen was in front
        // show up.
        refreshLightStates();
        paused = false;

    }

    public boolean tipsShown = false;
    public int count = 0;

    /**
     * 提示动画
     */
    void showTipsAnimated() {

        // The overlay becomes visible and ll_tips grows from 30% to full size on both axes at once
        // over 500 ms.
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animX =
                ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1f);
        ObjectAnimator animY =
                ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1f);
        animX.setDuration(500);
        animY.setDuration(500);
        set.play(animX).with(animY);
        set.start();
        // At 100 ms a one-shot burst of 100 particles (a pool of 130, each living 450 ms) fires
        // from iv_tips; the null check skips it once the views are unbound.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cl_show_ad_over_tips == null) return;
                ParticleSystem ps = null;
                ps = new ParticleSystem(LightingActivity.this, 130, R.drawable.circle_white_8, 450L);
                ps.setSpeedRange(0.2f, .35f).setScaleRange(.8f, 1.3f).setAcceleration(.0001f, 90).setRotationSpeedRange(90f, 180f).setFadeOut(200L, new AccelerateInterpolator())
                        .oneShot(iv_tips, 100);
            }
        }, 100);

        // The listener is added after start(), yet the end callback still fires because the set
        // finishes on a later frame.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Smashes ll_tips 500 ms after the scale ends, about 1000 ms after start, only if
                // the overlay is still visible and a smasher exists; the unlock runnable restores
                // the view at 2100 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE && particleSmasher != null) {
                            particleSmasher.with(ll_tips).setStyle(1).setHorizontalMultiple(1.3f).setVerticalMultiple(6f).start(); // 爆炸效果
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only these five ids reach ClickHandler; a view added to its switch must also be listed here.
     */
    private void bindClickListeners() {
        //自己绑定
        addClick(new int[]{R.id.tv_open_light, R.id.tv_open_light_two, R.id.rtl_weixin_light, R.id.rtl_qq_light,
                R.id.iv_light_back}, new ClickHandler(this));
    }

    /**
     * Redraws all four rows from their stored flags in one call.
     */
    private void refreshLightStates() {
        LightButtonState.updateAll(this,
                tv_open_light, tv_open_light_two,
                rtl_weixin_light, tv_open_light_three,
                rtl_qq_light, tv_open_light_four);
    }

    public String[] requiredPermissions;

    //type: 1来电 2短信 3微信 4QQ
    void requestPermissionsFor(String type, RewardCallback callback) {
        // Type "1" needs call and camera, type "2" camera and SMS receive, any other type only the
        // camera. The explanation lists only missing permissions, and each line after the call
        // line starts with "\n", so for type "2" with only SMS missing the text begins with a line
        // break.
        if (type.equals("1")) {
            requiredPermissions = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        } else if (type.equals("2")) {
            requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS};
        } else {
            requiredPermissions = new String[]{Manifest.permission.CAMERA};
        }
        String[] permissionCALL = new String[]{Manifest.permission.CALL_PHONE};
        String[] permissionCam = new String[]{Manifest.permission.CAMERA};
        String[] permissionSMS = new String[]{Manifest.permission.RECEIVE_SMS};
        String permissionShow = "";
        if (type.equals("1") && !PermissionHelper.hasPermissions(this, permissionCALL)) {
            permissionShow = "电话权限:监听是否来电提醒用户";
        }
        if (!PermissionHelper.hasPermissions(this, permissionCam)) {
            permissionShow += "\n相机权限:用于开启摄像头的闪光功能";
        }
        if (type.equals("2") && !PermissionHelper.hasPermissions(this, permissionSMS)) {
            permissionShow += "\n短信权限:监听新消息提醒用户";//权限申请说明
        }
        // The key is "storageSASA2" plus the type, for example "storageSASA21" for type "1", so
        // each type gets its own key; 1133 is the request code.
        PermissionHelper.requestPermission(this, "storageSASA2" + type, 1133, permissionShow, requiredPermissions, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    // Permissions alone are not enough: with notifications off,
                    // checkNotificationEnabled runs and the callback is skipped, so the user must
                    // tap again after turning notifications on.
                    if (!NotificationManagerCompat.from(LightingActivity.this).areNotificationsEnabled()) {
                        checkNotificationEnabled(type);
                        return;
                    }
                    callback.onRewardSuccessShow();
                } else {
                    // The settings hint names each still missing permission, joined with no
                    // separator; for type "1" with both missing it names phone then camera.
                    String permission = "";
                    if (type.equals("1") && !PermissionHelper.hasPermissions(LightingActivity.this, permissionCALL)) {
                        permission = "电话";
                    }
                    if (!PermissionHelper.hasPermissions(LightingActivity.this, permissionCam)) {
                        permission += "相机";
                    }
                    if (type.equals("2") && !PermissionHelper.hasPermissions(LightingActivity.this, permissionSMS)) {
                        permission += "短信";//权限申请说明
                    }
                    CommonUtil.showToast(LightingActivity.this, "请到设置-应用-权限管理中开启" + permission + "权限");
                }
            }
        });
    }

    /**
     * Returns false for a null context; otherwise true only when this app's package is among the
     * enabled notification listener packages.
     */
    public boolean isNotificationListenerEnabled(Context context) {
        if (context == null) return false;
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        return packageNames.contains(context.getPackageName());
    }

    private void checkNotificationEnabled(String type) {
        // allowNotify plus the type defaults to true, so the first blocked attempt for a type
        // opens NotifyPermissionDialog and stores false, and later attempts only show a toast;
        // type "3" shows the dialog once, then has allowNotify3 stored as false.
        if (!PreferenceUtil.getBoolean("allowNotify" + type, true)) {
            CommonUtil.showToast(this, "请到设置页面开启通知权限");
            return;
        }
        if (!NotificationManagerCompat.from(LightingActivity.this).areNotificationsEnabled()) {
            PreferenceUtil.put("allowNotify" + type, false);
            NotifyPermissionDialog.showOpenDialog(LightingActivity.this);
            return;
        }

    }

    /**
     * 提示窗口
     */
    private void showAdTipsDialog(final String tips) {
        // Shows a layer that neither an outside touch nor the back key closes, with tips as its
        // message and iv_rote spinning; setFillAfter keeps the last rotation frame, and dismissal
        // clears it.
        AnyLayer.with(LightingActivity.this)
                .contentView(R.layout.dialog_ad_tips)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer layer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer layer) {
                        if (rotateIcon != null) rotateIcon.clearAnimation();
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        tipsLayer = anyLayer;
                        rotateIcon = anyLayer.getView(R.id.iv_rote);
                        TextView tvMessage = anyLayer.getView(R.id.tv_message);
                        tvMessage.setText(tips);
                        Animation operatingAnim = AnimationUtils.loadAnimation(LightingActivity.this, R.anim.anim_rotate);
                        operatingAnim.setFillAfter(true);
                        rotateIcon.startAnimation(operatingAnim);
                    }
                })
                .show();
    }

}
