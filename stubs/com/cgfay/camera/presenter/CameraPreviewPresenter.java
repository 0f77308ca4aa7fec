/* Stand-in for CainCamera's CameraPreviewPresenter (com.cgfay.camera.presenter, the maker's fork, built
   on an Activity): no camera device or renderer; the preview view stands for the camera. */
package com.cgfay.camera.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;

import com.cgfay.camera.PreviewBuilder;
import com.cgfay.camera.widget.CainTextureView;

public class CameraPreviewPresenter {

    private Activity activity;
    private boolean frontCamera;
    private boolean flashOn;

    public CameraPreviewPresenter(Activity activity) {
        this.activity = activity;
    }

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    // Lifecycle and surface callbacks: there is no device to open, close or render to.
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSurfaceCreated(SurfaceTexture surfaceTexture) {
    }

    public void onSurfaceChanged(int width, int height) {
    }

    public void onSurfaceDestroyed() {
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setFlashLight(boolean on) {
        flashOn = on;
    }

    /**
     * Hands the capture listener set through PreviewEngine for this activity a picture of the
     * preview view as it stands.
     */
    public void takePicture() {
        PreviewBuilder builder = PreviewBuilder.BY_ACTIVITY.get(activity);
        CainTextureView preview = findPreview(activity.getWindow().getDecorView());
        if (builder == null || builder.captureListener == null || preview == null) {
            return;
        }
        // getBitmap() is null while no frame has been drawn (always so without hardware rendering).
        Bitmap bitmap = preview.getBitmap();
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(Math.max(1, preview.getWidth()), Math.max(1, preview.getHeight()),
                    Bitmap.Config.ARGB_8888);
            preview.draw(new Canvas(bitmap));
        }
        builder.captureListener.onCapture(bitmap);
    }

    private static CainTextureView findPreview(View view) {
        if (view instanceof CainTextureView) {
            return (CainTextureView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CainTextureView found = findPreview(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
