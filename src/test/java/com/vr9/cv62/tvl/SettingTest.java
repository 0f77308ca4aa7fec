package com.vr9.cv62.tvl;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.common.base.util.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the settings icon on tab 0 opens SettingActivity with the about page and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsIconOpensAboutPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.tap(main, R.id.rl_main_beats);
        main.backgroundFragment.iv_main_set.performClick();
        SettingActivity setting = Steps.follow(SettingActivity.class);
        Steps.idle(1);
        assertTrue(setting.aboutFragment.isVisible());
        assertEquals("V" + AppConfig.getAppVersionName(), ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(AppConfig.getAppName(), ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());

        // The rate row hands over to the store page through the maker's library
        Steps.tapAfterPause(setting, R.id.cl_score);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(rate);
        Steps.tapAfterPause(setting, R.id.iv_back);
        assertTrue(setting.isFinishing());
    }
}
