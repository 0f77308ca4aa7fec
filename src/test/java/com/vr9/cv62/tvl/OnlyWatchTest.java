/*
 * Opens the browse-only screen directly, with no consent given, and checks where each of its
 * entries leads: two article pages, the about page with its two rows, and the connect button back
 * to the splash. Every tap first waits out the double-tap guard with tapAfterPause, and the
 * started screen is then read with follow.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.only_watch.OnlyAboutActivity;
import com.vr9.cv62.tvl.only_watch.OnlyWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse-only mode, opened directly (nothing in the app starts it), before any consent. */
@RunWith(RobolectricTestRunner.class)
public class OnlyWatchTest {

    @Test
    public void articlesAboutAndTheWayToTheFullApp() {
        OnlyWatchActivity watch = Robolectric.buildActivity(OnlyWatchActivity.class).setup().get();
        // One second of looper time lets the screen's posted work run before the top bars are
        // checked.
        Steps.idle(1);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.cl_top).getVisibility());
        assertEquals(View.GONE, watch.findViewById(R.id.cl_top_two).getVisibility());

        // Every tap on the same screen needs the pause, since the tap before it armed that
        // screen's double-tap guard.
        Steps.tapAfterPause(watch, R.id.cl_function_one);
        EveryDayImageContentActivity article = Steps.follow(EveryDayImageContentActivity.class);
        assertEquals("育儿书籍", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        Steps.tapAfterPause(watch, R.id.cl_function_three);
        EveryDayLongActivity longImage = Steps.follow(EveryDayLongActivity.class);
        int width = longImage.getResources().getDisplayMetrics().widthPixels;
        // The height scales with the screen width; for a 320 px wide screen the expected height is
        // 320 * 3186 / 1125 = 906 in integer arithmetic.
        assertEquals(width * 3186 / 1125, longImage.iv_image.getLayoutParams().height);

        Steps.tapAfterPause(watch, R.id.tv_base);
        OnlyAboutActivity about = Steps.follow(OnlyAboutActivity.class);
        Steps.tapAfterPause(about, R.id.rl_about_notice);
        Steps.follow(AboutNoticeActivity.class);
        // This row leads to the contact page, as the follow below checks.
        Steps.tapAfterPause(about, R.id.rl_setting_score);
        Steps.follow(ContactUsActivity.class);

        // "连接" leaves browse-only mode for the consent at the start
        Steps.tapAfterPause(watch, R.id.tv_connect);
        Steps.follow(SplashActivity.class);
        // The watch screen finishes itself as it hands over to the splash.
        assertTrue(watch.isFinishing());
    }
}
