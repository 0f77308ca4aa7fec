/*
 * Walks through the dazzle border set-up. The first set tap without overlay permission must lead
 * to the system overlay-permission screen and store nothing. Once canDrawOverlays is true, a shape
 * and a speed are picked, and the second set tap shows the floating view and writes the choices to
 * PreferenceUtil.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dazzle border: overlay permission first, then shape/speed, the reward video, the overlay stays on. */
@RunWith(RobolectricTestRunner.class)
public class DazzleTest {

    @Test
    public void borderIsSetAfterOverlayPermissionAndRewardVideo() {
        MainActivity main = Steps.startToMain();
        Steps.tapAfterPause(main, R.id.iv_dazzle);
        DazzleActivity dazzle = Steps.follow(DazzleActivity.class);

        // Without the overlay permission: the explanation, then Android's overlay settings
        Steps.tapAfterPause(dazzle, R.id.rtl_set);
        Steps.tap(dazzle, R.id.tvAllow);
        Intent settings = shadowOf(dazzle).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertFalse(PreferenceUtil.getBoolean("is_dazzle_open", false));
        // Makes later overlay checks pass, as if the permission had been granted in the settings
        // screen; nothing is delivered back to the activity.
        ShadowSettings.setCanDrawOverlays(true);

        ((RecyclerView) dazzle.findViewById(R.id.recyclerView_dazzle)).getChildAt(2).performClick();
        ((SeekBar) dazzle.findViewById(R.id.seekBar_light_speed)).setProgress(60);
        Steps.tapAfterPause(dazzle, R.id.rtl_set);

        // floatingDazzleView is static, so it is read on the class rather than on the activity
        // instance.
        assertTrue(DazzleActivity.floatingDazzleView.isShowing());
        assertTrue(PreferenceUtil.getBoolean("is_dazzle_open", false));
        // The third shape row, index 2, is stored as select_position 2, and seek-bar progress 60
        // is stored as select_light_speed 4.
        assertEquals(2, PreferenceUtil.getInt("select_position", 0));
        assertEquals(4, PreferenceUtil.getInt("select_light_speed", 0));
        // The vibrate switch is expected to be on after the set-up, although the test never
        // touches it.
        assertTrue(((Switch) dazzle.findViewById(R.id.switch_shock_dazzle)).isChecked());
    }
}
