/*
 * Shows a user's photo next to a horizontal row of templates for one category, and swaps faces
 * into a chosen template through a remote merge call. Selecting a template whose slot in
 * resultImages is still null encodes sourceBytes and sends it, with that template's image URL, to
 * ApiService.mergeFace on a worker thread. A blocking scan dialog and a 60-second timer run
 * meanwhile, and the decoded result is cached in that slot and shown in iv_bg. Saving captures
 * flRoot, optionally with a watermark strip appended, writes it on a worker thread, publishes the
 * bytes through AppGlobals and opens SaveActivity. initView must fill the category lists before
 * the adapter is built and before resultImages is padded to the same length.
 */
package com.vr9.cv62.tvl;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.View.SquareProgressBar;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.PlayBean;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.blankj.utilcode.util.ImageUtils;
import app.ui.adapter.TemplateAdapter2;
import app.module.common.ui.dialog2.ApiService;
import app.dialog2.AppGlobals;
import app.dialog2.ImageEncoder;
import app.dialog2.OnSaveCallback;
import app.dialog2.DialogUtil;
import album.helper.data.local.template.store.AlbumTemplateData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class FaceActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.rv_mb)
    public RecyclerView rv_mb;
    @BindView(R.id.iv_test)
    public ImageView iv_test;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;
    @BindView(R.id.cl_water_2)
    public ImageView cl_water_2;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    public TemplateAdapter2 adapter;
    /**
     * Category index read from the "changeFacePos" preference. It chooses the template set in
     * loadCategoryData, the ad slot group for watermark removal and the event sent by
     * reportFunction.
     */
    public int faceType;
    /**
     * Time of the last accepted click, used for the 800 ms debounce in onViewClicked.
     */
    public long lastClickTime;

    /**
     * One slot per template, indexed in parallel with thumbnailIds. A null slot means no merged
     * image exists yet, so selectFace must request one. A non-null slot is reused without a
     * network call.
     */
    public List<byte[]> resultImages = new ArrayList<>();
    /**
     * Starts at 0, so initView stores the unmerged photo in slot 0. Selecting template 0 therefore
     * shows the original photo instead of requesting a merge.
     */
    public int selectedPosition = 0;
    public byte[] originalImage;
    /**
     * Encoded and sent with every merge request. It stays null when AppGlobals.photoBytes was null
     * during initView.
     */
    public byte[] sourceBytes;        // 原图 用于人脸识别
    public String category;
    /**
     * imageUrls, thumbnailIds and labels are parallel lists filled by loadCategoryData. A template
     * index selects the same entry in all three.
     */
    public List<String> imageUrls = new ArrayList<>();
    public List<Integer> thumbnailIds = new ArrayList<>();
    public List<String> labels = new ArrayList<>();
    /**
     * Decoded once in initView. The scan dialog shows it and uses its aspect ratio to size its
     * container.
     */
    public Bitmap originalBitmap;
    /**
     * Set only at the end of initView; onViewClicked ignores taps until then.
     */
    public boolean initialized = false;

    // 进度文本与动画
    public TextView progressText;
    /**
     * Created with the activity, so it posts to the main thread. It drives dotsRunnable, and the
     * dismiss listener and onDestroy remove those callbacks.
     */
    public Handler handler = new Handler();
    /**
     * Counter that dotsRunnable advances to pick one, two or three trailing dots.
     */
    public int tick = 0;
    /**
     * Third-stage text of the scan dialog, set by showScanDialog. dotsRunnable appends dots to it.
     */
    public String baseText;

    /**
     * Set in onDestroy. dismissScanDialog and the delayed stage-text posts check it, so late
     * callbacks from the worker thread or handlers skip their work.
     */
    public boolean destroyed;

    @Override
    public int getLayout() {
        return R.layout.activity_face;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Turns off the swipe-back gesture from BaseActivity for this screen.
        getSwipeBackLayout().setEnableGesture(false);
        //默认都需要水印
        PreferenceUtil.put("hasWater", true);
        AppGlobals.noWatermarkBytes = null;
        setStatusHeight(iv_screen);
        // Falls back to category 1 when the preference is missing.
        faceType = PreferenceUtil.getInt("changeFacePos", 1);
        if (AppGlobals.photoBytes != null) {
            sourceBytes = AppGlobals.photoBytes;
            originalBitmap = BitmapFactory.decodeByteArray(sourceBytes, 0, sourceBytes.length);
        }
        // Values at or above the number of play categories fall back to 1. A zero or negative
        // value passes through unchanged and matches no case in loadCategoryData, leaving every
        // list empty.
        if (faceType >= AlbumTemplateData.playCategories.length) {
            faceType = 1;
        }
        // Must run before setupRecycler, which queries by category, and before the padding loop,
        // which sizes itself from thumbnailIds.
        loadCategoryData();
        setupRecycler();
        // Pads resultImages with nulls so that set and get by template index work. For example,
        // category 2 has seven thumbnails and so gets seven null slots.
        for (int i = 0; i < thumbnailIds.size(); i++) {
            resultImages.add(null);
        }
        if (AppGlobals.photoBytes != null) {
            originalImage = AppGlobals.photoBytes;

            // The original photo takes the slot of selectedPosition (0 here) and is shown as the
            // initial background.
            resultImages.set(selectedPosition, originalImage);
            // ImageUtils.getBitmap(bytes, 0) decodes the byte array starting at offset 0. A null
            // return leaves iv_bg unchanged.
            Bitmap aBitmap = ImageUtils.getBitmap(resultImages.get(selectedPosition), 0);
            if (aBitmap != null && iv_bg != null) {
                iv_bg.setImageBitmap(aBitmap);
            }
        }
        initialized = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iv_bg == null) {
            return;
        }
        // 1048 is the request code savePhoto uses to start SaveActivity. A 1181 result from there
        // closes this screen as well.
        if (requestCode == 1048) {
            if (resultCode == 1181) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dot animation and the 60-second timer so neither fires after destruction. The
        // destroyed flag covers work still running on the merge thread.
        if (handler != null) {
            handler.removeCallbacks(dotsRunnable);
        }
        if (timer != null) {
            timer.cancel();
        }
        destroyed = true;
    }

    @OnClick({R.id.iv_close, R.id.iv_cancel_water, R.id.iv_save})
    public void onViewClicked(View view) {
        if (!initialized) {
            return;
        }
        // One 800 ms window is shared by all three buttons. For example, a save tap 500 ms after a
        // close tap is dropped, and lastClickTime is updated only for accepted taps.
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                savePhoto();
                break;
            case R.id.iv_cancel_water:
                // When shouldSkipAd returns true, the watermark is removed at once. Otherwise a
                // dialog is shown with the ad configuration, and removal runs only in its
                // callback.
                if (!AdUtils.shouldSkipAd()) {
                    // The first slot name depends on the "changeAd" preference, and selectAdValue
                    // picks among it and three fixed alternatives. For faceType 1 to 6, the
                    // branches below recompute adValue from their own slot group; for any other
                    // value, this group-1 result is used.
                    boolean changeAd = PreferenceUtil.getBoolean("changeAd", false);
                    String adValue1 = "";
                    if (changeAd) {
                        adValue1 = "AD_SLOT_1_A";
                    } else {
                        adValue1 = "AD_SLOT_1_B";
                    }
                    String adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_1_C",
                            "AD_SLOT_1_D", "AD_SLOT_1_E");

                    if (faceType == 1) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_1_A";
                        } else {
                            adValue1 = "AD_SLOT_1_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_1_C",
                                "AD_SLOT_1_D", "AD_SLOT_1_E");
                    } else if (faceType == 2) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_2_A";
                        } else {
                            adValue1 = "AD_SLOT_2_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1,
                                "AD_SLOT_2_C", "AD_SLOT_2_D", "AD_SLOT_2_E");
                    } else if (faceType == 3) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_3_A";
                        } else {
                            adValue1 = "AD_SLOT_3_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_3_C",
                                "AD_SLOT_3_D", "AD_SLOT_3_E");
                    } else if (faceType == 4) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_4_A";
                        } else {
                            adValue1 = "AD_SLOT_4_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_4_C",
                                "AD_SLOT_4_D", "AD_SLOT_4_E");
                    } else if (faceType == 5) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_5_A";
                        } else {
                            adValue1 = "AD_SLOT_5_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_5_C",
                                "AD_SLOT_5_D", "AD_SLOT_5_E");
                    } else if (faceType == 6) {
                        if (PreferenceUtil.getBoolean("changeAd", false)) {
                            adValue1 = "AD_SLOT_6_A";
                        } else {
                            adValue1 = "AD_SLOT_6_B";
                        }
                        adValue = CommonUtil.selectAdValue(adValue1, "AD_SLOT_6_C",
                                "AD_SLOT_6_D", "AD_SLOT_6_E");
                    }
                    // 传递监听器
                    DialogUtil.showWatermarkRemovalDialog(this, CommonUtil.buildVideoAdJson(adValue), () -> {
                        // 回调中执行去水印逻辑
                        if (null == tv_water) {
                            return;
                        }
                        tv_water.setVisibility(View.GONE);
                        iv_cancel_water.setVisibility(View.GONE);
                        // Clearing hasWater changes savePhoto: no unwatermarked copy is captured
                        // and no watermark strip is appended.
                        PreferenceUtil.put("hasWater", false);
                        CommonUtil.showToast(this, "\u53bb\u6c34\u5370\u6210\u529f");
                    });
                } else {
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PreferenceUtil.put("hasWater", false);
                    CommonUtil.showToast(this, "\u53bb\u6c34\u5370\u6210\u529f");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can be called from the merge worker thread. It cancels the timer directly and posts the
     * layer dismissal to the UI thread, and it does nothing once the activity is destroyed.
     */
    private void dismissScanDialog() {
        if (destroyed) {
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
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
     * Depends on category, which loadCategoryData has already set. It loads the PlayBean rows
     * whose "classes" column matches the category through LitePal and passes selectedPosition as
     * the initially highlighted template.
     */
    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mb.setLayoutManager(layoutManager);
        List<PlayBean> playBeans = LitePal.where("classes = ? ", category).find(PlayBean.class);
        adapter = new TemplateAdapter2(this, selectedPosition,
                thumbnailIds, labels, playBeans);
        rv_mb.setAdapter(adapter);
    }


    /**
     * Saves the visible layout to the gallery, then opens SaveActivity; the progress dialog is
     * closed in onSaved or in the catch block.
     */
    private void savePhoto() {
        // Shows the progress dialog before any capture work, so both the success path and the
        // failure paths must dismiss it.
        DialogUtil.showIdProductionDialog(this, "\u6b63\u5728\u5b58\u5165\u76f8\u518c");
        try {
            SavePhoto savePhoto = new SavePhoto(this);
            Bitmap finalBitmapVip = null;
            // With the watermark on, the text watermark is hidden for one capture to produce the
            // unwatermarked copy. It is made visible again before saveImage captures flRoot, so
            // the saved image keeps it.
            if (PreferenceUtil.getBoolean("hasWater", false)) {
                tv_water.setVisibility(View.INVISIBLE);
                finalBitmapVip = ImageUtils.view2Bitmap(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }
            // onSaved is invoked from the worker thread inside saveImage, which is why the UI work
            // below is posted with runOnUiThread.
            savePhoto.saveImage(flRoot, finalBitmapVip, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the success handling when the view binding is already gone.
                            if (iv_bg == null) {
                                return;
                            }
                            PreferenceUtil.put("isGif", false);
                            DialogUtil.dismissIdProductionDialog();
                            // Records the save type and reports the category event before opening
                            // SaveActivity. The request code 1048 lets a 1181 result close this
                            // screen too.
                            PreferenceUtil.put("saveItem", 2);
                            reportFunction(faceType);
                            CommonUtil.showToast(FaceActivity.this, "\u6210\u529f\u4fdd\u5b58\u81f3\u76f8\u518c");
                            Intent intent = new Intent(FaceActivity.this, SaveActivity.class);
                            startActivityForResult(intent, 1048);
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
                    CommonUtil.showToast(FaceActivity.this, "\u5b58\u5165\u76f8\u518c\u5931\u8d25");
                }
            });
        }
    }

    /**
     * Appends rather than replaces, so it is meant to run once per screen. Each case adds the same
     * number of URLs, thumbnails and labels (5, 7, 5, 6, 5 and 9 for categories 1 to 6), which
     * keeps the lists parallel. The category string is also the key for the LitePal query in
     * setupRecycler.
     */
    private void loadCategoryData() {
        switch (faceType) {
            case 1:
                category = "\u53e4\u4ee3\u7684\u4f60";
                imageUrls.add("http://assets.example/templates/icon_play_1_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_1_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_1_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_1_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_1_5.jpg");
                thumbnailIds.add(R.mipmap.icon_play_1_1_small);
                thumbnailIds.add(R.mipmap.icon_play_1_2_small);
                thumbnailIds.add(R.mipmap.icon_play_1_3_small);
                thumbnailIds.add(R.mipmap.icon_play_1_4_small);
                thumbnailIds.add(R.mipmap.icon_play_1_5_small);
                labels.add("\u5973\u4fa0");
                labels.add("\u65d7\u888d");
                labels.add("\u7aef\u5e84");
                labels.add("\u95fa\u79c0");
                labels.add("\u79c0\u4e3d");
                break;
            case 2:
                category = "\u6027\u522b\u8f6c\u6362";
                imageUrls.add("http://assets.example/templates/icon_play_2_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_5.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_6.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_2_7.jpg");
                thumbnailIds.add(R.mipmap.icon_play_2_1_small);
                thumbnailIds.add(R.mipmap.icon_play_2_2_small);
                thumbnailIds.add(R.mipmap.icon_play_2_3_small);
                thumbnailIds.add(R.mipmap.icon_play_2_4_small);
                thumbnailIds.add(R.mipmap.icon_play_2_5_small);
                thumbnailIds.add(R.mipmap.icon_play_2_6_small);
                thumbnailIds.add(R.mipmap.icon_play_2_7_small);
                labels.add("\u9752\u6625");
                labels.add("\u4f18\u96c5");
                labels.add("\u6d3b\u6cfc");
                labels.add("\u9633\u5149");
                labels.add("\u5c11\u5e74");
                labels.add("\u8fd0\u52a8");
                labels.add("\u7a33\u91cd");
                break;
            case 3:
                category = "\u5f02\u56fd\u98ce\u60c5";
                imageUrls.add("http://assets.example/templates/icon_play_3_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_3_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_3_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_3_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_3_5.jpg");
                thumbnailIds.add(R.mipmap.icon_play_3_1_small);
                thumbnailIds.add(R.mipmap.icon_play_3_2_small);
                thumbnailIds.add(R.mipmap.icon_play_3_3_small);
                thumbnailIds.add(R.mipmap.icon_play_3_4_small);
                thumbnailIds.add(R.mipmap.icon_play_3_5_small);
                labels.add("\u6d3b\u6cfc\u4fcf\u76ae");
                labels.add("\u9752\u6625\u6d0b\u6ea2");
                labels.add("\u5927\u548c\u629a\u5b50");
                labels.add("\u6210\u719f\u777f\u667a");
                labels.add("\u6210\u719f\u7a33\u91cd");
                break;
            case 4:
                category = "\u804c\u4e1a\u9884\u6d4b";
                imageUrls.add("http://assets.example/templates/icon_play_4_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_4_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_4_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_4_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_4_5.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_4_6.jpg");
                thumbnailIds.add(R.mipmap.icon_play_4_1_small);
                thumbnailIds.add(R.mipmap.icon_play_4_2_small);
                thumbnailIds.add(R.mipmap.icon_play_4_3_small);
                thumbnailIds.add(R.mipmap.icon_play_4_4_small);
                thumbnailIds.add(R.mipmap.icon_play_4_5_small);
                thumbnailIds.add(R.mipmap.icon_play_4_6_small);
                labels.add("\u5de5\u7a0b\u5e08");
                labels.add("\u5973\u8b66");
                labels.add("\u533b\u751f");
                labels.add("\u62a4\u58eb");
                labels.add("\u4e3b\u4efb\u533b\u5e08");
                labels.add("\u7a7a\u59d0");
                break;
            case 5:
                category = "\u62cd\u8bc1\u4ef6\u7167";
                imageUrls.add("http://assets.example/templates/icon_play_5_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_5_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_5_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_5_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_5_5.jpg");
                thumbnailIds.add(R.mipmap.icon_play_5_1_small);
                thumbnailIds.add(R.mipmap.icon_play_5_2_small);
                thumbnailIds.add(R.mipmap.icon_play_5_3_small);
                thumbnailIds.add(R.mipmap.icon_play_5_4_small);
                thumbnailIds.add(R.mipmap.icon_play_5_5_small);
                labels.add("\u7ea2\u5e95");
                labels.add("\u84dd\u5e95");
                labels.add("\u6d45\u84dd");
                labels.add("\u767d\u5e95");
                labels.add("\u8910\u8272");
                break;
            case 6:
                category = "\u89d2\u8272\u626e\u6f14";
                imageUrls.add("http://assets.example/templates/icon_play_6_1.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_2.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_3.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_4.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_5.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_6.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_7.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_8.jpg");
                imageUrls.add("http://assets.example/templates/icon_play_6_9.jpg");
                thumbnailIds.add(R.mipmap.icon_play_6_1_small);
                thumbnailIds.add(R.mipmap.icon_play_6_2_small);
                thumbnailIds.add(R.mipmap.icon_play_6_3_small);
                thumbnailIds.add(R.mipmap.icon_play_6_4_small);
                thumbnailIds.add(R.mipmap.icon_play_6_5_small);
                thumbnailIds.add(R.mipmap.icon_play_6_6_small);
                thumbnailIds.add(R.mipmap.icon_play_6_7_small);
                thumbnailIds.add(R.mipmap.icon_play_6_8_small);
                thumbnailIds.add(R.mipmap.icon_play_6_9_small);
                labels.add("\u8c82\u8749");
                labels.add("\u5973\u8d85\u4eba");
                labels.add("\u94a2\u94c1\u4fa0");
                labels.add("\u795e\u5947\u5973\u4fa0");
                labels.add("\u795e\u5947\u5973\u4fa02");
                labels.add("\u8288\u6708");
                labels.add("\u9b54\u6756");
                labels.add("\u963f\u4e3d\u5854");
                labels.add("\u54c8\u5229\u6ce2\u7279");
                break;
        }

    }


    /**
     * Called from the merge worker thread, so the toast is posted to the UI thread.
     */
    private void showRecognizeFailedToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showToast(FaceActivity.this, "\u8bc6\u522b\u4eba\u8138\u5931\u8d25");
            }
        });
    }

    /**
     * Maps the category to a fixed event id passed to youMAnalyze. Values outside 1 to 6 send
     * nothing. It is called only after a successful save.
     */
    private void reportFunction(int faceType) {
        switch (faceType) {
            case 1:
                youMAnalyze(this, "011_1.0.0_function9");
                break;
            case 2:
                youMAnalyze(this, "014_1.0.0_function12");
                break;
            case 3:
                youMAnalyze(this, "017_1.0.0_function15");
                break;
            case 4:
                youMAnalyze(this, "020_1.0.0_function18");
                break;
            case 5:
                youMAnalyze(this, "023_1.0.0_function21");
                break;
            case 6:
                youMAnalyze(this, "026_1.0.0_function24");
                break;
        }
    }

    /**
     * Takes one of two paths. A cached result is shown immediately; otherwise a merge request runs
     * behind the scan dialog and fills the slot. The index must be within resultImages, or get
     * throws.
     */
    public void selectFace(final int select) {
        if (resultImages.get(select) != null) {
            // Without an adapter, the cached path changes nothing, including selectedPosition.
            if (adapter == null) {
                return;
            }
            selectedPosition = select;
            Bitmap abitmap = ImageUtils.getBitmap(resultImages.get(select), 0);
            if (abitmap != null) {
                iv_bg.setImageBitmap(abitmap);
            }
            adapter.selectTemplate(select);
        } else {
            // The three strings are the successive stage texts that showScanDialog cycles through
            // while the request runs.
            showScanDialog("\u56fe\u50cf\u626b\u63cf\u4e2d...", "\u4eba\u50cf\u8bc6\u522b\u4e2d...",
                    "\u4eba\u50cf\u878d\u5408\u4e2d");
            // Encoding and the blocking mergeFace call run on a new thread to keep them off the UI
            // thread. Every exit path below closes the scan dialog.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 将原图编码为字符串
                    String persimg = ImageEncoder.encode(sourceBytes);
                    // 向服务器发送请求，并获取响应结果
                    String pos = ApiService.mergeFace(imageUrls.get(select), persimg);

                    // The response counts as successful only when it is non-null and contains
                    // "success" or "SUCCESS" anywhere in its text. Otherwise the failure toast is
                    // shown and the dialog closed.
                    if (pos == null || !(pos.contains("success") || pos.contains("SUCCESS"))) {
                        showRecognizeFailedToast();
                        dismissScanDialog();
                        return;
                    }
                    // Cancels the 60-second timer as soon as a response arrives, so its timeout
                    // toast cannot fire while the response is parsed.
                    if (timer != null) {
                        timer.cancel();
                    }

                    try {
                        // 解析服务器返回的 JSON 数据
                        JSONObject outputJson = new JSONObject(pos);
                        String result = outputJson.getString("result");
                        JSONObject resultJson = new JSONObject(result);
                        String fusionImageBase64 = resultJson.getString("merge_image");
                        // An empty merge_image counts as a failed recognition and closes the
                        // dialog.
                        if (!fusionImageBase64.equals("")) {
                            final byte[] imageBytes = Base64.decode(fusionImageBase64, Base64.DEFAULT);
                            // Caches the decoded bytes in the template's slot, so later selections
                            // of this template take the cached path without a request.
                            resultImages.set(select, imageBytes);
                            selectedPosition = select;
                            // The image update is posted before dismissScanDialog posts its own
                            // runnable. Both go through the UI queue in that order, so the new
                            // image is set before the dialog closes.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (iv_bg == null) {
                                        return;
                                    }
                                    Bitmap aBitmap = ImageUtils.getBitmap(imageBytes, 0);
                                    if (aBitmap != null) {
                                        iv_bg.setImageBitmap(aBitmap);
                                    }
                                    adapter.selectTemplate(select);
                                    // Applies the immersive flags again after the merged image is
                                    // shown.
                                    hideSystemUi();
                                    CommonUtil.showToast(FaceActivity.this, "\u66ff\u6362\u6210\u529f");
                                }
                            });
                            dismissScanDialog();
                        } else {
                            showRecognizeFailedToast();
                            dismissScanDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showRecognizeFailedToast();
                        e.printStackTrace();
                        dismissScanDialog();
                    }
                }
            }).start();
        }
    }

    /**
     * An inner class, so saveImage can reach cl_water_2, runOnUiThread and the activity as the
     * save context.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context c) {
            this.context = c;
        }

        public void saveImage(View view, Bitmap finalBitmapVip, OnSaveCallback dialogCloseCallbackInterface) throws ParseException {
            Bitmap bitmap = null;
            bitmap = ImageUtils.view2Bitmap(view);
            if (null != cl_water_2) {
                // The watermark strip is made visible before it is captured with view2Bitmap
                // below.
                cl_water_2.setVisibility(View.VISIBLE);
            }
            if (PreferenceUtil.getBoolean("hasWater", false) && null != bitmap) {
                // Combines the layout capture with a capture of cl_water_2 through
                // CommonUtil.concatBitmapsVertically, but only while hasWater is set.
                bitmap = CommonUtil.concatBitmapsVertically(bitmap, ImageUtils.view2Bitmap(cl_water_2));
            }

            // The file name is built from bitmap.toString() plus ".png" and is also stored under
            // "mattingSaveFileName".
            String fileName = bitmap.toString() + ".png";
            // Effectively final copy so the worker runnable can capture the possibly combined
            // bitmap.
            Bitmap finalBmp = bitmap;

            PreferenceUtil.put("isGif", false);
            PreferenceUtil.put("mattingSaveFileName", fileName);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The unwatermarked bytes are published only when the caller captured them,
                    // which happens only while hasWater is set.
                    if (finalBitmapVip != null) {
                        AppGlobals.noWatermarkBytes = CommonUtil.bitmapToPngBytes(finalBitmapVip);
                    }
                    // Replaces the photo bytes that initView read with PNG bytes of the saved
                    // composite.
                    AppGlobals.photoBytes = CommonUtil.bitmapToPngBytes(finalBmp);
                    try {
                        CommonUtil.saveShardImage(finalBmp, fileName, FaceActivity.this);
                        // Called on this worker thread, and only after saveShardImage returns
                        // without an IOException.
                        dialogCloseCallbackInterface.onSaved();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(FaceActivity.this, "\u5b58\u5165\u76f8\u518c\u5931\u8d25");
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Restarts the timeout, then builds a layer that ignores outside touches and the back key, so
     * only dismissScanDialog closes it.
     */
    private void showScanDialog(String processText, String headFusion, String executeFusion) {
        baseText = executeFusion;
        if (timer != null) {
            timer.cancel();
        }
        // Gives the request 60000 ms; the 1000 ms ticks do nothing. On expiry it closes the dialog
        // and shows an error toast. Because the timer is created on the UI thread, these callbacks
        // run there.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismissScanDialog();
                CommonUtil.showToast(FaceActivity.this, "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
            }
        };
        timer.start();

        // A new layer replaces the field on every call; dismissScanDialog closes whichever layer
        // is current.
        mAnyLayer = AnyLayer.with(this);
        mAnyLayer.contentView(R.layout.dialog_photo_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black_1b))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        // On dismissal, stops the dot cycle and clears the scanner animation on
                        // the ring view.
                        if (handler != null) {
                            handler.removeCallbacks(dotsRunnable);
                        }
                        RelativeLayout rtlRing = (RelativeLayout) anyLayer.getView(R.id.rtl_scanner);
                        if (rtlRing != null) {
                            rtlRing.clearAnimation();
                        }
                    }

                    @Override
                    public void onDismissing(AnyLayer anyLayer) {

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
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        RelativeLayout rtlRing = (RelativeLayout) anyLayer.getView(R.id.rtl_scanner);
                        startScanAnimation(rtlRing);
                        ConstraintLayout rlContainer = (ConstraintLayout) anyLayer.getView(R.id.cl_dialog_production);

                        ImageView ivPhoto = (ImageView) anyLayer.getView(R.id.iv_photo);
                        progressText = (TextView) anyLayer.getView(R.id.tv_id_content);
                        progressText.setText(processText);
                        // Stage texts advance on a schedule: processText immediately, headFusion
                        // after 1500 ms, and executeFusion after a further 1100 ms (2600 ms in
                        // total). The dot cycle then starts 400 ms later. Each step is skipped
                        // once the activity is destroyed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (destroyed || progressText == null) {
                                    return;
                                }
                                progressText.setText(headFusion);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (destroyed || progressText == null) {
                                            return;
                                        }
                                        progressText.setText(executeFusion);
                                        // Resetting tick makes the first dot tick produce 1, and 1
                                        // % 3 == 1 gives a single dot.
                                        tick = 0;
                                        handler.postDelayed(dotsRunnable, 400);
                                    }
                                }, 1100);
                            }
                        }, 1500);

                        SquareProgressBar mSquareProgressBar = (SquareProgressBar) anyLayer.getView(R.id.progress);
                        // The square progress bar is always set to 100.
                        mSquareProgressBar.setProgress(100);

                        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) rlContainer.getLayoutParams();
                        if (PreferenceUtil.getInt("selectYP", 0) == 1) {
                        } else if (PreferenceUtil.getInt("selectYP", 0) == 2) {
                        } else if (PreferenceUtil.getInt("selectYP", 0) == 3) {
                        } else if (PreferenceUtil.getInt("selectYP", 0) == 0) {
                            if (originalBitmap != null) {
                                // Scales the photo to a 203 dp wide frame while keeping its aspect
                                // ratio. For example, 1080x1440 gives 1440*203/1080 = 270 after
                                // integer division, and the container becomes 270 + 24 = 294 dp
                                // converted to pixels.
                                int height = originalBitmap.getHeight() * 203 / originalBitmap.getWidth();
                                containerParams.height = CommonUtil.dpToPx(getResources(), height + 24);
                                rlContainer.setLayoutParams(containerParams);
                                ivPhoto.setImageBitmap(originalBitmap);
                            }
                        }
                    }
                }).show();
    }

    /**
     * Slides the ring vertically from its own position down to 80% of the parent's height and
     * back, forever. Each pass takes 1500 ms at constant speed, and the absolute 0 offsets keep it
     * from moving sideways.
     */
    private void startScanAnimation(RelativeLayout rtlRing) {
        scanAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.80f);
        scanAnimation.setRepeatMode(Animation.REVERSE);
        scanAnimation.setRepeatCount(Animation.INFINITE);
        scanAnimation.setInterpolator(new LinearInterpolator());
        scanAnimation.setDuration(1500);
        if (rtlRing != null) {
            rtlRing.startAnimation(scanAnimation);
        }
    }


    public void hideSystemUi() {
        // Hides the status and navigation bars in immersive mode while keeping a stable layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }


    /**
     * Shared by showScanDialog, dismissScanDialog, the merge worker and onDestroy. Each new dialog
     * cancels the previous timer before creating its own.
     */
    public CountDownTimer timer;

    /**
     * Replaced on each scan dialog. The dismiss listener stops it through clearAnimation on the
     * ring view.
     */
    public Animation scanAnimation;

    /**
     * Cycles dots by tick % 3: 1 gives ".", 2 gives "..", and 0 gives "...". It reposts itself
     * every 400 ms while progressText is set, and removeCallbacks in the dismiss listener and in
     * onDestroy stops it.
     */
    public Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            tick++;
            if (progressText != null) {
                if (tick % 3 == 0) {
                    progressText.setText(baseText + "...");
                } else if (tick % 3 == 1) {
                    progressText.setText(baseText + ".");
                } else {
                    progressText.setText(baseText + "..");
                }
                handler.postDelayed(dotsRunnable, 400);
            }
        }
    };

}
