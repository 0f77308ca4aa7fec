package app.camera.params;

/**
 * Preview callbacks held by CameraConfig.previewCallbacks (starts as null; nothing reads it).
 */
public interface PreviewCallbacks {
}
