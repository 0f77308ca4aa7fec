/*
 * Puts MainActivity through pause, stop, restart and resume to act out a return from the
 * background, first with banAd set and then without. The first return starts nothing and writes
 * banAd back to false, so the second return shows SplashAdActivity, which finishes within a second
 * of looper time.
 */
package com.vr9.cv62.tvl;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coming back from the background shows the splash ad, except once after "banAd" (set while a reward video plays). */
@RunWith(RobolectricTestRunner.class)
public class ReturnSplashAdTest {

    @Test
    public void returnFromBackgroundShowsSplashAdUnlessBanned() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Steps.idle(1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The start's own intents are cleared, so only what the returns start is read.
        app.clearNextStartedActivities();

        PreferenceUtil.put("banAd", true);
        main.pause().stop().restart().resume();
        Steps.idle(1);
        assertNull(app.getNextStartedActivity());
        // Default true, so a false read proves the flag was written back, not merely absent.
        assertFalse(PreferenceUtil.getBoolean("banAd", true));

        main.pause().stop().restart().resume();
        Steps.idle(1);
        SplashAdActivity ad = Steps.follow(SplashAdActivity.class);
        Steps.idle(1);
        assertTrue(ad.isFinishing());
    }
}
