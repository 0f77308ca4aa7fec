/*
 * Lets MainActivity post its weather and almanac notification, waits for the repost that carries
 * today's almanac, then inflates its RemoteViews to read the texts and checks that tapping it
 * leads to SplashActivity with a "weather" marker.
 */
package com.vr9.cv62.tvl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather + almanac notification, which MainActivity posts from the start while the
 * remote switch weatherInitNotification is "on" (as params.json holds it).
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationTest {

    @Test
    public void notificationShowsTodaysAlmanacAndOpensSplash() {
        DataServer.start();
        MainActivity main = Steps.startToMain();
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        // posted again once today's almanac page is read
        Steps.until(() -> shadowOf(manager).getNotification(1) != null
                && !text(shadowOf(manager).getNotification(1).contentView.apply(main, null), R.id.tv_yi).contains("未知"));

        Notification n = shadowOf(manager).getNotification(1);
        // apply inflates the RemoteViews into a real view tree, which is how its TextViews can be
        // read here.
        View shown = n.contentView.apply(main, null);
        assertTrue(text(shown, R.id.tv_yi).startsWith("宜："));
        assertTrue(text(shown, R.id.tv_ji).startsWith("忌："));
        // no city saved yet: the weather part shows its no-data layout
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rtl_no_data).getVisibility());
        // The shadow gives back the Intent wrapped in the PendingIntent, so the tap target is
        // checked without firing it.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("weather", tap.getStringExtra("notification"));
    }

    private static String text(View shown, int id) {
        return ((TextView) shown.findViewById(id)).getText().toString();
    }
}
