package com.vr9.cv62.tvl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: the weather + almanac notification. Its remote switch weatherInitNotification is off by
 * default, so the two steps MainActivity runs when it is on are called as MainActivity calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

    @Test
    public void notificationShowsTodaysAlmanacAndOpensSplash() throws InterruptedException {
        DataServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.fetchCalendarData();
        for (int i = 0; i < 50 && main.calendarInfo == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(main.calendarInfo);
        main.showWeatherNotificationFromCache();

        Notification n = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1);
        View shown = n.contentView.apply(main, null);
        String yi = ((TextView) shown.findViewById(R.id.tv_yi)).getText().toString();
        assertTrue(yi, yi.startsWith("宜：") && !yi.contains("未知"));
        assertTrue(((TextView) shown.findViewById(R.id.tv_ji)).getText().toString().startsWith("忌："));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rtl_no_data).getVisibility());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("weather", tap.getStringExtra("notification"));
    }
}
