/*
 * Two preview aspect ratios that CameraConfig maps to preview sizes.
 */
package app.camera.mode;

/**
 * 预览宽高比: CameraConfig.setAspectRatio picks 1280x720 for Ratio_16_9 and 1024x768 otherwise.
 */
public enum AspectRatio {
    Ratio_16_9,
    Ratio_4_3
}
