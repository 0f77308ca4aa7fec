/*
 * Covers the first start from SplashActivity. Agreeing with the permissions granted ends on
 * MainActivity with the version stored and the city list imported. An interrupted permission
 * request still ends on MainActivity, and refusing the consent finishes the splash without
 * starting anything.
 */
package com.vr9.cv62.tvl;

import android.app.Application;
import android.content.pm.PackageManager;

import app.util.SpStore;

import com.vr9.cv62.tvl.weather.bean.CityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.common.base.util.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: consent, permissions, the splash ad, city data, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunAgreesAndReachesMain() {
        MainActivity main = Steps.startToMain();
        // The splash records the running version name under app_version.
        assertEquals(AppConfig.getAppVersionName(), SpStore.getInstance().getString("app_version", ""));
        // More than 30 rows show the city import has finished, not just begun.
        assertTrue(LitePal.findAll(CityInfo.class).size() > 30);
        assertTrue(main.findViewById(R.id.rl_main_setting).isShown());
    }

    @Test
    public void interruptedPermissionRequestStillReachesMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Steps.idle(1);
        // No permissions were granted here, so allowing leads to the system permission request
        // instead of the main screen.
        Steps.tap(splash, R.id.tvAllow);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Android answers a permission request that was interrupted with empty arrays
        splash.onRequestPermissionsResult(1315, new String[0], new int[0]);
        // followLater, as the splash goes on only after its worker thread.
        Steps.followLater(MainActivity.class);
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Steps.idle(1);
        Steps.tap(splash, R.id.tvDeny);
        assertTrue(splash.isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
