/*
 * Plays a notification tap from start to finish. OpenClickActivity reads the push from the
 * intent's data, stores its title and link, and restarts through SplashActivity. Once the splash's
 * work on another thread is done, MainActivity opens NotifyUrlActivity, whose WebView loads the
 * link.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.net.Uri;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push tap stores the link, restarts the app, and the main screen opens the link page. */
@RunWith(RobolectricTestRunner.class)
public class PushLinkTest {

    @Test
    public void pushTapRestartsAppAndOpensLink() throws InterruptedException {
        // Runs the first start to the main screen, so the later splash start is not a first run.
        Steps.startToMain();
        String url = "https://news.example/a.html";
        // The push as the intent's data, with no extras
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OpenClickActivity.class).setData(Uri.parse(
                "{\"msg_id\":\"7\",\"rom_type\":1,\"n_title\":\"Hello\",\"n_content\":\"Hi\",\"n_extras\":\"{\\\"notifyJson\\\":\\\"" + url + "\\\"}\"}"));
        // The link sits under notifyJson in n_extras, a JSON string nested inside the outer JSON.
        Robolectric.buildActivity(OpenClickActivity.class, push).setup();
        assertEquals("Hello", PreferenceUtil.getString("notifyTitle", ""));
        assertEquals(url, PreferenceUtil.getString("notifyUrl", ""));

        Steps.follow(SplashActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the intent in place for follow below; the loop allows up to 50 rounds of one
        // looper second and 100 ms wall clock.
        for (int i = 0; i < 50 && app.peekNextStartedActivity() == null; i++) {
            Steps.idle(1);
            Thread.sleep(100);
        }
        Steps.follow(MainActivity.class);
        // The link page is started from MainActivity's posted work, hence the idle before
        // following it.
        Steps.idle(1);
        NotifyUrlActivity page = Steps.follow(NotifyUrlActivity.class);
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }
}
