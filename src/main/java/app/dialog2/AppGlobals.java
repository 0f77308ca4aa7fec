/*
 * Static fields shared by the whole process. Each screen writes its arrays before starting the
 * next screen, which reads them, and a later write replaces the earlier image for every reader.
 */
package app.dialog2;

/**
 * Image bytes handed from one screen to the next: set before startActivity, read in the next
 * screen's initView.
 */
public class AppGlobals {
    // The picked photo (Matting, Face; AgePhotoActivity's and AgeCameraActivity's JPEG for age
    // change / cartoon) and, after a save, the saved image SaveActivity shows.
    public static byte[] photoBytes;
    // The saved image without the watermark text, for SaveActivity's "remove watermark".
    public static byte[] noWatermarkBytes;
    // Matting: the watermarked capture before the watermark strip is appended (SaveActivity's frame).
    public static byte[] waterBytes;
    // Matting/Head: the picture layer that SaveActivity shares.
    public static byte[] shareBytes;
    // AgePhotoActivity / AgeCameraActivity: the server's result image.
    public static byte[] resultBytes;
    // OldPhotoActivity: the saved picture, its clean copy and the repaired photo, for SaveTwoActivity.
    public static byte[] photoData;
    public static byte[] waterFreeData;
    public static byte[] fullData;
    // Only ever cleared before a new photo is picked.
    public static byte[] cachedData;
    public static byte[] pendingResult;
}
