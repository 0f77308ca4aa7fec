/*
 * Composes a picture from a template and the user's images, then saves it as a PNG or an animated
 * GIF. A template row (MbData) is chosen from saved preferences and drawn on iv_bg and
 * iv_bg_foreground. User photos and copied stickers become ImageViews in cl_picture that are
 * dragged, pinched or turned with the bottom-right handle of the cl_edit frame. itemViews,
 * itemPivotX and itemPivotY are parallel lists indexed by each view's tag; selectedIndex 10000
 * means nothing is selected. Saving either renders flRoot on a worker thread (SavePhoto) or steps
 * GIF frames while a worker thread collects and encodes them; both paths then open SaveActivity
 * with request code 1048, whose result, like the picker's, comes back through onActivityResult.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.zhengx.adapter.TabAdapter;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.bean.UsePicture;
import com.vr9.cv62.tvl.fragment.CutMbItemFragment;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;
import com.vr9.cv62.tvl.zhengx.utils.CenterLayoutManager;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.dialog2.AppGlobals;
import app.dialog2.DialogUtil;
import h.shared.app.core.util.GifEncoder;
import h.shared.app.core.util.GifFrames;
import app.dialog2.OnSaveCallback;
import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.RewardCallback;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.litepal.LitePal;

/**
 * Its state is held in public fields that are shared by the anonymous touch listeners, the capture
 * and encoding threads, the pager adapter and the onActivityResult branches below.
 */
public class MattingActivity extends BaseActivity {

    // 两指距离阈值，超过后进入缩放旋转状态
    public static final float SCALE_THRESHOLD = 10.0F;

    //当前选择类别名称
    public String category;
    //当前选择项目名称
    public String itemName;

    //存储类别名称
    public String savedCategory = "";
    //存储项目名称
    public String savedName = "";

    //当前选中资源
    public MbData selectedData = new MbData();
    //数据库资源集合
    public List<MbData> allData;
    //起始位置，即当前选中位置
    public int initialPosition = 0;

    //当前界面截取生成的位图
    public Bitmap capturedBitmap;

    /**
     * Index i here is also the tag of view i and the slot i in itemPivotX and itemPivotY;
     * itemBitmaps gets its entry only when that view's first global layout runs, so for a moment
     * it can be one entry behind itemViews.
     */
    public List<ImageView> itemViews = new ArrayList<>();
    public List<Bitmap> itemBitmaps = new ArrayList<>();
    /**
     * Pivots are raw screen coordinates of an item's centre including its translation; the handle
     * listener measures rotation angles around them.
     */
    public List<Float> itemPivotX = new ArrayList<>(); // 每个项目的旋转中心X
    public List<Float> itemPivotY = new ArrayList<>(); // 每个项目的旋转中心Y
    /**
     * Each click branch that works on the selected item, and the handle drag, checks this sentinel
     * before indexing itemViews.
     */
    public int selectedIndex; //选中的项目下标，10000 表示未选中
    public boolean isStickerItem; //选中的项目是否是复制出的贴纸
    public int onclickIndex;

    public float downX; //按下时项目的x平移量
    public float downY; //按下时项目的y平移量
    public enum TouchState {NONE, DOWN, MOVE} //手指（触摸）的状态，空（松手），按下，移动
    public TouchState touchState = TouchState.NONE; //当前手指（触摸）状态
    public float startAngle; //两指上次测得的角度
    public float currentAngle = 0.0F; //两指移动时的当前角度
    public int originX; // 图像中心点 X
    public int originY; // 图像中心点 Y
    /**
     * Reused as scratch: both the addPicture layout callback and the setGifLayout layout callback
     * overwrite it with a fresh array.
     */
    public int[] screenLocation; // 视图在屏幕中的绝对坐标
    /**
     * Holds a pixel distance, not a factor: each pinch move divides the new distance by it and
     * then stores the new distance, so a change from 200px to 220px gives a ratio of 1.1.
     */
    public float scaleFactor = 1.0F; // 两指上次测得的距离

    /**
     * Counts items placed by placeItem since the last setGifLayout, which resets it; each
     * placement shifts the next one 40px right and down.
     */
    public int itemOffsetCount;

    /**
     * -1 means no picture has been laid out yet, so the next one is centred; otherwise the new
     * item is offset 40px from this one and a sticker copies this one's rotation and scale.
     */
    public int lastSelectedIndex = -1;

    /**
     * While 0, the next picture reuses the ivUserTest view from the layout instead of creating a
     * new ImageView.
     */
    public int userPictureCount = 0;

    public int screenWidth;

    /**
     * Time of the last click accepted by onViewClicked, used for its 800ms guard.
     */
    public long lastClickTime;

    /**
     * Photo bytes taken from AppGlobals.photoBytes when the screen opens or the picker returns
     * with 129; decoded into pictureBitmap.
     */
    public byte[] pendingImageBytes;

    // gif 各帧资源，foregroundSrc 显示在 iv_bg 上，backgroundSrc 显示在 iv_bg_foreground 上
    public int[] foregroundSrc;
    public int[] backgroundSrc;
    /**
     * Reset to 0 by setGifLayout so a newly shown GIF starts from its first frame.
     */
    public int frameIndex = 0;
    /**
     * Built with the no-argument constructor while the activity is created, so the ticker runs on
     * that thread's looper, the UI thread, and may touch views.
     */
    public Handler frameHandler = new Handler();
    /**
     * Each tick increments frameIndex and shows index modulo each array's own length, so arrays of
     * different lengths loop on their own: with 10 and 4 frames, frameIndex 13 shows entry 3 and
     * entry 1. It reposts itself every frame milliseconds until removeCallbacks is called or iv_bg
     * is null.
     */
    public Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            if (iv_bg != null) {
                frameIndex++;
                iv_bg.setImageResource(foregroundSrc[frameIndex % foregroundSrc.length]);
                iv_bg_foreground.setImageResource(backgroundSrc[frameIndex % backgroundSrc.length]);
                frameHandler.postDelayed(frameTicker, frame);
            }
        }
    };
    /**
     * Picks the save path in onViewClicked: false renders one PNG, true captures the animation
     * frames.
     */
    public boolean isGifMode = false;
    /**
     * Set in initView so the first addPicture layout callback loads the GIF frames and switches
     * the layout, once only.
     */
    public boolean pendingGifReload;
    public boolean wasResumed = false;

    //截取图片
    public Bitmap pictureBitmap;

    @BindView(R.id.ivBLeft)
    public ImageView ivBLeft;
    @BindView(R.id.ivLeft)
    public ImageView ivLeft;
    @BindView(R.id.ivBRight)
    public ImageView ivBRight;
    @BindView(R.id.ivRight)
    public ImageView ivRight;
    @BindView(R.id.flRoot)
    public ConstraintLayout flRoot;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @BindView(R.id.iv_bg_foreground)
    public ImageView iv_bg_foreground;
    @BindView(R.id.ivUserTest)
    public ImageView ivUserTest;
    @BindView(R.id.tv_add_user_picture)
    public ConstraintLayout tv_add_user_picture;


    @BindView(R.id.cl_cancel)
    public ConstraintLayout cl_cancel;
    @BindView(R.id.cl_picture)
    public ConstraintLayout cl_picture;
    @BindView(R.id.cl_edit)
    public ConstraintLayout cl_edit;


    @BindView(R.id.iv_cancel_water)
    public ImageView iv_cancel_water;

    /**
     * Visible while the watermark is on; hidden together with iv_cancel_water when hasWater
     * becomes false.
     */
    @BindView(R.id.tv_water)
    public TextView tv_water;
    @BindView(R.id.tv_custom_bg)
    public TextView tv_custom_bg;


    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;

    @BindView(R.id.cl_black_left)
    public ConstraintLayout cl_black_left;
    /**
     * Watermark strip shown by SavePhoto and rendered below the captured image when hasWater is
     * true; hidden again when SaveActivity returns 1183.
     */
    @BindView(R.id.cl_water_2)
    public ImageView cl_water_2;

    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Titles for TabAdapter and fragments for MattingPagerAdapter; setupTabs fills both with one
     * entry each.
     */
    public List<String> tabTitles = new ArrayList<>();

    public List<Fragment> fragments = new ArrayList<>();

    public int currentTab;

    public TabAdapter tabAdapter;

    public CenterLayoutManager layoutManager;

    @Override
    public int getLayout() {
        return R.layout.activity_matting;
    }

    /**
     * The order of steps matters: isGifMode is read from the template before the background block,
     * so GIF templates skip still-image loading; initialPosition is counted before setupTabs hands
     * it to the fragment; and the first picture is added before the handle listener is attached.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        // The reward ad before saving is required only on the first visit entered with
        // mattingIntoType 2; hasUseEdit is set true just below, so later visits skip it.
        if(!PreferenceUtil.getBoolean("hasUseEdit", false) && PreferenceUtil.getInt("mattingIntoType", 0) == 2){
            rewardPending = true;
        }

        // Clears the byte buffers left by an earlier save; SavePhoto or GifThread fill them again
        // on the next save.
        AppGlobals.shareBytes = null;
        // savePos starts at -1 and gets the template's list position only when SaveActivity
        // returns 1183.
        PreferenceUtil.put("savePos", -1);
        PreferenceUtil.put("hasUseEdit", true);


        setStatusHeight(iv_screen);
        getSwipeBackLayout().setEnableGesture(false);//设置不可滑动


        addScaleTouch(tv_add_user_picture);
        addScaleTouch(tv_custom_bg);


        // Every session starts with the watermark on; only the removal paths in onViewClicked set
        // it to false.
        PreferenceUtil.put("hasWater",true);

        AppGlobals.noWatermarkBytes = null;
        AppGlobals.waterBytes = null;



        pendingGifReload = true;
        isGifMode = false;
        //获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels, used to size placeholder pictures and to centre items
        // horizontally.
        screenWidth = metrics.widthPixels;

        //资源集合查询
        allData = LitePal.where("classes!= ?", "收藏").find(MbData.class);

        //获取保存下来的页面的类别
        savedCategory = PreferenceUtil.getString("classes","");
        //获取保存下来的页面的项目名称
        savedName = PreferenceUtil.getString("name","");
        //项目没有保存前，传递给下一页面数据
        PreferenceUtil.put("myClasses", category = savedCategory);
        itemName = savedName;

        // Takes the first row matching the saved category and name; with no match selectedData
        // stays the empty MbData created in its field and isGifMode stays false.
        if (LitePal.where("classes = ? and name = ?", savedCategory, savedName).find(MbData.class).size() >= 1) {
            selectedData = LitePal.where("classes = ? and name = ?", savedCategory, savedName).find(MbData.class).get(0);
            isGifMode = selectedData.isGif();
        }


        // initialPosition becomes the number of rows in the category before the first row named
        // savedName; for rows A, B, C and name B it is 1, and with no match it equals the row
        // count.
        for (MbData mbData1 : LitePal.where("classes= ?", savedCategory).find(MbData.class)) {
            if (mbData1!=null && mbData1.getName() != null && mbData1.getName().equals(savedName)) {
                break;
            }
            initialPosition++;
        }

        Log.e("初始化定位","定位到类别："+savedCategory + " pos = " + initialPosition);

        Log.e("asf1as3","x "+allData.size()+" "+savedName+" "+(selectedData == null));

        // Must run after initialPosition is counted, since the fragment receives it as "pos".
        setupTabs();

        pendingImageBytes = AppGlobals.photoBytes;
        //获取资源信息顺便设置背景
        if (!isGifMode && selectedData!=null) {
            //设置前景
            iv_bg_foreground.setVisibility(View.VISIBLE);
            // A non-empty URL is loaded with Glide, an empty one falls back to the raw resource,
            // and with neither the foreground is hidden; a null URL skips this block and leaves
            // the view visible as it is.
            if (selectedData.getForegroundUrl()!=null) {

                if (!selectedData.getForegroundUrl().equals("")) {
                    Glide.with(this).load(selectedData.getForegroundUrl()).into(iv_bg_foreground);
                } else if (selectedData.getForegroundSrc() != 0) {
                    iv_bg_foreground.setImageBitmap(CommonUtil.loadRawBitmap(this, selectedData.getForegroundSrc()));
                }else {
                    iv_bg_foreground.setVisibility(View.INVISIBLE);
                }
            }

            //设置背景
            if (selectedData.getUrl()!=null) {

                if (!selectedData.getUrl().equals("")) {
                    Glide.with(this).load(selectedData.getUrl()).into(iv_bg);
                } else {
                    // An empty URL means the background is a raw resource id in getSrc().
                    iv_bg.setImageBitmap(CommonUtil.loadRawBitmap(this, selectedData.getSrc()));
                }
            }else {
                CommonUtil.showToast(this,"发生未知错误，请重启应用");
                finish();
                return;
            }

        }


        // Stays hidden until a picture's layout callback positions and shows it.
        cl_edit.setVisibility(View.INVISIBLE);

        final UsePicture usePicture = new UsePicture();
        // A decoded photo keeps its own pixel size; if decoding returns null, no picture is added.
        if (pendingImageBytes!=null){
            pictureBitmap = BitmapFactory.decodeByteArray(pendingImageBytes,0,pendingImageBytes.length);
            if (pictureBitmap!=null){
                usePicture.setPicture(pictureBitmap);
                usePicture.setHeight(pictureBitmap.getHeight());
                usePicture.setWidth(pictureBitmap.getWidth());
                usePicture.setSrc(0);
                addPicture(usePicture);
            }
        }else {

            // Placeholder sizes are fractions of 75% of the screen width; at 1080px that is 810,
            // giving 405x433 for type 1, 331x863 for type 2 (integer 810*442/1080 is 331) and
            // 429x501 for type 3. Any other selectYP value adds nothing.
            int width = (int) (screenWidth*0.75);

            if(PreferenceUtil.getInt("selectYP", 0) == 1){
                usePicture.setPicture(null);
                usePicture.setWidth(width / 2);
                usePicture.setHeight((int)((width / 2) * 1.07));
                addPicture(usePicture);
            }else if(PreferenceUtil.getInt("selectYP", 0) == 2){
                usePicture.setPicture(null);
                usePicture.setWidth(width * 442 / 1080);
                usePicture.setHeight((int)((width * 442 / 1080) * 2.61));
                addPicture(usePicture);
            }else if(PreferenceUtil.getInt("selectYP", 0) == 3){
                usePicture.setPicture(null);
                usePicture.setWidth(width * 572 / 1080);
                usePicture.setHeight((int)((width * 572 / 1080) * 1.17));
                addPicture(usePicture);
            }
        }

        // The handle listener reads selectedIndex and the pivot lists, which addPicture has just
        // begun to fill.
        setupTouchListeners();

    }
    /**
     * Cleared when the reward callback fires, so later saves in this session skip the ad.
     */
    public boolean rewardPending;


    /**
     * Builds one fixed tab and one CutMbItemFragment receiving the tab name and initialPosition as
     * "pos". A tab click moves the pager, centres the tab with smooth scrolling and sends
     * TabAdapter a partial update with payload 102. fragments must be filled before the pager
     * adapter is set, since the adapter reads that list.
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        currentTab = 0;

        tabTitles.add("花草");

        Fragment fragment = new CutMbItemFragment();
        Bundle args = new Bundle();
        args.putString("name","花草");
        args.putInt("pos", initialPosition);
        fragment.setArguments(args);
        fragments.add(fragment);

        layoutManager = new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(layoutManager);

        tabAdapter = new TabAdapter(this, tabTitles, index -> {
            viewPager.setCurrentItem(index);
            layoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), index);
            tabAdapter.notifyItemChanged(index, 102);
        });


        recyclerview_tab.setAdapter(tabAdapter);

        viewPager.setAdapter(new MattingPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Handles three request codes: 128 (custom background from AllPhotoActivity, result 181), 129
     * (another picture from AllPhotoActivity, result 129) and 1048 (SaveActivity: 1181 closes this
     * screen, 1183 returns to editing with the watermark restored).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returns when the views are no longer bound, since every branch below uses them.
        if (iv_bg_foreground==null){
            return;
        }

        if (requestCode == 128){

            if (resultCode == 181) {
                iv_bg_foreground.setVisibility(View.INVISIBLE);
                // The chosen background arrives through the customBg preference, not the Intent;
                // an empty value changes nothing.
                String customBgUrl = PreferenceUtil.getString("customBg", "");
                if (!customBgUrl.equals("")) {
                    postEventBus(3);
                    // Loaded with the cache-skip flag and the NONE cache strategy, so a new image
                    // saved under the same path is reloaded. A GIF template is switched back to
                    // the still layout, because the custom background replaces it.
                    Glide.with(this).load(customBgUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_bg);
                    if(isGifMode){
                        setGifLayout(false);
                    }
                }
            }

        }else if (requestCode == 129){
            if (resultCode == 129){
                // Same sizing as initView; the photo is read again from the shared
                // AppGlobals.photoBytes, not from the Intent, and with no bytes the selectYP
                // placeholder is used.
                int width = (int) (screenWidth*0.75);
                final UsePicture usePicture1 = new UsePicture();
                pendingImageBytes = AppGlobals.photoBytes;
                if (pendingImageBytes!=null){
                    pictureBitmap = BitmapFactory.decodeByteArray(pendingImageBytes,0,pendingImageBytes.length);
                    if (pictureBitmap!=null){
                        usePicture1.setPicture(pictureBitmap);
                        usePicture1.setHeight(pictureBitmap.getHeight());
                        usePicture1.setWidth(pictureBitmap.getWidth());
                        usePicture1.setSrc(0);
                        addPicture(usePicture1);
                    }
                }else {
                    if(PreferenceUtil.getInt("selectYP", 0) == 1){
                        usePicture1.setPicture(null);
                        usePicture1.setWidth(width / 2);
                        usePicture1.setHeight((int)((width / 2) * 1.07));
                        addPicture(usePicture1);
                    }else if(PreferenceUtil.getInt("selectYP", 0) == 2){
                        usePicture1.setPicture(null);
                        usePicture1.setWidth(width * 442 / 1080);
                        usePicture1.setHeight((int)((width * 442 / 1080) * 2.61));
                        addPicture(usePicture1);
                    }else if(PreferenceUtil.getInt("selectYP", 0) == 3){
                        usePicture1.setPicture(null);
                        usePicture1.setWidth(width * 572 / 1080);
                        usePicture1.setHeight((int)((width * 572 / 1080) * 1.17));
                        addPicture(usePicture1);
                    }
                }
            }
        }else if (requestCode == 1048){
            // There is no return here, but a result cannot match both codes, so only one branch
            // acts.
            if (resultCode == 1181){
                finish();
            }
            if (resultCode == 1183){
                // Puts the watermark back for the next save and hides the strip that SavePhoto
                // made visible.
                tv_water.setVisibility(View.VISIBLE);
                iv_cancel_water.setVisibility(View.VISIBLE);
                PreferenceUtil.put("hasWater",true);
                cl_water_2.setVisibility(View.INVISIBLE);

                savedCategory = PreferenceUtil.getString("classes","");
                //获取保存下来的页面的项目名称
                savedName = PreferenceUtil.getString("name","");
                // Same counting as initialPosition: the position of savedName within its category,
                // stored under both select_position_ad and savePos.
                int pos = 0;
                for (MbData mbData1 : LitePal.where("classes= ?", savedCategory).find(MbData.class)) {
                    if (mbData1!=null && mbData1.getName() != null && mbData1.getName().equals(savedName)) {
                        break;
                    }
                    pos++;
                }
                PreferenceUtil.put("select_position_ad", pos);

                PreferenceUtil.put("myClasses", savedCategory);
                PreferenceUtil.put("myClasses2", savedCategory);

                postEventBus(4);

                PreferenceUtil.put("savePos", pos);


                // Takes the last index in AlbumTemplateData.categories equal to savedCategory, or
                // 0 when none matches.
                int position = 0;
                for (int i = 0; i < AlbumTemplateData.categories.length; i++) {
                    if (AlbumTemplateData.categories[i].equals(savedCategory)) {
                        position = i;
                    }
                }

                viewPager.setCurrentItem(position);

                // The template is reselected only when exactly one row matches; zero or several
                // matches leave the current one.
                List<MbData> list = LitePal.where("classes= ? and name= ?", savedCategory, savedName).find(MbData.class);
                if (list.size() == 1) {
                    selectItem(list.get(0));
                }

            }
        }


    }


    /**
     * One handler for nine views; the 800ms guard covers all of them. With clicks at 1000ms,
     * 1500ms and 1900ms, the second is dropped and the third passes, because lastClickTime moves
     * only when a click is accepted.
     */
    @OnClick({ R.id.iv_close,R.id.ivLeft,R.id.ivBLeft,R.id.ivRight,R.id.iv_save,
            R.id.tv_add_user_picture, R.id.cl_cancel,R.id.iv_cancel_water,R.id.tv_custom_bg})
    public void onViewClicked(View view) {

        //防止快速点击
        if (System.currentTimeMillis() - lastClickTime < 800) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_save:
                // Clears the selection and hides the edit frame before any capture starts.
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                // With a reward pending, the save runs only inside the reward callback, which
                // clears the flag first; the return skips the direct save below.
                if (rewardPending) {
                    AdUtils.showRewardAd(this, CommonUtil.buildVideoAdJson(CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_SLOT_ID_11" : "YOUR_AD_SLOT_ID_1", "YOUR_AD_SLOT_ID_8", "YOUR_AD_SLOT_ID_9", "YOUR_AD_SLOT_ID_10")), true, new RewardCallback() {
                        @Override
                        public void onRewardSuccessShow() {
                            rewardPending = false;

                            if (!isGifMode) {
                                saveToAlbum();
                            } else {
                                shootGif();
                            }
                        }
                    }, 1123);
                    return;
                }

                if (!isGifMode) {
                    saveToAlbum();
                } else {
                    shootGif();
                }
                break;
            case R.id.tv_add_user_picture:
                //埋点
                CommonUtil.reportEvent(MattingActivity.this, "184-1.6.7-function100");
                // Counts how often the picture picker was opened from here.
                PreferenceUtil.put("show_kou_tu_ad", PreferenceUtil.getInt("show_kou_tu_ad", 0)+1);
                // These flags select the picker's mode: aiFace true with chooseBg false here, the
                // reverse for the background button; the result is routed by request code 129 or
                // 128.
                PreferenceUtil.put("aiFace", true);
                PreferenceUtil.put("chooseBg", false);
                PreferenceUtil.put("mainInto", false);
                PreferenceUtil.put("isTemplate", false);

                Intent intent1 = new Intent(this, AllPhotoActivity.class);
                startActivityForResult(intent1,129);
                break;
            case R.id.tv_custom_bg:
                //埋点
                CommonUtil.reportEvent(MattingActivity.this, "183-1.6.7-function99");
                PreferenceUtil.put("aiFace", false);
                PreferenceUtil.put("chooseBg", true);
                PreferenceUtil.put("mainInto", false);
                PreferenceUtil.put("isTemplate", false);

                Intent intent2 = new Intent(this, AllPhotoActivity.class);
                startActivityForResult(intent2,128);
                break;
            case R.id.iv_cancel_water:
                // When no ad is required, the watermark is removed at once.
                if (AdUtils.shouldSkipAd()){
                    tv_water.setVisibility(View.GONE);
                    iv_cancel_water.setVisibility(View.GONE);
                    PreferenceUtil.put("hasWater",false);

                    CommonUtil.showToast(this,"去水印成功");
                    return;
                }

                String adValue;

                // The ad value depends on the backgroundAd and changeAd preferences; it is wrapped
                // as video-ad JSON and passed to the dialog, whose callback removes the watermark.
                if (PreferenceUtil.getBoolean("backgroundAd",false)){
                    String value = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_SLOT_ID_3" : "YOUR_AD_SLOT_ID_2", "YOUR_AD_SLOT_ID_4", "YOUR_AD_SLOT_ID_5", "YOUR_AD_SLOT_ID_6");
                    adValue = CommonUtil.buildVideoAdJson(value);
                    Log.e("asfafasf","n= "+value);
                }else {
                    String value = CommonUtil.selectAdValue(PreferenceUtil.getBoolean("changeAd", false) ? "YOUR_AD_SLOT_ID_7" : "YOUR_AD_SLOT_ID_1", "YOUR_AD_SLOT_ID_8", "YOUR_AD_SLOT_ID_9", "YOUR_AD_SLOT_ID_10");
                    Log.e("asfafasf","a= "+value);
                    adValue = CommonUtil.buildVideoAdJson(value);
                }

                DialogUtil.showWatermarkRemovalDialog(this,
                        adValue, () -> {
                            // The callback may fire after the views are unbound, hence the guard.
                            if (tv_water == null) return;
                            tv_water.setVisibility(View.GONE);
                            iv_cancel_water.setVisibility(View.GONE);
                            PreferenceUtil.put("hasWater", false);
                            CommonUtil.showToast(this, "去水印成功");
                        });
                break;
            case R.id.ivLeft:
                if (selectedIndex == 10000){
                    return;
                }

                // Removes the selected view from the canvas and clears the selection.
                cl_picture.removeView(itemViews.get(selectedIndex));
                selectedIndex = 10000;
                cl_edit.setVisibility(View.INVISIBLE);
                break;
            case R.id.ivRight: {
                if (selectedIndex == 10000){
                    return;
                }
                //复制当前选中项目为贴纸
                UsePicture cutPicture1 = new UsePicture();
                Bitmap bitmap = itemBitmaps.get(selectedIndex);
                cutPicture1.setPicture(bitmap);
                cutPicture1.setWidth(bitmap.getWidth());
                cutPicture1.setHeight(bitmap.getHeight());
                cutPicture1.setSrc(-1);
                addPicture(cutPicture1);
                break;
            }
            case R.id.cl_cancel:
                if (selectedIndex != 10000) {
                    selectedIndex = 10000;
                    cl_edit.setVisibility(View.INVISIBLE);
                }

                break;

            // Draws the selected view into a transparent ARGB_8888 bitmap of its layout size and
            // shows the flipped result in the same view. View.draw does not apply the view's own
            // rotation or scale, so those stay on the view; a view of zero width or height would
            // make createBitmap throw.
            case R.id.ivBLeft: {
                if (selectedIndex == 10000){
                    return;
                }

                ImageView itemImage = itemViews.get(selectedIndex);

                //对Imageview进行绘制
                Bitmap bitmap = Bitmap.createBitmap(itemImage.getWidth(), itemImage.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0x00FFFFFF); // 透明白色
                itemImage.draw(canvas);
                itemImage.setImageBitmap(CommonUtil.flipBitmap(bitmap, false));
                break;
            }
            default:
                break;
        }
    }


    /**
     * Longer of the two frame-array lengths, set when a GIF template loads; shootGif reports an
     * error while it is 0.
     */
    public int frameCount;
    /**
     * Milliseconds per frame: the preview ticker delay, the capture pacing and the encoder delay.
     * GIF templates replace it with their fps value.
     */
    public int frame = 40;

    /**
     * Captures each GIF frame on a worker thread. The constructor runs on the caller's thread
     * before the thread starts and empties GifFrames, so frames from an earlier save are not mixed
     * in. After the loop, encoding is started on the UI thread through generateGif.
     */
    public class ShootRunnable implements Runnable {
        public int frameNum = 0;
        public ShootRunnable() {
            GifFrames.clearFrames();
        }
        @Override
        public void run() {
            while (frameNum < frameCount) {
                long nowTime = System.currentTimeMillis();
                // Copies the loop counter into a final local for the UI runnable.
                final int shotNum = frameNum;
                // The worker waits for this latch, so frame n is captured before frame n+1 is
                // shown.
                final CountDownLatch shotDone = new CountDownLatch(1);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("asfasf","w1 = "+shotNum % foregroundSrc.length);
                        Log.e("asfasf","w2 = "+shotNum % backgroundSrc.length);
                        iv_bg.setImageResource(foregroundSrc[shotNum % foregroundSrc.length]);
                        iv_bg_foreground.setImageResource(backgroundSrc[shotNum % backgroundSrc.length]);
                        // The capture runs on the UI thread straight after the frame change, so it
                        // shows this frame.
                        GifFrames.addFrame(Bitmap.createBitmap(ImageUtils.view2Bitmap(flRoot)));
                        shotDone.countDown();
                    }
                });
                // On interrupt the flag is restored and the loop ends, but the frames captured so
                // far are still encoded below.
                try {
                    shotDone.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                // 忙等待直到一帧的时长结束
                while (true) {
                    if ((System.currentTimeMillis() - nowTime) >= frame) {
                        break;
                    }
                }
                frameNum++;
            }
            if (GifFrames.frames!=null){
                Log.e("asf1asw3f","2222"+GifFrames.frames.size());
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    generateGif();
                }
            });
        }
    }

    /**
     * Names the file with the current time in milliseconds plus "a" and encodes on a separate
     * thread.
     */
    private void generateGif() {
        String gifName = System.currentTimeMillis() + "a";
        new GifThread(gifName).start();
    }

    /**
     * Writes GifFrames.frames into Gifs/<name>.gif under external storage, asks the media scanner
     * to index it, then on the UI thread stores the preferences SaveActivity reads and opens it.
     * On any exception it restarts the preview ticker, closes the progress dialog and shows an
     * error.
     */
    public class GifThread extends Thread {
        public String gitPath;
        /**
         * Counter for the frame loop, kept as a field.
         */
        public int index;
        public String name;

        public GifThread(String name){
            this.name = name;
        }

        @Override
        public void run() {

            String state = Environment.getExternalStorageDirectory().toString();

            File file = new File(state + "/Gifs/");

            if (!file.exists()) {
                file.mkdirs();
            }

            File gifFile = new File(file, name + ".gif");

            // The saved path has no ".gif" suffix, while the file written below does; SaveActivity
            // adds it back, and so does the scan broadcast.
            PreferenceUtil.put("gifPath", gitPath = state + "/Gifs/" + name);

            // Any older file with the same name is deleted before writing.
            if (gifFile.exists()) {
                gifFile.delete();
            }
            try {
                FileOutputStream outStream = new FileOutputStream(gifFile);
                GifEncoder encoder = new GifEncoder();
                encoder.start(outStream);
                encoder.setDelay(frame);
                encoder.setRepeat(0);
                encoder.setBackgroundColor(new Color());
                index = 0;
                while (index < GifFrames.frames.size()) {
                    encoder.addFrame(GifFrames.frames.get(index));
                    index++;
                }
                encoder.finish();

                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + gitPath + ".gif"));
                sendBroadcast(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // The preview ticker was stopped by shootGif, so it is restarted here before
                // returning.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frameHandler!=null) {
                            frameHandler.postDelayed(frameTicker, frame);
                        }
                        CommonUtil.showToast(MattingActivity.this,"未知错误");
                        DialogUtil.dismissIdProductionDialog();

                    }
                });
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // photoBytes holds a PNG render of cl_picture only, not the full GIF frame.
                    AppGlobals.photoBytes = CommonUtil.bitmapToPngBytes(ImageUtils.view2Bitmap(cl_picture));
                    PreferenceUtil.put("gifPath", gitPath);
                    PreferenceUtil.put("isGif", true);
                    PreferenceUtil.put("saveItem", 0);

                    CommonUtil.showToast(MattingActivity.this, "成功保存至相册");
                    Intent intent = new Intent(MattingActivity.this, SaveActivity.class);
                    startActivityForResult(intent, 1048);
                    // Restarts the preview that shootGif stopped.
                    if (frameHandler!=null) {
                        frameHandler.postDelayed(frameTicker, frame);
                    }
                    DialogUtil.dismissIdProductionDialog();

                }
            });
        }
    }


    /**
     * Resets both views to frame 0, stops the preview ticker so it does not change images during
     * capture, and starts ShootRunnable; with no frames loaded it shows an error and closes the
     * dialog instead.
     */
    private void shootGif() {
        if (iv_bg == null){
            return;
        }
        PreferenceUtil.put("cutName", itemName);
        PreferenceUtil.put("cutFps", frame);
        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        iv_bg.setImageResource(foregroundSrc[0]);
        iv_bg_foreground.setImageResource(backgroundSrc[0]);
        if (frameCount > 0) {
            frameHandler.removeCallbacks(frameTicker);
            new Thread(new ShootRunnable()).start();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.showToast(MattingActivity.this,"未知错误");
                    DialogUtil.dismissIdProductionDialog();
                }
            });
        }
    }


    /**
     * Shows a progress dialog; with the watermark on, it first renders flRoot with tv_water hidden
     * as the watermark-free copy, then hands flRoot to SavePhoto, which captures and writes on a
     * worker thread.
     */
    private void saveToAlbum() {

        DialogUtil.showIdProductionDialog(this, "正在存入相册");
        try {

            SavePhoto savePhoto = new SavePhoto(this);

            //带水印时另外截取一张不带水印的图
            Bitmap adBitmap = null;

            if (PreferenceUtil.getBoolean("hasWater",false)){
                tv_water.setVisibility(View.INVISIBLE);

                // The render happens synchronously on the UI thread, so hiding and showing
                // tv_water around it leaves the visible screen unchanged.
                adBitmap = ImageUtils.view2Bitmap(flRoot);

                tv_water.setVisibility(View.VISIBLE);
            }
            // onSaved is called from SavePhoto's worker thread, so all view and dialog work is
            // posted to the UI thread.
            savePhoto.saveWithWatermark(flRoot ,adBitmap,new OnSaveCallback() {
                @Override
                public void onSaved() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips all follow-up work if the views were unbound meanwhile.
                            if (iv_bg == null){
                                return;
                            }
                            PreferenceUtil.put("isGif", false);
                            PreferenceUtil.put("saveItem", 0);
                            DialogUtil.dismissIdProductionDialog();


                            // When category equals this literal, it is replaced by the classes of
                            // another row with the same name whose classes are non-null and
                            // different; with several such rows the last one wins, with none it
                            // stays.
                            if (category.equals("热门")) {
                                List<MbData> list = LitePal.where("name = ? ", itemName).find(MbData.class);
                                for (int i = 0, length = list.size(); i < length; i++) {
                                    if (list.get(i).getClasses() == null || list.get(i).getClasses().equals("热门")) continue;
                                    category = list.get(i).getClasses();
                                }
                            }
                            // Sends a count event with the used category, then the per-category
                            // event.
                            HashMap<String, String> params = new HashMap<>();
                            params.put("useClasses", category);
                            Event countEvent = new CountEvent("100_1.3.4_function38");
                            countEvent.addExtMap(params);
                            JAnalyticsInterface.onEvent(MattingActivity.this, countEvent);

                            Log.e("asd1a3f", "classes= " + category);
                            reportCategoryEvent();

                            //埋点
                            if (PreferenceUtil.getInt("mattingIntoType", 0) == 2){
                                youMAnalyze(MattingActivity.this,"101_1.5.1_function39");

                            }else if (PreferenceUtil.getBoolean("backgroundAd",false)){
                                youMAnalyze(MattingActivity.this,"114_1.5.2_function50");
                            }else {
                                youMAnalyze(MattingActivity.this,"116_1.5.2_function52");

                            }

                            //保存信息到首页九宫格
                            PreferenceUtil.put("saveName",PreferenceUtil.getString("saveName","")+itemName);
                            PreferenceUtil.put("saveClasses",category);

                            CommonUtil.showToast(MattingActivity.this, "成功保存至相册");
                            Intent intent = new Intent(MattingActivity.this, SaveActivity.class);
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
                    CommonUtil.showToast(MattingActivity.this,"存入相册失败");


                }
            });
        }
    }


    /**
     * Switches between the square GIF canvas (1:1) and the still one (9:16). The ticker is removed
     * before it is posted, so only one chain runs; two chains would advance frames twice per
     * period. After the next layout every item is reset and placed again by placeItem, staggered
     * 0, 40, 80px and so on.
     */
    private void setGifLayout(boolean isGif) {
        isGifMode = isGif;
        frameIndex = 0;
        frameHandler.removeCallbacks(frameTicker);
        if (isGif) {
            frameHandler.postDelayed(frameTicker, frame);
        }
        itemOffsetCount = 0;

        cl_edit.setVisibility(View.INVISIBLE);
        selectedIndex = 10000;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) flRoot.getLayoutParams();
        if (isGif) {
            layoutParams.dimensionRatio = "1:1";
        } else {
            layoutParams.dimensionRatio = "9:16";
        }
        flRoot.setLayoutParams(layoutParams);
        //布局完成后重新摆放各项目
        flRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the re-placement runs once per switch.
                flRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenLocation = new int[2];
                flRoot.getLocationOnScreen(screenLocation); //视图在屏幕中的绝对坐标
                for (int i = 0; i < itemViews.size(); i++) {
                    placeItem(i, screenLocation[0], screenLocation[1]);
                }
            }
        });
    }


    //添加一张图片（用户图片或贴纸）并选中它
    @SuppressLint("ClickableViewAccessibility")
    private void addPicture(UsePicture this_Cut_Picture) {
        // Does nothing once the views are unbound or when no picture is given.
        if (iv_screen == null) return;

        if (this_Cut_Picture == null) return;

        //第一张图片使用布局中的用户图片控件
        if (userPictureCount == 0){
            itemViews.add(ivUserTest);
            userPictureCount++;
        } else {
            //动态添加图片
            final ImageView itemImage = new ImageView(this);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            itemImage.setLayoutParams(layoutParams);
            cl_picture.addView(itemImage);
            itemViews.add(itemImage); // 加入到列表
        }

        // Pivot slots must grow with itemViews, because the layout callback uses
        // set(selectedIndex), which needs the slot to exist.
        itemPivotX.add(0f); // 先放占位值
        itemPivotY.add(0f); // 先放占位值

        // The new item is always selected; isStickerItem is reset and set again only for copies.
        selectedIndex = itemViews.size() - 1;
        isStickerItem = false;
        if (selectedIndex == 10000) return;
        // A bitmap picture with src -1 is a sticker copy; without a bitmap, src is shown as a
        // drawable resource.
        if (this_Cut_Picture.getPicture() != null) {
            itemViews.get(selectedIndex).setImageBitmap(this_Cut_Picture.getPicture());
            if (this_Cut_Picture.getSrc() == -1){
                isStickerItem = true;
            }
        } else {
            itemViews.get(selectedIndex).setImageResource(this_Cut_Picture.getSrc());
        }
        //为每个imageview设置tag值为该imageview在itemViews中的下标
        itemViews.get(selectedIndex).setTag(selectedIndex);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) itemViews.get(selectedIndex).getLayoutParams();

        // The view takes the picture's pixel size, not its intrinsic size.
        layoutParams1.width = this_Cut_Picture.getWidth();
        layoutParams1.height = this_Cut_Picture.getHeight();
        itemViews.get(selectedIndex).setLayoutParams(layoutParams1);


        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
        // The frame is 26dp larger and is shifted 13dp left and up below, so it extends 13dp
        // beyond the item on each side.
        layoutParams2.width = this_Cut_Picture.getWidth()+CommonUtil.dpToPx(getResources(), 26);
        layoutParams2.height = this_Cut_Picture.getHeight()+CommonUtil.dpToPx(getResources(), 26);
        if (cl_edit!=null) {
            cl_edit.setLayoutParams(layoutParams2);
        }

        ImageView finalItemImage = itemViews.get(selectedIndex);
        // Centre captured once per item and kept by this item's touch listener, which recomputes
        // the pivot from it after a drag.
        final int[] itemCenter = new int[2];
        // Runs once after the view is first laid out, when its size and screen position are known.
        finalItemImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (iv_screen == null) return;
                finalItemImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                screenLocation = new int[2];
                finalItemImage.getLocationOnScreen(screenLocation); //视图在屏幕中的绝对坐标
                // Centre on screen from the laid-out position, before the translation set below.
                originX = screenLocation[0] + finalItemImage.getWidth() / 2;
                originY = screenLocation[1] + finalItemImage.getHeight() / 2;
                itemCenter[0] = originX;
                itemCenter[1] = originY;

                // Captures the item's content at layout time; the sticker copy button reuses this
                // bitmap.
                itemBitmaps.add(ImageUtils.view2Bitmap(itemViews.get(selectedIndex)));

                if (lastSelectedIndex == -1){
                    //第一张居中显示
                    ViewHelper.setTranslationX(finalItemImage, (screenWidth - this_Cut_Picture.getWidth())/2.0F-cl_black_left.getWidth());
                    ViewHelper.setTranslationY(finalItemImage, flRoot.getHeight()/2.0F - this_Cut_Picture.getHeight()/2.0F);
                }else {
                    //相对上一个选中项目错开显示
                    ViewHelper.setTranslationX(finalItemImage, ViewHelper.getTranslationX(itemViews.get(lastSelectedIndex)) + 40.0F);
                    ViewHelper.setTranslationY(finalItemImage, ViewHelper.getTranslationY(itemViews.get(lastSelectedIndex)) + 40.0F);
                }


                // Pivot is the measured centre plus the translation just applied.
                itemPivotX.set(selectedIndex, originX + finalItemImage.getTranslationX());
                itemPivotY.set(selectedIndex, originY + finalItemImage.getTranslationY());

                Log.e("adasff","1:1 x8 = "+itemPivotX.get(selectedIndex));
                Log.e("adasff","1:1 y8 = "+itemPivotY.get(selectedIndex));

                // Aligns the frame 13dp up and left of the item, matching its 26dp larger size.
                ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));
                ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));
                cl_edit.setVisibility(View.VISIBLE);
                // A normal item passes its transform to the frame; a sticker instead takes
                // rotation and X scale (for both axes) from lastSelectedIndex, which still points
                // at the copied item because it is updated only afterwards.
                if (!isStickerItem){
                    cl_edit.setScaleX(finalItemImage.getScaleX());
                    cl_edit.setScaleY(finalItemImage.getScaleY());
                    cl_edit.setRotation(finalItemImage.getRotation());
                }
                if (isStickerItem){
                    float rotation = itemViews.get(lastSelectedIndex).getRotation();
                    float scaleX = itemViews.get(lastSelectedIndex).getScaleX();
                    finalItemImage.setRotation(rotation);
                    finalItemImage.setScaleX(scaleX);
                    finalItemImage.setScaleY(scaleX);
                }

                lastSelectedIndex = selectedIndex;

                // Only on the first layout of a GIF template: loads both frame arrays by template
                // name, takes the longer length as frameCount (12 and 8 give 12), shows frame 0
                // and switches to the GIF layout, which re-places all items.
                if (pendingGifReload && isGifMode){
                    pendingGifReload = false;
                    frame = selectedData.getFps();
                    String name = selectedData.getName();
                    foregroundSrc = AlbumTemplateData.getForegroundSrcs(name);
                    backgroundSrc = AlbumTemplateData.getSmallSrcs(name);
                    frameCount = foregroundSrc.length;
                    if (backgroundSrc.length > frameCount) {
                        frameCount = backgroundSrc.length;
                    }
                    iv_bg.setImageResource(foregroundSrc[0]);
                    iv_bg_foreground.setVisibility(View.VISIBLE);
                    iv_bg_foreground.setImageResource(backgroundSrc[0]);
                    setGifLayout(true);
                }
            }
        });
        // Each item gets its own listener, while touchState, downX, downY, startAngle and
        // scaleFactor are shared activity fields, so only one gesture is handled at a time.
        finalItemImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean isClick; //按下时是否点在当前选中的项目上
            // Last raw screen position of the finger, moved forward on each drag step.
            public int initY;
            public int initX;
            public boolean isMove;

            // Sets the four corner buttons to one scale; callers pass 1/scale while the frame
            // takes scale.
            private void setAllScale(float imageViewScale){
                ivLeft.setScaleX(imageViewScale);
                ivLeft.setScaleY(imageViewScale);
                ivRight.setScaleX(imageViewScale);
                ivRight.setScaleY(imageViewScale);
                ivBLeft.setScaleX(imageViewScale);
                ivBLeft.setScaleY(imageViewScale);
                ivBRight.setScaleX(imageViewScale);
                ivBRight.setScaleY(imageViewScale);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking removes the pointer index bits, so second-finger down and up events
                // match their cases.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // 首个手指按下触摸屏幕
                        if (touchState != TouchState.NONE) return false;
                        // Only the selected item is moved; touching another item selects it on
                        // release instead.
                        isClick = selectedIndex == (Integer) v.getTag();
                        if (isClick) {
                            initX = (int) event.getRawX(); // 获取触摸事件的屏幕坐标
                            initY = (int) event.getRawY(); // 获取触摸事件的屏幕坐标
                            isMove = false;
                            touchState = TouchState.DOWN;

                            // Translation at press time; an unchanged translation on release
                            // counts as a tap.
                            downX = ViewHelper.getTranslationX(finalItemImage);
                            downY = ViewHelper.getTranslationY(finalItemImage);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // 又有一个手指按下触摸屏幕

                        if (isClick) {
                            // 计算两指刚触摸屏幕时的距离
                            scaleFactor = getPointerDistanceOf(event);
                            if (scaleFactor > SCALE_THRESHOLD) {
                                touchState = TouchState.MOVE;
                            }
                            // 计算触摸角度，用于旋转操作
                            startAngle = getTouchAngleOf(event);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 手指在触摸屏幕上移动
                        if (isClick) {
                            isMove = true;
                            // The drag adds the raw movement since the last event to the
                            // translation, truncated to whole pixels, and the frame follows; a
                            // finger going from x 500 to 512 moves the item 12px.
                            if (touchState == TouchState.DOWN) {
                                int rawX = (int) event.getRawX();
                                int rawY = (int) event.getRawY();
                                float moveX = rawX - initX;
                                float moveY = rawY - initY;
                                int left = (int) moveX + (int) ViewHelper.getTranslationX(finalItemImage);
                                int top = (int) moveY + (int) ViewHelper.getTranslationY(finalItemImage);
                                ViewHelper.setTranslationX(finalItemImage, left);
                                ViewHelper.setTranslationY(finalItemImage, top);

                                ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));
                                ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));
                                initX = rawX;
                                initY = rawY;
                            } else if (touchState == TouchState.MOVE && event.getPointerCount() == 2) {
                                // 计算当前手指触摸屏幕的角度并旋转到目标角度
                                currentAngle = getTouchAngleOf(event);
                                float deltaAngle = currentAngle - startAngle;
                                // The rotation changes by the angle since the last move event,
                                // because startAngle is moved on after each step.
                                finalItemImage.setRotation((finalItemImage.getRotation() + deltaAngle) % 360.0F);
                                startAngle = currentAngle;
                                cl_edit.setRotation(finalItemImage.getRotation());

                                // 计算当前缩放到目标大小时的比例
                                float ratio = getPointerDistanceOf(event) / scaleFactor;
                                scaleFactor = getPointerDistanceOf(event);

                                float scale = finalItemImage.getScaleX() * ratio;

                                if (scale < 0.1f){
                                    scale = 0.1f;
                                }else if (scale>100f){
                                    scale = 100f;
                                }
                                finalItemImage.setScaleX(scale);
                                finalItemImage.setScaleY(scale);
                                //编辑框与按钮随图片缩放，但有最小尺寸
                                float limit = (150f / itemViews.get((Integer) v.getTag()).getWidth());
                                float limitr = (250f / itemViews.get((Integer) v.getTag()).getWidth());
                                if (scale > limit / finalItemImage.getScaleX()) {
                                    cl_edit.setScaleX(scale);
                                    cl_edit.setScaleY(scale);

                                    if (scale > limitr / finalItemImage.getScaleX()) {
                                        setAllScale(1f / scale);
                                    }
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // Releasing on an unselected item selects it: the frame is resized to this
                        // view plus 26dp and copies its translation, scale and rotation, the
                        // buttons take 1/scale. Then floors apply: at a width of 300 and scale 0.5
                        // the frame becomes 0.7 (0.5+0.2) and the buttons about 1.03
                        // (250/300+0.2).
                        if (!isClick && cl_edit != null) {
                            //点击了未选中的项目，选中它
                            selectedIndex = (Integer) v.getTag();
                            cl_edit.setVisibility(View.VISIBLE);
                            lastSelectedIndex = selectedIndex;

                            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) cl_edit.getLayoutParams();
                            layoutParams2.width = finalItemImage.getWidth()+CommonUtil.dpToPx(getResources(), 26);
                            layoutParams2.height = finalItemImage.getHeight()+CommonUtil.dpToPx(getResources(), 26);
                            if (cl_edit!=null) {
                                cl_edit.setLayoutParams(layoutParams2);
                            }
                            ViewHelper.setTranslationX(cl_edit, ViewHelper.getTranslationX(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));
                            ViewHelper.setTranslationY(cl_edit, ViewHelper.getTranslationY(finalItemImage) - CommonUtil.dpToPx(getResources(), 13));

                            cl_edit.setScaleX(finalItemImage.getScaleX());
                            cl_edit.setScaleY(finalItemImage.getScaleY());

                            setAllScale(1f / finalItemImage.getScaleX());

                            cl_edit.setRotation(finalItemImage.getRotation());

                            float limit = (150f / itemViews.get((Integer) v.getTag()).getWidth());
                            float limitr = (250f / itemViews.get((Integer) v.getTag()).getWidth());
                            Log.e("haichang","click= "+limit / finalItemImage.getScaleX());
                            if (cl_edit.getScaleX() < limit+0.2f){
                                cl_edit.setScaleX(limit+0.2f);
                                cl_edit.setScaleY(limit+0.2f);
                            }

                            if (cl_edit.getScaleX() < limitr+0.2f){
                                setAllScale(limitr+0.2f);
                            }
                            return true;
                        }
                        // After a one-finger drag the pivot is recomputed from the stored centre
                        // plus the new translation; a tap without movement deselects the item.
                        if (touchState == TouchState.DOWN){
                            if (selectedIndex != 10000) {
                                itemPivotX.set(selectedIndex, itemCenter[0] + finalItemImage.getTranslationX());
                                itemPivotY.set(selectedIndex, itemCenter[1] + finalItemImage.getTranslationY());
                            }

                            //点击已选中的项目且没有移动时，取消选中
                            if (downX == ViewHelper.getTranslationX(finalItemImage) && downY == ViewHelper.getTranslationY(finalItemImage)) {
                                selectedIndex = 10000;
                                cl_edit.setVisibility(View.INVISIBLE);
                            }
                        }else if(touchState == TouchState.MOVE){
                            event.getPointerCount();
                        }

                        // Resetting to NONE lets the next down event through the guard at the top.
                        touchState = TouchState.NONE;
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    // Lifting one finger of a pinch sets NONE, so the remaining finger neither
                    // drags nor pinches until a new press.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchState = TouchState.NONE;
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


    /**
     * The bottom-right handle scales and rotates the selected item. Scale is set absolutely from
     * the finger's distance to the item's on-screen top-left over the item's diagonal; rotation is
     * added step by step from the change in the finger's angle around the item's pivot.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {

        //拖动右下角按钮缩放并旋转选中的项目
        ivBRight.setOnTouchListener(new View.OnTouchListener() {
            public float lastY;
            public float lastX;
            // Same helper as in the item touch listener, for the handle's own scaling.
            private void setAllScale(float imageViewScale){
                ivLeft.setScaleX(imageViewScale);
                ivLeft.setScaleY(imageViewScale);
                ivRight.setScaleX(imageViewScale);
                ivRight.setScaleY(imageViewScale);
                ivBLeft.setScaleX(imageViewScale);
                ivBLeft.setScaleY(imageViewScale);
                ivBRight.setScaleX(imageViewScale);
                ivBRight.setScaleY(imageViewScale);
            }
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.e("asfasf2","11");
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Without a selection the events are still consumed but nothing changes.
                        if (selectedIndex == 10000) return true;
                        ImageView finalItemImage = itemViews.get(selectedIndex);
                        float currentX = event.getRawX();
                        float currentY = event.getRawY();

                        // For a 300x400 item (diagonal 500) with the finger 600px from its
                        // top-left, the ratio is 1.2; it is clamped to 0.1..100.
                        float ratio = distanceRatio(finalItemImage, currentX, currentY);

                        if (ratio < 0.1f){
                            ratio = 0.1f;
                        }else if (ratio>100f){
                            ratio = 100f;
                        }
                        finalItemImage.setScaleX(ratio);
                        finalItemImage.setScaleY(ratio);


                        //编辑框与按钮随图片缩放，但有最小尺寸
                        float limit = (150f / itemViews.get(selectedIndex).getWidth());
                        float limitr = (250f / itemViews.get(selectedIndex).getWidth());
                        if (ratio > limit/finalItemImage.getScaleX()) {
                            cl_edit.setScaleX(ratio);
                            cl_edit.setScaleY(ratio);

                            if (ratio > limitr/finalItemImage.getScaleX()){
                                setAllScale(1f / ratio);
                            }
                        }


                        // With the pivot at (500,800) and the finger moving from (600,800) to
                        // (500,900), the angle goes from 0 to 90 degrees in screen coordinates, so
                        // 90 is added; the modulo keeps the result within -360..360.
                        float rotation = (finalItemImage.getRotation() + (angleOf(currentX, currentY) - angleOf(lastX, lastY))) % 360f;
                        finalItemImage.setRotation(rotation);
                        cl_edit.setRotation(rotation);

                        lastX = currentX;
                        lastY = currentY;
                        return true;
                    default:
                        return true;
                }
            }


            // Angle in degrees of the point relative to the selected pivot, in raw screen
            // coordinates; 0 with no selection.
            private float angleOf(float x, float y) {
                if (selectedIndex == 10000) return 0f;
                float dx = x - itemPivotX.get(selectedIndex);
                float dy = y - itemPivotY.get(selectedIndex);
                return (float) Math.toDegrees(Math.atan2(dy, dx));
            }
            // Uses the layout width and height, so the diagonal ignores the current scale and the
            // ratio can be set directly as the new scale.
            private float distanceRatio(ImageView imageView, float x, float y) {
                int[] location = new int[2];
                imageView.getLocationOnScreen(location); //视图在屏幕中的绝对坐标
                float diagonal = (float) Math.sqrt((imageView.getWidth() * imageView.getWidth() + imageView.getHeight() * imageView.getHeight()));
                return (float) Math.sqrt(((x - location[0] + 0F) * (x - location[0] + 0F) + (y - location[1] + 0F) * (y - location[1] + 0F))) / diagonal;
            }
        });

    }

    //重置项目的旋转缩放，并按偏移次数错开居中摆放
    private void placeItem(int i, float x, float y) {
        ImageView finalItemImage = itemViews.get(i);
        finalItemImage.setRotation(0f);
        finalItemImage.setScaleX(1f);
        finalItemImage.setScaleY(1f);

        ViewHelper.setTranslationX(finalItemImage, (screenWidth - finalItemImage.getWidth())/2.0F - cl_black_left.getWidth() + itemOffsetCount * 40);
        ViewHelper.setTranslationY(finalItemImage, flRoot.getHeight()/2.0F - finalItemImage.getHeight()/2.0F + itemOffsetCount * 40);

        itemOffsetCount += 1;

        // Half sizes use integer division, so an odd width loses half a pixel.
        itemPivotX.set(i, x + finalItemImage.getWidth()/2 + ViewHelper.getTranslationX(finalItemImage));
        itemPivotY.set(i, y + finalItemImage.getHeight()/2 + ViewHelper.getTranslationY(finalItemImage));
    }

    //双指触摸屏幕获取的角度
    private float getTouchAngleOf(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), delta_x));
    }

    //两指触摸屏幕的距离
    private float getPointerDistanceOf(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Requests immersive full screen with status and navigation bars hidden and the layout
     * extending under them.
     */
    public void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Removes any pending frame tick so the handler stops posting to this activity after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (frameHandler != null) {
            frameHandler.removeCallbacks(frameTicker);
        }
    }



    /**
     * Page count and pages come straight from the fragments list that setupTabs fills.
     */
    public class MattingPagerAdapter extends FragmentPagerAdapter {
        public MattingPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() { return fragments.size(); }
        @Override
        public Fragment getItem(int pos) { return fragments.get(pos); }
    }

    /**
     * Shows a template: GIF rows load both frame arrays, store cutName and cutFps, and switch
     * layout only when not already in GIF mode, so moving between GIFs keeps item positions. Still
     * rows need a non-null URL; a nonzero raw resource wins over the URL here, while initView
     * checks the URL first. Leaving GIF mode re-places all items.
     */
    public void selectItem(MbData item) {
        if (item == null) return;

        category = item.getClasses();
        itemName = item.getName();

        if(item.isGif()){
            frame = item.getFps();
            String name = item.getName();
            PreferenceUtil.put("cutName", name);
            PreferenceUtil.put("cutFps", item.getFps());
            foregroundSrc = AlbumTemplateData.getForegroundSrcs(name);
            backgroundSrc = AlbumTemplateData.getSmallSrcs(name);
            // frameCount is the longer of the two arrays; the ticker picks up the new frame value
            // at its next post.
            frameCount = foregroundSrc.length;
            if (backgroundSrc.length > frameCount) {
                frameCount = backgroundSrc.length;
            }
            Log.e("sfafsaf",frameCount+"  w");
            iv_bg.setImageResource(foregroundSrc[0]);
            iv_bg_foreground.setVisibility(View.VISIBLE);
            iv_bg_foreground.setImageResource(backgroundSrc[0]);
            if (!isGifMode) {
                setGifLayout(true);
            }
        }else if (iv_bg != null && item.getUrl() != null) {

            if (item.getSrc() != 0) {
                iv_bg.setImageBitmap(CommonUtil.loadRawBitmap(this, item.getSrc()));
            } else if (!item.getUrl().equals("")) {
                Glide.with(this).load(item.getUrl()).into(iv_bg);
            }

            //设置前景
            iv_bg_foreground.setVisibility(View.VISIBLE);
            if (item.getForegroundSrc() != 0) {
                iv_bg_foreground.setImageBitmap(CommonUtil.loadRawBitmap(this, item.getForegroundSrc()));
            } else if (item.getForegroundUrl() != null && !item.getForegroundUrl().equals("")) {
                Glide.with(this).load(item.getForegroundUrl()).into(iv_bg_foreground);
            } else {
                iv_bg_foreground.setVisibility(View.INVISIBLE);
            }
            if (isGifMode){
                setGifLayout(false);
            }
        }
    }

    /**
     * Maps the current category to its count event, with itemName as useName; a category not
     * listed sends nothing.
     */
    private void reportCategoryEvent(){
        HashMap<String, String> map = new HashMap<>();
        map.put("useName", itemName);

        switch (category){
            case "萌宝": {
                Event countEvent1 = new CountEvent("118_1.5.2_function54");
                countEvent1.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent1);
                break;
            }
            case "花草": {
                Event countEvent2 = new CountEvent("119_1.5.2_function55");
                countEvent2.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent2);
                break;
            }
            case "全家福&合照": {
                Event countEvent3 = new CountEvent("120_1.5.2_function56");
                countEvent3.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent3);
                break;
            }
            case "全球旅行": {
                Event countEvent4 = new CountEvent("121_1.5.2_function57");
                countEvent4.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent4);
                break;
            }
            case "道路": {
                Event countEvent5 = new CountEvent("122_1.5.2_function58");
                countEvent5.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent5);
                break;
            }
            case "豪车": {
                Event countEvent6 = new CountEvent("123_1.5.2_function59");
                countEvent6.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent6);
                break;
            }
            case "有趣": {
                Event countEvent7 = new CountEvent("124_1.5.2_function60");
                countEvent7.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent7);
                break;
            }
            case "问候": {
                Event countEvent8 = new CountEvent("125_1.5.2_function61");
                countEvent8.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent8);
                break;
            }
            case "潮流": {
                Event countEvent9 = new CountEvent("126_1.5.2_function62");
                countEvent9.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent9);
                break;
            }
            case "节日": {
                Event countEvent10 = new CountEvent("127_1.5.2_function63");
                countEvent10.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent10);
                break;
            }
            case "纯色": {
                Event countEvent11 = new CountEvent("128_1.5.2_function64");
                countEvent11.addExtMap(map);
                JAnalyticsInterface.onEvent(this, countEvent11);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Saves the composed view as a PNG. saveWithWatermark shows the watermark strip, then on a new
     * thread renders the view, appends the strip below it when hasWater is true, fills the
     * AppGlobals buffers, writes the file and calls the callback.
     */
    public class SavePhoto {

        public Context context;
        public SavePhoto(Context context) {
            this.context = context;
        }

        public void saveWithWatermark(View finalItemImage, Bitmap advBitmap, final OnSaveCallback callback) throws ParseException {

            // The strip must be visible before its view is rendered and appended.
            if (cl_water_2!=null) {
                cl_water_2.setVisibility(View.VISIBLE);
            }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is saved if the views were unbound before the thread ran.
                        if (cl_water_2 == null) {
                            return;
                        }

                        capturedBitmap = ImageUtils.view2Bitmap(finalItemImage);
                        if (capturedBitmap == null) return;

                        //保存加水印的图片
                        if (PreferenceUtil.getBoolean("hasWater",false)) {
                            AppGlobals.waterBytes = CommonUtil.bitmapToPngBytes(capturedBitmap);
                            capturedBitmap = CommonUtil.concatBitmapsVertically(capturedBitmap, ImageUtils.view2Bitmap(cl_water_2));
                        }

                        // The file name comes from the bitmap's toString() plus ".png" and is
                        // stored under mattingSaveFileName.
                        String name = capturedBitmap.toString() + ".png";
                        PreferenceUtil.put("mattingSaveFileName", name);

                        // Set only when saveToAlbum made a watermark-free render, that is when
                        // hasWater was true.
                        if (advBitmap!=null){
                            AppGlobals.noWatermarkBytes = CommonUtil.bitmapToPngBytes(advBitmap);
                        }


                        // shareBytes holds only cl_picture, photoBytes the full saved image.
                        AppGlobals.shareBytes = CommonUtil.bitmapToPngBytes(ImageUtils.view2Bitmap(cl_picture));
                        AppGlobals.photoBytes =CommonUtil.bitmapToPngBytes(capturedBitmap);

                        try {
                            CommonUtil.saveShardImage(capturedBitmap, name, MattingActivity.this);
                            // The callback only runs after a successful write. On an IOException
                            // the progress dialog is closed and a failure message is shown.
                            callback.onSaved();
                        } catch (IOException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissIdProductionDialog();
                                    CommonUtil.showToast(MattingActivity.this,"存入相册失败");
                                }
                            });
                        }
                    }
                }).start();


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        wasResumed = false;
    }
}
