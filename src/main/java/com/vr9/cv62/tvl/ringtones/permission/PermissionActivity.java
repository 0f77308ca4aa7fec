/*
 * Shows one on/off icon for each of five permission checks made through RingtonePermission, and
 * closes itself as soon as isAllPermitted reports that everything is granted.
 * updatePermissionStatus runs at start and again after every permission or activity result, so the
 * icons follow the latest system state. Tapping the open button first shows a tip dialog. Its
 * allow button hands off either to the overlay request or to the overlay settings screen. The
 * 'initAz' preference records that the dialog was answered, so later taps only show a toast.
 */
package com.vr9.cv62.tvl.ringtones.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import shared.ringtone.core.module.support.permission.RingtonePermission;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class PermissionActivity extends BaseActivity {
    @BindView(R.id.iv_permission_one)
    public ImageView iv_permission_one;
    @BindView(R.id.iv_permission_two)
    public ImageView iv_permission_two;
    @BindView(R.id.iv_permission_three)
    public ImageView iv_permission_three;
    @BindView(R.id.iv_permission_four)
    public ImageView iv_permission_four;
    @BindView(R.id.iv_permission_five)
    public ImageView iv_permission_five;

    /**
     * One-shot guard: only the first result with a request code other than 3 is forwarded to
     * handlePermissionResult, and nothing ever resets it for this instance.
     */
    public boolean permissionRequested = false;
    /**
     * Matching one-shot guard for opening the overlay settings after a result with request code 3.
     */
    public boolean settingsRequested = false;

    @Override
    public int getLayout() {
        return R.layout.activity_permission;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Runs before the click listeners are set, so when every permission is already granted the
        // activity calls finish() straight away.
        updatePermissionStatus();
        setClickListeners();
    }

    private void setClickListeners() {
        addClick(new int[]{R.id.tv_open, R.id.iv_back}, new ClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that isFastClick reports as too quick, so the dialog or a request is
                // not started twice.
                if (isFastClick()) return;
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.tv_open:
                        // Either dialog button writes 'initAz' as true, so once the user has
                        // answered the tip dialog, every later tap only shows a toast and never
                        // requests again.
                        if (PreferenceUtil.getBoolean("initAz", false)) {
                            CommonUtil.showToast(PermissionActivity.this, "请到系统设置开启相应权限");
                            return;
                        }
                        showTipDialog(PermissionActivity.this, new PermissionCallback() {
                            @Override
                            public void onAllowed() {
                                // Without the overlay permission, the request flow is started.
                                // With it, the overlay settings screen is opened instead.
                                if (!RingtonePermission.getInstance().hasPermission(PermissionActivity.this)) {
                                    RingtonePermission.getInstance().requestOverlayPermission(PermissionActivity.this);
                                } else {
                                    RingtonePermission.getInstance().openOverlaySettings(PermissionActivity.this);
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Each icon maps to one RingtonePermission check: storage, camera, record, notify, and
     * hasPermission, the same check that picks the overlay branch in the click handler.
     */
    private void updatePermissionStatus() {
        iv_permission_one.setImageResource(RingtonePermission.getInstance().isStoragePermitted(this) ?
                R.mipmap.icon_permission_on : R.mipmap.icon_permission_off);

        iv_permission_two.setImageResource(RingtonePermission.getInstance().isCameraPermitted(this) ?
                R.mipmap.icon_permission_on : R.mipmap.icon_permission_off);

        iv_permission_three.setImageResource(RingtonePermission.getInstance().isRecordPermitted(this) ?
                R.mipmap.icon_permission_on : R.mipmap.icon_permission_off);

        iv_permission_four.setImageResource(RingtonePermission.getInstance().isNotifyPermitted(this) ?
                R.mipmap.icon_permission_on : R.mipmap.icon_permission_off);

        iv_permission_five.setImageResource(RingtonePermission.getInstance().hasPermission(this) ?
                R.mipmap.icon_permission_on : R.mipmap.icon_permission_off);

        // Every result callback calls this method, so this is what closes the screen once the user
        // grants the last permission.
        if (RingtonePermission.getInstance().isAllPermitted(this)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the icons from the current system state before the request code is passed on
        // to RingtonePermission.
        updatePermissionStatus();

        RingtonePermission.getInstance().handleActivityResult(this, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updatePermissionStatus();

        // 处理悬浮窗权限请求结果
        if (requestCode == 3) {
            // For request code 3, the overlay settings are opened only on the first such result.
            // Repeated results only refresh the icons.
            if (!settingsRequested) {
                settingsRequested = true;
                RingtonePermission.getInstance().openOverlaySettings(this);
            }
        } else {
            // Every other request code is passed to handlePermissionResult once. Later results of
            // any such code only refresh the icons.
            if (!permissionRequested) {
                permissionRequested = true;
                RingtonePermission.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Does nothing on a null context. A non-Activity context has no task to start into, so
     * FLAG_ACTIVITY_NEW_TASK is added. When started from an Activity, the screen joins the
     * caller's task.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent starter = new Intent(context, PermissionActivity.class);
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * Modal tip dialog: taps outside it and the back key do not close it, so only the two buttons
     * can dismiss it.
     */
    private void showTipDialog(PermissionCallback callback) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_permission_tip_phone)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // The flag is saved before the callback runs, so the dialog counts as
                        // answered even if the callback moves to another screen.
                        PreferenceUtil.put("initAz", true);
                        callback.onAllowed();
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // Denying also sets the flag, so the callback is never called on this path
                        // and later taps on the open button only show the toast.
                        PreferenceUtil.put("initAz", true);
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Static entry point used from the click listener's anonymous class. It delegates to the
     * instance method on act.
     */
    public static void showTipDialog(PermissionActivity act, PermissionCallback callback) {
        act.showTipDialog(callback);
    }

    /**
     * Called only when the user taps the allow button of the tip dialog.
     */
    public interface PermissionCallback {
        void onAllowed();
    }
}
