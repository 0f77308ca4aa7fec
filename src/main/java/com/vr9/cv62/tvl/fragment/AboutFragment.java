/*
 * Fills the about page with the app name and a version string, then routes each tapped row to a
 * library call for the matching link type or the rating flow. Every tap first passes the
 * isFastClick guard.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import lib.common.base.util.AppConfig;

/**
 * About page shown in SettingActivity: app name and version, user agreement, privacy policy,
 * feedback and rating.
 */
@SuppressLint("NonConstantResourceId")
public class AboutFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_version)
    public TextView tv_version;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Sizes the top placeholder to the status bar height.
        setStatusHeight(iv_screen);
        // Both values come from AppConfig; the version gets a leading V, so 1.2.0 is shown as
        // V1.2.0.
        tv_name.setText(AppConfig.getAppName());
        tv_version.setText("V" + AppConfig.getAppVersionName());
    }

    @OnClick({R.id.iv_back, R.id.rl_setting_invited, R.id.rl_test_google, R.id.cl_feedback, R.id.cl_score})
    public void onViewClicked(View view) {
        // Taps that isFastClick rejects are dropped, so a double tap cannot open a page twice.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_back:
                // Back finishes the whole host activity, not just this fragment.
                requireActivity().finish();
                break;
            case R.id.rl_setting_invited:
                //用户协议
                BFYMethod.openUrl(requireActivity(), UrlType.UrlTypeUserAgreement);
                break;
            case R.id.rl_test_google:
                //隐私政策
                BFYMethod.openUrl(requireActivity(), UrlType.UrlTypePrivacy);
                break;
            case R.id.cl_feedback:
                //意见反馈
                BFYMethod.openUrl(requireActivity(), UrlType.UrlTypeFeedBack);
                break;
            case R.id.cl_score:
                //去评分
                BFYMethod.score(requireContext());
                break;
        }
    }
}
