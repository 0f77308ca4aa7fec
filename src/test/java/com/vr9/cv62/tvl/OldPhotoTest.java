/*
 * Drives the old-photo repair through the real screens under Robolectric, with the local data
 * server answering the repair requests. Each test puts pictures into the MediaStore album through
 * Steps. It walks from each tap to the next started activity with follow or followLater, and waits
 * with until for results that arrive from worker threads. The first test goes from the home banner
 * through pick, repair, save and share; the second covers the free first repair, the reward gate
 * and a server failure; the third covers the camera path back into the picker.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.AgeCameraTwoActivity;
import com.vr9.cv62.tvl.zhengx.activity.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.zhengx.activity.OldPhotoActivity;
import com.vr9.cv62.tvl.zhengx.activity.SaveTwoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Repair an old photo, picked from the album or taken with the camera, on the local repair server. */
@RunWith(RobolectricTestRunner.class)
public class OldPhotoTest {

    @Before
    public void setUp() {
        // Started before every test so the repair requests sent from the picker and the result
        // screen get an answer.
        server.DataServer.start();
        // Granted up front so no permission request becomes the next started activity that follow
        // and followLater read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void homeBannerRepairsAnAlbumPhotoAndSavesIt() {
        // The album must hold a picture before the picker opens, since the picker's first row is
        // tapped below.
        Steps.addAlbumPhoto();
        MainActivity main = Steps.startToMain();
        // The first poster is "老照片"; its promo dialog leads to the reward video.
        Steps.clickLater(((ViewPager) Steps.openHome(main).banner_home.getChildAt(0)).getChildAt(0));
        // Spaced by clickLater, which sleeps past the screens' wall-clock double-tap guards; a
        // quick second tap would be dropped.
        Steps.clickLater(main.findViewById(R.id.cl_to_see));
        AllPhotoTwoActivity pick = Steps.followLater(AllPhotoTwoActivity.class);
        pick.rc_all_photo.getChildAt(0).performClick();
        OldPhotoActivity result = Steps.followLater(OldPhotoActivity.class);
        // The save button stays hidden until the repaired picture is in, so its visibility marks
        // the end of the server round trip.
        Steps.until(() -> result.iv_save.getVisibility() == View.VISIBLE);
        assertNotNull(result.repairedBitmap);
        Steps.tap(result, R.id.iv_save);
        SaveTwoActivity save = Steps.followLater(SaveTwoActivity.class);
        assertNotNull(save.photoBitmap);
        // The save records its item and the file name in preferences, and the file is then looked
        // up by that stored name in the shard folder.
        assertEquals(20, PreferenceUtil.getInt("saveItem", 0));
        assertTrue(new File(CommonUtil.getExternalStoragePath() + "/shard",
                PreferenceUtil.getString("mattingSaveFileName", "")).exists());

        // The reward removes the watermark: the clean copy is saved, and sharing sends that copy
        String watermarked = save.photoFileName;
        // Cancelling the watermark writes a second file, so the stored name moves away from the
        // watermarked one.
        Steps.clickLater(save.findViewById(R.id.cl_cancel_water));
        String clean = PreferenceUtil.getString("mattingSaveFileName", "");
        assertNotEquals(watermarked, clean);
        // The clean file is written off the main thread, hence the wait before it is shared.
        Steps.until(() -> new File(CommonUtil.getExternalStoragePath() + "/shard", clean).exists());
        // Cleared so FileProvider builds the share URI against this test's storage folder, not
        // roots kept from an earlier test.
        Steps.freshFileProvider();
        Steps.clickLater(save.findViewById(R.id.tv_more_share));
        // Sharing goes through a chooser; the intent it wraps under EXTRA_INTENT carries the file
        // as EXTRA_STREAM.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(clean));
    }

    @Test
    public void firstRepairIsFreeLaterOnesWaitForTheRewardAndAServerErrorOffersAnotherPick() {
        // A WebP picture: Android reads it, the repair server cannot.
        Steps.addAlbumFile("photo.webp", Base64.getDecoder().decode("UklGRhoAAABXRUJQVlA4TA0AAAAvAAAAEAcQERGIiP4HAA=="));
        Steps.addAlbumPhoto();
        AllPhotoTwoActivity pick = Robolectric.buildActivity(AllPhotoTwoActivity.class).setup().get();
        pick.rc_all_photo.getChildAt(0).performClick();
        // The failed repair shows a dialog, not a screen; its btn_share button appearing marks
        // that the server's answer has come back.
        Steps.until(() -> pick.findViewById(R.id.btn_share) != null);
        // Nothing was started: after the server error the user stays in the picker.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Steps.tap(pick, R.id.btn_share);
        // The album holds two pictures, so the other row can still be picked after the failure.
        Steps.clickLater(pick.rc_all_photo.getChildAt(1));
        OldPhotoActivity result = Steps.followLater(OldPhotoActivity.class);
        // The free repair is spent, so this one waits behind the reward video: the ad row shows
        // and save is invisible, not gone.
        assertEquals(View.VISIBLE, result.cl_ad.getVisibility());
        assertEquals(View.INVISIBLE, result.iv_save.getVisibility());
        Steps.tap(result, R.id.cl_ad);
        Steps.until(() -> result.iv_save.getVisibility() == View.VISIBLE);
        assertNotNull(result.repairedBitmap);
    }

    @Test
    public void cameraShotClosesThePicker() {
        AllPhotoTwoActivity pick = Robolectric.buildActivity(AllPhotoTwoActivity.class).setup().get();
        Steps.tap(pick, R.id.tv_camera);
        AgeCameraTwoActivity camera = Steps.follow(AgeCameraTwoActivity.class);
        Steps.tap(camera, R.id.iv_camera_take);
        // clickLater keeps the confirm tap clear of the double-tap guard that the shutter tap
        // armed.
        Steps.clickLater(camera.findViewById(R.id.iv_camera_take_over));
        Steps.until(camera::isFinishing);
        assertEquals(1181, shadowOf(camera).getResultCode());
        // The two activities were built apart, so Robolectric does not route the camera's result;
        // it is handed to the picker by hand with request code 0 and no data.
        pick.onActivityResult(0, shadowOf(camera).getResultCode(), null);
        assertTrue(pick.isFinishing());
    }
}
