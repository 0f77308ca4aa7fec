/* Stand-in for the app maker's flashlight module (com.raldator.flashlight): one screen whose button
 * switches the camera torch through CameraManager; the camera permission is asked through the caller. */
package com.raldator.flashlight.ui;

import android.Manifest;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class FlashLightActivity extends AppCompatActivity {

    /** Asks the user for permissions; the app supplies it (with its own permission dialog). */
    public interface PermissionRequester {
        void request(BFYBaseActivity activity, String title, String message, String[] permissions, PermissionListener listener);
    }

    /** Told when the permissions were granted. */
    public interface PermissionListener {
        void onSuccess();
    }

    private CameraManager cameraManager;
    private String cameraId;
    private boolean torchOn;
    private Button toggle;

    public static void startActivity(BFYBaseActivity activity, String analyticsKey, PermissionRequester requester) {
        // The torch is driven through the camera, so the camera permission comes first.
        requester.request(activity, "相机权限", "手电筒需要相机权限来打开闪光灯",
                new String[]{Manifest.permission.CAMERA}, () -> {
                    Intent intent = new Intent(activity, FlashLightActivity.class);
                    intent.putExtra("analytics", analyticsKey);
                    activity.startActivity(intent);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        cameraId = findFlashCamera();
        toggle = new Button(this);
        toggle.setOnClickListener(v -> setTorch(!torchOn));
        FrameLayout root = new FrameLayout(this);
        root.addView(toggle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        updateText();
    }

    // The first camera that has a flash unit, or null.
    private String findFlashCamera() {
        try {
            for (String id : cameraManager.getCameraIdList()) {
                Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (Exception e) {
            // No usable camera: the toggle reports it when tapped.
        }
        return null;
    }

    private void setTorch(boolean on) {
        try {
            if (cameraId == null) {
                throw new IllegalStateException("no flash");
            }
            cameraManager.setTorchMode(cameraId, on);
            torchOn = on;
        } catch (Exception e) {
            torchOn = false;
            Toast.makeText(this, "无法打开闪光灯", Toast.LENGTH_SHORT).show();
        }
        updateText();
    }

    private void updateText() {
        toggle.setText(torchOn ? "关闭手电筒" : "打开手电筒");
    }

    @Override
    protected void onDestroy() {
        if (torchOn) {
            try {
                cameraManager.setTorchMode(cameraId, false);
            } catch (Exception ignored) {
            }
            torchOn = false;
        }
        super.onDestroy();
    }
}
