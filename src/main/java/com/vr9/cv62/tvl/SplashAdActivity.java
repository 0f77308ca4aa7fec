/*
 * Shows a full-screen splash ad in its container only when App.sdkReady is true, and finishes at
 * once otherwise. The ad listener's skipNextPager callback is the normal way the screen closes,
 * since onBackPressed does nothing.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.AdUtil;

import app.dialog2.AdRewardCallbacks;

/**
 * SplashAdActivity - 开屏广告页面
 * 
 * 功能说明：
 * 1. 显示开屏广告
 * 2. 处理广告加载和展示
 * 3. 控制广告关闭行为
 * 
 * 注意事项：
 * - 禁用返回按钮，确保广告完整展示
 * - 使用广告容器容纳广告视图
 */
public class SplashAdActivity extends BaseActivity {
    /** 广告容器视图 */
    @BindView(R.id.splash_container)
    public ViewGroup container;

    @Override
    public int getLayout() {
        return R.layout.activity_splash_main;
    }

    /**
     * 初始化视图
     * 检查SDK状态，显示广告或关闭页面
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        App.getInstance();
        // 检查SDK状态
        if (!App.sdkReady) {
            // Without a ready SDK there is no ad to show, so the activity closes before showAd.
            finish();
            return;
        }

        showAd();
    }

    /**
     * 显示开屏广告，跳过时关闭页面
     */
    private void showAd() {
        // The container bound from the layout receives the ad view; skipping it finishes this
        // activity.
        AdUtil.showSplashAd(SplashAdActivity.this, container, true, new AdRewardCallbacks.SplashListener() {
            @Override
            public void skipNextPager() {
                finish();
            }
        });
    }

    /**
     * 处理返回按钮事件
     * 禁用返回按钮，强制完成广告展示
     */
    @Override
    public void onBackPressed() {
    }
}
