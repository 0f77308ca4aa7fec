/*
 * Lets the user cut a range out of one video file and hands the result to VideoPreviewActivity.
 * initView reads the length, sizes both bars to it in milliseconds, starts looping playback and
 * extracts FRAME_COUNT thumbnails on a worker thread. The two bars share one listener that keeps
 * start at or before end. trimAndPreview picks a cover from the finished thumbnails and, on
 * another thread, either reuses the file or has trim copy the range with MediaExtractor and
 * MediaMuxer. videoPath is static and is set first in initView, before readDuration, playback or
 * any thread reads it.
 */
package com.vr9.cv62.tvl.ringtones;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.VideoEditInfo;

import app.media.adapter.VideoThumbAdapter;
import app.media.catalog.FrameExtractor;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Trims the downloaded video: a strip of frames, a start and an end bar; "下一步" copies the chosen
 * part (from the key frame at or before the start) into a new mp4 beside the original and opens
 * the preview with it. The whole range keeps the original file.
 */
public class TrimVideoActivity extends BaseActivity {

    /**
     * Static, so it holds the path of the screen opened last; readDuration, trim and the
     * extraction thread all read it after initView sets it.
     */
    public static String videoPath;
    /** 缩略图张数 */
    public static final int FRAME_COUNT = 10;

    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.recyclerview)
    public RecyclerView recyclerview;
    @BindView(R.id.sb_start)
    public SeekBar sb_start;
    @BindView(R.id.sb_end)
    public SeekBar sb_end;
    @BindView(R.id.tv_time)
    public TextView tv_time;

    /** 视频时长，毫秒 */
    public long duration;
    public VideoThumbAdapter thumbAdapter;
    public FrameExtractor frameExtractor;

    @Override
    public int getLayout() {
        return R.layout.activity_trim_video;
    }

    public static void startActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, TrimVideoActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        videoPath = getIntent().getStringExtra("path");
        addClick(new int[]{R.id.iv_back, R.id.tv_next}, v -> {
            if (isFastClick()) return;
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_next:
                    trimAndPreview();
                    break;
            }
        });

        duration = readDuration();
        // Bar units are milliseconds, so a 15000 ms video gives bars from 0 to 15000 and one bar
        // step per millisecond.
        sb_start.setMax((int) duration);
        sb_end.setMax((int) duration);
        // The end bar starts at the full length, so an untouched range is the whole video and
        // trimAndPreview reuses the original file.
        sb_end.setProgress((int) duration);
        SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 起点不超过终点
                if (seekBar == sb_start && progress > sb_end.getProgress()) {
                    // setProgress calls this same listener again with fromUser false, so the clamp
                    // redraws the label without a second seek.
                    sb_start.setProgress(sb_end.getProgress());
                } else if (seekBar == sb_end && progress < sb_start.getProgress()) {
                    sb_end.setProgress(sb_start.getProgress());
                }
                showRange();
                if (fromUser) {
                    // Reads the bar again instead of using progress, so after a clamp the video
                    // seeks to the clamped time, not to where the finger went.
                    videoView.seekTo(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        sb_start.setOnSeekBarChangeListener(rangeListener);
        sb_end.setOnSeekBarChangeListener(rangeListener);
        showRange();

        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(videoPath);
        videoView.start();

        // Each thumbnail is a square one tenth of the screen wide, e.g. 1080 px / 10 = 108 px, so
        // the ten frames fill one screen width.
        int thumbWidth = getResources().getDisplayMetrics().widthPixels / FRAME_COUNT;
        thumbAdapter = new VideoThumbAdapter(this, thumbWidth);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(thumbAdapter);
        // With a length of 0 no extraction starts, the strip stays empty, and trimAndPreview then
        // passes a null cover.
        if (duration > 0) {
            // The handler runs on the main looper, so addItem touches the adapter on the UI thread
            // while frames are produced on the worker thread.
            frameExtractor = new FrameExtractor(thumbWidth, thumbWidth, new Handler(Looper.getMainLooper(), msg -> {
                thumbAdapter.addItem((VideoEditInfo) msg.obj);
                return true;
            }));
            String frameDir = getCacheDir() + "/frames";
            new Thread(() -> {
                try {
                    frameExtractor.extractFrames(videoPath, frameDir, 0, duration, FRAME_COUNT);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    /** 视频时长（毫秒），读不出时为 0 */
    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The metadata value is a decimal string of milliseconds; a missing value gives 0, which
        // turns off thumbnails and leaves both bars at 0.
        return time == null ? 0 : Long.parseLong(time);
    }

    private void showRange() {
        // Shows seconds to one decimal place, e.g. bars at 1500 and 4000 read "1.5秒 - 4.0秒".
        tv_time.setText(String.format(Locale.getDefault(), "%.1f秒 - %.1f秒", sb_start.getProgress() / 1000f, sb_end.getProgress() / 1000f));
    }

    private void trimAndPreview() {
        long start = sb_start.getProgress();
        long end = sb_end.getProgress();
        // 起点附近的缩略图作封面
        String thumbPath = null;
        // The first item always sets the path, and later items replace it while their time is at
        // or before start. With thumbnails at 0, 1500 and 3000 ms and start 2000, the cover is the
        // 1500 ms frame. The path stays null when no thumbnail has arrived yet.
        for (VideoEditInfo info : thumbAdapter.getItems()) {
            if (thumbPath == null || info.time <= start) {
                thumbPath = info.path;
            }
        }
        String thumb = thumbPath;
        showDialog();
        new Thread(() -> {
            // A range from 0 to at least the full length needs no copy, e.g. start 0 and end 15000
            // on a 15000 ms video keeps videoPath.
            String path = start == 0 && end >= duration ? videoPath : trim(start, end);
            runOnUiThread(() -> {
                hideDialog();
                // The preview opens before finish, so the back stack returns to the screen below
                // this one, not to the trimmer.
                VideoPreviewActivity.startActivity(this, path, thumb);
                finish();
            });
        }).start();
    }

    /**
     * Copies every track's samples between start and end (ms) into trim_<time>.mp4 beside the
     * original, times counted from the copied part's first sample. Keeps the original path when
     * the file cannot be read or written as mp4.
     */
    private String trim(long start, long end) {
        // Named by the current time so repeated trims of the same video never overwrite each
        // other.
        String out = new File(videoPath).getParent() + "/trim_" + System.currentTimeMillis() + ".mp4";
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps extractor track index to muxer track index, because the muxer hands out its own
            // indices in addTrack.
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                // Every track is selected so readSampleData returns video and audio samples
                // interleaved in time order.
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            // MediaMuxer accepts addTrack only before start and writeSampleData only after it, so
            // all tracks are added first.
            muxer.start();
            // 从起点之前最近的关键帧开始，画面才能解码
            extractor.seekTo(start * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // base is the time of the key frame actually reached. For start 5000 ms and a key
            // frame at 4.2 s, base is 4200000 µs.
            long base = extractor.getSampleTime();
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The sample is read before its time is checked, and the loop ends at end of stream
            // (size -1) or at the first sample of any track past end.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= end * 1000) {
                info.offset = 0;
                // Shifts times to begin at zero: a sample at 4.5 s with base 4.2 s is written at
                // 300000 µs, and earlier samples are held at 0 rather than going negative.
                info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - base);
                // SAMPLE_FLAG_SYNC is the same bit as BUFFER_FLAG_KEY_FRAME
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop writes the container index, so only after it is the output a playable mp4.
            muxer.stop();
            return out;
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            return videoPath;
        } finally {
            // Runs on success and on failure, so both native objects are released on every path.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameExtractor != null) {
            // Stops the worker thread from extracting further frames into an adapter whose screen
            // is gone.
            frameExtractor.cancel();
        }
    }
}
