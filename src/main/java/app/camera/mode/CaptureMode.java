/*
 * Capture modes; taking a picture is the only one.
 */
package app.camera.mode;

/**
 * 拍摄模式; the capture button takes a picture only in PICTURE mode.
 */
public enum CaptureMode {
    PICTURE
}
