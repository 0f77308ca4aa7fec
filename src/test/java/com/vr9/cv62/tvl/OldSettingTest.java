/*
 * Hosts the old SettingFragment inside MainActivity through Steps.host and checks what each row
 * does: the vibration switch writes the isVoice preference, share hands a chooser to Android, and
 * about opens OnlyAboutActivity.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.view.View;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.SettingFragment;
import com.vr9.cv62.tvl.only_watch.OnlyAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old settings page, hosted in MainActivity: vibration switch, more apps, share, about. */
@RunWith(RobolectricTestRunner.class)
public class OldSettingTest {

    @Test
    public void switchIsStoredAndRowsHandOverToAndroid() {
        MainActivity main = Steps.startToMain();
        // No screen shows this fragment, so it is added to the tab area by hand and its views are
        // reached through requireView.
        SettingFragment setting = Steps.host(main, new SettingFragment());
        View page = setting.requireView();
        // no more-apps list from the maker's server: the banner and its row stay hidden
        assertEquals(View.GONE, setting.banner_more.getVisibility());
        assertEquals(View.GONE, setting.cl_moreapp.getVisibility());

        Steps.tap(page, R.id.sb_shock);
        assertTrue(PreferenceUtil.getBoolean("isVoice", false));

        Steps.tap(page, R.id.cl_share);
        // Share starts none of the app's screens: the next started intent is the system chooser
        // wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // clickLater rather than tap, since the share tap just before armed the wall-clock
        // double-tap guard.
        Steps.clickLater(page.findViewById(R.id.cl_about));
        Steps.follow(OnlyAboutActivity.class);
    }
}
