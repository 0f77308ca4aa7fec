/*
 * Shows a home screen with the app name and four feature tiles. Each tile tap passes a fast-click
 * guard and then opens one feature screen. JingXuanFragment_ViewBinding fills the view fields and
 * routes the tile clicks into onViewClicked, so the fields are usable only after the binding runs.
 * The flashlight tile is the only one that hands its screen a permission callback. That callback
 * asks for camera permission through PermissionHelper and either reports success back or shows a
 * toast.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.educationofficialdoc.ui.EducationOfficialDocActivity;
import com.raldator.flashlight.ui.FlashLightActivity;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;
import com.vr9.cv62.tvl.ringtones.LightingActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import lib.common.base.util.AppConfig;
import app.dialog2.PermissionHelper;

/**
 * The lint suppression covers the switch in onViewClicked, which uses R.id values as case labels.
 */
@SuppressLint("NonConstantResourceId")
public class JingXuanFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_name)
    public TextView tv_name;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jing_xuan;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Hands the top image to the base-class status-bar helper.
        setStatusHeight(iv_screen);
        tv_name.setText(AppConfig.getAppName());
    }

    @OnClick({R.id.iv_edu_text, R.id.iv_light, R.id.iv_call_light, R.id.iv_dazzle})
    public void onViewClicked(View view) {
        // Drops taps that the base class treats as too close to the previous one, so a double tap
        // cannot open a screen twice.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_edu_text:
                //教育教程文案
                EducationOfficialDocActivity.startActivity(requireContext(), CommonUtil.getAnalyticsKey());
                break;
            case R.id.iv_light:
                //手电筒
                //调用手电筒页面，并判断是否有相机权限
                FlashLightActivity.startActivity((BFYBaseActivity) requireActivity(), CommonUtil.getAnalyticsKey(), (baseactivity, title, message, permissions, listener) -> PermissionHelper.requestPermission(baseactivity, title, 1034, message, permissions, granted -> {
                    if (granted) listener.onSuccess();
                    else
                        CommonUtil.showToast(requireContext(), "\u8bf7\u5230\u8bbe\u7f6e-\u5e94\u7528-\u6743\u9650\u7ba1\u7406\u4e2d\u5f00\u542f\u76f8\u673a\u6743\u9650");
                }));
                break;
            case R.id.iv_call_light:
                //来电闪光灯
                LightingActivity.startActivity(requireActivity());
                break;
            case R.id.iv_dazzle:
                //炫彩皮肤
                DazzleActivity.startActivity(requireActivity());
                break;
        }
    }
}
