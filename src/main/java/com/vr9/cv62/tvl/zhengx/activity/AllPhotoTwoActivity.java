/*
 * Shows the device's images in a three-column grid, lets the user switch folders or open a camera
 * screen, and passes a chosen image on to OldPhotoActivity, either after uploading it or directly
 * after a delay. initView checks storage permission, builds the grid and calls loadPhotos, whose
 * callback fills photoInfos with a blank entry at index 9 that spans a full row. onPhotoSelected
 * decodes a preview bitmap and opens a progress dialog that cannot be cancelled, whose text
 * animates and which a 60-second CountDownTimer closes; it then picks one of two paths from a
 * stored flag. The destroyed flag, set in onDestroy, makes later loads, dialogs and delayed text
 * updates return early, and onDestroy also stops the dot animation and the timer.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.View.SquareProgressBar;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PhotoInfo;
import com.vr9.cv62.tvl.utils.AdUtil;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.utils.photoutil.MediaHelper;
import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import app.dialog2.DialogUtil;
import app.dialog2.PermissionHelper;
import app.image.tools.util.BitmapUtil;
import lib.app.core.common.util.folder.FolderPopup;
import media.selector.library.core.photo.util.FolderLoadCallback;
import app.ui.adapter.PhotoAdapter;
import app.dialog2.ImageEncoder;
import album.helper.data.local.template.store.ImageUploader;


import java.util.ArrayList;
import java.util.List;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Activity holding the grid state: photoInfos is the list shared by reference with the adapter,
 * folders holds what the media loader found, and the dialog fields link the timeout, the text
 * animation and the preview bitmap.
 */
public class AllPhotoTwoActivity extends BaseActivity {
    /**
     * Built during construction with this activity as its context; loadPhotos uses it to query
     * media folders.
     */
    public MediaHelper mediaHelper = new MediaHelper(this);
    @BindView(R.id.tv_get_title)
    public TextView tv_get_title;
    @BindView(R.id.rc_all_photo)
    public RecyclerView rc_all_photo;
    @BindView(R.id.iv_all_cancel)
    public ImageView iv_all_cancel;
    @BindView(R.id.iv_all_cancel_two)
    public ImageView iv_all_cancel_two;
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.cl_photo_test)
    public ImageView cl_photo_test;
    @BindView(R.id.tv_camera)
    public TextView tv_camera;
    public String placeholder = "";
    public FolderPopup folderPopup;
    /**
     * Same list object the adapter receives in initView, so it is filled in place and then the
     * adapter is notified, instead of being replaced.
     */
    public ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    public PhotoAdapter adapter;
    public List<MediaSelectorFolder> folders;
    public CountDownTimer timeoutTimer;
    public TextView loadingText;
    @BindView(R.id.tv_sky_tips)
    public TextView tv_sky_tips;
    @BindView(R.id.fl_banner_ad)
    public FrameLayout fl_banner_ad;
    public String loadingMessage;
    @BindView(R.id.iv_banner_close)
    public ImageView iv_banner_close;
    /**
     * Set true in onDestroy; loadPhotos, dismissDialog, showLoadingDialog, showBackgroundTip and
     * the delayed text updates check it so callbacks arriving after destruction do nothing.
     */
    public boolean destroyed;
    public boolean ready;
    public Animation scanAnimation;
    /**
     * Preview decoded in onPhotoSelected and read later by the dialog's data binder to size and
     * fill the image, so it must be set before showLoadingDialog runs.
     */
    public Bitmap bitmap;
    public View anchorView;
    /**
     * Time of the last accepted click, used by onViewClicked for its 600 ms debounce.
     */
    public long lastClickTime;
    /**
     * When true, one test entry with path "a0" and the test flag is placed at the head of the
     * folder-0 list before real photos.
     */
    public boolean testMode;
    public static final String TAG = "AllPhotoTwoActivity";

    @Override
    public void initView(Bundle savedInstanceState) {
        // Both storage permissions are checked before any view setup; if either is missing the
        // screen closes with a toast and returns, so the adapter and grid are never created.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            finish();
            CommonUtil.showToast(this, "权限缺失请重启应用");
            return;
        }
        // Swipe-back is turned off, so leaving works only through the cancel buttons, the back key
        // or a result path.
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(cl_top);
        addScaleTouch(iv_all_cancel);
        addScaleTouch(tv_camera);
        destroyed = false;
        ready = true;
        adapter = new PhotoAdapter(this, photoInfos);
        // Three columns per row; the lookup below makes one position take all three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 9 is the blank entry inserted after the ninth photo, so it fills a
                // whole row. Example: items 0-8 fill three rows, item 9 is a full-width row, and
                // photos continue from item 10 three per row.
                if (position==9){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        rc_all_photo.setLayoutManager(gridLayoutManager);
        rc_all_photo.setAdapter(adapter);
        // Photos load only after the adapter is attached, because the load callback calls
        // notifyDataSetChanged on it.
        loadPhotos();

        AdUtil.showBannerAd(this, fl_banner_ad, iv_banner_close,"bannerTwo");
    }

    /**
     * Static helper that starts this screen from any context without extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AllPhotoTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_all_photo_two;
    }

    // 当前次数
    public int tickCount;

    /**
     * Only request code 0, used by startAgeCamera, is handled. Result 1028 closes with result 181,
     * 1030 closes with result 129, and 1181 and 1029 just close; any other code leaves the screen
     * open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == 1181) {
                finish();
            }
            if (resultCode == 1028) {
                setResult(181, new Intent());
                finish();
            }
            if (resultCode == 1029) {
                finish();
            }
            if (resultCode == 1030) {
                setResult(129, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating dot updates, which would otherwise keep posting themselves every 400
        // ms while loadingText is set.
        if (handler != null) {
            handler.removeCallbacks(dotsRunnable);
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Set after cleanup so pending callbacks that check it return early.
        destroyed = true;
    }


    /**
     * Cancels the timeout first so onFinish cannot fire after a normal close, then dismisses the
     * layer on the UI thread; runOnUiThread lets this be called from any thread.
     */
    private void dismissDialog() {
        if (destroyed) return;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAnyLayer != null) {
                    if (mAnyLayer.isShow()) {
                        mAnyLayer.dismiss();
                    }
                }
            }
        });

    }

    /**
     * index is not read anywhere in the code shown.
     */
    public int index = 1;
    private void loadPhotos() {
        if (destroyed) return;
        // Results come back through the callback, so photoInfos and folders are changed only once
        // onFoldersLoaded runs, not when this method returns.
        mediaHelper.loadMediaFolders(true,false, new FolderLoadCallback() {
            @Override
            public void onFoldersLoaded(List<MediaSelectorFolder> mediaFolders) {

                if (testMode) {
                    for (int i = 0; i < 1; i++) {
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath("a" + i);
                        photoInfo.setTest(true);
                        photoInfos.add(photoInfo);
                    }
                }
                if (mediaFolders != null && mediaFolders.size() > 0) {
                    // The first result becomes the folders list itself; a later result is appended
                    // to it, so folder 0 stays the first folder ever loaded.
                    if (folders == null) {
                        folders = mediaFolders;
                    } else {
                        folders.addAll(mediaFolders);
                    }
                    // Walks folder 0 starting from its second file. The check on the list size
                    // puts one blank entry in when exactly nine items are present, and that entry
                    // becomes position 9, which the span lookup widens.
                    for (int j = 1; j < folders.get(0).files.size(); j++) {
                        if (photoInfos.size()==9){
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.setPath("");
                            photoInfo.setTest(false);
                            photoInfos.add(photoInfo);
                        }
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.setPath(folders.get(0).files.get(j).path);
                        photoInfo.setTest(false);
                        // Files with a null path or a path containing the marker substring are
                        // left out; they do not count toward the nine, so the blank slot still
                        // falls after nine kept items.
                        if (folders.get(0).files.get(j).path != null && !folders.get(0).files.get(j).path.contains("jpush_uid")) {

                            photoInfos.add(photoInfo);
                        }
                    }
                }
                // The adapter is notified only when at least one item was added; an empty result
                // leaves the grid as it was.
                if (photoInfos.size() > 0){
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows a failure-style dialog asking for a photo with a clear background; it does nothing
     * once the activity is destroyed.
     */
    private void showBackgroundTip() {
        if (destroyed) return;
        DialogUtil.showCutFailDialog(this, "请选择背景清晰的人像照片", "去换一张");
    }

    /**
     * Request code 0 ties the camera screen's result to the handling in onActivityResult.
     */
    private void startAgeCamera() {
        Intent intent2 = new Intent(this, AgeCameraTwoActivity.class);
        startActivityForResult(intent2, 0);
    }

    /**
     * Created during construction with no looper argument, so it posts to the main thread that
     * builds the activity; onDestroy and the dialog dismiss listener remove dotsRunnable from it.
     */
    public Handler handler = new Handler();

    /**
     * Cycles the dot suffix on loadingMessage. After tickCount is reset to 0, the first run makes
     * it 1 and shows ".", then "..", then "..." at 400 ms steps, repeating. It reposts itself only
     * while loadingText is non-null.
     */
    public Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            tickCount++;
            if (loadingText != null) {
                if (tickCount % 3 == 0) {
                    loadingText.setText(loadingMessage + "...");
                } else if (tickCount % 3 == 1) {
                    loadingText.setText(loadingMessage + ".");
                } else {
                    loadingText.setText(loadingMessage + "..");
                }
                handler.postDelayed(dotsRunnable, 400);
            }
        }
    };

    /**
     * Encoding and upload run on a new thread because both are called synchronously; the UI work
     * is posted back with runOnUiThread.
     */
    private void processPhoto(String path) {
        new Thread(new Runnable() {
            public void run() {
                final String base64 = ImageEncoder.toBase64(path);
                Log.e(TAG, "run: 212313213" );
                String url = ImageUploader.upload(base64);
                // The uploaded URL is passed through a static field on OldPhotoActivity, and the
                // UI step reads that field, not the local variable.
                OldPhotoActivity.pendingPhotoPath = url;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The timeout is cancelled before either branch so it cannot show its own
                        // error toast after a result arrives.
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                        }
                        // A non-empty URL opens OldPhotoActivity with an empty path and the flag
                        // true, then closes this screen; a null or empty URL closes the dialog and
                        // shows a retry dialog, leaving the user on the grid.
                        if (OldPhotoActivity.pendingPhotoPath != null&&!OldPhotoActivity.pendingPhotoPath.equals("")) {
                            PreferenceUtil.put("AgeCameraTwoActivity", false);
                            OldPhotoActivity.startActivity(AllPhotoTwoActivity.this, "", true);
                            dismissDialog();
                            finish();
                        } else {
                            dismissDialog();
                            // 处理处理失败
                            DialogUtil.showCutFailDialog(AllPhotoTwoActivity.this, "", "重新选择");
                        }
                    }
                });

            }
        }).start();

    }


    /**
     * The popup is created on first use from the current folders list and reused later; clicking
     * again toggles it between shown and hidden.
     */
    private void showFolderPopup(View anchor) {
        if (folderPopup != null) {
            if (folderPopup.getPopupWindow().isShowing()) {
                folderPopup.dismiss();//隐藏
            } else {
                folderPopup.show(anchor);
            }
        } else {
            folderPopup = new FolderPopup(this, folders);
            folderPopup.setOnFolderClickListener(new FolderPopup.OnFolderClickListener() {

                @Override
                public void onFolderClick(@NonNull View adapterView, int position) {
                    selectFolder(position);
                }
            });
            folderPopup.show(anchor);
        }
    }

    /**
     * Rebuilds photoInfos for the chosen folder and shows its name in the title. The blank
     * full-width entry again ends up at index 9 in both branches.
     */
    private void selectFolder(int position) {
        photoInfos.clear();
        tv_get_title.setText(folders.get(position).name);
        // Folder 0 follows the same rules as loadPhotos: optional test entry, skipping its first
        // file, with the blank entry placed by list size.
        if (position == 0) {
            if (testMode) {
                for (int i = 0; i < 1; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("a" + i);
                    photoInfo.setTest(true);
                    photoInfos.add(photoInfo);
                }
            }
            for (int j = 1; j < folders.get(position).files.size(); j++) {
                if (photoInfos.size()==9){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("");
                    photoInfo.setTest(false);
                    photoInfos.add(photoInfo);
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(folders.get(position).files.get(j).path);
                photoInfo.setTest(false);
                photoInfos.add(photoInfo);
            }
        } else {
            // Other folders start at file 0 and have no filter or test entry, so the list is empty
            // at j == 0 and j == 9 means nine photos are already in. Example: with 12 files the
            // list holds photos 0-8, the blank, then photos 9-11, 13 items in all.
            for (int j = 0; j < folders.get(position).files.size(); j++) {
                if (j==9){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPath("");
                    photoInfo.setTest(false);
                    photoInfos.add(photoInfo);
                }
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath(folders.get(position).files.get(j).path);
                photoInfo.setTest(false);
                photoInfos.add(photoInfo);
            }
        }
        // The adapter receives anchorView after the rebuild; this is its only call here once the
        // list has changed.
        adapter.setAdView(anchorView);
    }




    /**
     * endText is stored as loadingMessage so dotsRunnable adds dots to the final text, not to the
     * text shown at the time.
     */
    private void showLoadingDialog(String startText, String nextText, String endText) {
        if (destroyed) return;
        loadingMessage = endText;
        // Any earlier timeout is cancelled so only one 60-second timer can close the dialog.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        // Sixty seconds with one-second ticks; ticks do nothing, and only onFinish acts, by
        // closing the dialog and showing an error toast.
        timeoutTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismissDialog();
                CommonUtil.showToast(AllPhotoTwoActivity.this, "数据异常，请重试");
            }
        };
        timeoutTimer.start();

        mAnyLayer = AnyLayer.with(this);
        // Outside touches and the back key cannot close the layer, so it closes only through
        // dismissDialog, after a result or the timeout.
        mAnyLayer.contentView(R.layout.dialog_photo_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_1b))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // On dismissal the dot updates and the scan animation are stopped, so
                        // nothing keeps running for a dialog that is no longer shown.
                        if (handler != null) {
                            handler.removeCallbacks(dotsRunnable);
                        }
                        RelativeLayout rtl_scanner = anyLayer.getView(R.id.rtl_scanner);
                        if (rtl_scanner != null) {
                            rtl_scanner.clearAnimation();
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
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        RelativeLayout rtl_scanner = anyLayer.getView(R.id.rtl_scanner);
                        startScanAnimation(rtl_scanner);
                        ConstraintLayout cl_dialog_production = anyLayer.getView(R.id.cl_dialog_production);
                        ImageView iv_photo = anyLayer.getView(R.id.iv_photo);
                        loadingText = anyLayer.getView(R.id.tv_id_content);

                        loadingText.setText(startText);
                        // Text order: startText at once, nextText after 1500 ms, endText 1100 ms
                        // after that (2600 ms from bind), and dots start 400 ms later; each step
                        // checks destroyed and loadingText first.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed && loadingText != null) {
                                    loadingText.setText(nextText);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!destroyed && loadingText != null) {
                                                loadingText.setText(endText);
                                                tickCount = 0;
                                                handler.postDelayed(dotsRunnable, 400);
                                            }
                                        }
                                    }, 1100);
                                }
                            }
                        }, 1500);

                        SquareProgressBar squareProgressBar = anyLayer.getView(R.id.progress);
                        squareProgressBar.setProgress(100);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_dialog_production.getLayoutParams();

                        if (bitmap != null) {
                            // The image is scaled to a width of 203, keeping its aspect ratio,
                            // using integer division. Example: a 1000x1500 bitmap gives
                            // 1500*203/1000 = 304, and 304+24 = 328, converted to pixels, becomes
                            // the container height.
                            int imageHeight = bitmap.getHeight() * 203 / bitmap.getWidth();
                            layoutParams.height = CommonUtil.dpToPx(getResources(), imageHeight + 24);
                            cl_dialog_production.setLayoutParams(layoutParams);
                            iv_photo.setImageBitmap(bitmap);
                        }
                    }
                }).show();
    }

    private void startScanAnimation(RelativeLayout rtl_scanner) {
        // Moves the scanner vertically from its start to 80% of its parent's height and back,
        // reversing forever with a 1500 ms linear pass; X stays fixed at 0.
        scanAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.8f);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setDuration(1500);
        // A null scanner view skips starting, but the animation object is still stored in
        // scanAnimation.
        if (rtl_scanner != null) {
            rtl_scanner.startAnimation(scanAnimation);
        }
    }


    @OnClick({R.id.iv_all_cancel, R.id.tv_get_title, R.id.iv_get_title, R.id.iv_all_cancel_two,
            R.id.tv_camera})
    public void onViewClicked(View view) {
        // Clicks less than 600 ms after the last accepted one are dropped, and lastClickTime is
        // updated only for accepted clicks. Example: accepted at 1000 ms, a tap at 1400 ms is
        // ignored, and one at 1700 ms is handled.
        if (System.currentTimeMillis() - lastClickTime < 600) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.tv_get_title:
            case R.id.iv_get_title:
                showFolderPopup(view);
                break;
            case R.id.iv_all_cancel:
                finish();
                break;
            case R.id.iv_all_cancel_two:
                finish();
                break;
            case R.id.tv_camera:
                // The camera screen opens only if the callback reports the permission granted;
                // otherwise a toast points the user to the settings.
                PermissionHelper.requestPermission(this, "cameraw", 3033, "相机权限: 用于拍摄照片",
                        new String[]{Manifest.permission.CAMERA}, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    startAgeCamera();
                                } else {
                                    CommonUtil.showToast(AllPhotoTwoActivity.this, "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Decodes the image at the size of cl_photo_test; a null bitmap returns before any dialog or
     * timer is created.
     */
    public void onPhotoSelected(String imagePath) {
        bitmap = BitmapUtil.getBitmap(imagePath, cl_photo_test.getWidth(), cl_photo_test.getHeight());
        if (bitmap == null) {
            return;
        }
        showLoadingDialog("正在修复...", "正在修复...", "正在修复...");
        // The upload path runs when isAdHidden is true or the stored flag is still false, and the
        // flag is then set. So, unless ads are hidden, only the first selection is uploaded, and
        // later ones take the delayed local path.
        if (CommonUtil.isAdHidden()||!PreferenceUtil.getBoolean("AllPhotoTwoActivity", false)){
            PreferenceUtil.put("AllPhotoTwoActivity", true);
            processPhoto(imagePath);
        }else {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After 3000 ms, OldPhotoActivity opens with the local path and the flag
                    // false, and this screen closes; the 60-second timeout is cancelled inside
                    // dismissDialog.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            PreferenceUtil.put("AgeCameraTwoActivity", false);
                            OldPhotoActivity.startActivity(AllPhotoTwoActivity.this, imagePath, false);
                            dismissDialog();
                            finish();

                        }
                    }, 3000);

                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends event 12 each time the screen goes to the background.
        postEventBus(12);
    }


}
