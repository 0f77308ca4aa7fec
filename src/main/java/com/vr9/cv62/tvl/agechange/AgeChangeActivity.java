/*
 * Age-transformation screen: it takes a source photo and an optional earlier result from
 * AppGlobals, shows the photo blurred behind an unlock overlay until a result exists, and sends
 * the photo to ApiService for the chosen age once the overlay is tapped, either directly or after
 * a reward ad. Results are kept per list position in option1Bitmap to option4Bitmap, and selectAge
 * swaps the displayed image between them and the original. Saving and sharing both capture flRoot
 * as a bitmap. Saving writes the capture to storage and to AppGlobals and then opens SaveActivity.
 * Sharing writes a PNG and sends it through a FileProvider URI, caching the file name per position
 * until the watermark is removed.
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

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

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
import com.bumptech.glide.Glide;
import app.agechange.AgeAdapter;
import app.dialog.BitmapSaver;
import app.module.common.ui.dialog2.ApiService;
import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.dialog2.ImageEncoder;
import app.dialog2.OnSaveCallback;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.RewardCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AgeChangeActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_save)
    public ImageView iv_save;
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;
    @BindView(R.id.rv_mb)
    public RecyclerView rv_mb;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.cl_ad)
    public ConstraintLayout cl_ad;
    @BindView(R.id.tv_share)
    public TextView tv_share;

    /**
     * 0=原图，其余为对应年龄的结果图
     */
    public int selectedIndex = 0;
    /**
     * Sent with every age request and logged; initView replaces the 40 with 25 unless intoAgeIsOld
     * is set, and selectAge overwrites it with the tapped value.
     */
    public int age = 40; // 默认选中40岁
    /**
     * One entry per age option, where index 0 is the original photo. initAgeList builds four
     * entries, or five when intoAgeIsOld is set, so position 4 exists only in the latter case.
     */
    public List<AgeData> ageList = new ArrayList<>();
    public AgeAdapter adapter;
    /**
     * Built once in initView and passed to both the watermark dialog and the reward ad.
     */
    public String adId = "";
    /**
     * Read from AppGlobals.photoBytes on entry. This is the source that every age request
     * encodes, so it must be set before the ad or replace paths run.
     */
    public byte[] originalImageBytes;
    /**
     * Earlier result taken from AppGlobals.resultBytes; when present it is shown straight away as
     * the result for position 1.
     */
    public byte[] savedResultBytes;
    public Bitmap originalBitmap;
    /**
     * Cached results for positions 1 to 4, filled by applyAgeChange and reused by selectAge, so
     * revisiting an age needs no new request.
     */
    public Bitmap option1Bitmap;
    public Bitmap option2Bitmap;
    public Bitmap option3Bitmap;
    public Bitmap option4Bitmap;

    @Override
    public int getLayout() {
        return R.layout.activity_age_change;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.e("saasf","1"+PreferenceUtil.getBoolean("isMFFace",false));
        setStatusHeight(iv_screen);

        // The changeAd preference picks between two slot ids, and CommonUtil turns the chosen
        // value into the ad JSON used by every ad call on this screen.
        boolean isChange = PreferenceUtil.getBoolean("changeAd", false);
        String adIdOri = isChange ? "YOUR_AD_SLOT_ID_1" : "YOUR_AD_SLOT_ID_2";
        adId = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(adIdOri, "YOUR_AD_SLOT_ID_3", "YOUR_AD_SLOT_ID_4", "YOUR_AD_SLOT_ID_5"));
        originalImageBytes = AppGlobals.photoBytes;
        savedResultBytes = AppGlobals.resultBytes;

        // Order matters: the list must be built before entries 0 and 1 are flagged, and
        // selectedIndex is set to 1 to match the preselected entry.
        initAgeList();
        ageList.get(0).setUnLock(true);
        ageList.get(1).setSelect(true);
        selectedIndex = 1;
        // The watermark flag is reset to on each time the screen opens.
        PreferenceUtil.put("hasWater", true);

        // Overlay, save and share start hidden; the branch below reveals either the result
        // controls or the unlock overlay.
        cl_ad.setVisibility(View.INVISIBLE);
        iv_save.setVisibility(View.INVISIBLE);
        tv_share.setVisibility(View.INVISIBLE);
        boolean intoAgeIsOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        if (!intoAgeIsOld) {
            age = 25;
        }
        if (originalImageBytes != null) {
            originalBitmap = BitmapFactory.decodeByteArray(originalImageBytes, 0, originalImageBytes.length);
        }
        // With a stored result, position 1 counts as unlocked and its decoded bitmap is shown
        // unblurred. Otherwise the original is shown blurred (radius 25, downsampled by 3) behind
        // the unlock overlay.
        if (savedResultBytes != null) {

            option1Bitmap = BitmapFactory.decodeByteArray(savedResultBytes, 0, savedResultBytes.length);
            ageList.get(1).setUnLock(true);
            iv_bg.setImageBitmap(option1Bitmap);
            iv_save.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.VISIBLE);
            resultShown = true;
        } else {
            cl_ad.setVisibility(View.VISIBLE);
            if (originalBitmap != null) {
                Glide.with(this)
                        .load(originalBitmap)
                        .transform(new BlurTransformation(25, 3))
                        .into(iv_bg);
            }
        }

        // flRoot takes the photo's aspect ratio as a W:H string, e.g. a 1080 by 1440 photo gives
        // "1080:1440", so the capture used for save and share matches the photo's shape.
        if (originalBitmap != null) {
            ConstraintLayout.LayoutParams flRootLP = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
            if (originalBitmap != null && originalBitmap.getWidth() > 0 && originalBitmap.getHeight() > 0) {
                flRootLP.dimensionRatio = originalBitmap.getWidth() + ":" + originalBitmap.getHeight();
            }
            flRoot.setLayoutParams(flRootLP);
        }
        setupRecyclerView();
        Log.e("asf1a3sf", "33");
    }

    /**
     * resultShown is set whenever a result becomes visible. isReplacing is cleared before a reward
     * ad and set by startReplacing, and the reward callback only starts a request while it is
     * still false, so the two paths do not both run.
     */
    public boolean resultShown = false;
    public boolean isReplacing = false;
    public String[] permissions;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips the result handling once the bound views are null.
        if (iv_bg == null) {
            return;
        }
        // Code 1048 is the request made when opening SaveActivity after a save; if that screen
        // returns 1181, this one closes too.
        if (requestCode == 1048 && resultCode == 1181) {
            finish();
        }
    }

    /**
     * Horizontal list of age options; AgeAdapter receives this activity and the shared ageList, so
     * flag changes made here show after notifyDataSetChanged.
     */
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mb.setLayoutManager(layoutManager);
        adapter = new AgeAdapter(this, ageList);
        rv_mb.setAdapter(adapter);
    }

    /**
     * Entries start neither selected nor unlocked; initView then unlocks index 0 and selects index
     * 1.
     */
    private void initAgeList() {
        boolean intoAgeIsOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        int listNum = 4;
        if (intoAgeIsOld) {
            listNum = 5;
        }
        for (int i = 0; i < listNum; i++) {
            AgeData ageData = new AgeData();
            ageData.setSelect(false);
            ageData.setUnLock(false);
            ageList.add(ageData);
        }
    }

    /**
     * 选择年龄
     */
    public void selectAge(int position, int ageValue) {
        // Position and age are stored first so that a later unlock request uses the age from this
        // tap.
        selectedIndex = position;
        age = ageValue;
        // An unlocked entry shows its cached result, falling back to the original when no result
        // was decoded; position 0 always shows the original.
        if (ageList.get(position).isUnLock()) {
            if (position == 0) {
                if (originalBitmap != null) {
                    iv_bg.setImageBitmap(originalBitmap);
                }
            } else if (position == 1) {
                if (option1Bitmap != null) {
                    iv_bg.setImageBitmap(option1Bitmap);
                } else {
                    if (originalBitmap != null) {
                        iv_bg.setImageBitmap(originalBitmap);
                    }
                }
            } else if (position == 2) {
                if (option2Bitmap != null) {
                    iv_bg.setImageBitmap(option2Bitmap);
                } else {
                    if (originalBitmap != null) {
                        iv_bg.setImageBitmap(originalBitmap);
                    }
                }
            } else if (position == 3) {
                if (option3Bitmap != null) {
                    iv_bg.setImageBitmap(option3Bitmap);
                } else {
                    if (originalBitmap != null) {
                        iv_bg.setImageBitmap(originalBitmap);
                    }
                }
            } else if (position == 4) {
                if (option4Bitmap != null) {
                    iv_bg.setImageBitmap(option4Bitmap);
                } else {
                    if (originalBitmap != null) {
                        iv_bg.setImageBitmap(originalBitmap);
                    }
                }
            }

            // Once an unlocked entry is shown the overlay hides; save and share are offered only
            // for result positions, not for the original at 0.
            cl_ad.setVisibility(View.INVISIBLE);
            if (position != 0) {
                iv_save.setVisibility(View.VISIBLE);
                tv_share.setVisibility(View.VISIBLE);
                resultShown = true;
            } else {
                tv_share.setVisibility(View.INVISIBLE);
                iv_save.setVisibility(View.INVISIBLE);
            }
        } else {
            // A locked entry shows the blurred original behind the unlock overlay, with save and
            // share hidden until a result arrives.
            Glide.with(this)
                    .load(originalBitmap)
                    .transform(new BlurTransformation(25, 3))
                    .into(iv_bg);
            cl_ad.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.INVISIBLE);
            iv_save.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the request on its own worker thread and applies the response on the UI thread; every
     * caller here already runs it off the UI thread, so the image encoding stays off it too.
     */
    private void applyAgeChange(String base64Image) {
        Map<String, String> map = new HashMap<>();
        // The analytics event records the requested age with a 岁 suffix, e.g. age 40 is sent as
        // "40岁".
        map.put("age", age + "岁");
        Event mCountEvent = new CountEvent("159-1.6.1-function75");
        mCountEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(this, mCountEvent);
        // Cleared before the request so the fallback below can tell whether this response produced
        // an image.
        isResultLoaded = false;
        if (cl_ad == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // age is read when the worker runs, so it is the value current at that moment.
                String ret = ApiService.requestAgeChange(base64Image, age);
                Log.e("asf13x1v", "ret= " + ret);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cl_ad == null) {
                            return;
                        }
                        if (ret != null && ret.length() > 0) {
                            Log.e("asfsa1f3", "0");
                            AgeBean bean = null;
                            try {
                                bean = new Gson().fromJson(ret, AgeBean.class);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            if (bean != null) {
                                Log.e("asfsa1f3", "1");
                                // The result is stored under selectedIndex as it stands when the
                                // response arrives; index 0 stores nothing, so a response that
                                // lands while the original is selected is not cached.
                                if (bean.getResultImage() != null && bean.getResultImage().length() > 0) {
                                    isResultLoaded = true;
                                    byte[] imageBytes = Base64.decode(bean.getResultImage(), Base64.DEFAULT);
                                    if (selectedIndex == 1) {
                                        option1Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        iv_bg.setImageBitmap(option1Bitmap);
                                    } else if (selectedIndex == 2) {
                                        option2Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        iv_bg.setImageBitmap(option2Bitmap);
                                    } else if (selectedIndex == 3) {
                                        option3Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        iv_bg.setImageBitmap(option3Bitmap);
                                    } else if (selectedIndex == 4) {
                                        option4Bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                                        iv_bg.setImageBitmap(option4Bitmap);
                                    }
                                }
                            }
                        }
                        // Any failure, whether an empty reply, unparsable JSON or a missing image,
                        // falls back to the original photo.
                        if (!isResultLoaded) {
                            iv_bg.setImageBitmap(originalBitmap);
                        }
                        // The entry is unlocked and the result controls shown whether or not an
                        // image came back, so a later tap on that entry shows the original instead
                        // of asking again.
                        ageList.get(selectedIndex).setUnLock(true);
                        adapter.notifyDataSetChanged();
                        iv_save.setVisibility(View.VISIBLE);
                        tv_share.setVisibility(View.VISIBLE);
                        cl_ad.setVisibility(View.INVISIBLE);
                        resultShown = true;
                        // Closes the progress dialog opened by whichever path started the request.
                        DialogUtil.dismissIdProductionDialog();
                    }
                });
            }
        }).start();
    }

    @OnClick({R.id.iv_cancel_water, R.id.cl_ad, R.id.tv_share, R.id.iv_close, R.id.iv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel_water:
                // When ads are skipped the watermark is removed at once; otherwise removal waits
                // for the dialog's callback. Either way the cached share names are cleared,
                // because those files were captured with the watermark.
                boolean bool = AdUtils.shouldSkipAd();
                if (bool) {
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PreferenceUtil.put("hasWater", false);
                    savedPath1 = "";
                    savedPath2 = "";
                    savedPath3 = "";
                    CommonUtil.showToast(this, "去水印成功");
                } else {

                    DialogUtil.showWatermarkRemovalDialog(this,adId,() -> {
                        if (tv_water == null) {
                            return;
                        }
                        tv_water.setVisibility(View.GONE);
                        iv_cancel_water.setVisibility(View.GONE);
                        PreferenceUtil.put("hasWater", false);
                        savedPath1 = "";
                        savedPath2 = "";
                        savedPath3 = "";
                        CommonUtil.showToast(this, "去水印成功");
                    });
                }
                break;
            case R.id.cl_ad:
                // When ads are hidden the request starts right away; otherwise it starts from the
                // reward callback.
                if (CommonUtil.isAdHidden()) {
                    DialogUtil.showIdProductionDialog(this, "正在替换中");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            applyAgeChange(ImageEncoder.encode(originalImageBytes));
                        }
                    }).start();
                } else {
                    // Reset before showing the ad, so that a request started by startReplacing
                    // during the ad suppresses the one from the callback.
                    isReplacing = false;
                    AdUtils.showRewardAd(activity, adId, true, new RewardCallback() {
                        @Override
                        public void onRewardSuccessShow() {
                            if (!isReplacing) {
                                DialogUtil.showIdProductionDialog(AgeChangeActivity.this, "正在替换中");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyAgeChange(ImageEncoder.encode(originalImageBytes));
                                    }
                                }).start();
                            }
                        }
                    }, 4670);
                }
                break;
            case R.id.iv_save:
                // Save and share each request storage permission with their own key and request
                // code (606 and 605) before doing any work.
                PermissionHelper.requestPermission(this, "storage606", 606,
                        "存储权限：需要打开您的系统相册来选择一张图片",
                        permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    saveToAlbum();
                                } else {
                                    CommonUtil.showToast(AgeChangeActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
            case R.id.tv_share:
                PermissionHelper.requestPermission(this, "storage605", 605,
                        "存储权限：需要打开您的系统相册来选择一张图片",
                        permissions = new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    generateShareImage();
                                } else {
                                    CommonUtil.showToast(AgeChangeActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    /**
     * Runs on the UI thread because it hides and reshows the watermark view around a capture.
     */
    private void saveToAlbum() {
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        // Cleared first so a stale watermark-free capture is not left behind when the watermark is
        // already off.
        AppGlobals.noWatermarkBytes = null;
        try {
            SavePhoto savePhoto = new SavePhoto(this);
            Bitmap bitmapLock = null;
            // With the watermark on, a second capture is taken with it hidden and passed along as
            // the watermark-free copy; the main capture still shows it.
            if (PreferenceUtil.getBoolean("hasWater", false)) {
                // 截取不带水印的画面
                tv_water.setVisibility(View.INVISIBLE);
                bitmapLock = ImageUtils.view2Bitmap(flRoot);
                tv_water.setVisibility(View.VISIBLE);
            }
            // The callback runs on the save thread, so UI work is posted back. If saveShardImage
            // throws an IOException, the dialog is dismissed and a failure message is shown.
            savePhoto.savePhoto(flRoot, bitmapLock, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_bg == null) {
                                return;
                            }
                            PreferenceUtil.put("isGif", false);
                            DialogUtil.dismissIdProductionDialog();
                            // saveItem records which mode produced the save, 18 for the
                            // intoAgeIsOld mode and 17 otherwise, before SaveActivity opens with
                            // request 1048.
                            if (PreferenceUtil.getBoolean("intoAgeIsOld", false)) {
                                PreferenceUtil.put("saveItem", 18);
                            } else {
                                PreferenceUtil.put("saveItem", 17);
                            }
                            CommonUtil.showToast(AgeChangeActivity.this, "成功保存至相册");
                            Intent intent = new Intent(AgeChangeActivity.this, SaveActivity.class);
                            startActivityForResult(intent, 1048);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only catches errors raised before the save thread starts, such as during capture;
            // failures on that thread are handled inside SavePhoto.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(AgeChangeActivity.this, "存入相册失败");
                }
            });
        }
    }

    /**
     * Per-position names of share files already written, for positions 1 to 3 only; positions 0
     * and 4 are captured again on every share. All three are cleared when the watermark is
     * removed.
     */
    public String savedPath1 = "";
    public String savedPath2 = "";
    public String savedPath3 = "";
    public boolean isResultLoaded = false;
    /**
     * Name of the file for the current share; set by generateShareImage and read by shareFile.
     */
    public String currentFilePath = "";

    private void generateShareImage() {
        Log.e("saf1as3f", "1");
        currentFilePath = "";
        // A cached name is reused only for the current position, and only if a file was already
        // shared for it.
        if (selectedIndex == 1 && !savedPath1.equals("")) {
            currentFilePath = savedPath1;
        } else if (selectedIndex == 2 && !savedPath2.equals("")) {
            currentFilePath = savedPath2;
        } else if (selectedIndex == 3 && !savedPath3.equals("")) {
            currentFilePath = savedPath3;
        }

        if (currentFilePath.equals("")) {
            DialogUtil.showIdProductionDialog(this, "图片生成中");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (tv_share == null) {
                        return;
                    }
                    // The PNG name comes from the bitmap's toString, so each capture gets a new
                    // name.
                    Bitmap bitmapT = ImageUtils.view2Bitmap(flRoot);
                    currentFilePath = bitmapT.toString() + ".png";
                    BitmapSaver.saveBitmap(bitmapT, currentFilePath);
                    // The bitmap is recycled right after BitmapSaver returns, so it must not be
                    // used past this line.
                    bitmapT.recycle();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tv_share == null) {
                                return;
                            }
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

    private void shareFile() {
        // Looks under the shard folder of external storage; if the file is absent nothing is
        // shared and no message is shown.
        File fileShare = new File(CommonUtil.getExternalStoragePath() + "/shard/" + currentFilePath);
        // The name is cached for its position only after the file is confirmed, so a failed write
        // leads to a new capture next time.
        if (fileShare.exists()) {
            if (selectedIndex == 1) {
                savedPath1 = currentFilePath;
            } else if (selectedIndex == 2) {
                savedPath2 = currentFilePath;
            } else if (selectedIndex == 3) {
                savedPath3 = currentFilePath;
            }
            Log.e("saf1as3f", "3");
            // The file is handed to the share chooser as a content URI through the app's
            // fileprovider authority.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", fileShare);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "分享到"));
        }
    }

    /**
     * Starts a request without the ad and sets isReplacing so that a pending reward callback does
     * not start a second one.
     */
    public void startReplacing() {
        if (cl_ad == null) {
            return;
        }
        isReplacing = true;
        DialogUtil.showIdProductionDialog(this, "正在替换中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                applyAgeChange(ImageEncoder.encode(originalImageBytes));
            }
        }).start();
    }

    /**
     * Captures a view and writes it out on a worker thread, reporting success through
     * OnSaveCallback on that thread.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context context) {
            this.context = context;
        }

        public void savePhoto(View view, Bitmap bitmapLock, final OnSaveCallback dialogCloseCallbackInterface) throws ParseException {
            // The view is captured on the calling thread, before the worker starts.
            Bitmap bitmapT = ImageUtils.view2Bitmap(view);
            boolean hasWater = PreferenceUtil.getBoolean("hasWater", false);

            // The same toString-based name is used for the file and also stored in preferences
            // under mattingSaveFileName.
            final String localSaveFileName = bitmapT.toString() + ".png";
            PreferenceUtil.put("isGif", false);
            PreferenceUtil.put("mattingSaveFileName", localSaveFileName);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Order on the worker: the watermark-free bytes, then the full capture, then
                    // the file; onSaved runs only if the file write succeeds.
                    if (bitmapLock != null) {
                        AppGlobals.noWatermarkBytes = CommonUtil.bitmapToPngBytes(bitmapLock);
                    }
                    // The full capture overwrites AppGlobals.photoBytes. If this screen is
                    // reopened, it reads these bytes as its source photo.
                    AppGlobals.photoBytes = CommonUtil.bitmapToPngBytes(bitmapT);
                    try {
                        CommonUtil.saveShardImage(bitmapT, localSaveFileName, AgeChangeActivity.this);
                        dialogCloseCallbackInterface.onSaved();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissIdProductionDialog();
                                CommonUtil.showToast(AgeChangeActivity.this, "存入相册失败");
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }
}
