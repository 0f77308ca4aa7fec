/*
 * An activity whose only job is to place one OnlyWatchFragment into the R.id.tb container when its
 * view is initialised.
 */
package com.vr9.cv62.tvl.only_watch;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class OnlyWatchActivity extends BaseActivity {
    /**
     * A single fragment instance is made per activity object and committed by replaceFragment.
     */
    public final OnlyWatchFragment watchFragment = new OnlyWatchFragment();

    @Override
    public int getLayout() {
        return R.layout.activity_only_watch;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        replaceFragment();

    }

    private void replaceFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in tb before it adds this one.
        transaction.replace(R.id.tb, watchFragment);
        transaction.commit();
    }
}
