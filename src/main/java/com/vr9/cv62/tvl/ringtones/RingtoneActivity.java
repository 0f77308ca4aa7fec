/*
 * Shows a list of bundled ringtone files and a switch that turns the system "vibrate_when_ringing"
 * setting on or off. initView sizes the top bar, wires the switch, fills the adapter from
 * ringtoneFiles, and listens on the event bus, where code 15 pauses playback and redraws the rows.
 * The switch writes the setting only when write-settings permission is granted; otherwise it is
 * reset after 200 ms, and checkIgnored swallows the callback that this reset fires. onResume syncs
 * the switch with the stored setting, and onDestroy calls MediaUtil.release.
 */
package com.vr9.cv62.tvl.ringtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.media.catalog.MediaUtil;
import app.media.adapter.RingtoneAdapter;
import shared.ringtone.core.module.support.permission.RingtonePermission;
import app.main.common.core.event.bus.EventBusMessage;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class RingtoneActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter; filled once per initView from ringtoneFiles, so its
     * order is the on-screen order.
     */
    public List<String> ringtones = new ArrayList<>();
    /**
     * Set to true just before the delayed reset so that the listener call caused by
     * setChecked(false) is ignored; that call sets it back to false.
     */
    public boolean checkIgnored;
    public RingtoneAdapter adapter;

    /**
     * Bundled ringtone names, 38 entries; the list shows them in this order.
     */
    public static String[] ringtoneFiles = new String[]{
            "可爱的味道.mp3", "惬意午后.mp3", "轻快钢琴.mp3", "轻快国风.mp3", "轻快吉他.mp3",
            "轻柔夏风.mp3", "清新可爱.mp3", "甜美温柔.mp3", "童年音乐盒.mp3", "完美婚纱.mp3",
            "我的女生.mp3", "下午茶.mp3", "小清新.mp3", "小甜蜜.mp3", "小雨天.mp3", "雪.mp3",
            "一个人的惬意.mp3", "尤克里里.mp3", "爱情的模样.mp3", "蹦窜跳跃的的音符.mp3",
            "禅意浓.mp3", "假期开始了.mp3", "恋人的目光.mp3", "漫步在夏威夷的小海龟.mp3",
            "明月当空.mp3", "蓦然回首.mp3", "暖冬的童话.mp3", "俏皮的小老鼠.mp3", "秋.mp3",
            "伤心土耳其.mp3", "水天一色.mp3", "微笑阳光.mp3", "温暖的房间.mp3", "下雨天.mp3",
            "向往的日子.mp3", "小奶猫喵喵喵.mp3", "阳光下的紫罗兰.mp3", "夜光.mp3"};

    /**
     * Holds 38 entries, the same count as ringtoneFiles.
     */
    public static String[] ringtoneDurations = new String[]{
            "00:00:26", "00:00:30", "00:00:18", "/00:01:19", "00:00:33", "00:00:39",
            "00:00:19", "00:00:27", "00:00:39", "00:00:48", "00:00:24", "00:00:56",
            "00:01:07", "00:00:24", "00:00:24", "00:00:27", "00:00:27", "00:00:32",
            "00:01:46", "00:01:16", "00:01:42", "00:01:25", "00:01:36", "00:01:46",
            "00:01:52", "00:01:17", "00:02:11", "00:01:29", "00:01:27", "00:01:42",
            "00:01:37", "00:01:38", "00:01:19", "00:01:34", "00:01:31", "00:01:54",
            "00:01:16", "00:01:30"};

    public static List<String> ringtoneCache = new ArrayList<>();
    public static boolean ringtoneFlag = false;

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.switch_shock)
    public Switch switch_shock;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    @Override
    public int getLayout() {
        return R.layout.activity_ringtone;
    }

    public static void startActivity(Context mContext) {
        Intent i = new Intent(mContext, RingtoneActivity.class);
        mContext.startActivity(i);
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        initBackClick();
        // A stored top height greater than zero is applied directly to cl_top; zero or no stored
        // value falls back to setStatusHeight.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            RelativeLayout.LayoutParams layoutParameter = (RelativeLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParameter.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParameter);
        } else {
            setStatusHeight(cl_top);
        }
        switch_shock.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //忽略由代码复位开关而触发的回调
            if (checkIgnored) {
                checkIgnored = false;
                return;
            }
            //如果未开启修改系统设置权限，则复位开关，并提示用户或弹窗询问是否开启修改系统设置权限
            if (!RingtonePermission.getInstance().canWriteSettings(this)) {
                checkIgnored = true;
                //延迟200ms后将开关复位
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The field can already be null if the activity was unbound during the 200
                        // ms delay, because unbind clears it.
                        if (switch_shock != null) {
                            switch_shock.setChecked(false);
                        }
                    }
                }, 200);
                // "sysFirst" is set by either dialog button, so the dialog appears at most once;
                // after that only the toast is shown.
                if (PreferenceUtil.getBoolean("sysFirst", false)) {
                    CommonUtil.showToast(this, "请到系统修复设置设置允许");
                    return;
                }
                showPermissionDialog();
                return;
            }
            // Reached only with permission granted; checked writes 1 and unchecked writes 0.
            android.provider.Settings.System.putInt(getContentResolver(), "vibrate_when_ringing", isChecked ? 1 : 0);
        });

        for (int i = 0; i < ringtoneFiles.length; i++) {
            ringtones.add(ringtoneFiles[i]);
        }
        // The layout manager is set before the adapter, so the list is laid out vertically as soon
        // as it has data.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RingtoneAdapter(ringtones, this);
        recyclerview.setAdapter(adapter);
        /**
         * 类型为3的条目最多缓存5个
         */
        recyclerview.getRecycledViewPool().setMaxRecycledViews(3, 5);

        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(EventBusMessage event) {
                // Only code 15 is handled; every other code is ignored.
                switch (event.getCode()) {
                    case 15:
                        MediaUtil.pause();
                        // Redrawing all rows lets each row update its display after playback is
                        // paused.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        if (PreferenceUtil.getBoolean("isLoad", false)) {
        }


    }

    /** 需要的权限弹窗 */
    private void showPermissionDialog() {
        // The dialog cannot be closed by touching outside it or by pressing back, so only tvAllow
        // or tvDeny dismisses it.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_permission_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.cl_90000))
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tvContent = anyLayer.getView(R.id.tvContent);
                        tvContent.setText("修改系统设置权限：用于修改设置来电铃声,设置震动状态！");
                    }
                })
                .onClick(R.id.tvAllow, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Allow also stores "banAd" before it opens the write-settings request,
                        // and then closes the dialog.
                        PreferenceUtil.put("sysFirst", true);
                        PreferenceUtil.put("banAd", true);
                        RingtonePermission.getInstance().requestWriteSettings(RingtoneActivity.this);
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.tvDeny, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // Deny only records that the dialog was shown, so a later toggle without
                        // permission shows the toast instead.
                        PreferenceUtil.put("sysFirst", true);

                        anyLayer.dismiss();
                    }
                })
                .show();
    }


    private void initBackClick() {
        addClick(new int[]{R.id.iv_back}, new ClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps that arrive too quickly are dropped, so back cannot call finish
                // twice.
                if (BaseActivity.isFastClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //如果允许修改系统设置，则根据设置值显示振动开关
        if (RingtonePermission.getInstance().canWriteSettings(this)) {
            // A missing setting reads as 0, which shows the switch off. If the state changes,
            // setChecked fires the listener, which with permission granted writes the same value
            // back.
            if (Settings.System.getInt(getContentResolver(), "vibrate_when_ringing", 0) == 0) {
                switch_shock.setChecked(false);
            } else {
                switch_shock.setChecked(true);
            }
            //未开启修改系统设置权限
        } else {
            // Without permission the switch always shows off, whatever the stored setting is.
            switch_shock.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback resources are released only when the activity is destroyed, not when it is
        // paused.
        MediaUtil.release();
    }

}
