/*
 * Maps phone numbers to audio file paths through a content provider, and registers audio files as
 * the device's default ringtone. Numbers are reduced to digits before any store or lookup.
 * savePath keeps one row per number, and getPath falls back to the row stored under UNKNOWN when a
 * number has no path. A shared instance is reached through getInstance. copyVideoTrack separately
 * copies a video track into an MP4 under DCIM/Camera, giving samples evenly spaced timestamps
 * measured from the source.
 */
package app.ringtone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RingtoneHelper {

    /**
     * Every number-to-path query, insert and delete goes to this provider URI.
     */
    public final static String PROVIDER_URI_STRING = "content://com.ee5.ykxw.zxn.ringtones.providers";
    public final static Uri providerUri = Uri.parse(PROVIDER_URI_STRING);
    /**
     * Key for the fallback row; normalizeNumber leaves it unchanged, so it is stored and queried
     * as this literal.
     */
    public final static String UNKNOWN="unknown";

    public RingtoneHelper() {
    }

    /**
     * Both fields are replaced on each copyVideoTrack call.
     */
    public MediaExtractor extractor;
    public MediaMuxer muxer;

    private void copyVideoTrack(Context context, String path) {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);

            int videoTrackIndex = -1;
            int tracks = extractor.getTrackCount();
            // When several tracks are video, the last one wins; the index stays -1 if none is
            // video.
            for (int i = 0; i < tracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType.startsWith("video/")) {
                    videoTrackIndex = i;
                }
            }
            extractor.selectTrack(videoTrackIndex);
            MediaFormat videoFormat = extractor.getTrackFormat(videoTrackIndex);

            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/output_video");
            // The parent directories are created first because the muxer writes to this same path.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            muxer = new MediaMuxer(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/output_video", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxerTrackIndex = muxer.addTrack(videoFormat);
            // Holds one sample at a time: 500 * 1024 = 512000 bytes.
            ByteBuffer inputBuffer = ByteBuffer.allocate(500 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            muxer.start();
            //取出视频帧间率
            long videoSampleTime1;
            long videoSampleTime2;
            // Measures the frame interval. A leading sync sample is skipped, then the times of the
            // next two samples are subtracted; for example, 66666 and 33333 give 33333 µs.
            extractor.readSampleData(inputBuffer, 0);
            if (extractor.getSampleFlags() == MediaExtractor.SAMPLE_FLAG_SYNC) {
                extractor.advance();
            }
            extractor.readSampleData(inputBuffer, 0);
            videoSampleTime1 = extractor.getSampleTime();
            extractor.advance();
            extractor.readSampleData(inputBuffer, 0);
            videoSampleTime2 = extractor.getSampleTime();
            long videoSampleTime = Math.abs(videoSampleTime2 - videoSampleTime1);
            Log.d("fuck", "videoSampleTime is " + videoSampleTime);
            extractor.unselectTrack(videoTrackIndex);
            extractor.selectTrack(videoTrackIndex);
            // Copies samples until readSampleData returns a negative size. Source timestamps are
            // not used: presentationTimeUs starts at 0 in the new BufferInfo and grows by the
            // measured interval, so samples get 33333, 66666, 99999 and so on.
            while (true) {
                int readSampleSize = extractor.readSampleData(inputBuffer, 0);
                if (readSampleSize < 0) {
                    break;
                }
                info.size = readSampleSize;
                info.offset = 0;
                info.flags = extractor.getSampleFlags();
                // The flags are read before advance, so they belong to the sample just read.
                extractor.advance();
                info.presentationTimeUs += videoSampleTime;
                muxer.writeSampleData(muxerTrackIndex, inputBuffer, info);
            }
            muxer.stop();
            extractor.release();
            muxer.release();
            Log.e("TAG", "finish");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static class Holder {
        public static RingtoneHelper instance = new RingtoneHelper();

        public static RingtoneHelper getInstance() {
            return instance;
        }
    }

    /**
     * Delegates to Holder, whose static field builds the single instance when Holder is first
     * initialized.
     */
    public static RingtoneHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * Registers the file in the media store as a ringtone only, then makes the new entry the
     * default ringtone. From Android 10 the media store takes no outside path: the entry is a copy
     * of the file in Ringtones.
     */
    public void setRingtone(Context context, String ringtone) {
        File file = new File(ringtone);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        Uri newUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            newUri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // On a failed copy, the new media store row is deleted and the method returns before
            // the default ringtone is changed.
            try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(newUri)) {
                FileUtils.copy(in, out);
            } catch (IOException e) {
                e.printStackTrace();
                context.getContentResolver().delete(newUri, null, null);
                return;
            }
        } else {
            // Before Android 10, the entry points at the existing file through DATA, and the
            // content URI is chosen from the file's path.
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            newUri = context.getContentResolver().insert(uri, values);
        }
        // Sets newUri, from either branch, as the system's default ringtone, then shows a
        // confirmation toast.
        RingtoneManager.setActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE, newUri);
        Toast.makeText(context.getApplicationContext(), "设置来电铃声成功！", Toast.LENGTH_SHORT).show();
        System.out.println("setMyRingtone()-----铃声");
    }

    /**
     * Normalizes the number, for example "+1 (555) 123-4567" to "15551234567", then replaces any
     * stored row for it with the new path.
     */
    public void savePath(Context context, String number, String path) {
        number = normalizeNumber(number);
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("path", path);


        // queryPath returns "" when there is no row, so the delete runs only when a non-empty path
        // is already stored.
        String oldpath = queryPath(context, number);
        if (!TextUtils.isEmpty(oldpath)) {
            context.getContentResolver().delete(providerUri, "number=?", new String[]{String.valueOf(number)});
        }
        context.getContentResolver().insert(providerUri, values);
    }

    /**
     * Returns the number's own path, otherwise the UNKNOWN row's path, or "" if neither exists.
     */
    public String getPath(Context context, String number) {
        number = normalizeNumber(number);
        String path = queryPath(context, number);
        if (TextUtils.isEmpty(path)) {
            path = queryPath(context, UNKNOWN);
        }
        Log.d("LLL", "path = " + path);
        return path;
    }

    private String queryPath(Context context, String number) {
        // String.valueOf turns a null number into the text "null" for the query.
        Cursor cursor = context.getContentResolver().query(providerUri, null, "number=?", new String[]{String.valueOf(number)}, null);
        String path = "";
        // Only the first matching row is read; a null or empty cursor leaves the result as "".
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex("path"));
            cursor.close();
        }
        return path;
    }

    private String normalizeNumber(String number){
        // Null, empty and UNKNOWN pass through unchanged; anything else loses every non-digit
        // character.
        if (TextUtils.isEmpty(number)|| UNKNOWN.equals(number)){
            return number;
        }else {
            Pattern p = Pattern.compile("[^0-9]");
            Matcher m = p.matcher(number);
            return m.replaceAll("").trim();
        }
    }


}
