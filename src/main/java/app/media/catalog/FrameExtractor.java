/*
 * Pulls a series of still frames from a video file and reports each one to a Handler.
 * extractFrames opens a MediaMetadataRetriever and spreads count millisecond timestamps from
 * beginTime to endTime. For each timestamp, captureFrame saves the nearest sync frame as a JPEG,
 * and sendFrame posts the saved path and time as a VideoEditInfo in a message with what 0. Another
 * thread can stop the loop between frames through cancel().
 */
package app.media.catalog;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vr9.cv62.tvl.bean.VideoEditInfo;

import java.io.IOException;

/**
 * 视频抽帧类
 */

public class FrameExtractor {
    public int width;
    public Handler handler;
    /**
     * Volatile so that a cancel() call from another thread is seen by the loop, which checks it
     * before each frame.
     */
    public volatile boolean cancelled;
    public int height;

    public FrameExtractor(int width, int height, Handler handler) {
        this.handler = handler;
        this.width = width;
        this.height = height;
    }

    /**
     * 提取帧并通过 Handler 发送帧的地址
     */
    public void extractFrames(String videoFilePath, String frameSaveFilePath, long beginTime, long endTime, int count) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoFilePath);

        int lastIndex = count - 1;
        // Gap between frames in milliseconds, so that frame 0 lands on beginTime and frame
        // lastIndex near endTime. count must be at least 2, because lastIndex is the divisor.
        long diff = (endTime - beginTime) / lastIndex;
        for (int i = 0; i < count; i++) {
            if (cancelled) {
                Log.d("ExtractFrame", "-------ok-stop-stop-->>>>>>>>>"); //这里是执行 cancel() 的时机
                media.release();
                break;
            }
            long j = diff * i + beginTime;
            if (i == lastIndex) {

                // When frames are more than a second apart, the last one is taken 800 ms before
                // endTime. For 0 to 10000 ms, count 6 gives diff 2000 and a last frame at 9200,
                // while count 11 gives diff 1000 and uses endTime itself.
                if (diff > 1000) {
                    long z = endTime - 800;//距离尾部有800ms的缓冲
                    sendFrame(captureFrame(media, z, frameSaveFilePath), z);
                } else {
                    sendFrame(captureFrame(media, endTime, frameSaveFilePath), endTime);
                }

            } else {
                sendFrame(captureFrame(media, j, frameSaveFilePath), j);

            }
        }
        media.release();
    }

    private void sendFrame(String framePath, long time) {
        VideoEditInfo videoEditInfo = new VideoEditInfo();
        videoEditInfo.path = framePath;
        videoEditInfo.time = time;
        Message msg = handler.obtainMessage(0);
        msg.obj = videoEditInfo;
        handler.sendMessage(msg);
    }


    private String captureFrame(MediaMetadataRetriever media, long frameTime, String frameSaveFilePath) {
        String s = null;
        // Times are kept in milliseconds and multiplied by 1000 for the microseconds
        // getFrameAtTime expects. The closest sync frame may lie a little before or after
        // frameTime.
        Bitmap b = media.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (b != null) {
            s = ImageSaver.saveImage(b, frameSaveFilePath, System.currentTimeMillis() + "_" + frameTime + ".jpeg");
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        return s;
    }

    /**
     * Scales both axes by width over the bitmap's width, keeping the aspect ratio; for example,
     * width 100 and a 400x300 frame give 0.25 and a 100x75 result.
     */
    private Bitmap scaleBitmap(Bitmap b1) {
        if (b1 == null) {
            return null;
        }
        int bWidth = b1.getWidth();
        int bHeight = b1.getHeight();
        float sx = width * 1.f / bWidth;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sx);
        Bitmap bNew = Bitmap.createBitmap(b1, 0, 0, bWidth, bHeight, matrix, true);
        if (!b1.isRecycled()) {
            b1.recycle();
        }
        return bNew;
    }

    public void cancel() {
        this.cancelled=true;
    }
}
