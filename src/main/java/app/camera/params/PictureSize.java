package app.camera.params;

/**
 * Picture size held by CameraConfig.pictureSize (starts as null; nothing reads it).
 */
public class PictureSize {
}
