/*
 * Runs a full-screen camera screen: a CainTextureView is built in code and added to the preview
 * layout, its surface callbacks go to the presenter, and each activity lifecycle callback is
 * forwarded to that presenter. A capture listener stores the returned bitmap and, after half a
 * second, swaps the bottom controls to the post-capture panel; the restart button swaps them back
 * and resumes the presenter. The confirm button opens a loading layer with a 60-second countdown.
 * Depending on two preference flags, it then either hands the bitmap to OldPhotoActivity after
 * three seconds or encodes and uploads it on background threads. The countdown, the dot animation
 * and the destroyed flag are shared state that stop late callbacks from touching the screen after
 * onDestroy.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.cgfay.camera.widget.CainTextureView;
import com.cgfay.camera.widget.CameraMeasureFrameLayout;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.View.SquareProgressBar;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import com.cgfay.camera.PreviewEngine;
import app.camera.settings.CameraConfig;
import com.cgfay.camera.listener.OnCaptureListener;
import app.dialog2.ImageEncoder;
import app.dialog2.DialogUtil;
import album.helper.data.local.template.store.ImageUploader;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class AgeCameraTwoActivity extends BaseActivity {

    /**
     * Created in initView before setupCamera. The surface listener calls into it as soon as the
     * texture becomes available, so it must exist first.
     */
    public com.cgfay.camera.presenter.CameraPreviewPresenter cameraController;
    public CainTextureView previewView;
    public CameraConfig cameraConfig;
    /**
     * Starts true and is cleared just before the first switchCamera in initView. After that, each
     * flip press toggles it, and the flash button does nothing while it is true.
     */
    public boolean previewStopped = true;
    /**
     * Keeps the flash icon and the presenter's flash state in step. A flip that sets
     * previewStopped to true turns the flash off first.
     */
    public boolean flashOn;
    public boolean isReady = true;
    /**
     * Time of the last accepted click, used by the 600 ms debounce in onViewClicked.
     */
    public long lastClickTime;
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
    @BindView(R.id.tv_restart)
    public TextView tv_restart;
    @BindView(R.id.iv_camera_take_over)
    public ImageView iv_camera_take_over;
    @BindView(R.id.iv_test)
    public ImageView iv_test;
    @BindView(R.id.csl_bottom_over)
    public ConstraintLayout csl_bottom_over;
    @BindView(R.id.iv_test_mb)
    public ImageView iv_test_mb;
    @BindView(R.id.csl_bottom_gone)
    public ConstraintLayout csl_bottom_gone;
    @BindView(R.id.iv_face_t)
    public ImageView iv_face_t;
    @BindView(R.id.csl_photo_crop)
    public ConstraintLayout csl_photo_crop;
    /**
     * Stays null until the first capture. It is set on the UI thread 500 ms after the capture
     * callback, and the confirm button, the loading layer and OldPhotoActivity all read it.
     */
    public Bitmap capturedBitmap = null;

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        addScaleTouch(iv_cancel);
        addScaleTouch(iv_camera_flip);
        addScaleTouch(iv_camera_flash);
        addScaleTouch(iv_camera_take);
        addScaleTouch(tv_restart);
        addScaleTouch(iv_camera_take_over);

        // The presenter is attached and created before setupCamera registers the surface listener
        // that forwards to it.
        cameraConfig = CameraConfig.getInstance();
        cameraController = new com.cgfay.camera.presenter.CameraPreviewPresenter(this);
        cameraController.onAttach(this);
        cameraController.onCreate();

        setupCamera();
        // A null bitmap is ignored. Otherwise the presenter is paused at once from the callback,
        // and the view change is posted to the UI thread.
        PreviewEngine.from(this).setCameraRatio(com.cgfay.camera.model.AspectRatio.Ratio_16_9).setOnCaptureListener(new OnCaptureListener() {
            @Override
            public void onCapture(Bitmap bitmap) {

                if (bitmap != null) {
                    cameraController.onPause();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After 500 ms the bitmap is stored even if csl_bottom_over is null;
                            // only the panel swap is skipped in that case.
                            new Handler().postDelayed(() -> {
                                capturedBitmap = bitmap;
                                if (csl_bottom_over != null) {
                                    csl_bottom_over.setVisibility(View.VISIBLE);
                                    csl_bottom_gone.setVisibility(View.INVISIBLE);
                                    iv_face_t.setVisibility(View.INVISIBLE);
                                }
                            }, 500);
                        }
                    });
                }
            }
        });
        // previewStopped is cleared before the first switchCamera() call, matching the state toggled by the
        // flip button.
        previewStopped = false;
        cameraController.switchCamera();
    }

    /**
     * Drives dotRunnable. Its callbacks are removed both in onDestroy and when the loading layer
     * is dismissed.
     */
    public Handler handler = new Handler();
    /**
     * Base text for the dot animation, taken from showLoadingDialog's last argument.
     */
    public String statusText;
    public CountDownTimer countdownTimer;
    /**
     * Set in onDestroy. dismissDialog, showLoadingDialog and the delayed text updates return early
     * once it is true.
     */
    public boolean destroyed;
    public Animation scanAnimation;
    /**
     * Text view inside the loading layer. dotRunnable stops rescheduling itself while this is
     * null.
     */
    public TextView loadingText;

    @Override
    public void onDestroy() {
        // Pending dot updates are removed before the presenter is destroyed, and destroyed is set
        // before the countdown is cancelled.
        if (handler != null) {
            handler.removeCallbacks(dotRunnable);
        }
        cameraController.onDestroy();
        destroyed = true;
        if (countdownTimer != null)
            countdownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraController.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        cameraController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        cameraController.onStop();
    }

    @OnClick({R.id.iv_cancel, R.id.iv_camera_flip, R.id.iv_camera_flash, R.id.iv_camera_take, R.id.tv_restart, R.id.iv_camera_take_over})
    public void onViewClicked(View view) {
        // Applies to all six buttons. A click at 1000 ms followed by one at 1500 ms drops the
        // second (500 < 600), and lastClickTime stays 1000, so a click at 1650 is accepted.
        if ((System.currentTimeMillis() - lastClickTime) < 600) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_cancel://取消
                finish();
                break;
            case R.id.iv_camera_flip://切换摄像头
                // Each press toggles previewStopped and then calls switchCamera either way. The
                // flash is turned off only on the press that sets previewStopped to true.
                if (previewStopped) {
                    previewStopped = false;
                } else {
                    if (flashOn) {
                        cameraController.setFlashLight(false);
                        flashOn = false;
                        iv_camera_flash.setImageResource(R.mipmap.icon_photo_light);
                    }
                    previewStopped = true;
                }
                cameraController.switchCamera();
                break;
            case R.id.iv_camera_flash://闪光灯
                if (previewStopped) return;
                if (flashOn) {
                    cameraController.setFlashLight(false);
                    flashOn = false;
                    iv_camera_flash.setImageResource(R.mipmap.icon_photo_light);
                } else {
                    cameraController.setFlashLight(true);
                    flashOn = true;
                    iv_camera_flash.setImageResource(R.mipmap.icon_flash_s);
                }
                break;
            case R.id.iv_camera_take://拍照
                takePhoto();
                break;
            case R.id.tv_restart:
                // Reverses the panel swap done by the capture listener and resumes the presenter
                // paused at capture. capturedBitmap keeps the old image until the next capture
                // replaces it.
                csl_bottom_over.setVisibility(View.INVISIBLE);
                csl_bottom_gone.setVisibility(View.VISIBLE);
                iv_face_t.setVisibility(View.VISIBLE);
                cameraController.onResume();
                break;
            case R.id.iv_camera_take_over://拍照完了,去修复
                // If there is no bitmap, or its width is zero, nothing happens and no loading
                // layer is shown. This also keeps the height calculation in showLoadingDialog from
                // dividing by zero.
                if (capturedBitmap != null && capturedBitmap.getWidth() > 0) {
                    // 先显示进度弹窗
                    showLoadingDialog("正在修复...", "正在修复...", "正在修复...");
                    // JPEG encoding and the Base64 conversion run off the UI thread. Every view
                    // change inside is posted back with runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The direct path runs only when ads are not hidden and the
                            // "AllPhotoTwoActivity" flag is already set. Otherwise the flag is set
                            // and the upload runs. So with ads shown, the first confirm uploads
                            // and later confirms take the three-second direct path; with ads
                            // hidden, every confirm uploads.
                            if (!CommonUtil.isAdHidden() && PreferenceUtil.getBoolean("AllPhotoTwoActivity", false)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The direct path waits 3000 ms and then sets the
                                        // "AgeCameraTwoActivity" flag to true. It passes the
                                        // bitmap through the static OldPhotoActivity.sourceBitmap
                                        // with false as the last argument, whereas the upload path
                                        // stores false in the same flag and passes true.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (iv_camera_take_over == null) {
                                                    return;
                                                }
                                                PreferenceUtil.put("AgeCameraTwoActivity", true);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        OldPhotoActivity.sourceBitmap = capturedBitmap;
                                                        setResult(1181);
                                                        OldPhotoActivity.startActivity(AgeCameraTwoActivity.this, "", false);
                                                        finish();
                                                    }
                                                });
                                            }
                                        }, 3000);
                                    }
                                });
                            } else {
                                PreferenceUtil.put("AllPhotoTwoActivity", true);
                                // 转换图片后上传
                                processImage(ImageEncoder.encode(CommonUtil.bitmapToJpegBytes(capturedBitmap)));
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Drives the dot suffix in dotRunnable, and is reset to 0 each time the dot cycle starts.
     */
    public int dotCount;

    /**
     * Called from the countdown's onFinish and from processImage. The timer is cancelled on the
     * calling thread, while the layer is dismissed on the UI thread and only if it is showing.
     */
    private void dismissDialog() {
        if (destroyed) {
            return;
        }
        // 停止定时器
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // 确保在UI线程中执行
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnyLayer != null && mAnyLayer.isShow()) {
                    mAnyLayer.dismiss();
                }
            }
        });

    }


    /**
     * Both listeners are attached before the view is added to the layout, so the first surface
     * availability already reaches the presenter. The layout's measure callback is given a
     * PreviewMeasureListener built on the same layout.
     */
    private void setupCamera() {
        previewView = new CainTextureView(this);
        previewView.addOnTouchScroller(swipeListener);
        previewView.setSurfaceTextureListener(surfaceListener);
        mPreviewLayout.addView(previewView);
        mPreviewLayout.setOnMeasureListener(new com.cgfay.camera.widget.PreviewMeasureListener(mPreviewLayout));
    }

    /**
     * Only vertical swipes are logged; the back and frontal callbacks are empty.
     */
    public CainTextureView.OnTouchScroller swipeListener = new CainTextureView.OnTouchScroller() {

        @Override
        public void swipeDown(boolean startInLeft, float distance) {
            Log.d("2005", "swipeDown, startInLeft ? " + startInLeft + ", distance = " + distance);
        }

        @Override
        public void swipeUpper(boolean startInLeft, float distance) {
            Log.d("2005", "swipeUpper, startInLeft ? " + startInLeft + ", distance = " + distance);
        }

        @Override
        public void swipeBack() {

        }

        @Override
        public void swipeFrontal() {

        }
    };

    /**
     * On availability the presenter receives the surface first and then its size. Returning true
     * from onSurfaceTextureDestroyed lets the TextureView release the SurfaceTexture itself.
     */
    public TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            cameraController.onSurfaceCreated(surface);
            cameraController.onSurfaceChanged(width, height);
            Log.d("2005", "onSurfaceTextureAvailable: ");
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            cameraController.onSurfaceChanged(width, height);
            Log.e("2011", "onSurfaceTextureSizeChanged: " + mPreviewLayout.getWidth() + " ,height: " + mPreviewLayout.getHeight());
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

            cameraController.onSurfaceDestroyed();
            Log.d("2005", "onSurfaceTextureDestroyed: ");
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    private void takePhoto() {
        // Only PICTURE capture mode takes a picture; any other mode does nothing. The result
        // arrives through the OnCaptureListener set in initView.
        if (cameraConfig.captureMode == app.camera.mode.CaptureMode.PICTURE) {
            cameraController.takePicture();
        }
    }

    // 上传图片。
    private void processImage(String data) {
        // The upload result goes into the static OldPhotoActivity.pendingPhotoPath and is then
        // handled on the UI thread. A non-empty path sets result 1181, opens OldPhotoActivity,
        // dismisses the layer and finishes. A null or empty path dismisses the layer and shows the
        // failure dialog instead.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OldPhotoActivity.pendingPhotoPath = ImageUploader.upload(data);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停止定时器
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        String pendingPhotoPath = OldPhotoActivity.pendingPhotoPath;
                        if (pendingPhotoPath != null && !pendingPhotoPath.equals("")) {
                            PreferenceUtil.put("AgeCameraTwoActivity", false);
                            setResult(1181);
                            OldPhotoActivity.startActivity(AgeCameraTwoActivity.this, "", true);
                            dismissDialog();
                            finish();
                        } else {
                            dismissDialog();
                            DialogUtil.showCutFailDialog(AgeCameraTwoActivity.this, "", "重新选择");
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Every 400 ms the suffix follows dotCount % 3: 1 gives ".", 2 gives "..", 0 gives "...".
     * After a reset to 0 with "..." already shown, the sequence runs ".", "..", "...", and so on.
     * It reschedules itself only while loadingText is non-null.
     */
    public Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            dotCount++;
            if (loadingText != null) {
                if (dotCount % 3 == 0) {
                    loadingText.setText(statusText + "...");
                } else if (dotCount % 3 == 1) {
                    loadingText.setText(statusText + ".");
                } else {
                    loadingText.setText(statusText + "..");
                }
                handler.postDelayed(dotRunnable, 400);
            }
        }
    };

    /**
     * The three texts appear in sequence: id at once, status after 1500 ms, then basic plus "..."
     * after another 1200 ms, at which point the dot cycle starts. Any earlier countdown is
     * replaced, and the layer cannot be closed by an outside tap or the back key.
     */
    private void showLoadingDialog(String id, String status, String basic) {
        // 如果已经销毁，直接返回
        if (destroyed) {
            return;
        }
        this.statusText = basic;
        // 关闭已有的计时器
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        // 创建新的计时器。总共60秒。
        countdownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 倒计时过程中的回调
            }

            @Override
            public void onFinish() {
                // 倒计时结束后的回调
                dismissDialog();
                CommonUtil.showToast(AgeCameraTwoActivity.this, "数据异常，请重试");
            }
        };

        // 启动计时器
        countdownTimer.start();

        // 创建 AnyLayer
        mAnyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_photo_production)
                .cancelableOnTouchOutside(false) // 禁止点击外部隐藏
                .cancelableOnClickKeyBack(false) // 禁止按返回键隐藏
                .backgroundColorInt(getResources().getColor(R.color.black_1b))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // 確保移除所有的 Callback
                        if (handler != null) {
                            handler.removeCallbacks(dotRunnable);
                        }
                        // 当 Dialog 被销毁时，停止动画
                        RelativeLayout scannerLayout = anyLayer.getView(R.id.rtl_scanner);
                        if (scannerLayout != null) {
                            scannerLayout.clearAnimation();
                        }
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return AnimHelper.createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return AnimHelper.createBottomOutAnim(content);
                    }
                })
                .bindData(anyLayer -> {
                    RelativeLayout scannerLayout = anyLayer.getView(R.id.rtl_scanner);
                    startScanAnimation(scannerLayout);
                    ConstraintLayout cl_dialog_production = anyLayer.getView(R.id.cl_dialog_production);
                    ImageView iv_photo = anyLayer.getView(R.id.iv_photo);
                    loadingText = anyLayer.getView(R.id.tv_id_content);
                    loadingText.setText(id);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed || loadingText == null) {
                                return;
                            }
                            loadingText.setText(status);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed || loadingText == null) {
                                        return;
                                    }
                                    loadingText.setText(basic + "...");
                                    dotCount = 0;
                                    handler.postDelayed(dotRunnable, 400);
                                }
                            }, 1200);

                        }
                    }, 1500);
                    SquareProgressBar progressBar = anyLayer.getView(R.id.progress);
                    // The progress bar is set straight to 100; nothing advances it gradually.
                    progressBar.setProgress(100);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_dialog_production.getLayoutParams();
                    if (capturedBitmap != null) {
                        // 按图片宽高比计算目标高度
                        int targetHeight = capturedBitmap.getHeight() * 203 / capturedBitmap.getWidth();
                        int totalHeightDp = CommonUtil.dpToPx(getResources(), targetHeight + 24);
                        // 设置对话框的高度
                        params.height = totalHeightDp;
                        cl_dialog_production.setLayoutParams(params);

                        iv_photo.setImageBitmap(capturedBitmap);
                    }
                }).show();
    }

    /**
     * Moves the scanner vertically from its top to 80% of the parent's height and back, linearly,
     * at 1500 ms per pass, without end. If the layout is null the animation is built but never
     * started. It is cleared when the layer is dismissed.
     */
    private void startScanAnimation(RelativeLayout scannerLayout) {
        // 创建一个扫描动画
        scanAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.8f); // Move from top to bottom
        scanAnimation.setRepeatMode(Animation.REVERSE); // 反向模式，从上到下再从下到上
        scanAnimation.setRepeatCount(Animation.INFINITE); // 无限重复
        scanAnimation.setInterpolator(new LinearInterpolator()); // 线性插值器
        scanAnimation.setDuration(1500); // 动画持续时间
        if (scannerLayout != null) {
            scannerLayout.startAnimation(scanAnimation);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_age_camera_two;
    }
}
