/*
 * Countdown that ends the splash wait. When it runs out, it sends the held SplashActivity on to
 * the home screen, and the ticks in between are ignored.
 */
package app;

import android.os.CountDownTimer;

import com.vr9.cv62.tvl.SplashActivity;

/**
 * 开屏广告加载失败后的等待计时，结束后进入首页
 */
public class SplashAdTimer extends CountDownTimer {

    public final SplashActivity activity;

    public SplashAdTimer(SplashActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * The ticks in between carry nothing; only the end counts.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    // 计时结束，继续启动流程；goToMain returns at once if the splash already navigated or was destroyed
    @Override
    public void onFinish() {
        activity.goToMain();
    }
}
