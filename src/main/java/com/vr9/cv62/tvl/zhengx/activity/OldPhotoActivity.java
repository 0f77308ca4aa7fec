/*
 * Shows an old photo before and after repair and saves the result. With fromUpload, a worker
 * thread downloads pendingPhotoPath and the repaired bitmap is shown at once. Otherwise the source
 * bitmap comes from the camera hand-off or from the path extra, and tapping the overlay runs
 * repair, first behind a reward ad unless ads are hidden. repair encodes the photo, uploads it,
 * downloads the returned URL and passes the bitmap to showRepaired. Saving captures the frame
 * twice, with and without the watermark. It stores bytes in AppGlobals and opens SaveTwoActivity,
 * which can close this screen through result 1181.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.dialog2.ImageEncoder;
import app.dialog2.PermissionHelper;
import app.image.tools.util.BitmapUtil;
import app.module.common.ui.dialog2.ApiService;
import album.helper.data.local.template.store.ImageUploader;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Result screen of the old-photo repair. It opens either with the photo already repaired
 * (fromUpload: the URL is in pendingPhotoPath) or with the photo still to repair, which then
 * waits behind the unlock overlay (reward ad, function 6666). Saving hands the result to
 * SaveTwoActivity.
 */
public class OldPhotoActivity extends BaseActivity {
    /**
     * URL of the repaired photo, set by AllPhotoTwoActivity / AgeCameraTwoActivity before start.
     */
    public static String pendingPhotoPath;
    /**
     * The camera shot, set by AgeCameraTwoActivity before start when it skips the upload.
     */
    public static Bitmap sourceBitmap;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.cl_ad)
    public ConstraintLayout cl_ad;
    @BindView(R.id.iv_save)
    public ImageView iv_save;

    /**
     * Reward-ad request JSON for the repair unlock, built in initView.
     */
    public String adId = "";
    public String photoPath;
    /**
     * Decides in repair whether the bitmap or the file path is encoded for upload.
     */
    public boolean fromCamera;
    public Bitmap originalBitmap;
    /**
     * Set only in showRepaired; saveToAlbum reads it.
     */
    public Bitmap repairedBitmap;
    /**
     * Set by replaceBackground before it repairs, so the reward callback does not repair twice.
     */
    public boolean isRepairing = false;
    /**
     * Filled when the save permission is requested, with the same array passed to
     * PermissionHelper.
     */
    public String[] permissions;

    /**
     * photoPath takes the path extra; fromUpload picks which of the two initView branches runs.
     */
    public static void startActivity(Activity activity, String path, boolean fromUpload) {
        Intent intent = new Intent(activity, OldPhotoActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("fromUpload", fromUpload);
        activity.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_old_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // The changeAd preference picks which primary id is offered to selectAdValue with the
        // three fallbacks.
        String adIdOri = PreferenceUtil.getBoolean("changeAd", false) ? "AD_CODE_ID_1" : "AD_CODE_ID_2";
        adId = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(adIdOri, "AD_CODE_ID_3", "AD_CODE_ID_4", "AD_CODE_ID_5"));
        // Every visit starts watermarked; SaveTwoActivity offers the clean copy for a reward.
        PreferenceUtil.put("hasWater", true);
        // Stays hidden until showRepaired has a bitmap, so saveToAlbum never runs without
        // repairedBitmap.
        iv_save.setVisibility(View.INVISIBLE);
        photoPath = getIntent().getStringExtra("path");
        if (getIntent().getBooleanExtra("fromUpload", false)) {
            // The photo is already repaired, so there is no unlock overlay to tap.
            cl_ad.setVisibility(View.INVISIBLE);
            DialogUtil.showIdProductionDialog(this, "正在加载");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a worker thread because download does a blocking network call;
                    // showRepaired returns to the UI thread.
                    showRepaired(download(pendingPhotoPath));
                }
            }).start();
        } else {
            // "AgeCameraTwoActivity" is true when the camera handed over its shot in sourceBitmap,
            // false when the album handed over a file path.
            fromCamera = PreferenceUtil.getBoolean("AgeCameraTwoActivity", false);
            if (fromCamera) {
                originalBitmap = sourceBitmap;
            } else {
                // Decoded from the file at most about screen size, which also limits what repair
                // uploads later.
                originalBitmap = BitmapUtil.getBitmap(photoPath, CommonUtil.getScreenWidth(this), CommonUtil.getScreenHeight(this));
            }
            cl_ad.setVisibility(View.VISIBLE);
            // A null bitmap leaves the frame empty, though the overlay is still shown and can be
            // tapped.
            if (originalBitmap != null) {
                iv_bg.setImageBitmap(originalBitmap);
                fitRatio(originalBitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SaveTwoActivity closing with 1181 closes this screen as well.
        if (requestCode == 1048 && resultCode == 1181) {
            finish();
        }
    }

    @OnClick({R.id.iv_close, R.id.cl_ad, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.cl_ad:
                // With ads hidden, the repair runs straight away without a reward.
                if (CommonUtil.isAdHidden()) {
                    repair();
                } else {
                    // Reset before each ad. The lambda then repairs only if replaceBackground has
                    // not already done so for this ad; replaceBackground itself never checks the
                    // flag.
                    isRepairing = false;
                    AdUtils.showRewardAd(this, adId, true, () -> {
                        if (!isRepairing) {
                            repair();
                        }
                    }, 6666);
                }
                break;
            case R.id.iv_save:
                // Request code 806; the photo is saved only when storage access is granted,
                // otherwise a toast says how to enable it.
                PermissionHelper.requestPermission(this, "storage806", 806,
                        "存储权限：需要打开您的系统相册来保存图片",
                        permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    saveToAlbum();
                                } else {
                                    CommonUtil.showToast(OldPhotoActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Called by AdUtils once the reward of function 6666 is verified.
     */
    public void replaceBackground() {
        // Returns without repairing when the bound view is null, so a late reward callback does
        // not touch missing views.
        if (cl_ad == null) {
            return;
        }
        isRepairing = true;
        repair();
    }

    /**
     * Uploads the photo to the repair service and shows what comes back.
     */
    private void repair() {
        DialogUtil.showIdProductionDialog(this, "正在修复中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A camera shot is compressed to JPEG bytes and encoded; an album photo is encoded
                // from its file path.
                String base64 = fromCamera ? ImageEncoder.encode(CommonUtil.bitmapToJpegBytes(originalBitmap))
                        : ImageEncoder.toBase64(photoPath);
                // The upload blocks this worker thread, and the URL it returns is downloaded right
                // away.
                showRepaired(download(ImageUploader.upload(base64)));
            }
        }).start();
    }

    /**
     * Fetches the repaired photo from its URL (worker thread); null when it cannot be had.
     */
    private Bitmap download(String url) {
        // try-with-resources closes the response. A bad URL, a missing body or a network error
        // ends in the catch and returns null.
        try (Response response = ApiService.client.newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] bytes = response.body().bytes();
            // decodeByteArray returns null for bytes that are not an image, such as an error page,
            // so that too counts as failure.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showRepaired(Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views are null once the screen is gone, so a late result is dropped.
                if (iv_bg == null) {
                    return;
                }
                DialogUtil.dismissIdProductionDialog();
                if (bitmap == null) {
                    // Every failure, whether upload, download or decode, ends here with the same
                    // dialog and leaves the overlay in place.
                    DialogUtil.showCutFailDialog(OldPhotoActivity.this, "", "重新选择");
                    return;
                }
                repairedBitmap = bitmap;
                iv_bg.setImageBitmap(bitmap);
                fitRatio(bitmap);
                // The overlay is hidden so the repaired photo cannot be sent for repair again.
                cl_ad.setVisibility(View.INVISIBLE);
                iv_save.setVisibility(View.VISIBLE);
            }
        });
    }

    private void fitRatio(Bitmap bitmap) {
        // The guard keeps a "0:h" ratio away from the layout.
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
            // The frame takes the picture's shape: an 800×600 bitmap gives "800:600".
            layoutParams.dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
            flRoot.setLayoutParams(layoutParams);
        }
    }

    /**
     * Saves the watermarked picture to the album and opens SaveTwoActivity with it.
     */
    private void saveToAlbum() {
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        // The clean copy is captured with the watermark hidden, for SaveTwoActivity's reward save.
        tv_water.setVisibility(View.INVISIBLE);
        // Order matters: hide the watermark, capture the clean copy, show it again, then capture
        // the saved copy, all on the UI thread before the worker starts.
        Bitmap cleanBitmap = BitmapUtil.captureView(flRoot);
        tv_water.setVisibility(View.VISIBLE);
        Bitmap bitmap = BitmapUtil.captureView(flRoot);
        // The name is stored in mattingSaveFileName, so the next screen can find the same file.
        String fileName = bitmap.toString() + ".png";
        PreferenceUtil.put("mattingSaveFileName", fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // What SaveTwoActivity reads: the saved picture, its clean copy, and the repaired
                // photo it previews on the recommended templates.
                AppGlobals.photoData = CommonUtil.bitmapToPngBytes(bitmap);
                AppGlobals.waterFreeData = CommonUtil.bitmapToPngBytes(cleanBitmap);
                AppGlobals.fullData = CommonUtil.bitmapToPngBytes(repairedBitmap);
                try {
                    // On IOException the save stops here. The dialog is closed with a failure
                    // toast and SaveTwoActivity is not opened.
                    CommonUtil.saveShardImage(bitmap, fileName, OldPhotoActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(OldPhotoActivity.this, "存入相册失败");
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed while saving, so the next step is skipped
                        // then.
                        if (iv_bg == null) {
                            return;
                        }
                        DialogUtil.dismissIdProductionDialog();
                        // saveItem 20: old-photo repair (SaveTwoActivity finds the file under shard/)
                        PreferenceUtil.put("saveItem", 20);
                        CommonUtil.showToast(OldPhotoActivity.this, "成功保存至相册");
                        startActivityForResult(new Intent(OldPhotoActivity.this, SaveTwoActivity.class), 1048);
                    }
                });
            }
        }).start();
    }
}
