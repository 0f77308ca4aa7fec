package app.camera.params;

/**
 * Flash state held by CameraConfig.flashState (starts as null; nothing reads it).
 */
public class FlashState {
}
