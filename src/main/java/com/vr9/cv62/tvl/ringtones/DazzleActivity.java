/*
 * Hosts the settings screen for a floating coloured-border overlay: a horizontal shape list, an
 * on/off switch and two sliders for speed and width. The sliders write live values to the
 * "light_speed" and "light_width" preferences. Confirming through tryEnableDazzle, either directly
 * or after a rewarded video, sets "is_dazzle_open" and copies the current values into "select_*"
 * keys. On pause, resume and destroy, a confirmed setup is restored from those "select_*" keys,
 * while an unconfirmed preview is hidden. All paths share one static FloatingDazzleView, created
 * when first needed and shown only if it is not already showing.
 */
package com.vr9.cv62.tvl.ringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.ringtones.adapter.ShapeAdapter;
import com.vr9.cv62.tvl.ringtones.view.FloatingDazzleView;
import com.vr9.cv62.tvl.utils.AdUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import shared.ringtone.core.module.support.permission.RingtonePermission;
import app.dialog2.AdRewardCallbacks;
import app.main.common.core.event.bus.EventBusMessage;

import java.text.SimpleDateFormat;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DazzleActivity extends BaseActivity{

    @BindView(R.id.recyclerView_dazzle)
    public RecyclerView recyclerView_dazzle;
    @BindView(R.id.scrollview)
    public ScrollView scrollview;
    @BindView(R.id.ftl_ad_dazzle)
    public FrameLayout ftl_ad;
    @BindView(R.id.cl_show_ad_over_tips)
    public ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.ll_tips)
    public LinearLayout ll_tips;
    @BindView(R.id.iv_tips)
    public ImageView iv_tips;
    @BindView(R.id.switch_shock_dazzle)
    public Switch switch_shock_dazzle;
    @BindView(R.id.seekBar_light_speed)
    public SeekBar seekBar_light_speed;
    @BindView(R.id.seekBar_light_width)
    public SeekBar seekBar_light_width;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.tv_set)
    public TextView tv_set;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    /**
     * Shape list adapter; its click callback previews the overlay, and the lifecycle methods
     * refresh it after selectPosition is restored.
     */
    public ShapeAdapter shapeAdapter;
    /**
     * Static, so it can be read and written without an activity instance; tryEnableDazzle saves it
     * as "select_position" and the lifecycle methods load it back.
     */
    public static int selectPosition;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DazzleActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dazzle;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // A cached top height in pixels above zero sizes cl_top directly; otherwise
        // setStatusHeight sizes it.
        if(PreferenceUtil.getInt("screenTopH",0)>0){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH",0);//单位像素
            cl_top.setLayoutParams(layoutParams);
        }else {
            setStatusHeight(cl_top);
        }

        // When ads are skipped, the tip is hidden and the video icon is removed from the set
        // button, so confirming needs no video.
        if (AdUtils.shouldSkipAd()  ) {
            tv_tips.setVisibility(View.GONE);
            tv_set.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        } else {
            tv_tips.setVisibility(View.VISIBLE);
            tv_set.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_video_pro),null,null,null);
        }
        // Lays the shape list out horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView_dazzle.setLayoutManager(linearLayoutManager);

        // Create and set the adapter
        shapeAdapter = new ShapeAdapter(this, position -> {
            // A shape click does nothing without overlay permission; with it, the overlay is shown
            // as a preview. Checking the switch only fires its listener when the state changes,
            // and the listener then finds the overlay already showing.
            if(!RingtonePermission.getInstance().hasPermission(this)){
                return;
            }
            if (floatingDazzleView == null) {
                floatingDazzleView = new FloatingDazzleView(DazzleActivity.this);
            }
            if (!floatingDazzleView.isShowing()) {
                floatingDazzleView.show();
                switch_shock_dazzle.setChecked(true);
            }
        });
        recyclerView_dazzle.setAdapter(shapeAdapter);

        setupClickListeners();
        setupControls();
        // A bus message with code 4 hides the ad container and tip, then sets the set-button icon
        // again from the current shouldSkipAd result.
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(EventBusMessage event) {
                if (isFinishing()) return;
                if (event.getCode() == 4) {
                    ftl_ad.setVisibility(View.GONE);
                    tv_tips.setVisibility(View.GONE);
                    if (AdUtils.shouldSkipAd()) {
                        tv_set.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        tv_set.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_video_pro), null, null, null);
                    }
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without overlay permission nothing is restored or hidden here.
        if(!RingtonePermission.getInstance().hasPermission(this)){
            return;
        }
        // A confirmed overlay stays up after the screen closes. Only its saved values are
        // restored, and each view and the adapter is null-checked first.
        if(PreferenceUtil.getBoolean("is_dazzle_open",false)){
            selectPosition = PreferenceUtil.getInt("select_position",0);
            PreferenceUtil.put("light_speed",PreferenceUtil.getInt("select_light_speed",2));
            PreferenceUtil.put("light_width",PreferenceUtil.getInt("select_light_width",10));
            if (shapeAdapter != null) {
                shapeAdapter.notifyDataSetChanged(); // 刷新 RecyclerView
            }
            if (seekBar_light_speed != null) {
                // Same mapping as the slider: speed s gives progress (s-1)*20, so the default 2
                // gives 20.
                seekBar_light_speed.setProgress((PreferenceUtil.getInt("light_speed", 2)-1)* 20); // 直接更新 SeekBar
            }
            if (seekBar_light_width != null) {
                seekBar_light_width.setProgress((PreferenceUtil.getInt("light_width", 10)-3)* 3); // 直接更新 SeekBar
            }
        }else {
            // An unconfirmed preview is taken down when the screen is destroyed.
            if (floatingDazzleView != null && floatingDazzleView.isShowing()) {
                floatingDazzleView.hide();
            }
            if (switch_shock_dazzle != null) switch_shock_dazzle.setChecked(false); // 重置 Switch
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // isInForeground goes false on every pause but is set true in onResume only while no
        // overlay is confirmed.
        isInForeground = false;
        // "is_dazzle_open" is set only by tryEnableDazzle, so a preview started by the switch, a
        // slider or a shape click is hidden when the screen leaves the foreground.
        if (floatingDazzleView != null && floatingDazzleView.isShowing() && !PreferenceUtil.getBoolean("is_dazzle_open", false)) {
            floatingDazzleView.hide();
        }
        if (floatingDazzleView != null && floatingDazzleView.isShowing() && !PreferenceUtil.getBoolean("is_dazzle_open", false)) {
            floatingDazzleView.hide();
            switch_shock_dazzle.setChecked(false); // 重置 Switch
        }
        // Copying the "select_*" snapshot back over the live keys drops slider moves made since
        // the last confirmation. For example, a confirmed speed of 3 with the slider since moved
        // to 5 resets both the preference and the slider to 3.
        if(PreferenceUtil.getBoolean("is_dazzle_open",false)){
            selectPosition = PreferenceUtil.getInt("select_position",0);
            PreferenceUtil.put("light_speed",PreferenceUtil.getInt("select_light_speed",2));
            PreferenceUtil.put("light_width",PreferenceUtil.getInt("select_light_width",10));
            shapeAdapter.notifyDataSetChanged(); // 刷新 RecyclerView
            seekBar_light_speed.setProgress(
                    (PreferenceUtil.getInt("light_speed",2)-1)*20); // 直接更新 SeekBar
            seekBar_light_width.setProgress(
                    (PreferenceUtil.getInt("light_width",10)-3)*3); // 直接更新 SeekBar
        }
    }
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public void onResume() {
        super.onResume();
        // Same restore as onPause, so the screen shows the confirmed settings again on return.
        if (PreferenceUtil.getBoolean("is_dazzle_open", false)) {
            selectPosition = PreferenceUtil.getInt("select_position",0);
            PreferenceUtil.put("light_speed",PreferenceUtil.getInt("select_light_speed",2));
            PreferenceUtil.put("light_width",PreferenceUtil.getInt("select_light_width",10));
            shapeAdapter.notifyDataSetChanged(); // 刷新 RecyclerView
            seekBar_light_speed.setProgress(
                    (PreferenceUtil.getInt("light_speed",2)-1)*20); // 直接更新 SeekBar
            seekBar_light_width.setProgress(
                    (PreferenceUtil.getInt("light_width",10)-3)*3); // 直接更新 SeekBar
        } else {
            isInForeground = true;
        }

    }

    public boolean isInForeground = false;


    /**
     * Set just before the switch is unchecked by code, so that the listener skips the callback
     * that this change fires.
     */
    public boolean suppressSwitchCallback = false;

    private void setupControls() {
        // Shock switch
        switch_shock_dazzle.setChecked(PreferenceUtil.getBoolean("is_dazzle_open", false));
        // Unchecking saves "is_dazzle_open" as false and hides the overlay. Checking only shows
        // the overlay and does not save it as confirmed.
        switch_shock_dazzle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("asfas", "aaa" + isChecked);
                // Consumes the flag set on the no-permission path, so the delayed
                // setChecked(false) does not run the logic again.
                if(suppressSwitchCallback){
                    suppressSwitchCallback = false;
                    return;
                }
                // Without permission, the switch is reverted 200 ms later rather than inside its
                // own callback. The first attempt (flag "dazzleFirst1") opens the permission
                // dialog, and later attempts show a toast pointing to the system overlay settings.
                if (!RingtonePermission.getInstance().hasPermission(DazzleActivity.this)) {
                    suppressSwitchCallback = true; // 标记需要抑制
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (switch_shock_dazzle != null) {
                                switch_shock_dazzle.setChecked(false);
                            }
                        }
                    }, 200); // 延迟 200ms 取消勾选

                    // 显示提示
                    if (PreferenceUtil.getBoolean("dazzleFirst1", false)) {
                        CommonUtil.showToast(DazzleActivity.this, "请到系统悬浮窗管理开启悬浮窗");
                    } else {
                        PreferenceUtil.put("dazzleFirst1", true);
                        showPermissionDialog();
                    }
                    return;
                }
                // Turning off hides the overlay only if one was ever created.
                if (!isChecked) {
                    // 关闭
                    PreferenceUtil.put("is_dazzle_open",false);
                    if(floatingDazzleView!=null)
                    floatingDazzleView.hide();
                } else {
                    // 打开
                    // 启动新效果
                    if (floatingDazzleView == null) {
                        floatingDazzleView = new FloatingDazzleView(DazzleActivity.this);
                    }
                    // Avoids calling show twice on a view that is already displayed.
                    if (!floatingDazzleView.isShowing()) {
                        floatingDazzleView.show();
                    }
                }
            }
        });

        // Light Speed SeekBar
        seekBar_light_speed.setProgress((PreferenceUtil.getInt("light_speed",2)-1)*20);
        // SeekBar also calls onProgressChanged for programmatic setProgress calls, so restoring
        // progress in the lifecycle methods writes "light_speed" again.
        seekBar_light_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division groups progress into bands of 20: progress 0 to 19 gives speed
                // 1, and progress 45 gives 45/20+1 = 3. Reversing with (3-1)*20 gives 40, the
                // start of that band.
                PreferenceUtil.put("light_speed", progress/20+1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching a slider starts a live preview and checks the switch, but this only
                // happens when permission is held.
                if(!RingtonePermission.getInstance().hasPermission(DazzleActivity.this)){
                    return;
                }
                if (floatingDazzleView == null) {
                    floatingDazzleView = new FloatingDazzleView(DazzleActivity.this);
                }
                if (!floatingDazzleView.isShowing()) {
                    floatingDazzleView.show();
                }
                switch_shock_dazzle.setChecked(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // Light Width SeekBar
        seekBar_light_width.setProgress((PreferenceUtil.getInt("light_width",10)-3)*3);
        seekBar_light_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Bands of 3 starting at width 3: progress 22 gives 22/3+3 = 10, and the default
                // width 10 gives back (10-3)*3 = 21.
                PreferenceUtil.put("light_width", progress/3+3);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!RingtonePermission.getInstance().hasPermission(DazzleActivity.this)){
                    return;
                }
                if (floatingDazzleView == null) {
                    floatingDazzleView = new FloatingDazzleView(DazzleActivity.this);
                }
                if (!floatingDazzleView.isShowing()) {
                    floatingDazzleView.show();
                }
                switch_shock_dazzle.setChecked(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    private void setupClickListeners() {
        // Handles the back button and the set button; isFastClick returning true drops the click.
        addClick(new int[]{R.id.iv_dazzle_back, R.id.rtl_set}, new ClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) return;
                switch (view.getId()) {
                    case R.id.iv_dazzle_back:
                        finish();
                        break;
                    case R.id.rtl_set:
                        tryEnableDazzle();
                        break;
                }
            }
        });
    }

    /**
     * Static, so the overlay view outlives this activity and is shared by every instance of it.
     */
    public static FloatingDazzleView floatingDazzleView;

    private void tryEnableDazzle() {
        // Without permission, the first press (flag "dazzleFirst2", separate from the switch's
        // flag) opens the dialog and later presses show a toast.
        if (!RingtonePermission.getInstance().hasPermission(this)) {
            if (PreferenceUtil.getBoolean("dazzleFirst2",false)) {
                // 已经弹过窗，显示 toast 提示
                CommonUtil.showToast(this, "请到系统悬浮窗管理开启悬浮窗");
            } else {
                // 第一次弹窗
                PreferenceUtil.put("dazzleFirst2",true);
                showPermissionDialog();
            }
        } else {

            // With ads skipped, the overlay is confirmed at once; otherwise the same steps run
            // only after a rewarded video reports success.
            if(AdUtils.shouldSkipAd()){
                if (floatingDazzleView == null) {
                    floatingDazzleView = new FloatingDazzleView(this);
                }
                if (!floatingDazzleView.isShowing()) {
                    floatingDazzleView.show();
                }
                // Confirmation saves the open flag and snapshots the shape position, speed and
                // width into the "select_*" keys that the lifecycle methods restore from.
                PreferenceUtil.put("isFirst_dazzle",true);
                PreferenceUtil.put("is_dazzle_open",true);
                PreferenceUtil.put("select_position",selectPosition);
                PreferenceUtil.put("select_light_speed",PreferenceUtil.getInt("light_speed",2));
                PreferenceUtil.put("select_light_width",PreferenceUtil.getInt("light_width",10));
                // Reads back the flag just written as true. If the switch changes state, its
                // listener finds the overlay already showing.
                switch_shock_dazzle.setChecked(PreferenceUtil.getBoolean("is_dazzle_open", false));
                ToastUtils.showLong("设置成功！");
            }else {
                // The ad slot is chosen from the "changeAd" preference and passed, with three more
                // slot names, to selectAdValue.
                AdUtil.showRewardVideoAd(this, "", CommonUtil.buildVideoAdJson(
                        CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_1" : "AD_SLOT_ID_2",//炫彩奖励广告
                        "AD_SLOT_ID_3",
                        "AD_SLOT_ID_4",
                        "AD_SLOT_ID_5")), new AdRewardCallbacks.RewardListener() {
                    @Override
                    public void onRewardResult(boolean b) {
                        // A false result means the video was not watched to the end; a toast says
                        // so and nothing is saved.
                        if (b) {
                            if (floatingDazzleView == null) {
                                floatingDazzleView = new FloatingDazzleView(DazzleActivity.this);
                            }
                            if (!floatingDazzleView.isShowing()) {
                                floatingDazzleView.show();
                            }
                            PreferenceUtil.put("isFirst_dazzle",true);
                            PreferenceUtil.put("is_dazzle_open",true);
                            PreferenceUtil.put("select_position",selectPosition);
                            PreferenceUtil.put("select_light_speed",PreferenceUtil.getInt("light_speed",2));
                            PreferenceUtil.put("select_light_width",PreferenceUtil.getInt("light_width",10));
                            switch_shock_dazzle.setChecked(PreferenceUtil.getBoolean("is_dazzle_open", false));
                            ToastUtils.showLong("设置成功！");

                        } else {
                            CommonUtil.showToast(DazzleActivity.this,"未看完，不能获得奖励！");
                        }
                    }

                    @Override
                    public void onAdClose() {

                    }
                });
            }

        }
    }

    private void showPermissionDialog() {
        // The dialog cannot be dismissed by touching outside it or by pressing back, so the user
        // has to choose allow or deny.
        AnyLayer.with(this).contentView(R.layout.dialog_permission_tip).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .bindData(layer -> {
                    ((TextView) layer.getView(R.id.tvContent)).setText("悬浮窗权限：开启悬浮窗用于多彩边框的设置");
                }).onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // Allow sets "banAd" before opening the system overlay settings; deny only
                        // closes the dialog.
                        PreferenceUtil.put("banAd", true);
                        RingtonePermission.getInstance().openOverlaySettings(DazzleActivity.this);
                        anyLayer.dismiss();
                    }
                }).onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                }).show();
    }
}
