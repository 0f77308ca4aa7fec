/*
 * Shows one wallpaper category from the LitePal WallData table as a two-column staggered grid, and
 * opens a tapped wallpaper. A VIP wallpaper that AdUtils does not yet allow first plays a reward
 * ad. refresh needs both isViewCreated and isUIVisible set: finishCreateView sets the first, and
 * setUserVisibleHint (other categories) or reloadData ("热门") sets the second. refresh then clears
 * both. It builds a new adapter, queries the category and, 700 ms later, wraps each WallData in a
 * WallDataAd row. An event-bus listener registered once reloads the rows on code 7, and loadAd
 * separately requests feed ads.
 */
package com.vr9.cv62.tvl.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.ttad.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.wallpaper.WallPaperActivity;
import com.vr9.cv62.tvl.wallpaper.adapter.WallImage2Adapter;
import com.vr9.cv62.tvl.wallpaper.bean.WallClickData;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;
import com.vr9.cv62.tvl.wallpaper.bean.WallDataAd;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import com.vr9.cv62.tvl.utils.CommonUtil;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class WallpaperItemAllFragment extends BaseFragment {

    @BindView(R.id.image_recyclerview)
    public RecyclerView image_recyclerview; // 图片列表

    @BindView(R.id.tv_tips)
    public TextView tv_tips; // 刷新提示

    @BindView(R.id.tv_collect_none)
    public TextView tv_collect_none;

    /**
     * Replaced by each LitePal query in loadWallData. Click positions index straight into it,
     * which lines up because refresh builds one row per entry, in the same order.
     */
    public List<WallData> wallDataList = new ArrayList<>();
    /**
     * Rows shown by the adapter; this same list object goes to the WallImage2Adapter constructor.
     * refresh and the code-7 listener clear and refill it, and the dislike callback removes from
     * it.
     */
    public List<WallDataAd> wallDataAdList = new ArrayList<>();

    public WallImage2Adapter adapter;
    public String categoryName = "热门";
    /**
     * Guards loadWallData so each fragment instance creates one event-bus listener.
     */
    public boolean eventRegistered = false;

    /**
     * Collects the express view of each loaded feed ad after render is called on it.
     */
    public List<View> adViewList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wall_paper_item;
    }

    @Override
    public void finishCreateView(Bundle state) {
        isViewCreated = true;
        // The category is read from the "name" argument before refresh, because refresh and
        // loadWallData query by it.
        categoryName = getArguments().getString("name");
        // This call does work only if isUIVisible was already set by setUserVisibleHint or
        // reloadData; otherwise refresh returns at its first check.
        refresh();
        if (!CommonUtil.isAdHidden()) {
            loadAd();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The "热门" page is not marked visible here; it waits for reloadData.
            if (!categoryName.equals("热门")){
                isUIVisible = true;
                refresh();
            }

        } else {
            isUIVisible = false;
        }
    }

    public final void refresh() {
        if (!isViewCreated || !isUIVisible) {
            return;
        }
        if (!isAdded()){
            return;
        }
        setupRecyclerView();
        loadWallData(categoryName);

        if (!categoryName.equals("热门")){
            if (wallDataList.size()>0){
                tv_tips.setVisibility(View.VISIBLE);
            }
        }

        // The rows are built 700 ms later on the UI thread. Until then the adapter shows whatever
        // wallDataAdList held, and tv_tips stays visible for non-"热门" pages with data.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()){
                    return;
                }
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rows are cleared before they are appended, so a second refresh on the
                        // same instance rebuilds the list instead of adding every wallpaper again.
                        wallDataAdList.clear();
                        for (int i = 0; i < wallDataList.size(); i++) {
                            WallDataAd wallDataAd = new WallDataAd();
                            wallDataAd.setAdView(null);
                            wallDataAd.setWallData(wallDataList.get(i));
                            // initPos keeps the wallpaper's index in wallDataList; for example,
                            // the third wallpaper gets 2.
                            wallDataAd.setInitPos(i);
                            wallDataAdList.add(wallDataAd);

                        }
                        adapter.setData(wallDataAdList);

                        // For "热门", a MainActivity host also has hideBanClick called once the rows
                        // are set.
                        if (categoryName.equals("热门")) {
                            if (requireContext() instanceof MainActivity){
                                Log.e("ssa2fa","1");
                                ((MainActivity) requireContext()).hideBanClick();
                            }

                        }
                        tv_tips.setVisibility(View.INVISIBLE);

                    }
                });


            }
        }, 700);

        // Both flags are cleared as soon as the rebuild is scheduled, so another refresh needs
        // isViewCreated and a visibility signal set again.
        isViewCreated = false;
        isUIVisible = false;
   }


    /**
     * Called by WallpaperFragment once the wallpaper tables are rebuilt; this is where the "热门"
     * page is marked visible.
     */
    public void reloadData() {
        isUIVisible = true;
        refresh();
    }

    public final void setupRecyclerView() {
        if (!isAdded()){
            return;
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);


        // 适配器
        int expectedWidth = CommonUtil.getScreenWidth(requireActivity());
        // The click callback gets an adapter position and uses it directly on wallDataList,
        // relying on rows matching wallpapers one to one.
        adapter = new WallImage2Adapter(wallDataAdList, requireActivity(), position -> {

            if (!isAdded()){
                return;
            }

            // Taps are ignored while MainActivity shows its loading overlay; the cast fails if the host is
            // another activity.
            if (((MainActivity)requireContext()).ban_click.getVisibility() == View.VISIBLE) {
                return;
            }

            // The tapped name is stored before either branch, so it is set whether or not an ad
            // plays.
            PreferenceUtil.put("wallPaperClickName",wallDataList.get(position).getName());

            if (wallDataList.get(position).isVip()&&!AdUtils.isAccessible(wallDataList.get(position))){
                // 会员壁纸且未解锁，先看广告

                PreferenceUtil.put("clickWallPaperAd",true);
                youMAnalyze("032_1.3.0_function30");
                // The slot key is "AD_SLOT_ID_2" by default and "AD_SLOT_ID_1" when "changeAd" is
                // set, before selectAdValue chooses among the candidates.
                String id = "AD_SLOT_ID_2";
                if (PreferenceUtil.getBoolean("changeAd", false)){
                    id = "AD_SLOT_ID_1";
                }
                id = CommonUtil.selectAdValue(id,"AD_SLOT_ID_3","AD_SLOT_ID_4","AD_SLOT_ID_5");
                AdUtils.showRewardAd((BaseActivity) requireActivity(), CommonUtil.buildVideoAdJson(id), true, () -> {
                    // After the reward completes, every WallData row with the tapped name gets the
                    // current time. Then codes 8 and 7 are posted, and code 7 makes this class's
                    // listener reload the category.
                    List<WallData> urlList = LitePal.where("name = ?",wallDataList.get(position).getName()).find(WallData.class);
                    for (WallData time:urlList){
                        time.setTime(System.currentTimeMillis());
                        time.save();
                    }

                    postEventBus(8);

                    postEventBus(7);

                    // openWallpaper runs last, after the database and event updates.
                    openWallpaper(position);
                }, 0);

            } else {
                // 直接打开壁纸
                PreferenceUtil.put("clickWallPaperAd",false);

                youMAnalyze("031_1.3.0_function29");

                openWallpaper(position);
            }
        }, expectedWidth);

        image_recyclerview.setLayoutManager(layoutManager);
        image_recyclerview.setAdapter(adapter);

    }

    // 加载信息流广告
    public final void loadAd(){
        if (!isAdded()){
            return;
        }
        int maxWidth = CommonUtil.getScreenWidth(requireActivity());
        // The feed ad width is the screen width minus 56 dp; half of that, converted back by SizeUtils.px2dp,
        // is the accepted express width for one grid column.
        int expectedWidth = maxWidth - SizeUtils.dp2px(56.0F);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(requireContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(requireContext());
        String id = PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_6" : "1111111111";
        // Up to three ads are requested in one call, with images accepted at 640 by 320.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(id).setSupportDeepLink(true).setAdCount(3).setExpressViewAcceptedSize(SizeUtils.px2dp(expectedWidth / 2f), 0f).setImageAcceptedSize(640, 320).build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.i("TAG", "onError: " + s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result, or a detached fragment, ends the callback without
                // touching the adapter or adViewList.
                if (list == null || list.size() == 0) {
                    return;
                }
                if (!isAdded()){
                    return;
                }
                Log.i("AdHubsDemo", "TAG Draw ad onAdLoaded" + list.size());

                if (list.size() == 0) {
                    Log.i("AdHubsDemo", "TAG Draw ad 广告数据为空");
                    return;
                }
                for (TTNativeExpressAd it : list
                ) {
                    it.setCanInterruptVideoPlay(true);
                    // Each ad is rendered before its view is stored, and each gets its own dislike
                    // callback.
                    it.render();

                    adViewList.add(it.getExpressAdView());


                    it.setDislikeCallback(requireActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s, boolean b) {
                            if (!isAdded()){
                                return;
                            }
                            if (adapter == null) {
                                return;
                            }
                            // A dislike removes the row at index 3, then notifies the adapter of
                            // that removal and of a change over the first size-minus-3 rows.
                            wallDataAdList.remove(3);
                            adapter.notifyItemRemoved(3);
                            adapter.notifyItemRangeChanged(0, wallDataAdList.size() - 3);
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
            }
        });
    }

    public final void loadWallData(String cate) {
        // Each call replaces wallDataList with the rows whose classes column equals cate; with no
        // matches the list is empty and the grid shows nothing.
        wallDataList = LitePal.where("classes = ?", cate).find(WallData.class);
        if (!eventRegistered) {
            eventRegistered = true;
            // The listener keeps cate from this first call, so on code 7 it always reloads that
            // category.
            createEventBus(event -> {
                if (!isAdded()){
                    return;
                }
                if (event.getCode() == 7) {
                    wallDataList = LitePal.where("classes = ?", cate).find(WallData.class);
                    int index = 0;
                    // With ads hidden, the rows are rebuilt one per wallpaper, as refresh does.
                    if (CommonUtil.isAdHidden()){

                        wallDataAdList.clear();

                        for (int i = 0; i < wallDataList.size(); i++) {
                            WallDataAd wallDataAd = new WallDataAd();
                            wallDataAd.setAdView(null);
                            wallDataAd.setWallData(wallDataList.get(i));
                            wallDataAd.setInitPos(i);
                            wallDataAdList.add(wallDataAd);
                        }
                        adapter.setData(wallDataAdList);

                    } else {
                        Log.e("af1sa3f","11");
                        // 只替换非广告项的壁纸数据
                        for (WallDataAd wallDataAd : wallDataAdList) {
                            if (wallDataAd.getAdView() == null) {
                                if (index < wallDataList.size()) {
                                    wallDataAd.setWallData(wallDataList.get(index));
                                    index++;
                                } else {
                                    break;
                                }

                            }

                        }
                        Log.e("af1sa3f","22");
                        adapter.setData(wallDataAdList);

                    }
                }
            });
        }
    }

    public final void openWallpaper(int position) {
        // The click counter goes up only when exactly one WallClickData row has this name; zero or
        // several matches leave the counts unchanged.
        List<WallClickData> wallClickDataList = LitePal.where("name = ?", wallDataList.get(position).getName()).find(WallClickData.class);
        if (wallClickDataList.size() == 1) {
            wallClickDataList.get(0).setClickTimes(wallClickDataList.get(0).getClickTimes() + 1);
            wallClickDataList.get(0).save();
        }
        // The URL is stored under "wallPaperUrl" before WallPaperActivity starts, and the intent
        // carries no extras.
        PreferenceUtil.put("wallPaperUrl", wallDataList.get(position).getUrl());
        startActivity(new Intent(requireContext(), WallPaperActivity.class));


    }


}
