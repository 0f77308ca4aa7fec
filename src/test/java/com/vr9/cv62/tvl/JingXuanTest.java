package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.ViewGroup;

import com.raldator.educationofficialdoc.ui.EducationOfficialDocActivity;
import com.raldator.flashlight.ui.FlashLightActivity;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;
import com.vr9.cv62.tvl.ringtones.LightingActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tab 2's entries (jobs 14-17 open), and job 15: the flashlight after the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class JingXuanTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Steps.tap(main, R.id.iv_edu_text);
        Intent edu = app.getNextStartedActivity();
        assertEquals(EducationOfficialDocActivity.class.getName(), edu.getComponent().getClassName());
        assertEquals(CommonUtil.getAnalyticsKey(), edu.getStringExtra("security"));
        Steps.tapAfterPause(main, R.id.iv_call_light);
        assertEquals(LightingActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        Steps.tapAfterPause(main, R.id.iv_dazzle);
        assertEquals(DazzleActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashlightAsksForCameraThenSwitchesTorch() {
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", flash);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Steps.tapAfterPause(main, R.id.iv_light);
        assertNull(app.getNextStartedActivity());
        Steps.tap(main, R.id.tvAllow);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        app.grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Steps.idle(1);

        FlashLightActivity light = Steps.follow(FlashLightActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(0).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        root.getChildAt(0).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }
}
