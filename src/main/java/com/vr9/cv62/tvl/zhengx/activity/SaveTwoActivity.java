/*
 * Shows the result screen after a photo is made. It decodes the photo bytes left in AppGlobals,
 * sizes the preview to the bitmap's ratio, and fills a two-column, non-scrolling grid of further
 * templates below it. Buttons return to the caller with result 1181, unlock a watermark-free copy
 * behind a rewarded ad and write it on a worker thread, share the saved file, or open
 * AgeCameraActivity after a camera permission check and, unless skipped, a rewarded ad. Picking a
 * template stores its class and name in preferences and returns result 1183. photoFileName links
 * the save path to the share buttons, and the banAd flag set while sharing is cleared in
 * onDestroy.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.ttad.TTFullScreenVideoAdUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.View.MyScrollView;
import com.vr9.cv62.tvl.adapter.HomeImageSaveAdapter;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import app.dialog.PlayAgeDialogs;
import app.dialog2.AppGlobals;
import app.dialog2.OnSaveCallback;
import app.dialog2.DialogUtil;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.PlayAgeListener;
import album.helper.data.local.template.store.RewardListener;
import album.helper.data.local.template.store.RewardCallback;
import album.helper.data.local.template.store.ItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

import pl.droidsonroids.gif.GifImageView;

public class SaveTwoActivity extends BaseActivity {
    @BindView(R.id.sv_save) public MyScrollView sv_save;
    @BindView(R.id.iv_screen) public ImageView iv_screen;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.iv_photo) public ImageView iv_photo;
    @BindView(R.id.cl_cancel_water) public ConstraintLayout cl_cancel_water;
    @BindView(R.id.cl_save_photo) public ConstraintLayout cl_save_photo;
    @BindView(R.id.iv_bg) public ImageView iv_bg;
    @BindView(R.id.iv_foreground) public ImageView iv_foreground;
    @BindView(R.id.flt_native) public FrameLayout flt_native;

    // 高频替换的值与间隔（毫秒）
    public int[] bgIds;
    /**
     * animRunnable indexes both arrays modulo their length, so both must be set and non-empty
     * before it runs; 40 ms between frames gives 25 frames a second.
     */
    public int[] foregroundIds;
    public int animIntervalMs = 40;

    /**
     * These are the raw images from AppGlobals: photoBytes is the shown photo, waterFreeBytes the
     * copy without watermark (read only when hasWater is set), and fullBytes the source decoded
     * into bgBitmap for the grid adapter.
     */
    public byte[] photoBytes;
    public byte[] waterFreeBytes;
    public byte[] fullBytes;
    public Bitmap photoBitmap;
    public Bitmap bgBitmap;
    public String savedName;
    public boolean isSaving;
    public String[] permissions;
    public int screenWidth;
    /**
     * This holds the saveItem preference; at 3, photoFileName is used as a full path, and any
     * other value makes the share buttons look it up under the shard folder of external storage.
     */
    public int saveItemType;
    public boolean inSaveMode;
    /**
     * The adapter gets this same list, so item clicks index into it by position.
     */
    public List<MbData> mbDataList = new ArrayList<>();
    public Handler handler = new Handler();

    public int animIndex = 0;
    public HomeImageSaveAdapter adapter;
    @BindView(R.id.image_recyclerview) public RecyclerView image_recyclerview;
    @BindView(R.id.tv_save) public TextView tv_save;
    @BindView(R.id.iv_gif) public GifImageView iv_gif;
    @BindView(R.id.iv_people) public ImageView iv_people;

    /**
     * Each run steps both image views one frame and reposts itself, so it keeps cycling until
     * removed in onDestroy. The modulo lets the arrays differ in length: with 10 backgrounds and 6
     * foregrounds, index 23 shows background 3 and foreground 5.
     */
    public Runnable animRunnable = new Runnable() {
        @Override public void run() {
            // Returning without reposting ends the chain once the bound views are gone.
            if (iv_bg == null) return;
            animIndex++;
            iv_bg.setImageResource(bgIds[animIndex % bgIds.length]);
            iv_foreground.setImageResource(foregroundIds[animIndex % foregroundIds.length]);
            handler.postDelayed(this, animIntervalMs);
        }
    };
    /**
     * An empty name means nothing has been saved or loaded yet; every share button checks this
     * before building a path.
     */
    public String photoFileName = "";
    @Override public int getLayout() {
        return R.layout.activity_save_two;
    }
    public boolean showSaveHint = false;
    @OnClick(value = {R.id.iv_back, R.id.iv_save, R.id.cl_cancel_water, R.id.iv_image_before,
            R.id.iv_image_future, R.id.tv_weixin_share, R.id.tv_weixin_friend_share,
            R.id.tv_more_share, R.id.iv_image_background, })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both the background image and the save icon post event 6 and return 1181 to the
            // caller.
            case R.id.iv_image_background:
            case R.id.iv_save:
                postEventBus(6);
                setResult(1181, new Intent());
                finish();
                break;
            case R.id.cl_cancel_water:
                // The ad unit depends on the changeAd preference. On reward, the scroll view is
                // locked until a save callback unlocks it.
                String rewardAdId = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_CODE_ID_1" : "AD_CODE_ID_2", "AD_CODE_ID_3", "AD_CODE_ID_4", "AD_CODE_ID_5");
                AdUtils.showRewardAd(this,
                        CommonUtil.buildVideoAdJson(rewardAdId), true, new RewardCallback() {
                    @Override public void onRewardSuccessShow() {
                        // The save is skipped when the views were unbound before the ad returned.
                        if (iv_photo == null) return;
                        if (sv_save != null) {
                            sv_save.setScroll(false);
                        }
                        saveNoWatermarkPhoto();
                    }
                }, 1181);
                break;
            case R.id.iv_back:
                closeActivity();
                break;
            // The young and old modes differ only in the permission tag and the intoAgeIsOld flag,
            // which startCameraActivity reads back from preferences.
            case R.id.iv_image_before:
                setAgeStatus("camera101", false);
                break;
            case R.id.iv_image_future:
                setAgeStatus("camera100", true);
                break;
            case R.id.tv_weixin_share:
                // banAd is set before handing off to a share target and is cleared again in
                // onDestroy.
                PreferenceUtil.put("banAd", true);
                if (!photoFileName.equals("")) {
                    List<String> imgList = new ArrayList<>();
                    if (saveItemType == 3) {
                        imgList.add(photoFileName);
                    }else {
                        imgList.add(CommonUtil.getExternalStoragePath() + "/shard/" + photoFileName);
                    }
                    CommonUtil.shareImagesToWeChat(this,imgList);
                }
                break;
            case R.id.tv_weixin_friend_share:
                PreferenceUtil.put("banAd", true);
                if (!photoFileName.equals("")) {
                    if (saveItemType == 3) {
                        CommonUtil.shareImageToTimeline(this,photoFileName);
                    }else {
                        CommonUtil.shareImageToTimeline(this,CommonUtil.getExternalStoragePath() + "/shard/" + photoFileName);
                    }
                }
                break;
            case R.id.tv_more_share:
                PreferenceUtil.put("banAd", true);
                Log.e("afsasf","asff =" + photoFileName);
                if (!photoFileName.equals("")) {
                    String imgName;
                    if (saveItemType == 3) {
                        imgName = photoFileName;
                    }else {
                        imgName = CommonUtil.getExternalStoragePath() + "/shard/" + photoFileName;
                    }
                    File file = new File(imgName);
                    // The image is shared only when the file exists, and it is exposed through the
                    // app's FileProvider authority so the receiving app can read it.
                    if (file.exists()) {
                        Uri imgUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM,imgUri);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                    }
                }
                break;
        }
    }

    /**
     * The value is 101 for the young camera and 102 for the old one; it is also the suffix of the
     * play_ timestamp key and the code passed to the age dialog.
     */
    public int cameraRequestCode = 101;

    /**
     * The mode flags are stored first because startCameraActivity reads intoAgeIsOld from
     * preferences, not from a parameter. The camera opens only if the permission is granted;
     * otherwise a toast points to the settings.
     */
    private void setAgeStatus(String permissionTag, boolean isOld) {
        PreferenceUtil.put("isAgeChange", true);
        PreferenceUtil.put("isMFFace", false);
        PreferenceUtil.put("intoAgeIsOld", isOld);
        PermissionHelper.requestPermission(
                this, permissionTag, 3033, "相机权限: 用于拍摄照片", permissions = new String[]{Manifest.permission.CAMERA},
                new PermissionHelper.PermissionCallback() {
                    @Override public void onResult(boolean granted) {
                        if (granted) {
                            startCameraActivity();
                        }else {
                            CommonUtil.showToast(SaveTwoActivity.this, "请到设置-应用-权限管理中开启相机权限");
                        }
                    }
                });
    }

    /**
     * This flag stops AgeCameraActivity from being started twice when the launch code is reached
     * more than once.
     */
    public boolean cameraStarted = false;

    private void startCameraActivity() {
        boolean isOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        cameraRequestCode = 101;
        if (isOld) {
            cameraRequestCode = 102;
        }
        Log.e("32141341","startCameraActivity: 1");
       // When ads are skipped or were already played today for this request code, the camera opens
       // straight away.
       if (AdUtils.shouldSkipAd()
                || AdUtils.isPlayedToday(cameraRequestCode)){
           Log.e("32141342","startCameraActivity: 2");
           if (cameraStarted) return;
           Log.e("32141342","startCameraActivity: 3");
           cameraStarted = true;
           Intent intent = new Intent(this, AgeCameraActivity.class);
           // Result 1181 is set before finishing, so the caller receives the same code as from the
           // save button.
           setResult(1181, intent);
           startActivity(intent);
           finish();
           return;
       }

        // Otherwise a dialog asks first. Confirming plays a rewarded ad, and only a reward records
        // the play time and opens the camera; cancelling does nothing.
        PlayAgeDialogs.showFilterAgeDialog(this, cameraRequestCode, new PlayAgeListener() {
            @Override public void onConfirm() {
                if (tv_title == null) return;
                Log.e("32141342","startCameraActivity: 4");
                String rewardAdId = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "AD_CODE_ID_6" : "AD_CODE_ID_7", "AD_CODE_ID_8", "AD_CODE_ID_9", "AD_CODE_ID_10");
                AdUtils.showRewardAd(SaveTwoActivity.this, CommonUtil.buildVideoAdJson(rewardAdId), true, () -> {
                    // The timestamp is stored under play_101 or play_102 depending on the mode.
                    PreferenceUtil.put("play_" + cameraRequestCode, System.currentTimeMillis());
                    if (cameraStarted) return;
                    cameraStarted = true;
                    Intent intent = new Intent(SaveTwoActivity.this, AgeCameraActivity.class);
                    setResult(1181, intent);
                    startActivity(intent);
                    finish();
                }, 1412);
            }
            @Override public void onCancel() {

            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        saveItemType = PreferenceUtil.getInt("saveItem", 0);
        inSaveMode = true;
        showSaveHint = true;
        // For saveItem 3 the titles report success and Glide first loads the photo from the stored
        // path. When AppGlobals holds photo bytes, the bitmap set below replaces it.
        if (saveItemType == 3) {
            tv_title.setText("设置成功");
            tv_save.setText("壁纸设置成功");
            photoFileName = PreferenceUtil.getString("mattingSaveFileName", "");

            if (photoBytes == null) {
                Glide.with(this).load(photoFileName).into(iv_photo);
            }
        }
        photoBytes = AppGlobals.photoData;
        // The cancel-watermark button replaces the saved text only when a watermark-free copy
        // exists. With hasWater set but no copy, both views keep their layout visibility.
        if (PreferenceUtil.getBoolean("hasWater", false)) {
            waterFreeBytes = AppGlobals.waterFreeData;
            if (waterFreeBytes != null) {
                tv_save.setVisibility(View.INVISIBLE);
                cl_cancel_water.setVisibility(View.VISIBLE);
            }
        }else {
            tv_save.setVisibility(View.VISIBLE);
            cl_cancel_water.setVisibility(View.INVISIBLE);
        }

        if (photoBytes != null) {
            photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            if (photoBitmap!= null && photoBitmap.getWidth() > 0) {
                // A photo taller than 17:9 of its width turns on the save hint. For example, width
                // 900 gives a limit of 1700, so a 900x1800 bitmap qualifies.
                int height = photoBitmap.getWidth() * 17 / 9;
                if (photoBitmap.getHeight() > height) {
                    showSaveHint = true;
                }
            }
            photoFileName = PreferenceUtil.getString("mattingSaveFileName", "");
            isSaving = false;
            iv_photo.setImageBitmap(photoBitmap);
            if (photoBitmap != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
                if (photoBitmap != null && photoBitmap.getWidth() > 0 && photoBitmap.getHeight() > 0) {
                    // The ratio string, for example "900:1800", makes the preview follow the
                    // bitmap's shape instead of stretching it.
                    params.dimensionRatio = photoBitmap.getWidth() + ":" + photoBitmap.getHeight();
                }
                iv_photo.setLayoutParams(params);
            }
        }

        // Order matters here: bgBitmap is decoded before setupRecyclerView hands it to the
        // adapter. setupRecyclerView also sets screenWidth and creates the adapter, and
        // setupRecyclerData then uses both.
        if (inSaveMode) {
            fullBytes = AppGlobals.fullData;
            if (fullBytes != null) {
                bgBitmap = ImageUtils.getBitmap(fullBytes, 0);
            }
            cl_save_photo.setVisibility(View.VISIBLE);
            setupRecyclerView();
            setupRecyclerData();
        }else {
            cl_save_photo.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the grid list in two passes: first the templates named in the savePhotoName remote
     * value, then up to five random templates of the saved class. Finally it fixes the grid height
     * so all rows show inside the outer scroll view.
     */
    private void setupRecyclerData() {
        String otherSavePhotoName = BFYConfig.getOtherParamsForKey("savePhotoName", "瀑布-花墙-湖畔-生机-向日葵-");
        // Names are joined by dashes; the trailing dash in the default leaves no empty entry,
        // because split drops trailing empty strings.
        String[] arr = otherSavePhotoName.split("-");
        for (int i = 0; i < arr.length; i++) {
            // Any name already contained in the saveName preference is skipped.
            if (PreferenceUtil.getString("saveName", "").contains(arr[i])) {
                continue;
            }
            List<MbData> dataList = LitePal.where("name= ? and classes!= ?", arr[i], "热门").find(MbData.class);
            // A name is added only when exactly one non-hot template matches; no match or
            // duplicate matches add nothing.
            if (dataList.size() == 1) {
                mbDataList.addAll(dataList);
            }
        }
        String classes = PreferenceUtil.getString("saveClasses", "");
        if (!classes.equals("")) {
            // Names found by substring in saveName or in the config string are excluded, so
            // templates from the first pass are not repeated.
            String saveName = PreferenceUtil.getString("saveName", "") + otherSavePhotoName;
            List<MbData> dataList = LitePal.where("classes= ?", classes).find(MbData.class);
            Collections.shuffle(dataList);
            int count = 0;
            for (int i = 0; i < dataList.size(); i++) {
                if (!saveName.contains(dataList.get(i).getName())) {
                    // Only templates for which AdUtils.isAccessible returns false are added in
                    // this pass.
                    if (!AdUtils.isAccessible(dataList.get(i))) {
                        // The limit is checked before adding, so at most five templates are added.
                        if (count == 5) {
                            break;
                        }
                        mbDataList.add(dataList.get(i));
                        count++;
                    }
                }
            }
        }
        adapter.setData(mbDataList);

        // Each row is half the width left after 56dp, scaled to 16:9, plus 56dp. At width 1080 and
        // density 3: 1080-168=912, w=456, h=456*16/9+168=810+168=978. Seven items give (7+1)/2=4
        // rows, so the height is 3912 px.
        int w = screenWidth - SizeUtils.dp2px(56);
        Log.e("safasf1",w + " w");
        w = w / 2;
        Log.e("safasf1",w + " w");
        int h = w * 16 / 9 + SizeUtils.dp2px(56);
        Log.e("safasf1",h + " w");
        int height = h * ((mbDataList.size() + 1) / 2);
        Log.e("safasf1",height + " w");

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image_recyclerview.getLayoutParams();
        params.height = height;
        image_recyclerview.setLayoutParams(params);
    }

    private void setupRecyclerView() {
        // The grid has two columns with vertical scrolling turned off, so it relies on the fixed
        // height from setupRecyclerData and moves with the outer scroll view.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // screenWidth must be set here, before setupRecyclerData computes the grid height from it.
        screenWidth = CommonUtil.getScreenWidth(SaveTwoActivity.this);
        adapter = new HomeImageSaveAdapter(mbDataList, SaveTwoActivity.this, bgBitmap, new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if ( image_recyclerview == null) return;
                // Accessible templates are chosen at once. Others need a rewarded ad first, after
                // which the template's time is stored via AlbumTemplateData.setTime before it is
                // chosen.
                if (AdUtils.isAccessible(mbDataList.get(pos))) {
                    saveSelection(mbDataList.get(pos).getClasses(), mbDataList.get(pos).getName());
                }else {
                    String changeAd = PreferenceUtil.getBoolean("changeAd", false) ? "AD_CODE_ID_11" : "AD_CODE_ID_12";
                    String adParams = CommonUtil.selectAdValue(changeAd, "AD_CODE_ID_13", "AD_CODE_ID_14", "AD_CODE_ID_15");
                    DialogUtil.showFreeUseDialog(SaveTwoActivity.this, CommonUtil.buildVideoAdJson(adParams), new RewardListener() {
                        @Override
                        public void onRewardSuccessShow() {
                            if (image_recyclerview == null) return;
                            AlbumTemplateData.setTime(mbDataList.get(pos).getName(), System.currentTimeMillis());
                            saveSelection(mbDataList.get(pos).getClasses(), mbDataList.get(pos).getName());
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, 417);
                }
            }
        }, screenWidth);

        image_recyclerview.setLayoutManager(layoutManager);
        image_recyclerview.setAdapter(adapter);
    }
    @Override public void onBackPressed() {
        closeActivity();
    }
    private void closeActivity() {
        finish();
    }

    /**
     * 保存无水印清版照片
     */
    private void saveNoWatermarkPhoto() {
        // Nothing on screen changes when there is no watermark-free copy or it cannot be decoded.
        if (waterFreeBytes == null) return;
        Bitmap bitmap = ImageUtils.getBitmap(waterFreeBytes, 0);
        if (bitmap == null) return;
        // In save mode the preview and gif are hidden and the text reports the save; otherwise the
        // preview shows the clean bitmap.
        if (inSaveMode) {
            iv_photo.setVisibility(View.INVISIBLE);
            iv_gif.setVisibility(View.GONE);
            tv_save.setText("无水印超清版已保存至手机");
        }else {
            iv_photo.setImageBitmap(bitmap);
        }
        tv_save.setVisibility(View.VISIBLE);
        cl_cancel_water.setVisibility(View.INVISIBLE);
        // The dialog closes in the save callback, or in SavePhoto when the background write
        // fails.
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        try {
            // saveBitmap returns at once and writes on a worker thread. onSaved runs on that
            // thread, so the UI work is posted back to the main thread.
            new SavePhoto(this).saveBitmap(bitmap, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // UI work is skipped if the views were unbound before the write
                            // finished.
                            if (iv_bg == null) return;
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(SaveTwoActivity.this, "去水印图片已保存到相册");
                            sv_save.setScroll(true);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // This only covers failures thrown before the worker thread starts; write errors are
            // handled inside SavePhoto.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(SaveTwoActivity.this, "存入相册失败");
                    if (sv_save != null) {
                        sv_save.setScroll(true);
                    }
                }
            });
        }
    }
    /** Hides the status bar and navigation bar. */
    public void hideSystemUi() {
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge. The LAYOUT flags lay
        // out content as if the bars were absent, so it does not jump when they show.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }
    /**
     * 设置选择的模板数据
     */
    public void saveSelection(String classes, String name) {
        // Logs a count event with the chosen name and stores class and name for the caller. It
        // returns 1183, unlike the 1181 used by the other exits.
        HashMap<String, String> values = new HashMap<>();
        values.put("useName",name);
        Event event = new CountEvent("153-1.6.0-function69");
        event.addExtMap(values);
        JAnalyticsInterface.onEvent(this, event);
        PreferenceUtil.put("classes",classes);
        PreferenceUtil.put("name",name);
        setResult(1183, new Intent());
        finish();
    }
    /**
     * As an inner class it writes this activity's photoFileName directly and posts failures to the
     * activity's main thread.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context context) {
            this.context = context;
        }

        /**
         * 在子线程保存bitmap，完成后回调
         */
        public void saveBitmap(final Bitmap bmp, final OnSaveCallback callback) throws ParseException {
            // The name comes from the bitmap's toString. It is stored in mattingSaveFileName and
            // photoFileName before the write starts, so later shares and screens use this name.
            final String fileName = bmp.toString() + ".png";
            PreferenceUtil.put("mattingSaveFileName",fileName);
            photoFileName = fileName;
            // The write runs off the main thread, and onSaved is called on this worker thread once
            // saveShardImage returns.
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        CommonUtil.saveShardImage(bmp, fileName, SaveTwoActivity.this);
                        callback.onSaved();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An IO failure closes the progress dialog, shows a toast and unlocks
                        // scrolling on the main thread, unless the views are already unbound.
                        SaveTwoActivity.this.runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if (iv_bg == null) return;
                                DialogUtil.dismissIdProductionDialog();
                                CommonUtil.showToast(SaveTwoActivity.this, "存入相册失败");
                                sv_save.setScroll(true);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Runs the same save flow as saveNoWatermarkPhoto for any bitmap, without touching the
     * preview; it returns when the bitmap is null or the views are unbound.
     */
    public void saveToAlbum(Bitmap bitmap) {
        if (bitmap == null || image_recyclerview == null) return;
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        try {
            new SavePhoto(this).saveBitmap(bitmap, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_bg == null) return;
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(SaveTwoActivity.this, "图片已保存到相册");
                            sv_save.setScroll(true);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(SaveTwoActivity.this, "存入相册失败");
                }
            });
        }
    }
    @Override public void onDestroy() {
        super.onDestroy();

        // Clears the banAd flag set by the share buttons.
        PreferenceUtil.put("banAd", false);
        // 移除高频动画回调，防止回调在Activity销毁后继续执行
        if (handler != null) {
            handler.removeCallbacks(animRunnable);
        }
        TTFullScreenVideoAdUtil.Destroy();
    }
}
