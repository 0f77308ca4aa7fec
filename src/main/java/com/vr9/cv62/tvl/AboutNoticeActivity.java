/*
 * Shows the app name and a version label made by prefixing "V" to the version name, so 1.2 becomes
 * "V1.2"; the back button only finishes the activity.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

import lib.common.base.util.AppConfig;

/**
 * 版本信息: the app's name and version.
 */
@SuppressLint("NonConstantResourceId")
public class AboutNoticeActivity extends BaseActivity {
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_version)
    public TextView tv_version;

    @Override
    public int getLayout() {
        return R.layout.activity_about_notice;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The text is set once, when the view is set up.
        tv_name.setText(AppConfig.getAppName());
        tv_version.setText("V" + AppConfig.getAppVersionName());
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
