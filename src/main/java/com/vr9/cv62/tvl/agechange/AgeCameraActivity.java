package com.vr9.cv62.tvl.agechange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cgfay.camera.PreviewEngine;
import com.cgfay.camera.listener.OnCaptureListener;
import com.cgfay.camera.model.AspectRatio;
import com.cgfay.camera.presenter.CameraPreviewPresenter;
import com.cgfay.camera.widget.CainTextureView;
import com.cgfay.camera.widget.CameraMeasureFrameLayout;
import com.cgfay.camera.widget.PreviewMeasureListener;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

/**
 * 变年轻/变老/漫画脸的拍照页：拍一张人像，存成文件后交给 AgePhotoActivity 处理；
 * 相册按钮打开 AgePhotoActivity 从相册选图。走哪条处理由 "isAgeChange"/"isMFFace" 决定。
 */
public class AgeCameraActivity extends BaseActivity {

    @BindView(R.id.layout_camera_preview)
    public CameraMeasureFrameLayout mPreviewLayout;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_cancel)
    public ImageView iv_cancel;
    @BindView(R.id.iv_camera_flip)
    public ImageView iv_camera_flip;
    @BindView(R.id.iv_camera_flash)
    public ImageView iv_camera_flash;
    @BindView(R.id.iv_camera_take)
    public ImageView iv_camera_take;
    @BindView(R.id.iv_camera_album)
    public ImageView iv_camera_album;
    @BindView(R.id.tv_restart)
    public TextView tv_restart;
    @BindView(R.id.iv_camera_take_over)
    public ImageView iv_camera_take_over;
    @BindView(R.id.csl_bottom_over)
    public ConstraintLayout csl_bottom_over;
    @BindView(R.id.csl_bottom_gone)
    public ConstraintLayout csl_bottom_gone;
    @BindView(R.id.iv_face_t)
    public ImageView iv_face_t;

    public CameraPreviewPresenter cameraController;
    public CainTextureView previewView;
    public boolean frontCamera;
    public boolean flashOn;
    public long lastClickTime;
    public Bitmap capturedBitmap;

    @Override
    public int getLayout() {
        return R.layout.activity_age_camera;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        addScaleTouch(iv_cancel);
        addScaleTouch(iv_camera_flip);
        addScaleTouch(iv_camera_flash);
        addScaleTouch(iv_camera_take);
        addScaleTouch(iv_camera_album);
        addScaleTouch(tv_restart);
        addScaleTouch(iv_camera_take_over);

        cameraController = new CameraPreviewPresenter(this);
        cameraController.onAttach(this);
        cameraController.onCreate();

        previewView = new CainTextureView(this);
        previewView.setSurfaceTextureListener(surfaceListener);
        mPreviewLayout.addView(previewView);
        mPreviewLayout.setOnMeasureListener(new PreviewMeasureListener(mPreviewLayout));

        PreviewEngine.from(this).setCameraRatio(AspectRatio.Ratio_16_9).setOnCaptureListener(new OnCaptureListener() {
            @Override
            public void onCapture(Bitmap bitmap) {
                if (bitmap == null) return;
                cameraController.onPause();
                runOnUiThread(() -> {
                    capturedBitmap = bitmap;
                    if (csl_bottom_over == null) return;
                    // 拍完：显示“重拍/完成”，隐藏拍照栏和人脸框
                    csl_bottom_over.setVisibility(View.VISIBLE);
                    csl_bottom_gone.setVisibility(View.INVISIBLE);
                    iv_face_t.setVisibility(View.INVISIBLE);
                });
            }
        });
        // 人像用前置摄像头
        frontCamera = true;
        cameraController.switchCamera();
    }

    @Override
    public void onStart() {
        super.onStart();
        cameraController.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraController.onStop();
    }

    @Override
    public void onDestroy() {
        cameraController.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.iv_cancel, R.id.iv_camera_flip, R.id.iv_camera_flash, R.id.iv_camera_take, R.id.iv_camera_album, R.id.tv_restart, R.id.iv_camera_take_over})
    public void onViewClicked(View view) {
        if ((System.currentTimeMillis() - lastClickTime) < 600) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_cancel://取消
                finish();
                break;
            case R.id.iv_camera_flip://切换摄像头，闪光灯只用于后置
                if (frontCamera) {
                    frontCamera = false;
                } else {
                    if (flashOn) {
                        cameraController.setFlashLight(false);
                        flashOn = false;
                        iv_camera_flash.setImageResource(R.mipmap.icon_photo_light);
                    }
                    frontCamera = true;
                }
                cameraController.switchCamera();
                break;
            case R.id.iv_camera_flash://闪光灯
                if (frontCamera) return;
                flashOn = !flashOn;
                cameraController.setFlashLight(flashOn);
                iv_camera_flash.setImageResource(flashOn ? R.mipmap.icon_flash_s : R.mipmap.icon_photo_light);
                break;
            case R.id.iv_camera_take://拍照
                cameraController.takePicture();
                break;
            case R.id.iv_camera_album://去相册选图
                startActivity(new Intent(this, AgePhotoActivity.class));
                finish();
                break;
            case R.id.tv_restart://重拍
                csl_bottom_over.setVisibility(View.INVISIBLE);
                csl_bottom_gone.setVisibility(View.VISIBLE);
                iv_face_t.setVisibility(View.VISIBLE);
                cameraController.onResume();
                break;
            case R.id.iv_camera_take_over://拍好了，存成文件交给 AgePhotoActivity 处理
                if (capturedBitmap == null) return;
                new Thread(() -> {
                    String path = CommonUtil.saveBitmapAndGetPath(capturedBitmap, this);
                    runOnUiThread(() -> {
                        if (iv_camera_take_over == null) return;
                        if (path.equals("")) {
                            CommonUtil.showToast(this, "照片保存失败，请重试");
                            return;
                        }
                        Intent intent = new Intent(this, AgePhotoActivity.class);
                        intent.putExtra("photoPath", path);
                        startActivity(intent);
                        finish();
                    });
                }).start();
                break;
        }
    }

    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            cameraController.onSurfaceCreated(surface);
            cameraController.onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            cameraController.onSurfaceChanged(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            cameraController.onSurfaceDestroyed();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
}
