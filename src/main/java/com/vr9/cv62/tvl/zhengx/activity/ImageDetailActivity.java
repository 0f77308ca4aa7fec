/*
 * Shows one category's templates as a vertical paging list, opened at the template the caller
 * picked, where tapping a template item leads to photo selection. initView calls initData, which
 * reads the extras and queries templates, then setupRecycler, which sizes items, fills
 * displayItems up to the start position and scrolls there, then setupLayoutListener, which needs
 * the layout manager that setupRecycler builds. displayItems is the list handed to the adapter,
 * and insertedCount is the cursor into mbDataList that each load method advances. Further batches
 * are appended when scrolling stops at the bottom, gated by isLoading; with loadFromCache set, a
 * native express ad follows each batch.
 */
package com.vr9.cv62.tvl.zhengx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.ttad.TTAdManagerHolder;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.adapter.ImageDetailAdapter;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;
import com.vr9.cv62.tvl.zhengx.utils.ViewPagerLayoutManager;

import lib.common.base.util.AppConfig;
import app.dialog2.PermissionHelper;
import app.main.ui.core.template.model.ImageItem;
import album.helper.data.local.template.store.AlbumTemplateData;
import app.shared.lib.core.pager.listener.OnViewPagerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

public class ImageDetailActivity extends BaseActivity {
    
    public static final String TAG = "ImageDetailActivity";
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    /**
     * 图集适配器
     */
    public ImageDetailAdapter adapter;

    /**
     * 插入的原生广告
     */
    public List<TTNativeExpressAd> adList = new ArrayList<>();
    /**
     * 模板数据
     */
    public List<MbData> mbDataList = new ArrayList<>();

    /**
     * Set from the "classes" extra; the value "收藏" switches every template query to collected rows
     * whose class is not "热门".
     */
    public String category = "";


    /**
     * 初始位置
     */
    public int position;
    public static final int spanCount = 2;
    public static int initialSpan = 2;
    /**
     * Screen height minus 284 dp; the adapter receives 9/16 of it as an item dimension.
     */
    public int itemHeight;
    public ViewPagerLayoutManager layoutManager;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    /**
     * 显示的列表数据
     */
    public List<ImageItem> displayItems  = new ArrayList<>();

    /**
     * When true, setupRecycler adds ad slots to totalCount and each load also requests a native
     * ad, which leaves isLoading set until the ad callback clears it.
     */
    public boolean loadFromCache  = false;

    public boolean canLoadMore = true;
    /**
     * Indexed by batchIndex; loadNextBatch appends this many templates per bottom-of-list scroll.
     */
    public int[] batchSizes = {2,3,10,10,10,10,10,10,10,10,10,10,10};      // 每批加载的数量
    /**
     * setupRecycler picks batchIndex as the first entry greater than the start position: position
     * 4 gives index 1 because 4 < 6, while positions of 127 or more leave it at 0.
     */
    public int[] batchThresholds = {2, 6, 17, 28,39,50,61,72,83,94,105,116,127};     // 根据初始位置确定批次的阈值
    public int[] batchOffsets = {2, 5, 15, 25,35,45,55,65,75,85,95,105,115};
    public int batchIndex = 0;                        // 当前批次
    /**
     * Upper bound on adapter items: the template count plus, with loadFromCache, the ad slots; the
     * load methods stop once the adapter reaches it.
     */
    public int totalCount = 0;       // 列表总条目数
    /**
     * Starts true so the scroll listener ignores idle events until setupRecycler finishes its
     * initial fill.
     */
    public boolean isLoading = true;
    /**
     * Index in displayItems of the start template, found after the initial fill and used by the
     * delayed scrolls.
     */
    public int currentIndex = 0;
    /**
     * 已插入的模板数据数量
     */
    public int insertedCount = 0;

    /**
     * Adapter index of the highlighted template, or -1 after a page change lands outside the
     * template range.
     */
    public int selectedPosition = 0;

    /**
     * Callers pass a category and an index into that category's template list; both travel as
     * extras that initData reads back.
     */
    public static void startActivity(Context mContext, String category, int position) {
        Intent intent = new Intent(mContext, ImageDetailActivity.class);
        intent.putExtra("classes", category);
        intent.putExtra("position", position);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
        //1、初始化穿山甲SDK
        BFYAdMethod.initAd(this,
                AppConfig.getAppName() + "_android",
                false,
                CommonUtil.getAdJsonConfig()
                ,  false);
        initData();
        setupRecycler();
        setupLayoutListener();
        setupClicks();
        // Event codes: 6 closes the screen; 1 copies the collected flag and 4 the time of the
        // template named by the "ab_name" preference onto matching displayed items, then the whole
        // list is rebound.
        createEventBus(aBoolean -> {
            if(aBoolean.getCode()==6){
                finish();
            }
            if(aBoolean.getCode()==1){
                if (!category.equals("收藏")){
                    AlbumTemplateData.findTemplatesByClass(category);
                } else {
                    mbDataList = LitePal.where("collect= ? and classes!= ?", "1","热门").find(MbData.class);
                }
                // With several rows of that name, the loop keeps the last one's collect value; an
                // empty value leaves the displayed items untouched.
                List<MbData> mbDataLists = LitePal.where("name= ?", PreferenceUtil.getString("ab_name", "")).find(MbData.class);
                String mbCollect="";
                if (mbDataLists.size()!=0){
                    for (MbData mbData:mbDataLists){
                        mbCollect=mbData.getCollect();
                    }
                }
                if (displayItems != null&&displayItems.size() != 0) {
                    for (ImageItem item : displayItems) {
                        if (item.getMbData() != null&&item.getMbData().getName() != null) {
                            if (item.getMbData().getName().equals(PreferenceUtil.getString("ab_name", ""))){
                                if (!mbCollect.equals("")){
                                    item.getMbData().setCollect(mbCollect);
                                }
                            }
                        }
                    }
                }
                adapter.setItems(displayItems);
                adapter.notifyDataSetChanged();

            }
            if(aBoolean.getCode()==4){
                if (!category.equals("收藏")){
                    mbDataList   = AlbumTemplateData.findTemplatesByClass(category);
                }else {
                    mbDataList  = LitePal.where("collect= ? and classes!= ?", "1", "热门").find(MbData.class);
                }
                List<MbData> mbDataLists = LitePal.where("name= ?", PreferenceUtil.getString("ab_name", "")).find(MbData.class);
                // A time of 0 means no matching row, so displayed items keep their own time.
                long time=0;
                if (mbDataLists.size()!=0){
                    for (MbData mbData:mbDataLists){
                        time=mbData.getTime();
                    }

                }
                if (displayItems != null&&displayItems.size() != 0) {
                    for (ImageItem item : displayItems) {
                        if (item.getMbData() != null&&item.getMbData().getName() != null) {
                            if (item.getMbData().getName().equals(PreferenceUtil.getString("ab_name", ""))){
                                if (time!=0){
                                    item.getMbData().setTime(time);
                                }
                            }
                        }
                    }
                }
                adapter.setItems(displayItems);
                adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Only items with a template act; the template's class and name go to preferences for the next
     * screen, and AllPhotoActivity opens for result with request code 0 only once storage
     * permission is granted, otherwise a toast explains how to enable it.
     */
    private void selectPhoto(int position){
        MbData mbData =  displayItems.get(position).getMbData();
        if (mbData!=null){
            PreferenceUtil.put("mainInto",true);
            PreferenceUtil.put("chooseBg",false);
            PreferenceUtil.put("aiFace",true);
            PreferenceUtil.put("changeHead",false);
            PreferenceUtil.put("changeFace",false);
            PreferenceUtil.put("chooseTemplate",false);

            // A collected template is stored under "收藏", so its real class is looked up by name
            // among the other classes.
            if (mbData.getClasses().equals("收藏")){
                List<MbData> mbDataList=LitePal.where("name= ? and classes!= ?", mbData.getName(), "收藏").find(MbData.class);
                //匹配结果不唯一则不处理
                if (mbDataList.size()!=1){
                    return;
                }
                PreferenceUtil.put("classes",mbDataList.get(0).getClasses());
            }else {
                PreferenceUtil.put("classes",mbData.getClasses());
            }
            PreferenceUtil.put("name",mbData.getName());
            PermissionHelper.requestPermission(this, "storage106", 1034,  "存储权限:用于打开相册选择图片", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean z) {
                    if (z) {
                        PreferenceUtil.put("show_kou_tu_ad",0);
                        Intent intent = new Intent(ImageDetailActivity.this, AllPhotoActivity.class);
                        startActivityForResult(intent, 0);
                        return;
                    }
                    CommonUtil.showToast(ImageDetailActivity.this, "请到设置-应用-权限管理中开启存储权限");
                }
            });

        }
    }
    /**
     * Must run before setupRecycler, which reads position and mbDataList; position defaults to 0
     * when the extra is absent.
     */
    private void initData() {
        Intent intent = getIntent();
        category = intent.getStringExtra("classes");
        position = intent.getIntExtra("position", 0);

        if (!category.equals("收藏")){
            mbDataList  = AlbumTemplateData.findTemplatesByClass(category);
        } else {
            mbDataList = LitePal.where("collect= ? and classes!= ?", "1","热门").find(MbData.class);
        }
    }

    private void setupRecycler() {
        // 根据屏幕高度计算Item高度
        int screenHeight = CommonUtil.getScreenHeight(this);
        // Example: a 2340 px tall screen at density 3 gives 2340 − 852 = 1488, and the adapter
        // gets (int)(1488 × 0.5625) = 837.
        this.itemHeight = screenHeight-SizeUtils.dp2px(284);
        for (int i = 0; i < batchThresholds.length; i++) {
            if (position < batchThresholds[i]) {
                batchIndex = i;
                break;
            }
        }
        // Counts ad slots: starting from the number of templates after the start one, each batch
        // size subtracted that leaves a positive remainder adds one. With 20 templates and
        // position 3: 16 becomes 14, 11 and 1, counting three, then 1 − 10 stops, so totalCount is
        // 3 + 20 = 23.
        if (loadFromCache) {
            int newPosition = mbDataList.size() - position - 1;
            for (int i = 0; i < batchSizes.length; i++) {
                newPosition -= batchSizes[i];
                if (newPosition <= 0) {
                    break;
                } else {
                    totalCount++;
                }
            }

        }
            totalCount = totalCount+mbDataList.size();

        Log.e(TAG, "RecyclerViewInit: " + totalCount);
        layoutManager = new ViewPagerLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);


        mRecyclerView.setLayoutManager(layoutManager);
        // 1. 配置适配器
        adapter = new ImageDetailAdapter(this,
                displayItems,
                (int) ((itemHeight*(9f/16f))),totalCount,
                position -> {
                    PreferenceUtil.put("backgroundAd",false);
                    //根据模板是否为vip区分是否要去换背景
                    if (displayItems.get(position).getMbData().isVip()&&!AdUtils.isAccessible(displayItems.get(position).getMbData())){
                        youMAnalyze(this,"112_1.5.2_function48");
                        PreferenceUtil.put("backgroundAd",true);
                        PreferenceUtil.put("mattingIntoVip",true);
                        PreferenceUtil.put("mattingIntoName",displayItems.get(position).getMbData().getName());
                        selectPhoto(position);
                    }else {
                        youMAnalyze(this,"115_1.5.2_function51");
                        PreferenceUtil.put("backgroundVip",false);
                        PreferenceUtil.put("mattingIntoVip",false);
                        selectPhoto(position);
                    }

                });

        // A start position past the template list closes the screen before the scroll listener,
        // initial fill or delayed scrolls are set up.
        if(!(position >= mbDataList.size())) {
            selectedPosition = position;
            mRecyclerView.setAdapter(adapter);
        }else {
            finish();
            return;
        }
        // 绑定滚动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                if (ImageDetailActivity.this.isLoading) {
                    return; // 如果正在加载，防止重复触发
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) { // 检测是否滑动到底部
                        ImageDetailActivity.this.isLoading = true; // 标记为加载中
                        if (ImageDetailActivity.this.loadFromCache) {
                            Log.e("saf1a3", "1");
                            loadNextBatch();
                            loadNativeAd();
                        } else {
                            loadNextBatch();
                            ImageDetailActivity.this.isLoading = false; // 加载完成
                        }
                    }
                }
            }
        });
        // For a start beyond the first threshold, the templates of all earlier batches go in
        // first. Example: position 10 is below 17, so batchIndex is 2 and 2 + 3 = 5 templates are
        // inserted before loadInitialItems adds 12 more, 17 in all when enough exist.
        if (batchIndex != 0){
            int itemCount = adapter.getItemCount();
            if (itemCount >= totalCount) return;
            int number = itemCount/2;
            //计算偏移量
            int offset = 0;
            for (int i = 0; i < batchIndex; i++) {
                    offset += batchSizes[i];
            }
            for (int i = 0; i < offset; i++) {
                if (insertedCount < mbDataList.size()) {
                    displayItems.add(new ImageItem(mbDataList.get(insertedCount), null));
                    adapter.notifyItemInserted(itemCount + i);
                    insertedCount++;
                } else {
                    break;
                }
            }
        }

        // Without ads the list is ready here, so isLoading is cleared for the scroll listener;
        // with ads it stays set until the ad callback.
        if (!loadFromCache) {
                isLoading = false;
                loadInitialItems();
        } else {
            loadInitialItems();
            Log.e("saf1a3", "2");
            loadNativeAd();
        }

        // 查找初始位置对应的条目
        for (int i = 0; i < displayItems.size(); i++) {
            if (displayItems.get(i).getMbData().getName().equals(mbDataList.get(position).getName())) {
                currentIndex = i;
                break;
            }
        }


        // Scrolls to currentIndex after 100 ms and again after 700 ms; only the second hides
        // ban_click and applies selectedPosition to the adapter. Both skip the work if
        // mRecyclerView has been cleared.
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {

                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // 更新 UI 元素
                        if (ImageDetailActivity.this.mRecyclerView != null) {
                            ImageDetailActivity.this.mRecyclerView.scrollToPosition(ImageDetailActivity.this.currentIndex);
                        }
                    }
                });

            }

        }, 100);
        new Handler().postDelayed(new Runnable(){

            @Override
            public void run() {

                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        // 更新 UI 元素
                        if (ImageDetailActivity.this.mRecyclerView != null) {
                            ImageDetailActivity.this.mRecyclerView.scrollToPosition(ImageDetailActivity.this.currentIndex);
                            ban_click.setVisibility(View.GONE);
                            adapter.setSelectedPosition(selectedPosition);
                        }
                    }
                });

            }

        },700);
    }

    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.ban_click)
    public ConstraintLayout ban_click;
    /**
     * 点击事件绑定
     */
    @SuppressLint("NonConstantResourceId")
    private void setupClicks() {
        // Clicks are registered on all three ids but only iv_back has an effect, and taps too
        // close together are dropped.
        addClick(new int[]{R.id.iv_back,R.id.tv_title,R.id.ban_click}, view -> {
            if (BaseActivity.isFastClick()) {
                //避免快速点击重复提交
                return;
            }
            if (view.getId() == R.id.iv_back) {
                finish();
            }

        });
    }

    // 加载下一批数据
    private void loadNextBatch() {
        // Stops once the adapter holds more than totalCount items; otherwise appends up to
        // batchSizes[batchIndex] templates from insertedCount. Example: batchIndex 2 and
        // insertedCount 17 append templates 17 to 26, notifying each new adapter index.
        int itemCount = adapter.getItemCount();
        if (itemCount>totalCount) return;
        for (int i = 0; i < batchSizes[batchIndex]; i++) {
            if (insertedCount < mbDataList.size()) {
                displayItems.add(new ImageItem(mbDataList.get(insertedCount), null));
                adapter.notifyItemInserted(itemCount + i);
                insertedCount++;
            } else {
                break;
            }

        }
        // batchIndex only moves on while templates remain and a later entry exists, so the final
        // batch size is read again on later scrolls.
        if (insertedCount<mbDataList.size()&&batchIndex<batchSizes.length-1)
        batchIndex++;
    }

    // 加载初始数据
    private void loadInitialItems() {
        // Appends position + 2 templates so the start template and the one after it exist, e.g.
        // position 1 gives batchIndex 0 and adds templates 0 to 2; it ends early at the list end.
        // batchIndex then advances only if templates remain, more than two lie from the start
        // position on, and a later batch exists.
        int itemCount = adapter.getItemCount();
        if (itemCount >= totalCount) return;
        for (int i = 0; i < position+2; i++) {
            if (insertedCount < mbDataList.size()) {
                displayItems.add(new ImageItem(mbDataList.get(insertedCount), null));
                adapter.notifyItemInserted(itemCount + i);
                insertedCount++;
            } else {
                break;
            }
        }
        if (insertedCount<mbDataList.size()&&mbDataList.size()-position>2&&batchIndex<batchSizes.length-1)
            batchIndex++;
    }


    private void setupLayoutListener() {
        // Page changes drive the adapter highlight: a template page is selected, while an ad page
        // without MbData or an out-of-range position clears it.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.d(TAG, "初始化完成");
            }

            @Override
            public void onPageRelease(boolean b, int position) {
                Log.d(TAG, "释放位置:"+position+" 下一页:"+b);

            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                selectedPosition=-1;
                // Valid positions are those below the template count while tv_title is bound.
                if (position >= 0 && position < ImageDetailActivity.this.mbDataList.size()&&tv_title!=null) {
                    if (ImageDetailActivity.this.displayItems.get(position).getMbData()!=null){
                        selectedPosition = position;
                        adapter.setSelectedPosition(selectedPosition);
                    }else {
                        adapter.clearSelection();
                    }
                    Log.d(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                }else {
                    if (ImageDetailActivity.this.adapter != null) {
                        adapter.clearSelection();
                    }
                }
            }
        });
    }

    /**
     * Skips when there is no adapter or it already holds totalCount items; otherwise requests one
     * express ad whose view is appended as an item with null MbData. An error or a non-empty
     * result clears isLoading so the next bottom scroll can load again.
     */
    private void loadNativeAd() {
        if (ImageDetailActivity.this.adapter == null){
            return;
        }
        int itemCount = adapter.getItemCount();
        Log.e(TAG, "RecyclerViewInit:1 " + itemCount );
        if (itemCount>totalCount-1) return;
        //step3:创建TTAdNative对象,createAdNative(Context context) context需要传入Activity对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        String nativeAdId;
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档
        if (PreferenceUtil.getBoolean("changeAd",false)){
            nativeAdId="YOUR_AD_SLOT_ID_1";
        }else {
            nativeAdId="YOUR_AD_SLOT_ID_2";
        }
        nativeAdId= CommonUtil.selectAdValue(nativeAdId
                ,"YOUR_AD_SLOT_ID_3","YOUR_AD_SLOT_ID_4"
                ,"YOUR_AD_SLOT_ID_5");
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(nativeAdId) //模板广告位ID
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(SizeUtils.px2dp(getScreenWidth(activity) )-80, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640,320)
                .build();
        //step5:请求广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ImageDetailActivity.this.isLoading = false; // 加载完成
                Log.i(TAG, "onError: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                isLoading = false;

                adapter.getItemCount();
                Log.i("AdHubsDemo", "ImageDetailActivity Draw ad onAdLoaded" + ads.size());

                if (ads.size() == 0) {
                    Log.i("AdHubsDemo", "ImageDetailActivity Draw ad 广告数据为空");
                } else {
                    // The ad is kept in adList, rendered, and its express view appended as a list
                    // item without MbData, which onPageSelected treats as a non-template page.
                    adList.add(ads.get(0));
                    ads.get(0).setCanInterruptVideoPlay(true);
                    ads.get(0).render();
                    displayItems.add(new ImageItem(null,ads.get(0).getExpressAdView()));
                    adapter.setItems(displayItems);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    
    /**
     * Returns the current display width in pixels from this activity's window manager and logs
     * both dimensions.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Log.i("getScreenWidth", "widthPixels = " + widthPixels + " ,heightPixels = " + heightPixels);
        return widthPixels;
    }
    /**
     * 根据key解析JSON中的值
     */
    public static String getJsonValue(String key, String json) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(json)) return "null";

        try {
            JSONObject jsonObject = new JSONObject(json);
            String value = jsonObject.getString(key);
            return TextUtils.isEmpty(value) ? "null" : value;
        } catch (JSONException e) {
            e.printStackTrace();
            return "null";
        }
    }


}
