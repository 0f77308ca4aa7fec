/*
 * Shows a processed image made from a photo and lets the user switch between the original and the
 * result, export the result, or drop its watermark. The photo and any existing result come from
 * AppGlobals byte arrays, and a two-entry list holds which entry is locked and selected. A locked
 * result shows a blurred original under the cl_ad overlay. Tapping the overlay, directly or after
 * a reward ad, sends the encoded original to ApiService off the UI thread, decodes the reply into
 * resultBitmap and unlocks the entry. Save and share both capture flRoot, including tv_water while
 * the "hasWater" preference is on; save goes through SavePhoto and then opens SaveActivity, while
 * share writes a PNG and sends it through a chooser. Worker threads hand results back with
 * runOnUiThread and first test a bound view for null, because unbind clears those fields once the
 * screen is gone.
 */
package com.vr9.cv62.tvl.agechange;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SaveActivity;
import com.vr9.cv62.tvl.agechange.bean.AgeBean;
import com.vr9.cv62.tvl.agechange.bean.AgeData;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.RequestBuilder;
import app.agechange.AgeAdapter;
import app.dialog.BitmapSaver;
import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.module.common.ui.dialog2.ApiService;
import app.dialog2.ImageEncoder;
import app.dialog2.OnSaveCallback;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.RewardCallback;
import jp.wasabeef.glide.transformations.BlurTransformation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡通形象页面：请求处理后的结果图并展示 → 激励广告解锁 → 生成可分享的图片(含水印) → 分享/保存相册
 */
public class CartoonFaceActivity extends BaseActivity {
    
    /**
     * These fields are filled by CartoonFaceActivity_ViewBinding and set back to null by its
     * unbind, so a null view in a late callback means the screen has been torn down.
     */
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.rv_mb)
    public RecyclerView rv_mb;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.cl_ad)
    public ConstraintLayout cl_ad;
    @BindView(R.id.iv_save)
    public ImageView iv_save;
    @BindView(R.id.tv_share)
    public TextView tv_share;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;
    /**
     * Index into ageList of the entry on screen: 0 is the original, 1 the result; it decides
     * whether save and share are offered and whether cachedFileName may be reused.
     */
    public int selectedIndex = 0;
    public AgeAdapter adapter;
    public List<AgeData> ageList = new ArrayList<>();
    /**
     * Both arrays are read from AppGlobals in initView; originalBytes is the input that gets
     * encoded and sent for processing.
     */
    public byte[] originalBytes;
    public byte[] resultBytes;
    /**
     * Ad configuration JSON built in initView, passed to the reward ad and to the watermark
     * removal dialog.
     */
    public String adUnitId = "";
    /**
     * Name of the last file shared while entry 1 was selected; emptied when the watermark is
     * removed so the next share captures a fresh image without it.
     */
    public String cachedFileName = "";
    public Bitmap originalBitmap;
    public Bitmap resultBitmap;
    public boolean hasEditedResult = false;
    /**
     * Set by replaceFace when it starts its own request; the reward-ad callback checks it so the
     * two paths do not both send one.
     */
    public boolean isReplacing = false;
    public String fileName = "";
    public String[] permissions;
    /**
     * True only after a non-empty result image has been decoded from the latest reply; while
     * false, the reply handler falls back to the original.
     */
    public boolean resultReady = false;
    public int lastSelectedIndex;


    @Override
    public int getLayout() {
        return R.layout.activity_cartoon_face;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.e("saasf", "2"+ PreferenceUtil.getBoolean("isMFFace",false));
        setStatusHeight(iv_screen);

        // With "changeAd" false the position key becomes AD_CODE_ID_2, otherwise it stays
        // AD_CODE_ID_1; the chosen value is then wrapped as JSON.
        String posId = "AD_CODE_ID_1";
        if (!PreferenceUtil.getBoolean("changeAd", false)) posId = "AD_CODE_ID_2";
        adUnitId = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(posId, "AD_CODE_ID_3", "AD_CODE_ID_4", "AD_CODE_ID_5"));

        originalBytes = AppGlobals.photoBytes;
        resultBytes = AppGlobals.resultBytes;

        // initAgeList must run first: it creates exactly two entries, and get(0) and get(1) would
        // throw on an empty list. The original starts unlocked and the result entry starts
        // selected.
        initAgeList();
        ageList.get(0).setUnLock(true);
        ageList.get(1).setSelect(true);
        selectedIndex = 1;
        // The watermark is switched back on at every start of this screen, so a removal made on an
        // earlier visit does not carry over.
        PreferenceUtil.put("hasWater", true);
        // Overlay and export buttons start hidden; the branches below show whichever fit the data
        // present.
        cl_ad.setVisibility(View.INVISIBLE);
        iv_save.setVisibility(View.INVISIBLE);
        tv_share.setVisibility(View.INVISIBLE);

        if (originalBytes != null) {
            originalBitmap = BitmapFactory.decodeByteArray(originalBytes, 0, originalBytes.length);
        }
        // A result handed over in AppGlobals unlocks entry 1 at once, so no ad or request is
        // needed.
        if (resultBytes != null) {
            resultBitmap = BitmapFactory.decodeByteArray(resultBytes, 0, resultBytes.length);
            ageList.get(1).setUnLock(true);
            iv_bg.setImageBitmap(resultBitmap);
            iv_save.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
            hasEditedResult = true;
        } else {
            cl_ad.setVisibility(View.VISIBLE);
            if (originalBitmap != null) {
                ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(originalBitmap)
                        .transform(new BlurTransformation(25, 3)))
                        .into(iv_bg);
            }
        }

        //设置宽高比
        if(originalBitmap != null){
            // The ratio string is width:height, e.g. a 1080×1440 photo gives "1080:1440", so
            // flRoot and every capture of it keep the photo's shape; without a decoded photo the
            // layout's own ratio stays.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
            if (originalBitmap != null && originalBitmap.getWidth() > 0 && originalBitmap.getHeight() > 0) {
                layoutParams.dimensionRatio = originalBitmap.getWidth() + ":" + originalBitmap.getHeight();
            }
            flRoot.setLayoutParams(layoutParams);
        }

        // The adapter is built last so its first binding sees the lock and selection flags set
        // above.
        setupAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns once the views have been unbound.
        if (iv_bg == null) return;
        // 0x418 is the request code saveToAlbum uses for SaveActivity; when that screen finishes
        // with result code 0x49d this one closes as well.
        if (requestCode == 0x418 && resultCode == 0x49d) {
            finish();
        }
    }

    private void setupAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mb.setLayoutManager(layoutManager);
        adapter = new AgeAdapter(this, ageList);
        rv_mb.setAdapter(adapter);
    }

    /**
     * Creates the two list entries, both unselected and locked.
     */
    private void initAgeList() {
        for (int i = 0; i < 2; i++) {
            AgeData data = new AgeData();
            data.setSelect(false);
            data.setUnLock(false);
            ageList.add(data);
        }
    }

    /**
     * 切换菜单，已解锁则显示对应图片，未解锁则显示模糊原图和广告遮罩
     */
    public void selectAge(int index) {
        // index must be 0 or 1, since ageList holds two entries; other values throw. Only the view
        // state changes here, not the entries' select flags.
        selectedIndex = index;
        if (ageList.get(index).isUnLock()) {
            if (index == 0) {
                // 原图
                if (originalBitmap != null) iv_bg.setImageBitmap(originalBitmap);
            } else if (index == 1) {
                // 结果图（优先使用已加载的结果，否则回退原图）
                if (resultBitmap != null) {
                    iv_bg.setImageBitmap(resultBitmap);
                } else if (originalBitmap != null) {
                    iv_bg.setImageBitmap(originalBitmap);
                }
            }
            cl_ad.setVisibility(View.INVISIBLE);
            // Save and share appear only for the result entry; on the original they are hidden.
            if (index != 0) {
                // 仅结果图可见时才允许分享/保存
                iv_save.setVisibility(View.VISIBLE);
                tv_share.setVisibility(View.VISIBLE);
                hasEditedResult = true;
            } else {
                tv_share.setVisibility(View.INVISIBLE);
                iv_save.setVisibility(View.INVISIBLE);
            }
        } else {
            // 未解锁，显示广告遮罩
            ((RequestBuilder) com.bumptech.glide.Glide.with(this).load(originalBitmap)
                    .transform(new BlurTransformation(25, 3)))
                    .into(iv_bg);
            cl_ad.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.INVISIBLE);
            iv_save.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.cl_ad, R.id.iv_save, R.id.tv_share, R.id.iv_cancel_water, R.id.iv_close})
    public void onViewClicked(View view) {
        // One handler for the five views wired by the binding class.
        switch (view.getId()) {
            case R.id.cl_ad:
                // When CommonUtil.isAdHidden is true the request starts without an ad; both paths
                // encode originalBytes on a worker thread rather than the UI thread.
                if (CommonUtil.isAdHidden()) {
                    DialogUtil.showIdProductionDialog(this, "正在替换中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            requestAgeChange(ImageEncoder.encode(originalBytes));
                        }
                    }).start();
                } else {
                    // Cleared before the ad so that, if replaceFace sets it while the ad is up,
                    // this callback skips its own request.
                    isReplacing = false;
                    AdUtils.showRewardAd(activity, adUnitId, true, new RewardCallback() {
                        @Override
                        public void onRewardSuccessShow() {
                            if (!isReplacing) {
                                DialogUtil.showIdProductionDialog(CartoonFaceActivity.this, "正在替换中");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestAgeChange(ImageEncoder.encode(originalBytes));
                                    }
                                }).start();
                            }
                        }
                    }, 4670);
                }
                break;
            case R.id.iv_save:
                // Save and share ask for the same storage permissions under different request
                // codes, 706 and 705; a denial only shows a toast pointing to the system settings.
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionHelper.requestPermission(this, "storage706", 706,
                        "存储权限：需要打开您的系统相册来选择一张图片", permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean z) {
                                if (z) {
                                    saveToAlbum();
                                } else {
                                    CommonUtil.showToast(CartoonFaceActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
            case R.id.tv_share:
                permissions = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionHelper.requestPermission(this, "storage705", 705,
                        "存储权限：需要打开您的系统相册来选择一张图片", permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean z) {
                                if (z) {
                                    generateAndShare();
                                } else {
                                    CommonUtil.showToast(CartoonFaceActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
            // With AdUtils.shouldSkipAd true the watermark goes at once; otherwise only after the
            // dialog's callback. Both paths clear cachedFileName so a file shared with the
            // watermark is not reused.
            case R.id.iv_cancel_water:
                if (AdUtils.shouldSkipAd()) {
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PreferenceUtil.put("hasWater", false);
                    cachedFileName = "";
                    CommonUtil.showToast(this, "去水印成功");
                } else {
                    DialogUtil.showWatermarkRemovalDialog(this, adUnitId, () -> {
                        // The dialog callback may arrive after unbind, when tv_water is null.
                        if (tv_water == null) return;
                        tv_water.setVisibility(View.GONE);
                        iv_cancel_water.setVisibility(View.GONE);
                        PreferenceUtil.put("hasWater", false);
                        cachedFileName = "";
                        CommonUtil.showToast(this, "去水印成功");
                    });
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * 生成分享用的图片并分享，有缓存则直接分享
     */
    private void generateAndShare() {
        Log.e("saf1as3f", "1");
        // The file is reused only for entry 1 with a cached name. Example: the first share on
        // entry 1 writes a file and shareFile caches its name, so a second tap skips the capture
        // and sends the same file.
        fileName = "";
        if (selectedIndex == 1 && !cachedFileName.equals("")) {
            fileName = cachedFileName;
        }
        if (fileName.equals("")) {
            DialogUtil.showIdProductionDialog(this, "图片生成中");
            // Capture and write run on a worker thread; the name is the bitmap's string form plus
            // ".png", and the bitmap is recycled because only the written file is used afterwards.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (tv_share == null) return;
                    Bitmap bmp = ImageUtils.view2Bitmap(flRoot);
                    fileName = bmp.toString() + ".png";
                    BitmapSaver.saveBitmap(bmp, fileName);
                    bmp.recycle();
                    // shareFile runs back on the UI thread, after the write has returned and the
                    // progress dialog is gone.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_share == null) return;
                            DialogUtil.dismissIdProductionDialog();
                            shareFile();
                        }
                    });
                }
            }).start();
        } else {
            Log.e("saf1as3f", "2");
            shareFile();
        }
    }

    /**
     * Inner class, so it can use the enclosing activity for saving and for runOnUiThread.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context context) {
            this.context = context;
        }

        /**
         * 截取视图保存到相册，并在后台记录带水印与不带水印两份图片数据
         */
        public void savePhoto(View root, Bitmap finalBitmapVip, OnSaveCallback finishedCallback) throws ParseException {
            String fileName;
            // The capture happens on the caller's thread, and its file name is recorded in the
            // "mattingSaveFileName" preference.
            Bitmap finalBitmap = ImageUtils.view2Bitmap(root);
            PreferenceUtil.getBoolean("hasWater", false);
            fileName = finalBitmap.toString() + ".png";
            PreferenceUtil.put("isGif", false);
            PreferenceUtil.put("mattingSaveFileName", fileName);

            // On a worker thread the watermark-free capture, when given, goes to
            // AppGlobals.noWatermarkBytes and the shown capture replaces AppGlobals.photoBytes;
            // finishedCallback is invoked on this worker thread.
            new Thread(() -> {
                if (finalBitmapVip != null) AppGlobals.noWatermarkBytes = CommonUtil.bitmapToPngBytes(finalBitmapVip);
                AppGlobals.photoBytes = CommonUtil.bitmapToPngBytes(finalBitmap);

                try {
                    CommonUtil.saveShardImage(finalBitmap, fileName, CartoonFaceActivity.this);
                    // The callback runs only when saving succeeds. On an IOException the progress
                    // dialog opened by saveToAlbum is dismissed and a failure message is shown.
                    finishedCallback.onSaved();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        if (iv_bg == null) return;
                        DialogUtil.dismissIdProductionDialog();
                        CommonUtil.showToast(CartoonFaceActivity.this, "存入相册失败");
                    });
                }
            }).start();

        }
    }

    /**
     * 保存图片到系统相册
     */
    private void saveToAlbum() {
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        Bitmap mFinalBitmapVip = null;
        // Cleared first so a copy from an earlier save does not remain when this save makes no
        // watermark-free copy.
        AppGlobals.noWatermarkBytes = null;
        try {
            SavePhoto savePhoto = new SavePhoto(this);
            boolean hasWater = PreferenceUtil.getBoolean("hasWater", false);
            // While the watermark is on, tv_water is hidden for one capture and shown again,
            // giving a clean copy next to the watermarked one savePhoto takes.
            if (hasWater) {
                tv_water.setVisibility(View.INVISIBLE);
                mFinalBitmapVip = ImageUtils.view2Bitmap(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }

            savePhoto.savePhoto(flRoot, mFinalBitmapVip, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    // onSaved arrives on the worker thread, so the UI work is posted back to the
                    // main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_bg == null) return;
                            PreferenceUtil.put("isGif", false);
                            DialogUtil.dismissIdProductionDialog();
                            PreferenceUtil.put("saveItem", 19);
                            CommonUtil.showToast(CartoonFaceActivity.this, "成功保存至相册");
                            Intent intent = new Intent(CartoonFaceActivity.this, SaveActivity.class);
                            // Opens SaveActivity with the request code that onActivityResult
                            // checks.
                            startActivityForResult(intent, 0x418);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(CartoonFaceActivity.this, "存入相册失败");
                }
            });
        }
    }

    /**
     * 分享文件到外部应用
     */
    private void shareFile() {
        // If the file is missing, nothing is shared and no message is shown. The FileProvider
        // authority is the package name plus ".fileprovider", which a provider declared for this
        // app has to use.
        File filepath = new File(CommonUtil.getExternalStoragePath() + "/shard/" + fileName);
        if (filepath.exists()) {
            // The name is cached only for entry 1 and only after the file is found.
            if (selectedIndex == 1) {
                cachedFileName = fileName;
            }
            Log.e("saf1as3f", "3");
            Uri uri = FileProvider.getUriForFile(CartoonFaceActivity.this, getPackageName() + ".fileprovider", filepath);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }

    /**
     * 标记为替换中，并直接发起替换请求
     */
    public void replaceFace() {
        // Returns if the views are already unbound. Setting isReplacing tells a pending reward
        // callback not to send a second request.
        if (cl_ad == null) return;
        isReplacing = true;
        DialogUtil.showIdProductionDialog(this, "正在替换中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestAgeChange(ImageEncoder.encode(originalBytes));
            }
        }).start();
    }


    private void requestAgeChange(String s64) {
        // Reset before the guard, so a new request always starts as not ready.
        resultReady = false;
        if (cl_ad == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs on its own thread, and the reply is handled on the UI
                // thread.
                String ret = ApiService.requestCartoon(s64);
                Log.e("asf13x1v", "ret= " + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cl_ad == null) return;
                        // A null or empty reply, unparsable JSON or an empty result image all
                        // leave resultReady false, so the original is shown below.
                        if(ret != null && ret.length() > 0){
                            Log.e("asfsa1f3", "0");
                            AgeBean ageBean = null;
                            try {
                                ageBean = new Gson().fromJson(ret, AgeBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (ageBean != null) {
                                Log.e("asfsa1f3", "1");
                                if(ageBean.getResultImage() != null && ageBean.getResultImage().length() > 0){
                                    resultReady = true;
                                    // The result image arrives as Base64 text and is decoded with
                                    // the default flags into PNG-style image bytes for
                                    // BitmapFactory.
                                    byte[] data = Base64.decode(ageBean.getResultImage(), Base64.DEFAULT);
                                    // The decoded result is shown only if the result entry is
                                    // still selected when the response arrives. Otherwise the
                                    // decoded data is kept for when it is selected.
                                    resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                                    if(selectedIndex == 1){
                                        iv_bg.setImageBitmap(resultBitmap);
                                    }
                                }
                            }
                        }
                        if(!resultReady){
                            iv_bg.setImageBitmap(originalBitmap);
                        }
                        // The result entry is unlocked even when the request failed, so paying
                        // once never leaves it locked.
                        ageList.get(1).setUnLock(true);
                        // Refreshes the list so entry 1 is drawn as unlocked.
                        adapter.notifyDataSetChanged();

                        // The export buttons appear only if entry 1 is still the one on screen.
                        if (selectedIndex == 1) {
                            iv_save.setVisibility(View.VISIBLE);
                            tv_share.setVisibility(View.VISIBLE);
                            hasEditedResult = true;
                        }
                        // The overlay and the progress dialog are cleared in every outcome,
                        // failure included.
                        cl_ad.setVisibility(View.INVISIBLE);
                        DialogUtil.dismissIdProductionDialog();
                    }
                });
            }
        }).start();
    }



}
