/*
 * Robolectric tests of MainActivity's bottom bar and of its EventBus lifecycle. The first test
 * taps each of the five bar buttons and checks which fragment is visible after each tap. It then
 * polls until the ban_click overlay is gone after tab 0's first visit. The second test hosts a
 * WallpaperFragment in a set-up activity and checks that both are registered on the default
 * EventBus before destroy and unregistered after it.
 */
package com.vr9.cv62.tvl;

import android.view.View;

import com.vr9.cv62.tvl.fragment.WallpaperFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main shell's five tabs and the tab-0 template load with the default remote parameters. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void opensOnTab2AndTheBottomBarSwitchesTabs() throws InterruptedException {
        MainActivity main = Steps.startToMain();
        assertTrue(main.jingXuanFragment.isVisible());
        assertTrue(main.rbt_main_setting.isChecked());
        // The bar and tab arrays are parallel: bar[i] is the view tapped and tab[i] is the index
        // in main.fragments expected to be visible. For example, i = 2 taps rl_main_template and
        // expects fragments.get(3). Tab 0 comes last, so the overlay wait below follows its first
        // visit.
        int[] bar = {R.id.rl_main_rhythm, R.id.rl_main_setting, R.id.rl_main_template, R.id.rl_main_tax, R.id.rl_main_beats};
        int[] tab = {1, 2, 3, 4, 0};
        for (int i = 0; i < bar.length; i++) {
            Steps.tap(main, bar[i]);
            for (int f = 0; f < 5; f++) {
                // All five fragments are checked after every tap, so exactly one of them may be
                // visible.
                assertEquals("tab " + f + " after tapping for tab " + tab[i], f == tab[i], main.fragments.get(f).isVisible());
            }
        }
        // The first visit to tab 0 runs the template sync behind the ban_click overlay, then lifts it.
        for (int i = 0; i < 50 && main.ban_click.getVisibility() != View.GONE; i++) {
            // Real time has to pass for the sync, for up to 50 rounds of 100 ms, which is about
            // five seconds. The loop stops early as soon as the overlay is GONE.
            Thread.sleep(100);
            Steps.idle(1);
        }
        // The loop can also end by running out of rounds, so the overlay state is asserted again
        // here.
        assertEquals(View.GONE, main.ban_click.getVisibility());
    }

    @Test
    public void aClosedMainScreenAndItsPagesLeaveTheEventBus() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WallpaperFragment wall = Steps.host(controller.get(), new WallpaperFragment());
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
        assertTrue(EventBus.getDefault().isRegistered(wall));
        // Destroying the activity must also take the fragment it hosts off the bus, as the last
        // assertion requires.
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
        assertFalse(EventBus.getDefault().isRegistered(wall));
    }
}
