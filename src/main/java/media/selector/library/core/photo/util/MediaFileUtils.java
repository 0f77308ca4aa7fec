/*
 * Path-string helpers for the media selector: a check for an existing non-empty file, the parent
 * folder's name and key, and image width and height read from the header alone.
 */
package media.selector.library.core.photo.util;

import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Small file helpers of the media selector.
 */
public class MediaFileUtils {

    /**
     * 文件存在且不为空
     */
    public static boolean isValidFile(String path) {
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * 所在文件夹的名称，例如：/storage/emulated/0/DCIM/Camera/1.jpg -> Camera
     */
    public static String getFolderName(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /**
     * 所在文件夹的路径（以 / 结尾），用作文件夹的 key
     */
    public static String getFolderKey(String path) {
        // Example: "/a/b/c.jpg" gives "/a/b/". A path with no separator gives "", because
        // lastIndexOf returns -1 and substring(0, 0) is empty.
        return path.substring(0, path.lastIndexOf(File.separatorChar) + 1);
    }

    public static int getImageWidth(String path) {
        return decodeBounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return decodeBounds(path).outHeight;
    }

    // Reads only the image header, not the pixels.
    private static BitmapFactory.Options decodeBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // In bounds-only mode the returned bitmap is null and the sizes land in options. They are
        // -1 when the file cannot be decoded.
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
