/*
 * Shows the templates of one category as a vertical, page-by-page list that opens on the template
 * the caller tapped, and hands a chosen template to the photo picker. The intent's category and
 * position drive loadTemplates, which fills templates. setupRecyclerView then copies templates
 * into items in batches, with loadedCount as the shared cursor and totalCount as the cap.
 * appendBatch adds another batch each time the list settles at its bottom. setupRecyclerView must
 * run before setupPageListener, which uses the layoutManager it creates; event-bus codes 9 and 10
 * patch the collect value or time of the item named by the "ab_name" preference.
 */
package com.vr9.cv62.tvl.template;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.template.bean.TemplateTestItem;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;
import com.vr9.cv62.tvl.zhengx.utils.ViewPagerLayoutManager;

import lib.common.base.util.AppConfig;
import app.template.adapter.TemplateAdapter2;
import app.album.editor.template.data.util.TemplateStore;
import app.dialog2.PermissionHelper;
import app.shared.lib.core.pager.listener.OnViewPagerListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class TemplateDetailActivity extends BaseActivity {
    public static final String TAG = "TemplateDetailActivity";

    @BindView(R.id.cl_top)
    ImageView cl_top;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;
    @BindView(R.id.csl_image)
    ConstraintLayout csl_image;

    /**
     * Pixel width passed to the adapter, cached in the "asfwWidth" preference after the first
     * positive measurement.
     */
    private int itemWidth;
    /**
     * Source rows in load order; loadedCount indexes the next one to copy into items.
     */
    private List<TemplateData> templates = new ArrayList<>();
    private ViewPagerLayoutManager layoutManager;
    private TemplateAdapter2 adapter;
    private String category = "";
    private int position;
    /**
     * Adapter rows, each wrapping either a template or a null template plus an express ad view;
     * the adapter holds this same list, so every append is followed by a notify call.
     */
    private List<TemplateTestItem> items = new ArrayList<>();
    /**
     * False here, so loadNativeAd is never reached and totalCount holds only the template count.
     */
    private boolean adsEnabled = false;  // 是否启用广告
    private boolean canLoad = true;
    /**
     * The three arrays are read by the same batch index: insertCounts[i] is how many templates
     * batch i appends. appendBatch uses the last entry once batchIndex passes the end.
     */
    private final int[] insertCounts = {2, 3, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * setupRecyclerView takes batchIndex as the first index whose threshold exceeds the tapped
     * position: position 10 gives index 2, since 10 < 17. A position of 127 or more leaves
     * batchIndex at 0.
     */
    private final int[] thresholds = {2, 6, 17, 28, 39, 50, 61, 72, 83, 94, 105, 116, 127};
    private final int[] offsets = {2, 5, 15, 25, 35, 45, 55, 65, 75, 85, 95, 105, 115};
    /**
     * Advanced only while templates remain unloaded, so it stops growing once the list is
     * exhausted.
     */
    private int batchIndex = 0;  // 当前需要加载的批次索引
    /**
     * Cap on adapter rows: the template count, plus one ad slot for each batch that still leaves
     * templates after it when ads are on.
     */
    private int totalCount = 0;  // 总共需要加载的数量
    /**
     * Starts true so the scroll listener ignores bottom-reached events until the initial load
     * clears it; with ads on, only the ad callback clears it.
     */
    private boolean adPending = true;

    @Override
    public int getLayout() {
        return R.layout.activity_template_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A saved top height overrides the layout height of cl_top.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            params.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(params);
        }
        BFYAdMethod.initAd(this, AppConfig.getAppName() + "_android", false, CommonUtil.getAdJsonConfig(), false);

        // Must run before the list setup, which reads templates and position.
        loadTemplates();

        // With a cached width the list is built at once; otherwise the build waits for csl_image's
        // first layout pass, when its width is known.
        if (PreferenceUtil.getInt("asfwWidth", 0) > 0) {
            itemWidth = PreferenceUtil.getInt("asfwWidth", 0);
            setupRecyclerView();
            setupPageListener();
        } else {
            csl_image.post(() -> {
                // The binding's unbind nulls csl_image, so a post that runs after teardown stops
                // here.
                if (csl_image == null) {
                    return;
                }
                // 计算图片大小, 是否大于0
                itemWidth = csl_image.getWidth();
                // 第一次获取的宽度, 保存起来, 下次进来直接读取, 无需重新获取
                if (itemWidth > 0) {
                    PreferenceUtil.put("asfwWidth", itemWidth);
                }
                setupRecyclerView();
                setupPageListener();
            });
        }
        setupClicks();
        createEventBus(event -> {
            // Code 6 closes the screen; codes 9 and 10 reload templates with the same queries as
            // loadTemplates, then push one changed field onto the matching items.
            if (event.getCode() == 6) {
                finish();
            }
            if (event.getCode() == 9) {
                // 刷新一下点击处理后的数据集, 局部刷新, 或者全局刷新
                if (category.equals("收藏")) {
                    templates = LitePal.where("collect= ? and classes!= ?", "1", "热门").find(TemplateData.class);
                } else if (category.equals("时尚")) {
                    templates = LitePal.where("classes != ?", "热门").find(TemplateData.class);
                } else {
                    templates = TemplateStore.getTemplatesByClass(category);
                }
                // If several rows share the name, the loop keeps the last row's collect value; an
                // empty value leaves the items untouched.
                List<TemplateData> listTemp = LitePal.where("name= ?", PreferenceUtil.getString("ab_name", "")).find(TemplateData.class);
                String value = "";
                if (listTemp.size() != 0) {
                    for (TemplateData templateData : listTemp) {
                        value = templateData.getCollect();
                    }
                }
                if (items != null && items.size() != 0) {
                    for (TemplateTestItem testItem : items) {
                        if (testItem.getNormalVideo() != null && testItem.getNormalVideo().getName().equals(PreferenceUtil.getString("ab_name", "")) && !value.equals("")) {
                            testItem.getNormalVideo().setCollect(value);
                        }
                    }
                }
                // Full refresh, because the loop above doesn't record which positions changed.
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            if (event.getCode() == 10) {
                // 刷新一下点击处理后的数据集, 局部刷新, 或者全局刷新
                if (category.equals("收藏")) {
                    templates = LitePal.where("collect= ? and classes!= ?", "1", "热门").find(TemplateData.class);
                } else if (category.equals("时尚")) {
                    templates = LitePal.where("classes != ?", "热门").find(TemplateData.class);
                } else {
                    templates = TemplateStore.getTemplatesByClass(category);
                }
                List<TemplateData> listTemp = LitePal.where("name= ?", PreferenceUtil.getString("ab_name", "")).find(TemplateData.class);
                // Same as code 9 but copies the time; a result of 0, including when no row
                // matches, skips the update.
                long valueTime = 0L;
                if (listTemp.size() != 0) {
                    for (TemplateData templateData : listTemp) {
                        valueTime = templateData.getTime();
                    }
                }
                if (items != null && items.size() != 0) {
                    for (TemplateTestItem testItem : items) {
                        if (testItem.getNormalVideo() != null && testItem.getNormalVideo().getName().equals(PreferenceUtil.getString("ab_name", "")) && valueTime != 0) {
                            testItem.getNormalVideo().setTime(valueTime);
                        }
                    }
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadTemplates() {

        // 获取传递的数据
        Intent intent = getIntent();
        // Both values come from the extras set by startActivity.
        category = intent.getStringExtra("classes");
        position = intent.getIntExtra("position", 0);

        // 加载收藏或者模板
        if (category.equals("收藏")) {
            templates = LitePal.where("collect= ? and classes!= ?", "1", "热门").find(TemplateData.class);
        } else if (category.equals("时尚")) {
            templates = LitePal.where("classes != ?", "热门").find(TemplateData.class);
        } else {
            templates = TemplateStore.getTemplatesByClass(category);
        }
    }

    private void setupRecyclerView() {
        // 根据位置找到应该使用的批次索引
        for (int i = 0; i < thresholds.length; i++) {
            if (position < thresholds[i]) {
                batchIndex = i;
                break;
            }
        }

        // 计算总共需要加载的数量（基于广告启用状态）
        if (adsEnabled) {
            int remainingItems = templates.size() - position - 1;
            for (int i = 0; i < insertCounts.length; i++) {
                remainingItems -= insertCounts[i];
                if (remainingItems <= 0) break;
                totalCount++;
            }
        }
        totalCount += templates.size();  // 总数包括模板和广告

        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Tap handler: an isVip template that AdUtils.isAccessible rejects sets the ad-related
        // flags and reports one event id through youMAnalyze, while any other template clears them
        // and reports another. Both paths call selectTemplate with the adapter position.
        adapter = new TemplateAdapter2(this, items, itemWidth, totalCount, position -> {
            // 选择模版
            PreferenceUtil.put("backgroundAd", false);
            if (items.get(position).getNormalVideo().isVip() && !AdUtils.isAccessible(items.get(position).getNormalVideo())) {
                // vip模版需要广告
                PreferenceUtil.put("clickTemplateAd", true);
                youMAnalyze(this, "028_1.3.0_function26");
                PreferenceUtil.put("backgroundAd", true);
                PreferenceUtil.put("mattingIntoVip", true);
                PreferenceUtil.put("mattingIntoName", items.get(position).getNormalVideo().getName());
                selectTemplate(position);
            } else {
                PreferenceUtil.put("clickTemplateAd", false);
                youMAnalyze(this, "027_1.3.0_function25");
                PreferenceUtil.put("backgroundVip", false);
                PreferenceUtil.put("mattingIntoVip", false);
                selectTemplate(position);
            }

        });

        // The title starts at the tapped template; onPageSelected updates it as pages change.
        tv_title.setText(templates.get(position).getName());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Appends only when the list is idle at its bottom and no earlier load is pending,
                // so repeated idle events can't stack appends.
                if (!adPending) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (!recyclerView.canScrollVertically(1)) {
                            adPending = true;
                            if (!adsEnabled) {
                                appendBatch();
                                adPending = false;
                            } else {
                                Log.e("saf1a3", "1");
                                appendBatch();
                                loadNativeAd();
                            }
                        }
                    }
                }
            }
        });

        // When the tapped position lies past the first threshold, the rows of all earlier batches
        // load first. For batchIndex 2 that is 2 + 3 = 5 templates, after which appendInitialItems
        // adds position + 2 more.
        if (batchIndex != 0) {
            // 计算当前已显示的items数量
            int currentSize = adapter.getItemCount();  // 直接从adapter获取数量

            if (currentSize >= totalCount) {
                return;
            }

            // 计算中间位置
            int middlePosition = currentSize / 2;

            // 加载指定位置之前各批次的内容
            int count = 0;
            for (int i = 0; i < batchIndex; i++) {
                count += insertCounts[i];
            }

            for (int i = 0; i < count; i++) {
                // 确保不超过templates范围
                if (loadedCount < templates.size()) {
                    items.add(new TemplateTestItem(templates.get(loadedCount), null));
                    adapter.notifyItemInserted(currentSize + i);
                    loadedCount++;
                } else {
                    break;
                }
            }
        }

        // Without ads the scroll listener is armed at once; with ads it stays blocked until
        // loadNativeAd's callback.
        if (!adsEnabled) {
            adPending = false;
            appendInitialItems();
        } else {
            appendInitialItems();
            Log.e("saf1a3", "2");
            loadNativeAd();
        }


        // 找到相同模板的位置, 滑动到对应模板
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNormalVideo().getName().equals(templates.get(position).getName())) {
                centerPosition = i;
                break;
            }
        }

        // Scrolls twice. The second scroll, at 700 ms, repeats the jump once more rows may have
        // been laid out, and only it hides ban_click.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(centerPosition);
                        }
                    }
                });
            }
        }, 100);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(centerPosition);
                            // 滑动到指定位置关闭点击
                            ban_click.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 700);


    }

    @SuppressLint("NonConstantResourceId")
    private void setupClicks() {
        // tv_title and ban_click are registered but fall through the switch, so their taps are
        // consumed and ignored; only iv_back acts.
        int[] ids = new int[]{R.id.iv_back, R.id.tv_title, R.id.ban_click};
        addClick(ids, view -> {
            // Debounces repeated taps before any case runs.
            if (BaseActivity.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
            }
        });
    }

    private void selectTemplate(int position) {
        TemplateData data = items.get(position).getNormalVideo();
        if (data != null) {
            // Clears the other editing modes and marks a template choice; these preferences are
            // written even if the lookup below returns early.
            PreferenceUtil.put("chooseBg", false);
            PreferenceUtil.put("aiFace", false);
            PreferenceUtil.put("changeFace", false);
            PreferenceUtil.put("changeHead", false);

            PreferenceUtil.put("chooseTemplate", true);
            PreferenceUtil.put("chooseTemplateType", 0);
            PreferenceUtil.put("mainInto", true);
            // A "收藏" row is resolved to the same-named row of its real class. Unless exactly one
            // such row exists, nothing more is stored and the picker isn't opened.
            if (data.getClasses().equals("收藏")) {
                List<TemplateData> dataList = LitePal.where("name= ? and classes!= ?", data.getName(), "收藏").find(TemplateData.class);
                if (dataList.size() != 1) {
                    return;
                }
                PreferenceUtil.put("templateClasses", dataList.get(0).getClasses());
            } else {
                PreferenceUtil.put("templateClasses", data.getClasses());
            }
            PreferenceUtil.put("templateName", data.getName());
            // Storage permission, under request code 1034, gates the photo picker, which is
            // started for a result with request code 0.
            PermissionHelper.requestPermission(this, "storage105", 1034, "存储权限:用于打开相册选择图片", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        PreferenceUtil.put("show_kou_tu_ad", 0);
                        Intent intent = new Intent(TemplateDetailActivity.this, AllPhotoActivity.class);
                        TemplateDetailActivity.this.startActivityForResult(intent, 0);
                    } else {
                        CommonUtil.showToast(TemplateDetailActivity.this, "请到设置-应用-权限管理中开启存储权限");
                    }
                }
            });
        }
    }

    // 滑动到底部时追加下一批内容
    private void appendBatch() {
        // 不允许重复添加
        int currentSize = adapter.getItemCount();

        // The cap uses >, so a list sitting exactly at totalCount still gets one more batch.
        if (currentSize > totalCount) {
            return;
        }

        // 加载普通物品
        for (int i = 0; i < insertCounts[Math.min(batchIndex, insertCounts.length - 1)]; i++) {
            // Batch size comes from insertCounts, clamped to its last entry: batchIndex 20 reads
            // index 12, which is 10 templates. Rows are notified at currentSize + i, counted from
            // the size before the batch.
            if (loadedCount < templates.size()) {
                items.add(new TemplateTestItem(templates.get(loadedCount), null));
                adapter.notifyItemInserted(currentSize + i);
                loadedCount++;
            } else {
                break;  // 当没有更多内容时退出循环
            }
        }

        // batchIndex advances only while templates remain, so a final partial batch leaves it
        // unchanged.
        if (loadedCount < templates.size()) {
            batchIndex++;
        }
    }

    /**
     * Cursor into templates shared by appendInitialItems, appendBatch and the pre-load in
     * setupRecyclerView; it only grows, so no template is copied twice.
     */
    private int loadedCount = 0;

    private void appendInitialItems() {
        // 不允许重复添加
        int currentSize = adapter.getItemCount();

        // Uses >=, unlike appendBatch, so nothing is added once the cap is reached.
        if (currentSize >= totalCount) {
            return;
        }

        // 加载从第一条到点击的item所在的下标
        for (int i = 0; i < position + 2; i++) {
            // Adds up to position + 2 templates from loadedCount onward; for example, position 3
            // adds 5.
            if (loadedCount < templates.size()) {
                items.add(new TemplateTestItem(templates.get(loadedCount), null));
                adapter.notifyItemInserted(currentSize + i);
                loadedCount++;
            } else {
                break;  // 当没有更多内容时退出循环
            }
        }

        if (loadedCount < templates.size()) {
            // batchIndex advances only when templates remain unloaded and more than two lie at or
            // beyond the tapped position.
            if (templates.size() - position > 2) {
                batchIndex++;
            }
        }
    }

    private void setupPageListener() {
        // Needs the layoutManager created by setupRecyclerView.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.d(TAG, "初始化完成");
            }

            @Override
            public void onPageRelease(boolean hasNext, int position) {
                Log.d(TAG, "释放位置:" + position + " 下一页:" + hasNext);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // 添加数组边界检查
                if (position >= 0 && position < templates.size() && tv_title != null) {
                    // Ad rows carry a null template, so the title is cleared while one is shown.
                    if (items.get(position).getNormalVideo() != null) {
                        tv_title.setText(items.get(position).getNormalVideo().getName());
                    } else {
                        tv_title.setText("");
                    }
                    Log.d(TAG, "选中位置:" + position + "  是否是滑动到底部:" + isBottom);
                }

            }
        });
    }

    private List<TTNativeExpressAd> mTTAdList = new ArrayList<>();
    private int centerPosition = 0;

    private void loadNativeAd() {
        // Returns when the list hasn't been built yet.
        if (adapter == null) {
            return;
        }
        int currentSize = adapter.getItemCount();
        Log.e(TAG, "RecyclerViewInit:1 " + currentSize);
        // Skips the request once the adapter holds totalCount rows or more.
        if (currentSize > totalCount - 1) {
            return;
        }
        //创建TTAdNative对象,createAdNative(Context context) context需要传入Activity对象
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        //注意：提前申请READ_PHONE_STATE权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        // CommonUtil.selectAdValue picks among the given code ids, and the "changeAd" preference
        // decides its first argument. The slot below asks for one ad that is the screen width in
        // dp minus 80 wide, with height 0.
        String adId = CommonUtil.selectAdValue( PreferenceUtil.getBoolean("changeAd", false) ? "AD_CODE_ID_PLACEHOLDER_1" : "AD_CODE_ID_PLACEHOLDER_2","AD_CODE_ID_PLACEHOLDER_3","AD_CODE_ID_PLACEHOLDER_4","AD_CODE_ID_PLACEHOLDER_5");
        //设置广告id
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(SizeUtils.px2dp(getScreenWidth(activity)) - 80, 0).setImageAcceptedSize(640, 320).build();

        //调用loadNativeExpressAd方法加载广告,广告加载结果会回调TTAdNative.NativeExpressAdListener接口的onExpressAdLoad或onError方法
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                // Clears adPending so the scroll listener can append again after a failed request.
                adPending = false;
                Log.i(TAG, "onError: " + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns here with adPending still set.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                adPending = false;
                int currentSize = adapter.getItemCount();
                Log.i("AdHubsDemo", "TemplateDetailActivity Draw ad onAdLoaded");
                if (ads.size() == 0) {
                    Log.i("AdHubsDemo", "TemplateDetailActivity Draw ad 广告数据为空");
                    return;
                }
                // Only the first ad is used: it is kept in mTTAdList and rendered, and its view is
                // appended as an ad row at the end of items.
                mTTAdList.add(ads.get(0));
                ads.get(0).setCanInterruptVideoPlay(true);
                ads.get(0).render();
                items.add(new TemplateTestItem(null, ads.get(0).getExpressAdView()));
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the default display's width in pixels, read through this activity's window manager;
     * the height is only logged.
     */
    private int getScreenWidth(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        Log.i("getScreenWidth", "widthPixels = " + width + " ,heightPixels = " + height);
        return width;
    }

    /**
     * The extras set here are what loadTemplates reads; position indexes the category's template
     * list.
     */
    public static void startActivity(final android.content.Context context, String classes, int position) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("classes", classes);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
}
