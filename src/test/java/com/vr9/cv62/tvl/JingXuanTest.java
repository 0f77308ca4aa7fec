/*
 * Checks that the flashlight on the main screen first shows a permission prompt. It opens only
 * after the camera permission has been requested and granted.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.pm.PackageManager;

import com.raldator.flashlight.ui.FlashLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Tab 2's flashlight opens after the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class JingXuanTest {

    /**
     * JUnit creates a new instance for each test, so this field reads the application of the
     * current test.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void flashlightAsksForCameraThenOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Steps.tapAfterPause(main, R.id.iv_light);
        assertNull(app.getNextStartedActivity());
        // tvAllow belongs to the prompt, and tapping it must produce a CAMERA request.
        Steps.tap(main, R.id.tvAllow);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        app.grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests. The grant is therefore set first, and
        // the callback is delivered by hand with the recorded request code.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Steps.idle(1);

        Steps.follow(FlashLightActivity.class);
    }
}
