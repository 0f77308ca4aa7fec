/*
 * Drives one shared MediaPlayer for tapping through audio tracks, and downloads audio files into a
 * fixed folder on external storage. The static player, currentPath and paused fields hold the
 * single playback session. play either toggles pause on the current path or resets and prepares a
 * new one, firing the switch, start and completion listeners, and release tears it down. The
 * download methods run an OkHttp call on a new thread, write the body into the folder and post UI
 * updates back to the activity, while the permission methods gate them.
 */
package app.media.catalog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import album.helper.data.local.template.store.RewardCallback;
import app.main.common.core.dialog.DialogFactory;
import app.guide.overlay.LoadingDialog;
import app.dialog2.PermissionHelper;
import app.ringtone.MediaScanUtil;
import app.ringtone.RingtoneHelper;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Formatter;
import java.util.Locale;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MediaUtil {
    /**
     * Path of the track last passed to play. An empty string means nothing is loaded, so the next
     * play of any path starts fresh instead of toggling.
     */
    public static String currentPath = "";
    public static final String TAG = "MediaUtil";
    public static MediaPlayer player;
    /**
     * True only between pause() and the next resume(), new-path play or release(); resume relies
     * on it to know that player is not null.
     */
    public static boolean paused;
    public static PlayStartListener onStartListener;
    public static CompletionListener onCompletionListener;
    public static TrackSwitchListener onSwitchListener;
    public static ReleaseListener onReleaseListener;

    public static void downloadAudio(BaseActivity activity, String url, String name) {
        saveAudioFile(activity, url, name);
    }


    public interface PlayStartListener {
        void onStart(String path, String time);
    }

    /**
     * The completion listener gets the old path before currentPath is cleared, and the release
     * listener fires last, after player is null.
     */
    public static void release() {
        if (player != null) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(currentPath);
            }
            if (player.isPlaying()) {
                player.stop();
            }
            paused = false;
            currentPath = "";
            player.release();
            player = null;
            if (onReleaseListener != null) {
                onReleaseListener.onRelease();
            }
        }
    }

    /**
     * paused is only set by pause() while player is non-null, and every path that nulls player
     * clears it, so start() here has a player.
     */
    public static void resume() {
        if (paused) {
            player.start();
            paused = false;
        }
    }

    public static void play(String path) {

        if (player == null) {
            player = new MediaPlayer();
        }
        // Playing the same path again toggles it: a paused track resumes and a playing one pauses.
        if (currentPath.equals(path)) {//暂停播放
            if (paused) {//回复暂停
                resume();
            } else {
                pause();
            }
            return;
        }
        if (onSwitchListener != null) {//切换播放
            onSwitchListener.onSwitch(currentPath, path);
        }
        currentPath = path;
        try {

            if (player.isPlaying()) {
                player.stop();
            }
            paused = false;
            // reset() returns the player to idle so a new data source can be set; prepare() then
            // loads it synchronously on the calling thread.
            player.reset();

            // When the proxy server returns a URL, playback goes through it; otherwise the
            // original path is used.
            String proxyUrl = App.getProxyCacheServer(App.getInstance().getApplicationContext()).getProxyUrl(path);
            if (proxyUrl == null) {
                Log.e(TAG, "play1: " + currentPath);
                player.setDataSource(currentPath);
            } else {
                try {
                    player.setDataSource(proxyUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "play2: " + proxyUrl);
            }

            // Duration is only known after prepare(), so the start listener gets it here,
            // formatted by formatTime.
            player.prepare();
            if (onStartListener != null) {
                onStartListener.onStart(currentPath, formatTime(player.getDuration()));
            }
            player.start();
            // On natural end currentPath is cleared, so playing the same path again restarts it
            // rather than toggling pause.
            player.setOnCompletionListener(mp -> {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(currentPath);
                }
                currentPath = "";
            });

        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            // Clearing the path after a failure lets the next call with the same path retry
            // instead of toggling.
            currentPath = "";
        }

    }


    /**
     * The loading dialog shows while a plain background thread does the work; UI changes after the
     * network call are posted back with runOnUiThread.
     */
    public static void saveAudioFile(final BaseActivity activity, String url, String name) {
        LoadingDialog dialog = DialogFactory.createLoadingDialog(activity, "");
        dialog.show();
        new Thread(() -> {
            // 在这里进行网络请求
            String folderPath = Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String audioFilePath = folderPath + "/" + name; // 你希望保存的文件路径
            File audioFile = new File(audioFilePath);
            // Rejects names that resolve outside the folder, such as ones with ../ segments,
            // before anything is read or written.
            if (!isInsideFolder(folder, audioFile)) {
                activity.runOnUiThread(() -> {
                    ToastUtils.showShort("");
                    dialog.dismiss();
                });
                return;
            }
            // An existing file is not downloaded again; it is rescanned and set as the ringtone at
            // once.
            if (audioFile.exists()) {
                MediaScanUtil.scanFile(activity, audioFilePath);
                activity.runOnUiThread(() -> RingtoneHelper.getInstance().setRingtone(activity, audioFilePath));
                ToastUtils.showShort("已为你保存到\"" + audioFilePath + "\"");
                PreferenceUtil.put("VideoOrRingtone", false);
                dialog.dismiss();
                ToastUtils.showLong("");

                return;
            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            System.out.println(request);
            try {
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    byte[] buffer = Objects.requireNonNull(response.body()).bytes();
                    PrintStream printstream = new PrintStream(audioFile);
                    printstream.write(buffer, 0, buffer.length);
                    printstream.close();
                    // 请求成功
                    // 在这里处理响应内容
                    activity.runOnUiThread(() -> {
                        MediaScanUtil.scanFile(activity, audioFilePath);
                        RingtoneHelper.getInstance().setRingtone(activity, audioFilePath);
                        ToastUtils.showShort("已为你保存到\"" + audioFilePath + "\"");
                        PreferenceUtil.put("VideoOrRingtone", false);
                        dialog.dismiss();
                        ToastUtils.showLong("");
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        ToastUtils.showShort("");
                        dialog.dismiss();
                    });

                }
            } catch (IOException e) {
                activity.runOnUiThread(() -> {
                    ToastUtils.showShort("" + e.getMessage());
                    dialog.dismiss();
                });
            }
        }).start();

    }

    /**
     * Both paths are canonicalized, which resolves . and .. segments, and the target must then
     * start with the folder path plus a separator. Folder /sd/A accepts /sd/A/x.mp3 but not
     * /sd/AB/x.mp3. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Requests both storage permissions through PermissionHelper and downloads only when the
     * callback reports them granted; otherwise it tells the user where to enable them.
     */
    public static void requestStoragePermission(BaseActivity activity, String url, String name) {
        PermissionHelper.requestPermission(activity, "storage99", 132, "存储权限:申请存储权限下载歌曲到本地", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    downloadAudio(activity, url, name);
                } else {
                    CommonUtil.showToast(activity, "请到设置-应用-权限管理中开启存储权限");
                }

            }
        });


    }

    /**
     * Only a playing player is paused, so a second call leaves paused unchanged.
     */
    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public interface CompletionListener {
        void onCompletion(String path);
    }

    public interface TrackSwitchListener {
        void onSwitch(String oldPath, String newPath);
    }

    public interface ReleaseListener {
        void onRelease();
    }

    /**
     * Splits milliseconds into whole hours, minutes and seconds, dropping any remainder. For
     * example, 3725000 ms is 3725 s, giving 1 h, 2 min and 5 s, and since hours is above 0 the
     * three-value form is chosen.
     */
    public static String formatTime(int timeMs) {
        StringBuilder stringBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        stringBuilder.setLength(0);
        return hours > 0 ? mFormatter.format("", hours, minutes, seconds).toString() : mFormatter.format("", minutes, seconds).toString();
    }

    /**
     * Same flow as saveAudioFile, but it fetches even when the file exists and overwrites it. On
     * success it only reports the path and calls the reward callback.
     */
    public static void downloadAudioWithCallback(BaseActivity activity, String url, String name, RewardCallback callback) {
        LoadingDialog dialog = DialogFactory.createLoadingDialog(activity, "");
        dialog.show();
        new Thread(() -> {
            // 在这里进行网络请求
            String folderPath = Environment.getExternalStorageDirectory() + "/铃声流行歌曲大全";
            File folder = new File(folderPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String audioFilePath = folderPath + "/" + name;
            File audioFile = new File(audioFilePath);
            if (!isInsideFolder(folder, audioFile)) {
                activity.runOnUiThread(() -> {
                    ToastUtils.showShort("");
                    dialog.dismiss();
                });
                return;
            }
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            System.out.println(request);
            try {
                Response response = client.newCall(request).execute();

                if (response.isSuccessful()) {
                    byte[] buffer = Objects.requireNonNull(response.body()).bytes();
                    PrintStream printstream = new PrintStream(audioFile);
                    printstream.write(buffer, 0, buffer.length);
                    printstream.close();
                    // 请求成功
                    // 在这里处理响应内容
                    activity.runOnUiThread(() -> {
                        ToastUtils.showShort("已为你保存到\"" + audioFilePath + "\"");
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onRewardSuccessShow();
                        }
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        ToastUtils.showShort("");
                        dialog.dismiss();
                    });

                }
            } catch (IOException e) {
                activity.runOnUiThread(() -> {
                    ToastUtils.showShort("" + e.getMessage());
                    dialog.dismiss();
                });
            }
        }).start();
    }

    /**
     * 检查存储权限，并开始下载。
     */
    public static void checkPermissionAndDownload(BaseActivity activity, String url, String name, RewardCallback rewardCallback) {

        // The listener is stored on the activity before the request, so the result for code 200
        // finds it. Only the first grant result is checked, which matches the single permission
        // requested.
        activity.permissionsLinsten = (requestCode, permissions, grantResults) -> {
            if (requestCode == 200) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限已授予,执行下载操作
                    downloadAudioWithCallback(activity, url, name, rewardCallback);
                } else {
                    // 权限被拒绝
                    ToastUtils.showLong("当前功能需要获取权限");
                }
            }
        };
        // When permission is already held the listener goes unused and the download starts
        // immediately.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            return;
        }
        downloadAudioWithCallback(activity, url, name, rewardCallback);
    }

}
