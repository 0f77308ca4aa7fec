/*
 * Opens SettingActivity from the settings icon on the home tab's BackgroundFragment and checks the
 * about page: its version and name text, then the rate, back and web-page rows. The web rows are
 * checked end to end by fetching, from the local data server, the address each started intent
 * carries.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import lib.common.base.util.AppConfig;
import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings icon on tab 0 opens SettingActivity with the about page and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingsIconOpensAboutPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The icon sits on the home tab's fragment, so that tab is selected first.
        Steps.tap(main, R.id.rl_main_beats);
        main.backgroundFragment.iv_main_set.performClick();
        SettingActivity setting = Steps.follow(SettingActivity.class);
        Steps.idle(1);
        assertTrue(setting.aboutFragment.isVisible());
        // The version text is the version name with a V in front.
        assertEquals("V" + AppConfig.getAppVersionName(), ((TextView) setting.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(AppConfig.getAppName(), ((TextView) setting.findViewById(R.id.tv_name)).getText().toString());

        // The rate row hands over to the store page through the maker's library
        Steps.tapAfterPause(setting, R.id.cl_score);
        // Only that some activity was started is checked; the store intent's form is left to the
        // library.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(rate);
        // tapAfterPause, because the rate tap just before armed the same wall-clock guard.
        Steps.tapAfterPause(setting, R.id.iv_back);
        assertTrue(setting.isFinishing());
    }

    /** 用户协议, 隐私政策 and 意见反馈 open their page in a browser; the page's address answers. */
    @Test
    public void aboutPageEntriesOpenTheirWebPages() throws Exception {
        // The pages are fetched from the local data server, so it must run before the addresses
        // are opened.
        DataServer.start();
        MainActivity main = Steps.startToMain();
        Steps.tap(main, R.id.rl_main_beats);
        main.backgroundFragment.iv_main_set.performClick();
        SettingActivity setting = Steps.follow(SettingActivity.class);
        Steps.idle(1);
        // Entries and titles pair up by index; each title must appear as its page's h1.
        int[] entries = {R.id.rl_setting_invited, R.id.rl_test_google, R.id.cl_feedback};
        String[] titles = {"用户协议", "隐私政策", "意见反馈"};
        for (int i = 0; i < entries.length; i++) {
            Steps.tapAfterPause(setting, entries[i]);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // The address is really opened, so a wrong URL fails the test here.
            try (InputStream in = new URL(page.getDataString()).openStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + titles[i] + "</h1>"));
            }
        }
    }
}
