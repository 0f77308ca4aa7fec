/*
 * Writes a Bitmap to a JPEG file and returns its absolute path, or null when the write fails with
 * an I/O error.
 */
package app.media.catalog;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存工具
 */
public class ImageSaver {

    /**
     * Saves the bitmap as a JPEG named name in the folder dir (made when missing) and returns its
     * path, or null when it could not be written.
     */
    public static String saveImage(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        // The result is ignored; a folder that cannot be made shows up as the IOException below.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 out of 100, and an existing file with this name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
