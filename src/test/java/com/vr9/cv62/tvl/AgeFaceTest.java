/*
 * Robolectric tests that drive the younger, older and cartoon face features from the home buttons,
 * through camera or album, to the result screens, sharing and saving. setUp starts the local data
 * server and marks storage as mounted. openCamera and shoot wrap the shared Steps helpers for the
 * common route. assertSavedAs checks the save screen, the saveItem preference and the file in the
 * shard folder. Two tests check that after one free result the next one waits behind the reward
 * video. One test checks that a paid cartoon stays unlocked when the user switches away.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.agechange.AgeChangeActivity;
import com.vr9.cv62.tvl.agechange.AgePhotoActivity;
import com.vr9.cv62.tvl.agechange.CartoonFaceActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.dialog2.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A face made younger / older or a cartoon by the local face server, from the home buttons. */
@RunWith(RobolectricTestRunner.class)
public class AgeFaceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The face screens send their photo to this server, so it has to be running before any
        // screen opens.
        server.DataServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Steps.freshFileProvider();
    }

    /** Home button, camera permission, promo dialog and reward video, then the camera. */
    private AgeCameraActivity openCamera(int button) {
        MainActivity main = Steps.startToMain();
        // Granted before the home tap so the camera opens without a permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Steps.openHome(main);
        Steps.tap(main, button);
        // The promo dialog's button starts the reward video, after which the camera screen
        // follows.
        Steps.clickLater(main.findViewById(R.id.cl_to_see));
        return Steps.followLater(AgeCameraActivity.class);
    }

    private static void shoot(AgeCameraActivity camera) {
        Steps.tap(camera, R.id.iv_camera_take);
        Steps.clickLater(camera.findViewById(R.id.iv_camera_take_over));
    }

    /** SaveActivity shows the saved picture, which is in the album's shard folder. */
    private static void assertSavedAs(int saveItem) {
        assertNotNull(Steps.followLater(SaveActivity.class).photoBitmap);
        assertEquals(saveItem, PreferenceUtil.getInt("saveItem", 0));
        // The file name is read back from the preference the save step writes, so the test does
        // not depend on how names are built.
        assertTrue(new File(CommonUtil.getExternalStoragePath() + "/shard",
                PreferenceUtil.getString("mattingSaveFileName", "")).exists());
    }

    @Test
    public void youngerFaceIsShownSharedAndSaved() {
        shoot(openCamera(R.id.iv_young));
        AgeChangeActivity change = Steps.followLater(AgeChangeActivity.class);
        assertNotNull(change.option1Bitmap);
        // The first result is free, so the bitmap is already present and the ad cover stays
        // invisible.
        assertEquals(View.INVISIBLE, change.cl_ad.getVisibility());
        Steps.tap(change, R.id.tv_share);
        Steps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The share goes through a chooser, so the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        Steps.tap(change, R.id.iv_save);
        assertSavedAs(17);
    }

    @Test
    public void promoSkippedWithinFourHoursAndOnlyTheFirstAgeChangeIsFree() {
        MainActivity main = Steps.startToMain();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A play_102 time one hour old falls inside the four-hour window, so the home tap skips
        // the promo dialog.
        PreferenceUtil.put("play_102", System.currentTimeMillis() - 3600_000L);
        Steps.openHome(main);
        Steps.tap(main, R.id.iv_old);
        // No dialog view exists, so the tap went straight to the camera.
        assertNull(main.findViewById(R.id.cl_to_see));
        shoot(Steps.follow(AgeCameraActivity.class));
        Steps.followLater(AgeChangeActivity.class);
        // Another photo, from the album (its grid leaves out the first picture): no server call
        // now, the result waits behind the reward video.
        Steps.addAlbumPhoto();
        Steps.addAlbumPhoto();
        // A newly built camera screen opens the album for the second photo.
        Steps.tap(Robolectric.buildActivity(AgeCameraActivity.class).setup().get(), R.id.iv_camera_album);
        RecyclerView photos = Steps.follow(AgePhotoActivity.class).findViewById(R.id.rc_all_photo);
        Steps.clickLater(photos.getChildAt(0));
        AgeChangeActivity change = Steps.followLater(AgeChangeActivity.class);
        // The second result is not free: the ad cover is visible and no bitmap has been fetched
        // yet.
        assertEquals(View.VISIBLE, change.cl_ad.getVisibility());
        assertNull(change.option1Bitmap);
        Steps.tap(change, R.id.cl_ad);
        // Tapping the cover plays the reward, and the result then arrives asynchronously, so the
        // test waits for it.
        Steps.until(() -> change.option1Bitmap != null);
        assertEquals(View.VISIBLE, change.iv_save.getVisibility());
    }

    @Test
    public void cartoonFaceOfAnAlbumPhotoIsSharedAndSavedAndTheNextOneWaitsForTheReward() {
        // The album's first photo stays out of the grid; no save has made the shard folder yet
        Steps.addAlbumPhoto();
        Steps.addAlbumPhoto();
        Steps.tap(openCamera(R.id.iv_face), R.id.iv_camera_album);
        AgePhotoActivity album = Steps.follow(AgePhotoActivity.class);
        // Looked up by adapter position 0, the first photo the grid shows, because child order
        // need not match adapter order.
        Steps.clickLater(((RecyclerView) album.findViewById(R.id.rc_all_photo))
                .findViewHolderForAdapterPosition(0).itemView);
        CartoonFaceActivity cartoon = Steps.followLater(CartoonFaceActivity.class);
        assertNotNull(cartoon.resultBitmap);
        Steps.tap(cartoon, R.id.tv_share);
        Steps.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        Steps.tap(cartoon, R.id.iv_save);
        assertSavedAs(19);
        // A second shot after the free cartoon gets the ad cover, as in the age test.
        shoot(Robolectric.buildActivity(AgeCameraActivity.class).setup().get());
        CartoonFaceActivity next = Steps.followLater(CartoonFaceActivity.class);
        assertEquals(View.VISIBLE, next.cl_ad.getVisibility());
        Steps.tap(next, R.id.cl_ad);
        Steps.until(() -> next.resultBitmap != null);
    }

    @Test
    public void cartoonPaidForWhileTheOriginalIsShownStaysUnlocked() {
        // A small grey JPEG in AppGlobals is the photo the screen reads. Clearing resultBytes
        // leaves no earlier result to show.
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        AppGlobals.photoBytes = CommonUtil.bitmapToJpegBytes(photo);
        AppGlobals.resultBytes = null;
        CartoonFaceActivity cartoon = Robolectric.buildActivity(CartoonFaceActivity.class).setup().get();
        // The user turns to the original before the paid request has answered
        cartoon.findViewById(R.id.cl_ad).performClick();
        // The first template cell shows the original and is tapped while the paid request is still
        // pending.
        cartoon.rv_mb.getChildAt(0).findViewById(R.id.cl_all).performClick();
        Steps.until(() -> cartoon.resultBitmap != null);
        // Template 1, which was paid for, ends unlocked even though the user moved away, and the
        // save button stays hidden while the original is shown.
        assertTrue(cartoon.ageList.get(1).isUnLock());
        assertEquals(View.INVISIBLE, cartoon.iv_save.getVisibility());
    }
}
