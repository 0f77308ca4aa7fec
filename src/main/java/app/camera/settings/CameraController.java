/*
 * Declares what a camera backend offers: flash and its toggling, zoom, camera id and orientation
 * queries, registering android.hardware.Camera preview, error and shutter callbacks, starting and
 * stopping preview, focus areas from tap points, face detection, and release.
 */
package app.camera.settings;

import android.graphics.Rect;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.ShutterCallback;

public interface CameraController {
    void setFlashEnabled(boolean enable);

    boolean toggleFlash(boolean lightUp);

    int getZoom();

    int getCameraId();

    int getOrientation();

    void setPreviewCallback(PreviewCallback previewCallback);

    void setErrorCallback(ErrorCallback errorCallback);

    void setShutterCallback(ShutterCallback shutterCallback);

    void startPreview();

    boolean isPreviewing();

    boolean isRecording();

    void setFocusArea(Rect area);

    Rect calculateTapArea(float x, float y, int width, int height, int factor);

    void setFaceDetection(boolean enable);

    void release();

    void stopPreview();
}
