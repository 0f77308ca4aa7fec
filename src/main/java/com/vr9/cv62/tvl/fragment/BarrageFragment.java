/*
 * Shows a single entry screen whose open button launches BarrageActivity with the analytics key
 * from CommonUtil; nothing else is kept or loaded.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.barrage.ui.BarrageActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * 弹幕: entry of the LED barrage module.
 */
@SuppressLint("NonConstantResourceId")
public class BarrageFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barrage;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // Sizes the top placeholder view to the status bar, as AboutFragment and WeatherFragment
        // do.
        setStatusHeight(iv_screen);
    }

    @OnClick(R.id.tv_open)
    public void onViewClicked(View view) {
        // Quick repeat taps are ignored, so the activity is not started twice.
        if (isFastClick()) {
            return;
        }
        //LED弹幕
        BarrageActivity.startActivity(requireContext(), CommonUtil.getAnalyticsKey());
    }
}
