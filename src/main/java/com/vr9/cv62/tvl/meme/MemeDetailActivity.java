/*
 * Shows the memes of one category, read from LitePal by the "classes" extra, as a vertical
 * one-per-page list that opens on the meme at the "position" extra. Items are appended to the
 * shared items list in steps. fillInitialItems loads everything up to the start position plus
 * INITIAL_COUNT, then each scroll to the bottom calls loadNextBatch, which takes its size from
 * batchSizes. loadedCount, batchIndex and totalCount carry state between these steps, and
 * canLoadMore gates the scroll trigger. With preloading on, each batch is followed by a request
 * for a native express ad item. Tapping share in the adapter sends the meme through Umeng to
 * WeChat or Moments and records a JAnalytics event on success.
 */
package com.vr9.cv62.tvl.meme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.ttad.TTAdManagerHolder;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.meme.bean.MemeData;
import com.vr9.cv62.tvl.meme.bean.MemeTestItem;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.utils.ViewPagerLayoutManager;

import app.main.common.core.dialog.DialogFactory;
import app.guide.overlay.LoadingDialog;
import app.shared.lib.core.meme.adapter.MemeDetailAdapter;
import app.shared.lib.core.meme.listener.OnShareListener;
import app.shared.lib.core.pager.listener.OnViewPagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

public class MemeDetailActivity extends BaseActivity {

    @BindView(R.id.cl_top)
    ImageView cl_top;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ban_click)
    ConstraintLayout ban_click;
    @BindView(R.id.tv_title)
    TextView tv_title;

    private ViewPagerLayoutManager layoutManager;
    List<MemeData> memeDataList = new ArrayList<>();
    MemeDetailAdapter memeAdapter;
    String className = "";
    /**
     * Index into memeDataList of the meme to open first; memeDataList.get(position) is called with
     * it when finding the scroll target, so it must lie within the list.
     */
    int position;
    /**
     * Pager contents in display order: meme items carry a MemeData and no view, ad items carry an
     * ad view and no MemeData. The same list is given to the adapter at construction and again
     * through setItems after an ad arrives.
     */
    List<MemeTestItem> items = new ArrayList<>();
    boolean preloadEnabled = false;
    private String shareTitle = "";
    SHARE_MEDIA shareMedia;
    LoadingDialog progressDialog;

    boolean autoScroll = true;
    /**
     * Number of memes added per bottom-scroll step, indexed by batchIndex; once batchIndex reaches
     * the last entry it stays there, so every later step adds 10.
     */
    int[] batchSizes = {2, 3, 10, 10,10, 10, 10,10, 10, 10,10, 10, 10};
    /**
     * Start positions searched in setupRecyclerView to choose the first batch; with no entries the
     * search leaves batchIndex at 0.
     */
    int[] adPositions = {};
    int batchIndex = 0; // to track which batch of videos to add next


    /**
     * Upper bound on adapter items: the meme count plus, when preloading, one slot per expected
     * ad; filling and ad requests stop once the adapter reaches it.
     */
    int totalCount = 0;
    /**
     * Gate for the bottom-scroll trigger, read inversely to its name: the scroll listener only
     * loads while this is false, sets it true while loading, and it goes back to false after the
     * batch or when the ad request finishes.
     */
    boolean canLoadMore = true;
    public static final String EMPTY_STRING = "";

    /**
     * Adapter index of the start meme, found after the initial fill and used by both delayed
     * scrolls.
     */
    int scrollTarget = 0;
    /**
     * Number of memes already appended to items, which is also the index of the next meme to take,
     * since memes are added in list order.
     */
    int loadedCount = 0;
    private static int pageSize = 2;

    /**
     * Opens the screen on a category and the index of a meme within that category's LitePal
     * results; the extra keys must match the ones read in initData.
     */
    public static void startActivity(Context context, String className, int position) {
        Intent intent = new Intent(context, MemeDetailActivity.class);
        intent.putExtra("classes", className);
        intent.putExtra("position", position); //position是编号
        context.startActivity(intent);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_meme_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(cl_top);
        // Created once here, then shown and closed by the share listener and closed again in
        // onResume.
        progressDialog = DialogFactory.createLoadingDialog(this, EMPTY_STRING);

        // Must run before setupRecyclerView, which sizes and fills the list from memeDataList and
        // position.
        initData();

        setupRecyclerView();
        // Needs layoutManager, so it must follow setupRecyclerView.
        setupPageListener();
        setupClicks();
    }

    private void initData() {
        Intent intent = getIntent();
        className = intent.getStringExtra("classes");
        position = intent.getIntExtra("position", 0);

        // All memes whose classes column equals the extra; the paging below walks this list by
        // index.
        memeDataList = LitePal.where("classes = ?", className).find(MemeData.class);
        Log.e(EMPTY_STRING, "pos= " + position);
    }

    private void setupRecyclerView() {
        // Starts at the first adPositions entry greater than the start position; if no entry is
        // greater, batchIndex stays 0.
        for (int i = 0; i < adPositions.length; i++) {
            if (position < adPositions[i]) {
                batchIndex = i;
                break;
            }
        }

        // When preloading, reserve one extra slot per batch that still leaves memes after the
        // start. With 20 memes and position 3, remain goes 16, 14 (count 1), 11 (count 2), 1
        // (count 3), then -9 stops, giving 3 slots.
        if (preloadEnabled) {
            int remain = memeDataList.size() - position - 1;
            for (int i = 0; i < batchSizes.length; i++) {
                remain -= batchSizes[i];
                if (remain <= 0) {
                    break;
                }
                totalCount++;
            }

        }
        totalCount += memeDataList.size();


        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The position parameter is the chosen share target and shadows the field: 0 selects
        // WeChat, 1 selects Moments, and any other value keeps the previous shareMedia.
        memeAdapter = new MemeDetailAdapter(this, items, new OnShareListener() {
            @Override
            public void onShare(int position, String str, boolean isGif, String titleText) {
                shareTitle = titleText;
                if (position == 0) {
                    shareMedia = SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform;
                } else if (position == 1) {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform;
                }
                // A GIF goes out as an emoji only when sent to WeChat chat; a GIF sent to Moments
                // and every still image are shared as a plain image built from the same string.
                if (isGif && position == 0) {
                    UMEmoji umEmoji = new UMEmoji(MemeDetailActivity.this, str);
                    new ShareAction(MemeDetailActivity.this)
                            .withMedia(umEmoji)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share();
                } else {
                    UMImage image = new UMImage(MemeDetailActivity.this, str);
                    new ShareAction(MemeDetailActivity.this)
                            .withMedia(image)
                            .setPlatform(shareMedia)
                            .setCallback(shareListener)
                            .share();
                }
            }
        });
        mRecyclerView.setAdapter(memeAdapter);
        // Loads more only when scrolling has stopped, the list cannot scroll further down, and the
        // gate is open, so one fling to the end triggers at most one load.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!canLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    canLoadMore = true;
                    // Without preloading the gate reopens right after the synchronous batch; with
                    // preloading it stays closed until the ad callback resets it in onError or
                    // after a non-empty load.
                    if (!preloadEnabled) {
                        loadNextBatch();
                        canLoadMore = false;
                    } else {
                        Log.e("", "1");
                        loadNextBatch();
                        loadNativeAd();
                    }

                }
            }
        });

        // When the starting batch is not the first, the memes covered by all earlier batches are
        // added first, capped at the list size; batchIndex 2 adds 2 + 3 = 5 memes.
        if (batchIndex != 0) {
            int page = memeAdapter.getItemCount();
            if (page >= totalCount) {
                return;
            }
            int pos = page / 2;
            int sum = 0;
            for (int i = 0; i < batchIndex; i++) {
                sum += batchSizes[i];
            }

            for (int i = 0; i < sum && loadedCount < memeDataList.size(); i++) {
                items.add(new MemeTestItem(memeDataList.get(loadedCount), null));
                memeAdapter.notifyItemInserted(page + i);
                loadedCount++;
            }
        }

        //需要预加载时的处理
        if (!preloadEnabled) {
            // In non-preload mode the scroll gate is opened here, because canLoadMore starts out
            // true.
            canLoadMore = false;
            fillInitialItems();
        } else {
            fillInitialItems();
            loadNativeAd();
        }

        // The first item whose meme name equals the start meme's name becomes the scroll target;
        // if none matches, scrollTarget stays 0.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getNormalVideo().getName().equals(memeDataList.get(position).getName())) {
                scrollTarget = i;
                break;
            }
        }

        // Scrolls after 100 ms and again after 700 ms, each time hiding ban_click, whose taps
        // setupClicks swallows until then. The null check skips the work if the view binding has
        // already been cleared.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView != null) {
                            mRecyclerView.scrollToPosition(scrollTarget);
                            ban_click.setVisibility(View.GONE);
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
                            mRecyclerView.scrollToPosition(scrollTarget);
                            ban_click.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }, 700);
    }


    @SuppressLint("NonConstantResourceId")
    private void setupClicks() {
        // isFastClick drops rapid repeat taps; taps on the title and on ban_click are consumed
        // with no action.
        addClick(new int[]{R.id.iv_back, R.id.tv_title, R.id.ban_click}, view -> {
            if (isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_back:// 返回
                    finish();
                    break;
                case R.id.tv_title:
                case R.id.ban_click:
                    break;
            }
        });
    }

    /**
     * Appends the next batchSizes[batchIndex] memes after the current adapter items and notifies
     * each insertion. It then moves to the next size unless the memes are used up or the last size
     * is reached; for example, batchIndex 1 adds 3 memes and moves to 2.
     */
    private void loadNextBatch() {
        int page = memeAdapter.getItemCount();
        if (page > totalCount) {
            return;
        }
        for (int i = 0; i < batchSizes[batchIndex] && loadedCount < memeDataList.size(); i++) {
            items.add(new MemeTestItem(memeDataList.get(loadedCount), null));
            memeAdapter.notifyItemInserted(page + i);
            loadedCount++;

        }
        if (loadedCount < memeDataList.size() && batchIndex < batchSizes.length - 1) {
            batchIndex++;
        }
    }

    /**
     * Adds position + INITIAL_COUNT memes from the next unloaded one, fewer if the list runs out,
     * so the start meme and the one after it are present. With nothing loaded yet and position 5,
     * items 0 to 6 are added.
     */
    private void fillInitialItems() {
        int page = memeAdapter.getItemCount();
        if (page >= totalCount) {
            return;
        }
        for (int i = 0; i < position + INITIAL_COUNT && loadedCount < memeDataList.size(); i++) {
            items.add(new MemeTestItem(memeDataList.get(loadedCount), null));
            memeAdapter.notifyItemInserted(page + i);
            loadedCount++;

        }
        // Moves to the next batch size only when memes remain and more than INITIAL_COUNT memes
        // lie from position onward.
        if (loadedCount < memeDataList.size() && (memeDataList.size() - position) > INITIAL_COUNT) {
            batchIndex++;
        }
    }

    private static final int INITIAL_COUNT = 2; // 初始视频数量


    /**
     * Every page callback here only logs; onPageSelected ignores indexes outside memeDataList and
     * returns early if tv_title has been cleared.
     */
    private void setupPageListener() {
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                Log.d("", "");
            }

            @Override
            public void onPageRelease(boolean isSelected, int position) {
                Log.d("", "" + position + "" + isSelected);
            }


            @Override
            public void onPageSelected(int position, boolean isBottom) {
                if (position < 0 || position >= memeDataList.size() || tv_title == null)
                    return;


                items.get(position).getNormalVideo();
                Log.d("", "" + position + "  是否是滑动到底部:" + isBottom);
            }
        });
    }

    /**
     * Requests one native express ad and, if one arrives, appends it as an item holding only the
     * ad view; no request is made once the adapter already holds totalCount items.
     */
    private void loadNativeAd() {
        if (memeAdapter == null) {
            return;
        }
        int totalItemCount = memeAdapter.getItemCount();
        Log.e("", "RecyclerViewInit:1 " + totalItemCount);
        if (totalItemCount > totalCount - 1) {
            return;
        }

        TTAdNative adNativeLoader = TTAdManagerHolder.get().createAdNative(activity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        String adString = "";
        if (PreferenceUtil.getBoolean("changeAd", false)) {
            adString = EMPTY_STRING;
        }

        String codeId = CommonUtil.selectAdValue(adString, EMPTY_STRING,EMPTY_STRING,EMPTY_STRING);

        // The express view width is the screen width converted to dp minus 80; the height is
        // passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(getScreenWidth(activity)) - 80, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        //加载广告
        adNativeLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed request still reopens the scroll gate, so the next bottom scroll loads
                // the next batch and requests an ad again.
                canLoadMore = false;
                Log.i(EMPTY_STRING, "onError: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // A null or empty result returns above this line without reopening the gate.
                canLoadMore = false;

                int i = memeAdapter.getItemCount();
                Log.i("AdHubsDemo", "" + ads.size());
                if (ads.size() == 0) {
                    Log.i("AdHubsDemo", "");
                } else {
                    // The ad is kept in adList and rendered, and its express view becomes a new
                    // item at the end; the whole list is then rebound.
                    adList.add(ads.get(0));
                    ads.get(0).setCanInterruptVideoPlay(true);
                    ads.get(0).render();

                    items.add(new MemeTestItem(null, ads.get(0).getExpressAdView()));
                    memeAdapter.setItems(items);
                    memeAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    List<TTNativeExpressAd> adList = new ArrayList<>();

    /**
     * Reads the full display width in pixels from this activity's window; loadNativeAd converts it
     * to dp.
     */
    private int getScreenWidth(Activity context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        Log.i("getScreenWidth", "widthPixels = " + screenWidth +
                " ,heightPixels = " + screenHeight);

        return screenWidth;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes the share progress dialog on return to this screen, in case no share callback has
        // closed it.
        SocializeUtils.safeCloseDialog(progressDialog);
    }

    /**
     * Shows the progress dialog while Umeng shares and closes it on every outcome; only a
     * successful share sends a JAnalytics count event carrying the shared meme's title.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(progressDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", shareTitle);
            Event event = new CountEvent("171-1.6.4-function87");
            event.addExtMap(map);
            JAnalyticsInterface.onEvent(MemeDetailActivity.this, event);
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(progressDialog);
        }
    };
}
