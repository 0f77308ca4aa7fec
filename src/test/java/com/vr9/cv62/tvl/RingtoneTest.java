/*
 * Robolectric tests of RingtoneActivity, reached from the wallpaper page, with one DataServer
 * started for the whole class. One test unlocks a VIP song with the reward and checks that the
 * downloaded file becomes the system ringtone. Another feeds a truncated HTTP response from a raw
 * socket and checks that no file is left. A third uses ShadowMediaPlayer to make the first play
 * fail and checks that a second tap plays. The last checks that the vibrate switch writes
 * vibrate_when_ringing only when the WRITE_SETTINGS app-op is allowed.
 */
package com.vr9.cv62.tvl;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.fragment.WallpaperFragment;
import com.vr9.cv62.tvl.ringtones.RingtoneActivity;

import app.media.adapter.RingtoneAdapter;
import app.media.catalog.MediaUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import server.DataServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ringtones, opened from the wallpaper page's "炫彩铃声": download one as the ringtone, vibrate when ringing. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    @BeforeClass
    public static void server() {
        // @BeforeClass runs once before any test of the class, so every test shares this server.
        DataServer.start();
    }

    private static RingtoneActivity open() {
        // Each test starts a fresh main screen and hosts the wallpaper page in it, then follows
        // iv_mp3 to the ringtone screen.
        MainActivity main = Steps.startToMain();
        WallpaperFragment wall = Steps.host(main, new WallpaperFragment());
        Steps.clickLater(wall.requireView().findViewById(R.id.iv_mp3));
        return Steps.follow(RingtoneActivity.class);
    }

    @Test
    public void setAsRingtoneDownloadsItAfterTheReward() throws Exception {
        RingtoneActivity ring = open();
        Steps.tapAfterPause(ring, R.id.tv_setRingtone); // the first row's button
        // a VIP song: nothing is set before the reward video
        assertEquals("", PreferenceUtil.getString("mp3", ""));
        Steps.tapAfterPause(ring, R.id.tv_to_see);
        // The expected download path is the folder 铃声流行歌曲大全 under external storage, plus the first
        // song's file name.
        File file = new File(Environment.getExternalStorageDirectory(), "铃声流行歌曲大全/" + RingtoneActivity.ringtoneFiles[0]);
        // The download runs in the background, so the test waits for a non-empty file.
        Steps.until(() -> file.length() > 0);
        // The "mp3" preference holds the file name of the current ringtone.
        assertEquals(RingtoneActivity.ringtoneFiles[0], PreferenceUtil.getString("mp3", ""));
        Steps.idle(1);
        View row = ring.recyclerview.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已设为铃声", ((TextView) row.findViewById(R.id.tv_setRingtone)).getText().toString());
        // the phone's ringtone is now the downloaded file
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(ring, RingtoneManager.TYPE_RINGTONE);
        // The content behind the system ringtone URI must match the downloaded file byte for byte.
        try (InputStream in = ring.getContentResolver().openInputStream(ringtone)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileToSetLater() throws Exception {
        RingtoneActivity ring = open();
        // Port 0 takes any free port, and the socket listens on loopback only with a backlog of
        // one.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = cut.accept()) {
                    // The response promises 1000 bytes but sends only the three bytes "ID3" before
                    // the socket closes, so the body ends short.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nID3".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            // saveAudioFile is called directly, without going through any row of the list.
            MediaUtil.saveAudioFile(ring, "http://127.0.0.1:" + cut.getLocalPort() + "/cut.mp3", "cut.mp3");
            // The test takes the latest dialog as the download's loading dialog, and its closing
            // marks the end of the attempt.
            Dialog loading = ShadowDialog.getLatestDialog();
            Steps.until(() -> !loading.isShowing());
        }
        // After the short body, the target file must not exist.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "铃声流行歌曲大全/cut.mp3").exists());
    }

    /** Taps the first row to play it, with the reward video its free-use dialog asks for. */
    private static void playFirstRow(RingtoneActivity ring) {
        Steps.clickLater(ring.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rtl_default));
        Steps.tapAfterPause(ring, R.id.tv_to_see);
    }

    @Test
    public void aSongThatFailedToOpenPlaysOnTheNextTap() {
        RingtoneActivity ring = open();
        // The key is built from the same BASE_URL plus file name as the first row's song, so the
        // exception and the media info below apply to that song.
        DataSource song = DataSource.toDataSource(RingtoneAdapter.BASE_URL + RingtoneActivity.ringtoneFiles[0]);
        // as on a device, preparing a player whose source did not open is refused
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // With this entry, setDataSource for the song throws the given IOException.
        ShadowMediaPlayer.addException(song, new IOException("network down"));
        playFirstRow(ring);
        assertFalse(MediaUtil.player.isPlaying());
        // resetStaticState clears both the exception and the create listener, so the second tap
        // gets an ordinary player.
        ShadowMediaPlayer.resetStaticState();
        // MediaInfo(30_000, 0) gives a 30 000 ms song with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(song, new ShadowMediaPlayer.MediaInfo(30_000, 0));
        playFirstRow(ring);
        assertTrue(MediaUtil.player.isPlaying());
    }

    /** The user's answer on the system page "modify system settings". */
    private static void allowWriteSettings(Context context, boolean allowed) {
        // The shadow AppOpsManager records the mode for this app's uid and package, where
        // MODE_ERRORED stands for a refusal.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), context.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void vibrateSwitchWritesTheSystemSettingOnlyWithPermission() {
        RingtoneActivity ring = open();
        allowWriteSettings(ring, false);
        // without the write-settings permission the switch springs back and the reason is shown
        Steps.tap(ring, R.id.switch_shock);
        // The presence of tvContent shows that the dialog giving the reason is on screen.
        assertNotNull(ring.findViewById(R.id.tvContent));
        assertFalse(ring.switch_shock.isChecked());
        assertEquals(0, Settings.System.getInt(ring.getContentResolver(), "vibrate_when_ringing", 0));
        Steps.tap(ring, R.id.tvDeny);
        // Tapping tvDeny must store sysFirst as true.
        assertTrue(PreferenceUtil.getBoolean("sysFirst", false));

        allowWriteSettings(ring, true);
        Steps.tap(ring, R.id.switch_shock);
        assertEquals(1, Settings.System.getInt(ring.getContentResolver(), "vibrate_when_ringing", 0));
        Steps.tap(ring, R.id.switch_shock);
        // The default here is 1, so reading 0 proves that 0 was actually written rather than the
        // setting being absent.
        assertEquals(0, Settings.System.getInt(ring.getContentResolver(), "vibrate_when_ringing", 1));
    }
}
