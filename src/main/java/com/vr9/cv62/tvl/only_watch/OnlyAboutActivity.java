/*
 * An about screen that pads a status-bar spacer once its layout is set, then turns taps on five
 * views into actions. The actions are closing, opening the contact or notice screens, and opening
 * the user-agreement or privacy pages through BFYMethod. OnlyAboutActivity_ViewBinding looks the
 * views up and forwards their clicks to onViewClicked.
 */
package com.vr9.cv62.tvl.only_watch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.vr9.cv62.tvl.AboutNoticeActivity;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class OnlyAboutActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public int getLayout() {
        return R.layout.activity_only_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }

    @OnClick({R.id.iv_back, R.id.rl_setting_score, R.id.rl_setting_invited, R.id.rl_test_google, R.id.rl_about_notice})
    public void onViewClicked(View view) {
        // When isFastClick reports true the tap is dropped before any branch runs, so a quick
        // repeat tap cannot open a screen twice.
        if (isFastClick()) return;
        // Only the five ids bound in the click annotation reach here, and an id outside the cases
        // does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_setting_score:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.rl_setting_invited:
                BFYMethod.openUrl(this, UrlType.UrlTypeUserAgreement);
                break;
            case R.id.rl_test_google:
                BFYMethod.openUrl(this, UrlType.UrlTypePrivacy);
                break;
            case R.id.rl_about_notice:
                startActivity(new Intent(this, AboutNoticeActivity.class));
                break;
        }
    }
}
