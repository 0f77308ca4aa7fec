/*
 * Opens the call-light screen from the main screen with its permissions already granted. It checks
 * the flag each switch writes to PreferenceUtil together with the label the switch shows. Both
 * tests use openLighting, so each one starts from a fresh main screen.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.ringtones.LightingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call light: each switch stores its flag; the WeChat flash unlocks only through the reward video. */
@RunWith(RobolectricTestRunner.class)
public class CallLightTest {

    private static LightingActivity openLighting() {
        MainActivity main = Steps.startToMain();
        // Granted before the tap, so the screen opens with CALL_PHONE, CAMERA and RECEIVE_SMS
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS);
        Steps.tapAfterPause(main, R.id.iv_call_light);
        return Steps.follow(LightingActivity.class);
    }

    private static String text(LightingActivity lighting, int id) {
        return ((TextView) lighting.findViewById(id)).getText().toString();
    }

    @Test
    public void callSwitchStoresItsFlag() {
        LightingActivity lighting = openLighting();
        // One tap turns the switch on: isCallLight becomes true and the label changes from "开启" to
        // "关闭".
        assertEquals("开启", text(lighting, R.id.tv_open_light));
        Steps.tapAfterPause(lighting, R.id.tv_open_light);
        assertTrue(PreferenceUtil.getBoolean("isCallLight", false));
        assertEquals("关闭", text(lighting, R.id.tv_open_light));
    }

    @Test
    public void weixinFlashUnlocksAfterTheRewardVideoOnly() {
        LightingActivity lighting = openLighting();
        assertEquals("解锁", text(lighting, R.id.tv_open_light_three));
        Steps.tapAfterPause(lighting, R.id.rtl_weixin_light);
        // The reward video played to the end: the tip shows, the flash is unlocked and on
        assertEquals(View.VISIBLE, lighting.findViewById(R.id.cl_show_ad_over_tips).getVisibility());
        assertTrue(PreferenceUtil.getBoolean("isWeixinLightUnlock", false));
        assertTrue(PreferenceUtil.getBoolean("isWeixinLight", false));
        // The third switch's label is read only after Steps.idle(3), so "关闭" is checked once the
        // work that follows the video has run.
        Steps.idle(3);
        assertEquals("关闭", text(lighting, R.id.tv_open_light_three));
        // The QQ flash keeps its own lock
        assertFalse(PreferenceUtil.getBoolean("isQQLightUnlock", false));
        assertEquals("解锁", text(lighting, R.id.tv_open_light_four));
    }
}
