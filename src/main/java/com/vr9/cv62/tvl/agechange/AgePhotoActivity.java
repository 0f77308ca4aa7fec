/*
 * Lets the user pick a photo from a gallery grid, or go to a camera page, then runs an age-change
 * or cartoon effect on it and opens the matching result page. initView builds a three-column grid
 * over photoList, which loadPhotos and showFolderPhotos fill from the media folders.
 * startAgeChange and startCartoon decode the bitmap and show a loading layer with a 60-second
 * timeout. Either a stored flag opens the result page after a delay, or submitAgeChange and
 * submitCartoon call the API on a worker thread. Images reach the next page through the static
 * AppGlobals fields, and a result opens that page only while the loading layer is still shown.
 */
package com.vr9.cv62.tvl.agechange;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.View.SquareProgressBar;
import com.vr9.cv62.tvl.agechange.bean.AgeBean;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.utils.AdUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.ui.adapter.PhotoAdapter;
import app.module.common.ui.dialog2.ApiService;
import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.dialog2.ImageEncoder;
import app.dialog2.PermissionHelper;
import lib.app.core.common.util.folder.FolderPopup;
import media.selector.library.core.photo.util.FolderLoadCallback;
import com.blankj.utilcode.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * selectedImage, timeoutTimer and mAnyLayer are written on the UI thread and read from worker
 * threads or their runOnUiThread callbacks, so the order in which the loading layer, timer and
 * request start matters.
 */
public class AgePhotoActivity extends BaseActivity {

    @BindView(R.id.iv_all_cancel)
    ImageView iv_all_cancel;//打开相机权限
    @BindView(R.id.tv_sky_tips)
    TextView tv_sky_tips;
    @BindView(R.id.tv_camera)
    TextView tv_camera;//去拍照
    @BindView(R.id.tv_get_title)
    TextView tv_get_title;//图片分类标题
    @BindView(R.id.cl_photo_test)
    ImageView cl_photo_test;
    @BindView(R.id.cl_top)
    ImageView cl_top;
    @BindView(R.id.iv_all_cancel_two)
    ImageView iv_all_cancel_two;
    @BindView(R.id.rc_all_photo)
    RecyclerView rc_all_photo;
    @BindView(R.id.fl_banner_ad)
    FrameLayout fl_banner_ad;
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;

    private String photoPath = "";
    private FolderPopup folderPopup;
    /**
     * Stays null until the first non-empty folder load. Index 0 is treated as the default folder
     * whose files fill the grid at start.
     */
    private List<MediaSelectorFolder> mediaFolders;
    /**
     * The same list instance is handed to PhotoAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();
    private PhotoAdapter photoAdapter;

    private MediaHelper mediaHelper = new MediaHelper(this);
    /**
     * Never assigned in this class, so it stays false unless set elsewhere. When true, one test
     * entry with path "a0" is put before the real photos.
     */
    private boolean isTestMode;
    /**
     * Holds the time of the last accepted click only; ignored clicks do not move it.
     */
    private long lastClickTime;
    private int index = 1;


    private boolean initialized = false;
     /**
      * Read by stopAndDismiss, loadPhotos, showLoadingDialog and the delayed text callbacks, which
      * return early once onDestroy has set it.
      */
     private boolean isDestroyed = false;


    @Override
    public int getLayout() {
        return R.layout.activity_age_photo;
    }

    /**
     * Both storage permissions must already be granted; otherwise the page closes before any view
     * or adapter is set up.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // 检查权限状态
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 如果权限缺失，关闭当前页
            finish();
            // finish() only marks the activity to close, so this toast still shows. The return
            // below keeps photoAdapter null and skips loadPhotos.
            CommonUtil.showToast(this, "权限缺失请重启应用");
            return;
        }

        // Turns off the swipe-back gesture from the base class for this page.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(cl_top);
        addScaleTouch(iv_all_cancel);
        addScaleTouch(tv_camera);
        isDestroyed = false;
        initialized = true;

        photoAdapter = new PhotoAdapter(this, photoList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // Position 9 (the tenth item) spans all three columns. The fill loops insert an empty-path
        // placeholder once the list holds nine items, which lands it at index 9 on a full-width
        // row of its own.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position == 9) ? 3 : 1; // 第9项占满3列，其他占1列
            }
        });
        rc_all_photo.setLayoutManager(layoutManager);
        rc_all_photo.setAdapter(photoAdapter);
        // The grid stays empty until the folder callback fills photoList and notifies the adapter.
        loadPhotos();
        AdUtil.showBannerAd(this, fl_banner_ad, iv_banner_close, "bannerAge");
    }

    /**
     * Removes the repeating dot runnable and cancels the 60-second timer, so neither touches this
     * page after it is gone. The flag also stops the one-shot text updates posted by
     * showLoadingDialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(dotRunnable);
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        isDestroyed = true;
    }

    @OnClick({R.id.iv_all_cancel, R.id.iv_get_title, R.id.iv_all_cancel_two, R.id.tv_get_title, R.id.tv_camera})
    public void onViewClicked(View view) {
        // Drops clicks within 600 ms of the last accepted one. For example, with an accepted click
        // at 1000 ms, a click at 1400 ms is ignored and a click at 1700 ms goes through.
        if (System.currentTimeMillis() - lastClickTime < 600) return;
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_all_cancel_two:
                finish();
                break;
            case R.id.iv_get_title:
                showFolderPopup(view);
                break;
            case R.id.tv_get_title:
                showFolderPopup(view);
                break;
            // The camera page opens only if the permission callback reports granted. Otherwise the
            // user is told to enable the permission in system settings.
            case R.id.iv_all_cancel://打开相机
                // 展示相机权限弹窗，再打开相机
                PermissionHelper.requestPermission(this, "camera91", 3033, "相机权限: 用于拍摄照片",
                        new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    openCameraPage();
                                } else {
                                    CommonUtil.showToast(AgePhotoActivity.this, "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * The request runs on its own thread, and the reply is handled on the UI thread. The
     * preference picks the target age: 25 by default or 40 when intoAgeIsOld is true. A result
     * page opens only for a parseable reply with a non-empty resultImage while the loading layer
     * is still shown.
     */
    private void submitAgeChange(String encodeToBase64) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                boolean intoAgeIsOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
                int ageValue = 25;//25岁 变年轻 40变老
                if (intoAgeIsOld) {
                    ageValue = 40;
                }
                String ret = ApiService.requestAgeChange(encodeToBase64, ageValue);
                Log.e("asf13x1v", "ret= " + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret != null && ret.length() > 0) {
                            Gson gson = new Gson();
                            AgeBean ageBean = null;
                            try {
                                ageBean = gson.fromJson(ret, AgeBean.class);
                            } catch (JsonParseException e) {
                                Log.e("asf13x1v", "parse error", e);
                            }
                            if (ageBean != null) {

                                // The timer is cancelled as soon as any reply parses, even one
                                // with no image, so the 60-second timeout toast cannot follow the
                                // failure dialog.
                                if (timeoutTimer != null){
                                    timeoutTimer.cancel();
                                }

                                if (ageBean.getResultImage()!= null && ageBean.getResultImage().length()>0){
                                    // If the timeout has already dismissed the layer, a late
                                    // result is not used and control falls through to the failure
                                    // dialog.
                                    if (mAnyLayer != null && mAnyLayer.isShow()){//此时加载框还存在
                                        // The Base64 image is decoded into the shared static
                                        // field, which the next page reads.
                                        AppGlobals.resultBytes = Base64.decode(ageBean.getResultImage(), Base64.DEFAULT);
                                        Intent intent = new Intent(AgePhotoActivity.this, AgeChangeActivity.class);
                                        startActivity(intent);
                                        // Closing this page means back from the result page does
                                        // not return to the picker.
                                        AgePhotoActivity.this.finish();
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached on every failed path: null or empty reply, a parse error, a null
                        // bean, an empty image, or a layer that is no longer shown.
                        stopAndDismiss();
                        DialogUtil.showCutFailDialog(AgePhotoActivity.this, "", "");
                    }
                });
            }
        }).start();
    }

    /**
     * Follows the same flow as submitAgeChange, with no age value, and opens CartoonFaceActivity
     * on success.
     */
    private void submitCartoon(String encodeToBase64) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ret = ApiService.requestCartoon(encodeToBase64);
                Log.e("asf13x1v", "ret= " + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ret != null && ret.length() > 0) {
                            Log.e("asf13x1v", "111= " );
                            Gson gson = new Gson();
                            AgeBean ageBean = null;
                            try {
                                ageBean = gson.fromJson(ret, AgeBean.class);
                            } catch (JsonParseException e) {
                                Log.e("asf13x1v", "parse error", e);
                            }
                            if (ageBean != null) {
                                Log.e("asf13x1v", "222= " );
                                if (timeoutTimer != null){
                                    timeoutTimer.cancel();
                                }
                                if (ageBean.getResultImage()!= null && ageBean.getResultImage().length()>0){
                                    Log.e("asf13x1v", "333= " );
                                    if (mAnyLayer != null && mAnyLayer.isShow()){
                                        AppGlobals.resultBytes = Base64.decode(ageBean.getResultImage(), Base64.DEFAULT);
                                        Intent intent = new Intent(AgePhotoActivity.this, CartoonFaceActivity.class);
                                        startActivity(intent);
                                        AgePhotoActivity.this.finish();
                                        return;
                                    }
                                }
                            }
                        }
                        stopAndDismiss();
                        DialogUtil.showCutFailDialog(AgePhotoActivity.this, "", "");
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the fail dialog with a prompt to choose a clear portrait photo, unless the page is
     * already destroyed.
     */
    private void showBadPhotoTip() {
        if (isDestroyed) return;
        DialogUtil.showCutFailDialog(AgePhotoActivity.this, "请选择背景清晰的人像照片", "去换一张");
    }

    /**
     * Stores 0 under "selectYP" before opening the camera page. This page then closes.
     */
    private void openCameraPage() {
        PreferenceUtil.put("selectYP",0);
        Intent intent = new Intent(this, AgeCameraActivity.class);
        startActivity(intent);
        finish();
    }

    //停止转圈并关闭弹窗
    private void stopAndDismiss() {
        // Can be called from the timer's onFinish or from reply handlers. Returns after destroy so
        // no dialog work runs on a dead page.
        if (isDestroyed)
            return;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // runOnUiThread runs at once when already on the UI thread. Dismissing fires the layer's
        // onDismissed, which stops the dot text and the scan animation.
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
     * Loads folders through MediaHelper and builds the default grid from folder 0. The adapter is
     * refreshed only if at least one entry was added.
     */
    private void loadPhotos() {
        if (isDestroyed) return;
        mediaHelper.loadMediaFolders(true, false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> folders) {

                if (isTestMode) {
                    for (int i = 0; i < 1; i++) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath("a" + i);
                        photoInfo.setTest(true);
                        photoList.add(photoInfo);
                    }
                }
                if (folders != null && folders.size() > 0) {
                    // The first non-empty result is kept as the folder list. Any later result is
                    // appended, so folder 0 stays the first folder ever loaded.
                    if (mediaFolders == null) {
                        mediaFolders = folders;
                    } else {
                        mediaFolders.addAll(folders);
                    }

                    // Starts at 1, so folder 0's first file is never shown in the grid.
                    for (int i = 1; i < mediaFolders.get(0).files.size(); i++) {
                        // The placeholder is inserted only when exactly nine entries have been
                        // added, putting it at index 9 for the full-width span. For example, with
                        // ten usable files after the first, files 1 to 9 fill indexes 0 to 8, the
                        // placeholder takes 9, and file 10 goes to 10.
                        if (photoList.size() == 9) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPath("");
                            photoInfo.setTest(false);
                            photoList.add(photoInfo);//占位项
                        }

                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath(mediaFolders.get(0).files.get(i).path);
                        photoInfo.setTest(false);
                        // Entries with a null path, or with a path containing the marker
                        // substring, are not added. The placeholder check counts only entries that
                        // were added.
                        if (mediaFolders.get(0).files.get(i).path!= null && !mediaFolders.get(0).files.get(i).path.contains("jpush_uid")){
                            photoList.add(photoInfo);
                        }
                    }
                }

                if (photoList.size() > 0) {
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Decodes the file scaled to the preview view's current size. It returns without showing
     * anything if the view is null or decoding fails.
     */
    public void startAgeChange(String photoPath) {
        if (cl_photo_test == null){
            return;
        }
        selectedImage = ImageUtils.getBitmap(photoPath, cl_photo_test.getWidth(), cl_photo_test.getHeight());
        if (selectedImage == null) return;
        // The layer is shown before the worker starts, so its bindData can size the photo area
        // from selectedImage.
        showLoadingDialog("图像扫描中...", "人像识别中...", "特效处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (selectedImage == null) return;

                // The JPEG bytes become the input the result page reads, on both the skipped path
                // and the request path.
                AppGlobals.photoBytes = CommonUtil.bitmapToJpegBytes(selectedImage);
                // A result left from an earlier photo must not be shown as this photo's result.
                AppGlobals.resultBytes = null;

                // One of two preference keys is chosen by the same intoAgeIsOld flag that
                // submitAgeChange reads, so each age mode keeps its own flag.
                String key = "asz1a1z6c";

                boolean isOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
                if (isOld){
                    key = "aswf1a3f";
                }

                // With ads not hidden, a true preference flag skips the network call entirely. The
                // page then opens AgeChangeActivity after a fixed 3000 ms delay. Without a stored
                // result, that page only has AppGlobals.photoBytes to work with.
                if (!CommonUtil.isAdHidden() && PreferenceUtil.getBoolean(key,false)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Created inside runOnUiThread, so the handler posts to the main
                            // looper. The 3000 ms delay is well inside the 60-second timeout.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cl_photo_test == null)
                                        return;
                                    Intent intent = new Intent(AgePhotoActivity.this, AgeChangeActivity.class);
                                    startActivity(intent);
                                    AgePhotoActivity.this.finish();
                                }
                                // 3秒模拟后台扫描+转圈
                            }, 3000);
                        }
                    });
                } else {
                    // The flag is set before the request is sent, so the next photo in this mode
                    // takes the delayed path even if this request fails.
                    PreferenceUtil.put(key,true);
                    submitAgeChange(ImageEncoder.encode(AppGlobals.photoBytes));
                }
            }
        }).start();
    }

    /**
     * Mirrors startAgeChange with a single fixed preference key, and goes to CartoonFaceActivity
     * through submitCartoon.
     */
    public void startCartoon(String photoPath) {
        if (cl_photo_test == null){
            return;
        }
        selectedImage = ImageUtils.getBitmap(photoPath, cl_photo_test.getWidth(), cl_photo_test.getHeight());
        if (selectedImage == null) return;
        showLoadingDialog("图像扫描中...", "人像识别中...", "特效处理中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (selectedImage == null) return;

                AppGlobals.photoBytes = CommonUtil.bitmapToJpegBytes(selectedImage);
                // A result left from an earlier photo must not be shown as this photo's result.
                AppGlobals.resultBytes = null;

                if (!CommonUtil.isAdHidden() && PreferenceUtil.getBoolean("dsgxv",false)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (cl_photo_test == null)
                                        return;
                                    Intent intent = new Intent(AgePhotoActivity.this, CartoonFaceActivity.class);
                                    startActivity(intent);
                                    AgePhotoActivity.this.finish();
                                }
                                // 3秒模拟后台扫描+转圈
                            }, 3000);
                        }
                    });
                } else {
                    // Set before submitting, so later cartoon requests take the 3000 ms path
                    // whatever this request returns.
                    PreferenceUtil.put("dsgxv",true);
                    submitCartoon(ImageEncoder.encode(AppGlobals.photoBytes));
                }
            }
        }).start();
    }

    /**
     * The popup is built on first use with the mediaFolders list as it stands then. Later clicks
     * toggle it between shown and dismissed.
     */
    private void showFolderPopup(View view) {
        if (folderPopup == null) {
            folderPopup = new FolderPopup(this, mediaFolders);
            folderPopup.setOnFolderClickListener(new FolderPopup.OnFolderClickListener() {
                @Override
                public void onFolderClick(@NonNull View view, int position) {
                    showFolderPhotos(position);
                }
            });
            folderPopup.show(view);
        } else {
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.show(view);
            }
        }
    }

    /**
     * Rebuilds photoList for the chosen folder and shows its name in the title.
     */
    private void showFolderPhotos(int position) {
        photoList.clear();
        tv_get_title.setText(mediaFolders.get(position).name);

        if (position == 0) {
            if (isTestMode) {
                for (int i = 0; i < 1; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("a" + i);
                    photoInfo.setTest(true);
                    photoList.add(photoInfo);
                }
            }
            // For folder 0 the loop matches loadPhotos: it skips the first file, and the test
            // entry counts toward the nine before the placeholder. Unlike loadPhotos, no path is
            // filtered out.
            for (int i = 1; i < mediaFolders.get(position).files.size(); i++) {
                if (photoList.size() == 9) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("");
                    photoInfo.setTest(false);
                    photoList.add(photoInfo);//占位项
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(mediaFolders.get(position).files.get(i).path);
                photoInfo.setTest(false);
                photoList.add(photoInfo);
            }
        } else {
            // Other folders start at file 0. Since the list was cleared, file index 9 equals list
            // index 9, so the placeholder comes just before the tenth file.
            for (int i = 0; i < mediaFolders.get(position).files.size(); i++) {
                if (i == 9) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("");
                    photoInfo.setTest(false);
                    photoList.add(photoInfo);//占位项
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(mediaFolders.get(position).files.get(i).path);
                photoInfo.setTest(false);
                photoList.add(photoInfo);
            }
        }
        // This call follows the rebuild; no notifyDataSetChanged is made in this method.
        photoAdapter.setAdView(null);
    }


    /**
     * Set on the UI thread by startAgeChange and startCartoon. It is read by their worker threads
     * and by the loading layer to size and show the photo.
     */
    private Bitmap selectedImage;
    private TextView tipText;
    private Animation scanAnimation;
    /**
     * At most one timer runs at a time: showLoadingDialog cancels the previous one before making a
     * new one.
     */
    private CountDownTimer timeoutTimer;
    private int dotIndex = 0;
    private String loadingText;
    /**
     * Created at field initialisation on the UI thread, so dotRunnable always runs on the main
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * Cycles the suffix every 400 ms: dotIndex 1 gives ".", 2 gives "..", and 3 gives "...". It
     * reposts itself only while tipText is set, and the layer's dismiss listener or onDestroy
     * removes it.
     */
    private Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            dotIndex++;
            if (tipText != null) {
                if (dotIndex % 3 == 0) {
                    tipText.setText(loadingText + "...");
                } else if (dotIndex % 3 == 1) {
                    tipText.setText(loadingText + ".");
                } else {
                    tipText.setText(loadingText + "..");
                }
                handler.postDelayed(dotRunnable, 400);
            }
        }
    };

    //生成加载框
    private void showLoadingDialog(String p1, String p2, String p3) {
        if (isDestroyed) return;
        loadingText = p3;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // 倒计时60秒，1秒回调一次
        timeoutTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                stopAndDismiss();
                CommonUtil.showToast(AgePhotoActivity.this, "数据异常，请重试");
            }
        }.start();

        // The layer cannot be closed by touching outside or by back, so it ends only through
        // stopAndDismiss or when the page finishes.
        mAnyLayer = AnyLayer.with(this)
                .contentView(R.layout.dialog_photo_production).cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_1b))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    // Stops the dot cycle and the scanner animation once the layer is fully gone.
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        if (handler != null) {
                            handler.removeCallbacks(dotRunnable);
                        }
                        RelativeLayout rtlScanner = anyLayer.getView(R.id.rtl_scanner);
                        if (rtlScanner != null) {
                            rtlScanner.clearAnimation();
                        }
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                }).bindData(anyLayer -> {
                    RelativeLayout rtlScanner = anyLayer.getView(R.id.rtl_scanner);
                    startScanAnimation(rtlScanner);
                    ConstraintLayout clDialogProduction = anyLayer.getView(R.id.cl_dialog_production);
                    ImageView ivPhoto = anyLayer.getView(R.id.iv_photo);
                    // tipText is shared with dotRunnable and the delayed callbacks below, which
                    // write to this layer's text view.
                    tipText = anyLayer.getView(R.id.tv_id_content);
                    tipText.setText(p1);

                    // These one-shot posts use their own Handlers, which onDestroy does not
                    // remove, so each checks isDestroyed before touching the view.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed) return;
                            if (tipText != null) {
                                tipText.setText(p2);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed) return;
                                        if (tipText != null) {
                                            tipText.setText(p3);
                                            dotIndex = 0;
                                            handler.postDelayed(dotRunnable, 400);
                                        }
                                    }
                                }, 1100);
                            }
                        }
                    }, 1500);

                    SquareProgressBar progressBar = anyLayer.getView(R.id.progress);
                    // The progress bar is set straight to 100 rather than tracking the request.
                    progressBar.setProgress(100);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) clDialogProduction.getLayoutParams();

                    // Scales a width of 203 to the bitmap's aspect ratio and adds 24 dp. For
                    // example, a 1000 x 1500 bitmap gives 203 * 1500 / 1000 = 304 after integer
                    // division, so the height is 328 dp.
                    if (selectedImage != null) {
                        int imageHeight = 203;
                        int actualHeight = (imageHeight * selectedImage.getHeight()) / selectedImage.getWidth();
                        params.height = CommonUtil.dpToPx(getResources(), actualHeight + 24);
                        clDialogProduction.setLayoutParams(params);
                        ivPhoto.setImageBitmap(selectedImage);
                    }

                }).show();
    }

    /**
     * Moves the scanner view down from its start by up to 80% of its parent's height over 1500 ms.
     * It repeats forever, reversing direction each time, until onDismissed clears it.
     */
    private void startScanAnimation(RelativeLayout rtlScanner) {
        scanAnimation = new TranslateAnimation(
                Animation.ABSOLUTE,0,
                Animation.ABSOLUTE, 0,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.8f
        );
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setDuration(1500);
        // A missing scanner view just skips the animation; the rest of the layer still binds.
        if (rtlScanner != null) {
            rtlScanner.startAnimation(scanAnimation);
        }
    }

}
