/*
 * Shows the about screen inside the settings layout. getLayout supplies activity_setting, and
 * initView places one AboutFragment into the tb container through a fragment transaction.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.fragment.AboutFragment;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.tb)
    public FrameLayout tb;
    public FragmentManager fragmentManager;
    /**
     * Created together with the activity, so each SettingActivity instance shows its own fragment
     * object.
     */
    public AboutFragment aboutFragment = new AboutFragment();
    @Override
    public int getLayout() {
        return R.layout.activity_setting;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        showAboutFragment();
    }

    private void showAboutFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in tb first. commit schedules the change, so it is
        // not yet visible when initView returns.
        transaction.replace(R.id.tb, aboutFragment);
        transaction.commit();
    }
}
