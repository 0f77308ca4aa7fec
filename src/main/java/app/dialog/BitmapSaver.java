/*
 * Writes a bitmap as a PNG file named filename inside a shard folder under CommonUtil's external
 * storage path. When external storage is not mounted, it does nothing.
 */
package app.dialog;

import android.graphics.Bitmap;
import android.os.Environment;

import com.vr9.cv62.tvl.utils.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap保存工具
 */

public class BitmapSaver {

    /**
     * 保存Bitmap到文件中
     */
    public static void saveBitmap(Bitmap bitmap, String filename) {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String savePath = CommonUtil.getExternalStoragePath() + "/shard";
            File dirFile = new File(savePath);
            // The mkdirs result is not checked: an existing folder is fine, and a failed creation
            // shows up later as an exception from the stream.
            dirFile.mkdirs();
            File f = new File(dirFile, filename);
            FileOutputStream fileOutputStream;
            //获得输出流
            try {
                // An existing file of the same name is truncated and overwritten.
                fileOutputStream = new FileOutputStream(f);
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
            } catch (Exception e) {
                // Errors are only printed, and the caller gets no sign that the save failed.
                e.printStackTrace();
            }
        }

    }
}
