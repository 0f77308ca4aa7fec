/*
 * Follows one video from the call-show list to being the call video. The list row downloads it,
 * TrimVideoActivity and then VideoPreviewActivity receive its path, and setting it goes through
 * the permission page until camera, microphone and overlay are granted. The file built from
 * MediaCatalog's first name is compared with each screen's path, so it ties the steps together.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.os.Environment;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.WallpaperFragment;
import com.vr9.cv62.tvl.ringtones.TrimVideoActivity;
import com.vr9.cv62.tvl.ringtones.VideoActivity;
import com.vr9.cv62.tvl.ringtones.VideoPreviewActivity;
import com.vr9.cv62.tvl.ringtones.permission.PermissionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import app.media.catalog.MediaCatalog;
import app.ringtone.RingtoneHelper;
import server.DataServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call-show video: download from the list, trim, preview, set as the call video. */
@RunWith(RobolectricTestRunner.class)
public class VideoRingtoneTest {

    /**
     * Runs once for the class, before MainActivity is built in the test.
     */
    @BeforeClass
    public static void server() {
        DataServer.start();
    }

    @Test
    public void downloadedVideoBecomesTheCallVideoAfterPermissionsAndReward() {
        MainActivity main = Steps.startToMain();
        WallpaperFragment wall = Steps.host(main, new WallpaperFragment());
        Steps.clickLater(wall.requireView().findViewById(R.id.iv_video));
        VideoActivity videos = Steps.follow(VideoActivity.class);
        Steps.idle(1);
        // row 0 refreshes the list; video 0 is row 1
        videos.recyclerview.findViewHolderForAdapterPosition(1).itemView.performClick();
        File file = new File(Environment.getExternalStorageDirectory(), "铃声流行歌曲大全/" + MediaCatalog.videoFileNames[0]);
        TrimVideoActivity trim = Steps.followLater(TrimVideoActivity.class);
        // Checked once the trim screen is up, so the download must have written the file by then.
        assertTrue(file.length() > 0);
        assertEquals("0", PreferenceUtil.getString("down_string", ""));
        assertEquals(file.getPath(), trim.getIntent().getStringExtra("path"));

        Steps.tapAfterPause(trim, R.id.tv_next);
        VideoPreviewActivity preview = Steps.followLater(VideoPreviewActivity.class);
        assertEquals(file.getPath(), preview.videoPath);

        // camera, microphone and the floating window are still missing: the permission page opens
        Steps.tapAfterPause(preview, R.id.rtl_set);
        Steps.follow(PermissionActivity.class);
        // Granted between the two taps, so the second tap passes the check that sent the first one
        // to PermissionActivity.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
        Steps.tapAfterPause(preview, R.id.rtl_set);
        assertTrue(PreferenceUtil.getBoolean("VideoOrRingtone", false));
        // any caller's number falls back to the video stored for unknown callers
        assertEquals(file.getPath(), RingtoneHelper.getInstance().getPath(RuntimeEnvironment.getApplication(), "138 0013 8000"));
        // The preview closes itself once the video is set.
        assertTrue(preview.isFinishing());
    }
}
