/*
 * Shows the result screen after a photo is made. It reads the image bytes and mode flags that the
 * previous screen left in AppGlobals and PreferenceUtil, then arranges the preview, watermark
 * controls and share buttons around them. initView picks an animated layered preview, a tall-image
 * layout or a normal preview, and the click handler routes to sharing, ad-gated watermark removal
 * or the frame editor. SavePhoto writes bitmaps on a worker thread and reports back through
 * OnSaveCallback, whose handlers hop to the UI thread and check a view field before touching
 * views. Most exits post event code 6 and finish with result 1181, while picking a recommended
 * template stores its classes and name and finishes with 1183.
 */
package com.vr9.cv62.tvl;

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
import com.umeng.socialize.utils.SocializeUtils;
import com.vr9.cv62.tvl.View.MyScrollView;
import com.vr9.cv62.tvl.adapter.HomeImageSaveAdapter;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.rahmen.RahMenActivity;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;
import com.vr9.cv62.tvl.ringtones.LightingActivity;
import com.vr9.cv62.tvl.ringtones.RingtoneActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.image.tools.util.BitmapUtil;
import lib.image.load.ImageLoader;
import app.main.common.core.dialog.DialogFactory;
import app.guide.overlay.LoadingDialog;
import album.helper.data.local.template.store.AlbumTemplateData;
import app.main.common.core.event.bus.EventBusMessage;
import album.helper.data.local.template.store.RewardListener;
import album.helper.data.local.template.store.RewardCallback;
import album.helper.data.local.template.store.ItemClickListener;

import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import app.dialog2.OnSaveCallback;
import app.dialog2.PermissionHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import pl.droidsonroids.gif.GifImageView;

public class SaveActivity extends BaseActivity{
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.flt_native)
    public FrameLayout flt_native;
    @BindView(R.id.tv_save)
    public TextView tv_save;
    @BindView(R.id.cl_rahmen)
    public ConstraintLayout cl_rahmen;
    @BindView(R.id.cl_rahmen_2)
    public ConstraintLayout cl_rahmen_2;
    /**
     * Bitmap handed to the frame editor by openRahMen. It is chosen on a worker thread from
     * waterMode: either photoBitmap or the bitmap decoded from AppGlobals.waterBytes.
     */
    public Bitmap processedBitmap;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.iv_gif)
    public GifImageView iv_gif;  // GIF动图View
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;  // GIF动图底层背景
    @BindView(R.id.iv_foreground)
    public ImageView iv_foreground;  // GIF动图叠加到人物上的图片
    @BindView(R.id.iv_people)
    public ImageView iv_people;  // GIF动图中间人物
    @BindView(R.id.iv_photo_qr_code)
    public ImageView iv_photo_qr_code;
    @BindView(R.id.sv_save)
    public MyScrollView sv_save;
    @BindView(R.id.cl_cancel_water)
    public ConstraintLayout cl_cancel_water;
    @BindView(R.id.tv_water_content)
    public TextView tv_water_content;
    /**
     * Read from the saveItem preference in initView. 0 makes isDefaultSave true, and 3 means
     * saveFileName holds a full file path rather than a name under the shard folder.
     */
    public int saveItem = 0;
    @BindView(R.id.cl_save_photo)
    public ConstraintLayout cl_save_photo;
    public Bitmap shareBitmap;
    /**
     * Copied from AppGlobals only in default-save mode.
     */
    public byte[] shareBytes;
    public boolean isDefaultSave;
    public Bitmap photoBitmap;
    @BindView(R.id.iv_photo)
    public ImageView iv_photo;
    public byte[] photoBytes;
    /**
     * Stays empty until a save or the stored mattingSaveFileName fills it. All three share buttons
     * do nothing while it is empty.
     */
    public String saveFileName = "";
    /**
     * Taken from AppGlobals only when hasWater is set. saveWithoutWatermark returns without effect
     * while it is null.
     */
    public byte[] noWatermarkBytes;  // 无水印图片字节数组
    public LoadingDialog loadingDialog;
    
    public boolean isGifMode = false;  // 是否为GIF模式
    public String gifPath;  // GIF文件路径
    public int gifFrameDelay = 40;  // 帧延迟（毫秒）
    public int[] bgResIds;  // 背景图片资源ID
    public int[] foregroundResIds;  // 叠加图片资源ID
    public Handler handler = new Handler();  // 用于循环动画
    public int gifFrameIndex = 0;  // 当前帧索引
    /**
     * Each run advances gifFrameIndex and shows the two layers at that index modulo each array's
     * own length, so the arrays may differ in size. With 4 background ids and 3 overlay ids, index
     * 5 shows background 1 and overlay 2. It reposts itself every gifFrameDelay ms until onDestroy
     * removes it or iv_bg is null.
     */
    public Runnable frameRunnable = new Runnable() {  // 动画循环任务
        @Override
        public void run() {
            if (iv_bg != null) {
                gifFrameIndex++;
                // 循环切换背景和叠加图
                iv_bg.setImageResource(bgResIds[gifFrameIndex % bgResIds.length]);
                iv_foreground.setImageResource(foregroundResIds[gifFrameIndex % foregroundResIds.length]);
                handler.postDelayed(this, gifFrameDelay);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_save;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Swipe-back is turned off, so the page is left through the back key, the buttons or the
        // event-bus message rather than a swipe.
        this.getSwipeBackLayout().setEnableGesture(false);
        setStatusHeight(iv_screen);
        loadingDialog = DialogFactory.createLoadingDialog(this, "");
        saveItem = PreferenceUtil.getInt("saveItem", 0);
        isDefaultSave = saveItem == 0;
        Log.e("","1");
        // When saveItem is 3, the stored mattingSaveFileName is loaded directly as an image
        // source, and the share handlers later treat it as a full path too.
        if (saveItem == 3) {
            tv_title.setText("");
            tv_save.setText("壁纸设置成功");
            saveFileName = PreferenceUtil.getString("mattingSaveFileName", "");
            if (photoBytes == null) {
                ImageLoader.with(this).load(saveFileName).into(iv_photo);
            }
        }
        // photoBytes is taken from AppGlobals here, after the saveItem 3 block, and everything
        // below works on these bytes.
        photoBytes = AppGlobals.photoBytes;
        // hasWater decides waterMode. "0" keeps the watermark and shows the remove-watermark entry
        // only if a clean copy exists in AppGlobals. "1" hides that entry and shows the save text.
        if (PreferenceUtil.getBoolean("hasWater", false)) {
            // 有水印模式
            waterMode = "0";
            noWatermarkBytes = AppGlobals.noWatermarkBytes;
            // 如果noWatermarkBytes不为空，显示去除水印点击按钮
            if (noWatermarkBytes != null) {
                tv_save.setVisibility(View.INVISIBLE);
                cl_cancel_water.setVisibility(View.VISIBLE);
            }
        } else {
            // 无水印模式
            waterMode = "1";
            tv_save.setVisibility(View.VISIBLE);
            cl_cancel_water.setVisibility(View.INVISIBLE);
        }

        if (photoBytes != null) {
            photoBitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
            // The image counts as tall when its height exceeds width * 17 / 9 in integer
            // arithmetic. Width 900 gives 1700, so a 900x1800 image is tall and a 900x1600 one is
            // not. A zero width or failed decode skips the test.
            if (photoBitmap != null && photoBitmap.getWidth() > 0) {
                int targetHeight = photoBitmap.getWidth() * 17 / 9;
                if (photoBitmap.getHeight() > targetHeight) {
                    isTallImage = true;
                }
            }
            // 判断是否为GIF模式
            boolean isGif = PreferenceUtil.getBoolean("isGif", false);
            if (isGif) {
                isGifMode = true;
                String gifKey = PreferenceUtil.getString("cutName", "");
                gifPath = PreferenceUtil.getString("gifPath", "") + ".gif";
                gifFrameDelay = PreferenceUtil.getInt("cutFps", 40);
                
                // 加载GIF相关资源
                bgResIds = AlbumTemplateData.getForegroundSrcs(gifKey);  // 背景图
                foregroundResIds = AlbumTemplateData.getSmallSrcs(gifKey);  // 叠加图
                
                // 显示第一帧
                iv_bg.setImageResource(bgResIds[0]);
                iv_foreground.setImageResource(foregroundResIds[0]);
                // 将原图设置到人物部分
                iv_people.setImageBitmap(photoBitmap);
                
                // 开始循环动画
                handler.postDelayed(frameRunnable, gifFrameDelay);
            }
            else {
                isGifMode = false;
                saveFileName = PreferenceUtil.getString("mattingSaveFileName", "");
                // Tall images go into the QR-code view instead of iv_photo. In default-save mode,
                // the second frame entry cl_rahmen_2 is shown and the save text is hidden.
                if (isTallImage) {
                    iv_photo_qr_code.setImageBitmap(photoBitmap);
                    if (isDefaultSave) {
                        tv_title.setText("已保存至手机");
                        tv_save.setVisibility(View.INVISIBLE);
                        tv_water_content.setText("无水印超清版");
                        cl_rahmen_2.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Normal-height images in default-save mode show the first frame entry
                    // cl_rahmen. Otherwise the preview is sized to the bitmap's shape.
                    if (isDefaultSave) {
                        tv_title.setText("无水印超清版已保存");
                        tv_save.setVisibility(View.INVISIBLE);
                        iv_photo.setImageBitmap(photoBitmap);
                        cl_rahmen.setVisibility(View.VISIBLE);
                    } else {
                        // 根据图片尺寸动态设置 ConstraintLayout 的 dimensionRatio
                        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = 
                            (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) iv_photo.getLayoutParams();
                        if (photoBitmap.getWidth() > 0 && photoBitmap.getHeight() > 0) {
                            // The ConstraintLayout ratio string is the bitmap's width:height, so a
                            // 1080x1920 bitmap gives "1080:1920". The 9:16 fallback applies only
                            // when either side is not positive.
                            params.dimensionRatio = photoBitmap.getWidth() + ":" + photoBitmap.getHeight();
                        } else {
                            params.dimensionRatio = "9:16";
                        }
                        iv_photo.setLayoutParams(params);
                        iv_photo.setImageBitmap(photoBitmap);
                    }
                }
            }
        }
        Log.e("","2");
        CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", "");
        // Default-save mode reports an analytics event and builds the recommendation grid. Other
        // modes keep cl_save_photo hidden.
        if (isDefaultSave) {
            CommonUtil.reportEvent(this, "173-1.6.5-function89");
            shareBytes = AppGlobals.shareBytes;
            if (shareBytes != null) {
                // Decoded before setupRecommendList because the adapter constructor receives
                // shareBitmap.
                shareBitmap = BitmapUtil.bytesToBitmap(shareBytes, 0);
            }
            cl_save_photo.setVisibility(View.VISIBLE);
            setupRecommendList();
            cl_save_photo.setVisibility(View.GONE);
        } else {
            cl_save_photo.setVisibility(View.GONE);
        }

        // Event code 17 ends the page the same way finishWithResult does: post code 6, set result
        // 1181 and finish. All other codes are ignored.
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(EventBusMessage msgEvent) {
                switch (msgEvent.getCode()) {
                    case 17:
                        postEventBus(6);
                        Intent intent = new Intent();
                        setResult(1181, intent);
                        finish();
                        break;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears banAd, which each share button sets to true. Also removes frameRunnable so the
        // animation stops reposting after the page is gone.
        PreferenceUtil.put("banAd", false);
        if (handler != null) {
            handler.removeCallbacks(frameRunnable);
        }
        TTFullScreenVideoAdUtil.Destroy();
    }



    /**
     * Single handler for all bound buttons, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tv_weixin_friend_share, R.id.tv_more_share, R.id.iv_save,
            R.id.cl_rahmen, R.id.tv_weixin_share, R.id.cl_rahmen_2,R.id.cl_cancel_water
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.iv_save:
                finishWithResult();
                break;
            case R.id.cl_rahmen:
            case R.id.cl_rahmen_2:
                // Both frame entries ask for storage read and write permission with code 105 and
                // go to openRahMen only if it is granted. A denial shows a toast pointing to the
                // system settings.
                PermissionHelper.requestPermission(this, "storage805", 105,
                        "存储权限：需要打开您的系统相册来选择一张图片进行相关功能的使用",
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    openRahMen();
                                } else {
                                    CommonUtil.showToast(SaveActivity.this, "请到设置-应用-权限管理中开启存储权限");
                                }
                            }
                        });
                break;
            case R.id.tv_weixin_share:
                // banAd is set before each share and reset in onDestroy.
                PreferenceUtil.put("banAd", true);
                // With saveItem 3 the stored name is already a full path; otherwise the file is
                // looked up under the shard folder of external storage.
                if (!saveFileName.equals("")) {
                    ArrayList<String> uris = new ArrayList<>();
                    if (saveItem == 3) {
                        uris.add(saveFileName);
                    } else {
                        uris.add(CommonUtil.getExternalStoragePath() + "/shard/" + saveFileName);
                    }
                    CommonUtil.shareImagesToWeChat(this, uris);
                }
                break;
            case R.id.tv_weixin_friend_share:
                PreferenceUtil.put("banAd", true);
                if (!saveFileName.equals("")) {
                    if (saveItem == 3) {
                        CommonUtil.shareImageToTimeline(this, saveFileName);
                    } else {
                        CommonUtil.shareImageToTimeline(this, CommonUtil.getExternalStoragePath() + "/shard/" + saveFileName);
                    }
                }
                break;
            case R.id.tv_more_share:
                PreferenceUtil.put("banAd", true);
                Log.e("","asff ="+saveFileName);
                if (!saveFileName.equals("")) {
                    File file;
                    if (saveItem == 3) {
                        file = new File(saveFileName);
                    } else {
                        file = new File(CommonUtil.getExternalStoragePath() + "/shard/" + saveFileName);
                    }
                    // The generic share wraps the file in a FileProvider content URI whose
                    // authority is the package name plus ".fileprovider". If the file is absent,
                    // the click does nothing.
                    if (file.exists()) {
                        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                        Intent transferIntent = new Intent();
                        transferIntent.setAction(Intent.ACTION_SEND);
                        transferIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        transferIntent.setType("image/*");
                        startActivity(Intent.createChooser(transferIntent, ""));
                    }
                }
                break;

            // Removing the watermark requires a reward ad. On success, scrolling is locked before
            // saveWithoutWatermark, and that method's save callbacks unlock it again.
            case R.id.cl_cancel_water:
                String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
                AdUtils.showRewardAd(this, adJson, true, new RewardCallback() {
                    @Override
                    public void onRewardSuccessShow() {
                        if(iv_photo == null) {
                            return;
                        }
                        if (sv_save != null) {
                            sv_save.setScroll(false);
                        }
                        saveWithoutWatermark();
                    }
                }, 1181);
                break;
            default:
                break;
        }
    }


    /**
     * Measured in setupRecommendList and used by the adapter and by loadRecommendTemplates to size
     * the grid.
     */
    public int screenWidth;
    public List<MbData> mbDataList = new ArrayList<>();
    public HomeImageSaveAdapter adapter;
    @BindView(R.id.image_recyclerview)
    public RecyclerView image_recyclerview;

    /**
     * Builds mbDataList from the savePhotoRecommend remote config, a JSON object whose customName
     * and recommendClasses fields hold dash-separated lists. Custom names come first, then a
     * shuffled pick from the listed classes. An empty config or a JSON error leaves the list
     * cleared and returns without updating the adapter or the grid height.
     */
    private void loadRecommendTemplates() {
        String configJson = BFYConfig.getOtherParamsForKey("savePhotoRecommend", "");
        mbDataList.clear();
        if (configJson.equals("")) {
            return;
        }
        String customName;
        String recommendClasses;
        try {
            JSONObject configObj = new JSONObject(configJson);
            customName = configObj.getString("customName");
            recommendClasses = configObj.getString("recommendClasses");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String[] customNameArray = customName.split("-");
        String[] categoryArray;
        // A custom name is added only when it does not appear in the saveName preference and
        // exactly one template row has that name with non-empty classes.
        for (int i = 0; i < customNameArray.length; i++) {
            if (!PreferenceUtil.getString("saveName", "").contains(customNameArray[i])) {
                List<MbData> dataList = LitePal.where("name= ? and classes!= ?", customNameArray[i], "").find(MbData.class);
                if (dataList.size() == 1) {
                    mbDataList.addAll(dataList);
                }
            }
        }
        categoryArray = recommendClasses.split("-");
        List<MbData> allDataList = new ArrayList<>();
        // Caps the class-based picks at six per listed class, so two classes allow 12 picks on top
        // of the custom names.
        int recommendCount = 3 * categoryArray.length * 2;
        for (int i = 0; i < categoryArray.length; i++) {
            // Gathers only rows whose isVip is "1" across all listed classes, then shuffles them
            // so each call yields a different order.
            allDataList.addAll(LitePal.where("classes = ? and isVip = ?", categoryArray[i], "1").find(MbData.class));
        }
        Collections.shuffle(allDataList);
        // Exclusion works on one concatenated string, so a template is skipped whenever its name
        // occurs anywhere in the saved names or the custom-name list, by substring.
        String excludeStr = PreferenceUtil.getString("saveName", "") + customName;
        int addCount = 0;
        for (int i = 0; i < allDataList.size(); i++) {
            if (excludeStr.contains(allDataList.get(i).getName())) {
                continue;
            }
            // The cap check comes after the exclusion check, so skipped rows never count toward
            // recommendCount.
            if (addCount == recommendCount) {
                break;
            }
            mbDataList.add(allDataList.get(i));
            addCount = addCount + 1;
        }
        adapter.setData(mbDataList);
        // The grid's layout manager cannot scroll, so its height is set to hold every row. A row
        // is half of (screen width minus 56dp), scaled to 16:9, plus 56dp. On a 1080-pixel screen
        // where 56dp is 168 pixels, that is 456 * 16 / 9 = 810, plus 168 = 978. Five items take (5
        // + 1) / 2 = 3 rows, or 2934 pixels.
        int itemHeight = ((screenWidth - SizeUtils.dp2px(56f)) / 2 * 16 / 9) + SizeUtils.dp2px(56f);
        int totalHeight = itemHeight * ((mbDataList.size() + 1) / 2);
        ConstraintLayout.MarginLayoutParams rvParams = (ConstraintLayout.LayoutParams) image_recyclerview.getLayoutParams();
        rvParams.height = totalHeight;
        image_recyclerview.setLayoutParams(rvParams);
    }

    private void setupRecommendList() {
        // A two-column vertical staggered grid with its own scrolling disabled. It relies on the
        // height set in loadRecommendTemplates.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        screenWidth = CommonUtil.getScreenWidth(this);
        // A template click reports an event, then applies the template directly. If
        // AdUtils.isAccessible rejects it, the free-use dialog is shown first with the value 417.
        // After the reward, the unlock time is recorded via AlbumTemplateData.setTime and the
        // template is applied. Cancel does nothing.
        adapter = new HomeImageSaveAdapter(mbDataList, this, shareBitmap, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (image_recyclerview == null) {
                    return;
                }
                CommonUtil.reportEvent(SaveActivity.this, "152-1.6.0-function68");
                if (!AdUtils.isAccessible(mbDataList.get(position))) {
                    String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
                    DialogUtil.showFreeUseDialog(SaveActivity.this, adJson, new RewardListener() {
                        @Override
                        public void onRewardSuccessShow() {
                            if (image_recyclerview == null) {
                                return;
                            }
                            AlbumTemplateData.setTime(mbDataList.get(position).getName(), System.currentTimeMillis());
                            saveTemplateChoice(mbDataList.get(position).getClasses(), mbDataList.get(position).getName());
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, 417);
                } else {
                    saveTemplateChoice(mbDataList.get(position).getClasses(), mbDataList.get(position).getName());
                }
            }
        }, screenWidth);
        image_recyclerview.setLayoutManager(staggeredGridLayoutManager);
        image_recyclerview.setAdapter(adapter);
    }

    /**
     * The back key and back button both end here. Unlike finishWithResult, it sets no result and
     * posts no event.
     */
    private void closePage() {
        finish();
    }


    public boolean isTallImage = false;


    /**
     * Posts event code 6 before finishing with result 1181 and an empty intent.
     */
    private void finishWithResult() {
        postEventBus(6);
        Intent intent = new Intent();
        setResult(1181, intent);
        finish();
    }




    /**
     * An inner class, so its worker can write saveFileName and call runOnUiThread on the enclosing
     * activity. The context field is stored, but the save itself uses SaveActivity.this.
     */
    public class SavePhoto {
        public Context context;

        public SavePhoto(Context context) {
            this.context = context;
        }

        /**
         * The file name is bmp.toString() plus ".png". It is stored in preferences and
         * saveFileName before the thread starts, so the share buttons see it even while the write
         * runs. Success calls onSaved from the worker thread. An IOException instead dismisses the
         * progress dialog and shows a failure toast on the UI thread, and onSaved is not called.
         */
        public void savePhotoToAlbum(Bitmap bmp, OnSaveCallback dialogCloseCallbackInterface) throws ParseException {
            final String fileName = bmp.toString() + ".png";
            PreferenceUtil.put("mattingSaveFileName", fileName);
            saveFileName = fileName;
            // 在子线程中保存文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CommonUtil.saveShardImage(bmp, fileName, SaveActivity.this);
                        dialogCloseCallbackInterface.onSaved();
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (iv_bg == null) {
                                    return;
                                }
                                DialogUtil.dismissIdProductionDialog();
                                CommonUtil.showToast(SaveActivity.this, "存入相册失败");
                                sv_save.setScroll(true);
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Does nothing when bmp is null or the grid view is null. Otherwise it shows a progress dialog
     * that the success or failure path dismisses on the UI thread.
     */
    public void saveBitmapToAlbum(Bitmap bmp) {
        if (bmp != null && image_recyclerview != null) {
            DialogUtil.showIdProductionDialog(this, "正在存入相册");
            try {
                SavePhoto savePhoto = new SavePhoto(SaveActivity.this);
                savePhoto.savePhotoToAlbum(bmp, new OnSaveCallback() {
                    @Override
                    public void onSaved() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (iv_bg == null) {
                                    return;
                                }
                                DialogUtil.dismissIdProductionDialog();
                                CommonUtil.showToast(SaveActivity.this, "图片已保存到相册");
                                sv_save.setScroll(true);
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
                        CommonUtil.showToast(SaveActivity.this, "");
                    }
                });
            }
        }
    }








    /**
     * Hides the status and navigation bars and lays content out behind them. The immersive flag
     * keeps the bars hidden until the user swipes from an edge.
     */
    public void setFullScreenUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION       // lay out behind nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN                   // hide status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION              // hide navigation
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public int lastAdIndex = 0;
    /**
     * Defaults to 102. It is the suffix of the play_ timestamp key. In openAgeCameraAged,
     * ageStyleId plus 1100 is passed to the reward ad, giving 1202 for the default.
     */
    public int ageStyleId = 102;

    public String rahMenSharePath = "";

    /**
     * Returns at once if photoBitmap is null, before any flag is written. Otherwise it sets a
     * group of preference flags, then on a worker thread picks processedBitmap by waterMode and
     * writes it out via saveBitmapAndGetPath. Back on the UI thread, it stores that path and
     * photoBitmap's width and height, then starts RahMenActivity.
     */
    private void openRahMen() {
        if (photoBitmap == null) {
            return;
        }
        PreferenceUtil.put("chooseBg", false);
        PreferenceUtil.put("aiFace", false);
        PreferenceUtil.put("changeFace", false);
        PreferenceUtil.put("changeHead", false);
        PreferenceUtil.put("chooseTemplate", true);
        PreferenceUtil.put("chooseTemplateType", 1);
        PreferenceUtil.put("mainInto", true);
        SocializeUtils.safeShowDialog(loadingDialog);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("","1");
                if (iv_screen == null) {
                    return;
                }
                // Modes "1" and "2" both send photoBitmap, which after saveWithoutWatermark is the
                // clean bitmap. Mode "0" prefers the bitmap from AppGlobals.waterBytes and falls
                // back to photoBitmap when those bytes are null.
                if (waterMode.equals("1")) {
                    processedBitmap = photoBitmap;
                }else if (waterMode.equals("2")) {
                    processedBitmap = photoBitmap;
                } else if (waterMode.equals("0")) {
                    // 有水印模式
                    byte[] cleanBytes = AppGlobals.waterBytes;
                    if (cleanBytes != null) {
                        processedBitmap = BitmapUtil.bytesToBitmap(cleanBytes, 0);
                    } else {
                        processedBitmap = photoBitmap;
                    }
                }
                rahMenSharePath = CommonUtil.saveBitmapAndGetPath(processedBitmap, SaveActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is closed before the view check, so it closes even
                        // when the method returns early.
                        SocializeUtils.safeCloseDialog(loadingDialog);
                        Log.e("","2");
                        if (iv_screen == null) {
                            return;
                        }
                        PreferenceUtil.put("rahmenUserW", photoBitmap.getWidth());
                        PreferenceUtil.put("rahmenUserH", photoBitmap.getHeight());
                        PreferenceUtil.put("userRahMenPicture", rahMenSharePath);
                        Intent intent = new Intent(SaveActivity.this, RahMenActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Selects the page openEditorAfterAd opens: 1, 2 or 3. Any other value opens nothing, but the
     * page still finishes.
     */
    public int targetType ;
    public String dialogType = "";

    /**
     * Logs a show event with dialogType and plays a reward ad. On reward, it logs a click event,
     * posts code 6 and opens the page chosen by targetType. The result is set with the same intent
     * that started that page.
     */
    private void openEditorAfterAd() {
        HashMap<String, String> map = new HashMap();
        map.put("dialogType", dialogType);
        Event dialogShowEvent = new CountEvent("175-1.6.5-function91");
        dialogShowEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(SaveActivity.this, dialogShowEvent);

        String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
        AdUtils.showRewardAd(this, adJson, true, () -> {
            if (tv_title == null) {
                return;
            }
            HashMap<String, String> mapClick = new HashMap();
            mapClick.put("dialogType", dialogType);
            Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
            dialogClickEvent.addExtMap(mapClick);
            JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

            postEventBus(6);
            Intent intent = null;
            switch (targetType) {
                case 1:
                    intent = new Intent(SaveActivity.this, RingtoneActivity.class);
                    break;
                case 2:
                    intent = new Intent(SaveActivity.this, LightingActivity.class);
                    break;
                case 3:
                    intent = new Intent(SaveActivity.this, DazzleActivity.class);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
                setResult(1181, intent);
            }
            finish();
        }, 451);
    }





    /**
     * If AdUtils.isPlayedToday(ageStyleId) is true, the ad is skipped. Both branches then do the
     * same work: log the click event, set isAgeChange false and isMFFace true, stamp play_ plus
     * ageStyleId with the current time, and move to AgeCameraActivity with result 1181. A change
     * to one branch must be made in the other too.
     */
    private void openAgeCamera() {
        HashMap<String, String> map = new HashMap();
        map.put("dialogType", dialogType);
        Event dialogShowEvent = new CountEvent("175-1.6.5-function91");
        dialogShowEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(SaveActivity.this, dialogShowEvent);

        if (AdUtils.isPlayedToday(ageStyleId)) {
            if (tv_title == null) {
                return;
            }
            HashMap<String, String> mapClick = new HashMap();
            mapClick.put("dialogType", dialogType);
            Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
            dialogClickEvent.addExtMap(mapClick);
            JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

            PreferenceUtil.put("isAgeChange", false);
            PreferenceUtil.put("isMFFace", true);
            postEventBus(6);
            PreferenceUtil.put("play_" + ageStyleId, System.currentTimeMillis());
            Intent intent = new Intent(SaveActivity.this, AgeCameraActivity.class);
            setResult(1181, intent);
            startActivity(intent);
            finish();
        } else {
            String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
            AdUtils.showRewardAd(this, adJson, true, () -> {
                if (tv_title == null) {
                    return;
                }
                HashMap<String, String> mapClick = new HashMap();
                mapClick.put("dialogType", dialogType);
                Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
                dialogClickEvent.addExtMap(mapClick);
                JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

                PreferenceUtil.put("isAgeChange", false);
                PreferenceUtil.put("isMFFace", true);
                postEventBus(6);
                PreferenceUtil.put("play_" + ageStyleId, System.currentTimeMillis());
                Intent intent = new Intent(SaveActivity.this, AgeCameraActivity.class);
                setResult(1181, intent);
                startActivity(intent);
                finish();
            }, 1428);
        }
    }
    /**
     * Same flow as openAgeCamera with the two flags reversed. intoAgeIsOld is written true, then
     * overwritten with false when ageStyleId is 101, so style 101 is the only one that enters with
     * it false.
     */
    private void openAgeCameraAged() {
        HashMap<String, String> map = new HashMap();
        map.put("dialogType", dialogType);
        Event dialogShowEvent = new CountEvent("175-1.6.5-function91");
        dialogShowEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(SaveActivity.this, dialogShowEvent);

        if (AdUtils.isPlayedToday(ageStyleId)) {
            if (tv_title == null) {
                return;
            }
            HashMap<String, String> mapClick = new HashMap();
            mapClick.put("dialogType", dialogType);
            Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
            dialogClickEvent.addExtMap(mapClick);
            JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

            PreferenceUtil.put("isAgeChange", true);
            PreferenceUtil.put("isMFFace", false);
            PreferenceUtil.put("intoAgeIsOld", true);
            if (ageStyleId == 101) {
                PreferenceUtil.put("intoAgeIsOld", false);
            }
            postEventBus(6);
            PreferenceUtil.put("play_" + ageStyleId, System.currentTimeMillis());
            Intent intent = new Intent(SaveActivity.this, AgeCameraActivity.class);
            setResult(1181, intent);
            startActivity(intent);
            finish();
        } else {
            String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
            AdUtils.showRewardAd(this, adJson, true, () -> {
                if (tv_title == null) {
                    return;
                }
                HashMap<String, String> mapClick = new HashMap();
                mapClick.put("dialogType", dialogType);
                Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
                dialogClickEvent.addExtMap(mapClick);
                JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

                PreferenceUtil.put("isAgeChange", true);
                PreferenceUtil.put("isMFFace", false);
                PreferenceUtil.put("intoAgeIsOld", true);
                if (ageStyleId == 101) {
                    PreferenceUtil.put("intoAgeIsOld", false);
                }
                postEventBus(6);
                PreferenceUtil.put("play_" + ageStyleId, System.currentTimeMillis());
                Intent intent = new Intent(SaveActivity.this, AgeCameraActivity.class);
                setResult(1181, intent);
                startActivity(intent);
                finish();
            }, ageStyleId + 1100);
        }
    }


    /**
     * Always plays the reward ad, with no daily check. On reward, it stamps play_108 before
     * opening AllPhotoTwoActivity with result 1181.
     */
    private void openAllPhotos() {
        HashMap<String, String> map = new HashMap();
        map.put("dialogType", dialogType);
        Event dialogShowEvent = new CountEvent("175-1.6.5-function91");
        dialogShowEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(SaveActivity.this, dialogShowEvent);

        int id = 542342;
        String adJson = CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "" : "", "", "", ""));
        AdUtils.showRewardAd(this, adJson, true, () -> {
            HashMap<String, String> mapClick = new HashMap();
            mapClick.put("dialogType", dialogType);
            Event dialogClickEvent = new CountEvent("176-1.6.5-function92");
            dialogClickEvent.addExtMap(mapClick);
            JAnalyticsInterface.onEvent(SaveActivity.this, dialogClickEvent);

            postEventBus(6);
            PreferenceUtil.put("play_108", System.currentTimeMillis());
            Intent intent = new Intent(SaveActivity.this, AllPhotoTwoActivity.class);
            setResult(1181, intent);
            startActivity(intent);
            finish();
        }, id);
    }




    /**
     * Logs the chosen name, stores the template's classes and name in preferences, and finishes
     * with result 1183. It posts no event-bus message, unlike the 1181 exits.
     */
    public void saveTemplateChoice(String classes, String name) {
        HashMap<String, String> map = new HashMap();
        map.put("useName", name);
        Event dialogShowEvent = new CountEvent("153-1.6.0-function69");
        dialogShowEvent.addExtMap(map);
        JAnalyticsInterface.onEvent(SaveActivity.this, dialogShowEvent);

        PreferenceUtil.put("classes", classes);
        PreferenceUtil.put("name", name);
        Intent intent = new Intent();
        setResult(1183, intent);
        finish();
    }

    public String[] templateNames;

    /**
     * "0" means the watermark is kept, "1" means there was none from the start, and "2" means it
     * was removed on this page. openRahMen branches on it.
     */
    public String waterMode = "0";

    /**
     * Replaces photoBitmap with the clean bitmap decoded from noWatermarkBytes and switches
     * waterMode to "2", so a later openRahMen sends the clean image. A null byte array returns
     * before anything changes, and a failed decode returns before any view changes.
     */
    private void saveWithoutWatermark() {
        if (noWatermarkBytes == null) {
            return;
        }
        photoBitmap = BitmapUtil.bytesToBitmap(noWatermarkBytes, 0);
        if (photoBitmap == null) {
            return;
        }
        waterMode = "2";
        iv_photo_qr_code.setVisibility(View.INVISIBLE);
        // In default-save mode this swaps to the normal preview layout even for tall images: the
        // QR view is hidden, cl_rahmen is shown and cl_rahmen_2 is removed.
        if (isDefaultSave) {
            iv_photo_qr_code.setVisibility(View.INVISIBLE);
            tv_title.setText("无水印超清版已保存");
            cl_rahmen.setVisibility(View.VISIBLE);
            cl_rahmen_2.setVisibility(View.GONE);
            tv_save.setVisibility(View.INVISIBLE);
            iv_photo.setImageBitmap(photoBitmap);
        } else {
            iv_photo.setImageBitmap(photoBitmap);
            tv_save.setVisibility(View.VISIBLE);
        }

        cl_cancel_water.setVisibility(View.INVISIBLE);

        // The clean bitmap is then written through SavePhoto, which also updates saveFileName, so
        // later shares use the clean file.
        DialogUtil.showIdProductionDialog(SaveActivity.this, "正在存入相册");
        try {
            SavePhoto savePhoto = new SavePhoto(SaveActivity.this);
            savePhoto.savePhotoToAlbum(photoBitmap, new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (iv_bg == null) {
                                return;
                            }
                            DialogUtil.dismissIdProductionDialog();
                            CommonUtil.showToast(SaveActivity.this, "去水印图片已保存到相册");
                            sv_save.setScroll(true);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // If the save fails to start, scrolling is re-enabled here, because the reward
            // callback locked it before this method ran.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissIdProductionDialog();
                    CommonUtil.showToast(SaveActivity.this, "");
                    if (sv_save != null) {
                        sv_save.setScroll(true);
                    }
                }
            });
        }
    }

}
