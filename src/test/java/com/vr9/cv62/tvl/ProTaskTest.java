/*
 * Checks that the shown ways in do not grant pro. MainActivity's vip button and loading cover
 * leave isPro and threeTask untouched. SplashActivity keeps isPro while the stored threeTask date
 * is today and clears it once that date is an earlier day.
 */
package com.vr9.cv62.tvl;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.util.SpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import lib.common.base.util.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nothing grants pro (isProUser() is false), and the splash clears a pro day that has passed. */
@RunWith(RobolectricTestRunner.class)
public class ProTaskTest {

    @Test
    public void vipButtonAndOverlayGrantNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.idle(1);
        // The vip button is not shown, yet performClick still reaches its click handler.
        assertFalse(main.cl_vip.isShown());
        Steps.tap(main, R.id.cl_vip);
        Steps.tap(main, R.id.ban_click);
        // Ten seconds of looper time let any delayed work run before the preferences are read.
        Steps.idle(10);
        assertFalse(PreferenceUtil.getBoolean("isPro", false));
        assertEquals("", PreferenceUtil.getString("threeTask", ""));
    }

    @Test
    public void splashClearsProOnlyAfterItsDay() {
        // Set as after a finished first start of this version, the value the splash writes there
        // (see StartTest).
        SpStore.getInstance().put("app_version", AppConfig.getAppVersionName());
        PreferenceUtil.put("isPro", true);
        // Today's date in the yyyy-MM-dd form; the first splash start must keep isPro.
        PreferenceUtil.put("threeTask", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(PreferenceUtil.getBoolean("isPro", false));

        // A past date: the second start clears isPro, which shows because the default true passed
        // to getBoolean does not come back.
        PreferenceUtil.put("threeTask", "2000-01-01");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(PreferenceUtil.getBoolean("isPro", true));
    }
}
