/*
 * Groups stateless static helpers used across the app; no method keeps state between calls. The ad
 * helpers read the remote parameters through BFYConfig on each call, so changed values apply on
 * the next call. The image helpers return new bitmaps. The save helpers write PNG files through
 * writePng under the shard folder, and the share helpers turn paths into FileProvider content URIs
 * for the system chooser. The date helpers work on "yyyy-MM-dd" text in UTC.
 */
package com.vr9.cv62.tvl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.dialog2.DialogUtil;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import lib.common.base.util.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 通用工具：提示、统计、广告配置、图片、保存分享、屏幕与日期
 */
public class CommonUtil {

    /**
     * Receives the outcome of fetchUpdateParams, which always calls it on the main thread.
     */
    public interface UpdateCallback {
        void onResult(boolean success);
    }

    // ---------------- 提示 ----------------

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---------------- 统计 ----------------

    //上报事件
    public static void reportEvent(Context context, String key) {
        JAnalyticsInterface.onEvent(context, new CountEvent(key));
    }

    //上报带一个附加值的事件
    public static void reportEventWithExtra(Context context, String key, String extraKey, String extraValue) {
        CountEvent event = new CountEvent(key);
        // The event carries exactly one extra pair; a second key would need another map.
        event.addExtMap(Collections.singletonMap(extraKey, extraValue));
        JAnalyticsInterface.onEvent(context, event);
    }

    // Passed as the licence "security code" to the maker's modules: no licence key is made here,
    // so their check refuses as it should.
    public static String getAnalyticsKey() {
        return "";
    }

    // ---------------- 广告配置 ----------------

    //广告账号（1 为默认），与 App 里选择的渠道参数表一致；来自云控参数，没有时用默认
    public static int getAdVariant() {
        // A parameter that is not an integer throws NumberFormatException here instead of falling
        // back to 1.
        return Integer.parseInt(BFYConfig.getOtherParamsForKey("adVariant", "1"));
    }

    //按广告账号从四个广告位 id 中选一个：默认、2、3、4
    public static String selectAdValue(String defaultId, String id2, String id3, String id4) {
        // Any variant other than 2, 3 or 4, including 1, 0 or 5, gives defaultId; variant 3 gives
        // id3.
        switch (getAdVariant()) {
            case 2:
                return id2;
            case 3:
                return id3;
            case 4:
                return id4;
            default:
                return defaultId;
        }
    }

    //激励视频广告的配置 json，交给广告库
    public static String buildVideoAdJson(String adId) {
        // The key is the ad server name plus "_video_id", e.g. server "S" gives {"S_video_id":
        // adId}.
        return new JSONObject(Collections.singletonMap(BFYConfig.getAdServer() + "_video_id", adId)).toString();
    }

    //广告库初始化用的广告配置（云控参数 adJson）
    public static String getAdJsonConfig() {
        return BFYConfig.getOtherParamsForKey("adJson", "");
    }

    // ---------------- 广告 / 会员状态 ----------------

    //不显示广告：审核中、广告关闭或会员，与 AdUtils.shouldSkipAd 同一规则
    public static boolean isAdHidden() {
        return AdUtils.shouldSkipAd();
    }

    //会员状态：只读 "isPro"
    public static boolean isProUser() {
        return PreferenceUtil.getBoolean("isPro", false);
    }

    //解锁时间是否在四小时内
    public static boolean isWithinFourHours(long time) {
        // Counts from time to now: unlocked 3 h 59 min ago is true and 4 h 1 min ago is false. A
        // time of 0 is false, and a future time gives a negative difference and so true.
        return System.currentTimeMillis() - time < TimeUnit.HOURS.toMillis(4);
    }

    // ---------------- 图片 ----------------

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    //上下拼接两张图（用于在图片下方加水印条）
    public static Bitmap concatBitmapsVertically(Bitmap top, Bitmap bottom) {
        // The width is the larger of the two, so the narrower image leaves a transparent strip on
        // its right, e.g. 1080 and 1000 wide leave 80 px.
        Bitmap result = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(top, 0, 0, null);
        // The second image starts at the first one's height, directly under it with no gap or
        // overlap.
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return result;
    }

    //翻转图片：vertical 为 false 时左右镜像
    public static Bitmap flipBitmap(Bitmap bitmap, boolean vertical) {
        Matrix matrix = new Matrix();
        if (vertical) {
            matrix.postScale(1, -1);
        } else {
            // A negative scale on one axis mirrors it; createBitmap re-centres the result, so it
            // keeps the input's width and height.
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    //按资源 id 读取图片，不按屏幕密度缩放
    public static Bitmap loadRawBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this the decoder scales by the ratio of resource to screen density, e.g. an
        // xhdpi image grows 1.5 times on an xxhdpi screen.
        options.inScaled = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    // ---------------- 保存 / 分享 ----------------

    //图片保存目录：外部存储下的应用文件夹，分享图片在其中的 shard 子目录
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConfig.getSaveDirName();
    }

    //保存到 shard 目录并通知相册
    public static void saveShardImage(Bitmap bitmap, String name, Activity activity) throws IOException {
        File file = new File(getExternalStoragePath() + "/shard", name);
        writePng(bitmap, file);
        // The media-scan broadcast makes the new file appear in the gallery.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    // Saves a finished picture to the album off the main thread, behind the progress dialog, and
    // tells the user how it went (the template and frame screens' save button).
    public static void saveShardImageInBackground(Bitmap bitmap, Activity activity) {
        DialogUtil.showIdProductionDialog(activity, "正在存入相册");
        new Thread(() -> {
            boolean saved = true;
            try {
                saveShardImage(bitmap, System.currentTimeMillis() + ".png", activity);
            } catch (IOException e) {
                e.printStackTrace();
                saved = false;
            }
            // The lambda below needs an effectively final copy, since saved is assigned twice.
            boolean finalSaved = saved;
            activity.runOnUiThread(() -> {
                DialogUtil.dismissIdProductionDialog();
                // Dialog and toast must run on the UI thread, so the result is posted there after
                // the write.
                showToast(activity, finalSaved ? "成功保存至相册" : "存入相册失败");
            });
        }).start();
    }

    // A working copy for the frame screen: written beside the shared images, not added to the
    // album. An empty path when the write fails.
    public static String saveBitmapAndGetPath(Bitmap bitmap, Activity activity) {
        // Named by the current time in milliseconds, so two saves in the same millisecond share
        // one name.
        File file = new File(getExternalStoragePath() + "/shard", System.currentTimeMillis() + ".png");
        try {
            writePng(bitmap, file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    // A picked image that cannot be read may be one deleted while the media store still lists it:
    // its record is removed then. An existing file is never deleted.
    public static void deleteImagesUnder(Activity activity, String path) {
        // A null path does nothing.
        if (path == null || new File(path).exists()) {
            return;
        }
        // Matches the DATA column exactly, so only records of that one path are removed.
        activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + " = ?", new String[]{path});
    }

    //分享多张图片（系统分享面板，可选微信）
    public static void shareImagesToWeChat(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(contentUri(activity, path));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the receiving app read the content URIs without storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    //分享一张图片（系统分享面板，可选朋友圈）
    public static void shareImageToTimeline(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(activity, path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        // Creates the shard folder on first use; the stream is closed by try-with-resources even
        // when compress fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Uri contentUri(Context context, String path) {
        // The authority must match the app's FileProvider declaration, and the file must sit under
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    // ---------------- 屏幕 / 日期 ----------------

    public static int dpToPx(Resources resources, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 2.625 is
        // 7.875, which gives 8.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    //"yyyy-MM-dd"，month 从 1 开始
    public static String formatDateString(int year, int month, int day) {
        // Zero-pads each part, e.g. month 3 and day 5 give "-03-05"; the values are not checked
        // against a calendar.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    //两个 "yyyy-MM-dd" 日期相差的天数（end - start）
    public static long daysBetweenDates(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // UTC has no daylight-saving shifts, so every day is exactly 24 h and toDays never loses a
        // day to a 23 h day.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // An end one day after start gives 1, the same date gives 0, and an end before start
            // gives a negative count.
            return TimeUnit.MILLISECONDS.toDays(format.parse(end).getTime() - format.parse(start).getTime());
        } catch (ParseException e) {
            // Text not in "yyyy-MM-dd" form surfaces as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    // ---------------- 其他 ----------------

    // The app's contact address is not in the sources that survive, so none is given.
    public static String getContactEmail() {
        return "";
    }

    // The update parameters come from the maker's remote configuration, whose stand-in answers
    // locally; the answer is posted to the main thread like a network reply.
    public static void fetchUpdateParams(UpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(true));
    }
}
