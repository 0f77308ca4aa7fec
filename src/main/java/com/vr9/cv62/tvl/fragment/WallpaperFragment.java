/*
 * Builds the wallpaper home screen. It sizes the top image to the stored status-bar height, fills
 * a tab strip and a ViewPager with one page per WallDataUtil.classNames entry, and routes four
 * feature buttons to their activities. The banner shows classes from the remote "bannerCLasser"
 * parameter, with times merged from the database. A background thread rebuilds the WallData tables
 * from remote config while keeping saved times, then reloads the first page on the UI thread. Tabs
 * and pages stay in step: a tab tap moves the pager, and a page change highlights and centers its
 * tab.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.ringtones.DazzleActivity;
import com.vr9.cv62.tvl.ringtones.LightingActivity;
import com.vr9.cv62.tvl.ringtones.RingtoneActivity;
import com.vr9.cv62.tvl.ringtones.VideoActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.adapter.TabAdapter;
import com.vr9.cv62.tvl.wallpaper.bean.WallData;
import com.vr9.cv62.tvl.wallpaper.bean.WallTimeData;
import com.vr9.cv62.tvl.wallpaper.fragment.WallpaperItemAllFragment;
import com.vr9.cv62.tvl.zhengx.utils.CenterLayoutManager;

import app.dialog2.PermissionHelper;
import app.module.main.core.wallpaper.banner.WallBannerCreator;
import app.module.main.core.wallpaper.data.BannerTransformer;
import app.module.main.core.wallpaper.data.WallDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Home page with a banner, four feature buttons and a tab strip linked to one
 * WallpaperItemAllFragment page per class name.
 */
public class WallpaperFragment extends BaseFragment {
    /**
     * Debounce time for the settings icon only; the four feature buttons use
     * BaseActivity.isFastClick instead.
     */
    public long lastClickTime;
    // 为了申请权限专门定义的变量
    public String[] permissions;
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tv_load)
    public TextView tv_load;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.iv_main_set)
    public ImageView iv_main_set;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Both are created in setupTabs and read by the tab-tap lambda and by the page listener in
     * setupViewPager.
     */
    public TabAdapter tabAdapter;
    public CenterLayoutManager tabLayoutManager;

    /**
     * Banner entries. finishCreateView replaces the list, and event code 8 updates entry times in
     * place before the banner is reset.
     */
    public List<WallData> wallDataList=new ArrayList<>();

    public List<String> tabNames = new ArrayList<>();
    /**
     * Index-aligned with tabNames; TabPagerAdapter serves these fragments as the pager's pages.
     */
    public List<Fragment> pageFragments = new ArrayList<>();

    // 给埋点多定义的一个
    public String selectedName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper;
    }


    @Override
    public void finishCreateView(Bundle state) {

        // A stored screenTopH above 0 sets the image height directly; otherwise setStatusHeight
        // from the base class is used.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        } else {
            setStatusHeight(cl_top);
        }

        // The same flag also decides in onResume whether viewTag is managed.
        if (App.reservedFlag){
            iv_new_update.setVisibility(View.VISIBLE);
        }


        // Order matters: initPageFragments fills tabNames before setupTabs hands it to TabAdapter,
        // and setupViewPager calls tabAdapter, so it must come after setupTabs.
        initPageFragments();
        setupTabs();
        setupViewPager();

        iv_main_set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (System.currentTimeMillis() - lastClickTime < 500) {  //防抖
                    return;
                }
                lastClickTime = System.currentTimeMillis();


                startActivity(new Intent(requireContext(), SettingActivity.class));
            }
        });


        wallDataList = WallDataUtil.parseClasses(BFYConfig.getOtherParamsForKey("bannerCLasser", ""));
        for (WallData wallData : wallDataList) {
            // The local list shadows the field. For each banner entry the first stored row with
            // the same name supplies its time, but only when that time is positive. Example: entry
            // time 0 and stored time 5000 gives the entry 5000.
            List<WallData> wallDataList = LitePal.where("name =?", wallData.getName()).find(WallData.class);
            if (wallDataList.size() > 0 && wallDataList.get(0).getTime() > 0) {
                wallData.setTime(wallDataList.get(0).getTime());
            }
        }

        WallBannerCreator adverData= new WallBannerCreator();

        // Caps the banner's offscreen page limit at 3. Five entries give 3; two entries give 2.
        int count = wallDataList.size() > 3 ? 3 : wallDataList.size();

        banner.setPages(wallDataList,adverData).setOffscreenPageLimit(count).setBannerStyle(0).setBannerAnimation(BannerTransformer.class).setCurrentPage(0).start();


        // Database rebuilding runs off the main thread; reloadWallData posts its final UI step
        // back through runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                reloadWallData();
            }
        }).start();

        createEventBus(event -> {

            // Events can arrive after the fragment is detached, and the code below needs an
            // attached fragment.
            if (!isAdded()) {
                return;
            }

            // Stamps the current time on every banner entry whose name matches
            // "wallPaperClickName", then restarts the banner from page 0, with an offscreen limit
            // equal to the full list size.
            if (event.getCode() == 8) {
                String nameW = PreferenceUtil.getString("wallPaperClickName", "");

                for (WallData wallData : wallDataList) {
                    if (wallData.getName().equals(nameW)) {
                        wallData.setTime(System.currentTimeMillis());
                    }
                }

                banner.setPages(wallDataList,adverData).setOffscreenPageLimit(wallDataList.size()).setBannerStyle(0).setBannerAnimation(BannerTransformer.class).setCurrentPage(0).start();


            }


        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-checked on every resume: viewTag is shown only while the remote "PrivacyPolicy" value
        // differs from the locally stored one. When reservedFlag is set, viewTag is left
        // unchanged.
        if (!App.reservedFlag) {
            if (BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy", ""))) {
                viewTag.setVisibility(View.GONE);
            } else {
                viewTag.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.iv_video, R.id.iv_mp3, R.id.iv_call_light, R.id.iv_dazzle})
    public void onViewClicked(View view) {
        if (BaseActivity.isFastClick()) {
            return;
        }
        // Each button id maps to a section index from 0 to 3 and a label in selectedName, which
        // openSection reports as the "name" extra.
        int id = view.getId();
        if (id == R.id.iv_call_light) {
            selectedName = "消息闪光";
            openSection(2);
        } else if (id == R.id.iv_dazzle) {
            selectedName = "多彩边框";
            openSection(3);
        } else if (id == R.id.iv_mp3) {
            selectedName = "炫彩铃声";
            openSection(1);
        } else if (id == R.id.iv_video) {
            selectedName = "视频来电秀";
            openSection(0);
        }
    }


    // 跳转化某个页
    private void openSection(int tab) {
        // Guards the requireContext and requireActivity calls below when a click arrives after
        // detach.
        if (!isAdded()) {
            return;
        }
        // Both events are reported with the same label for every section, before any navigation or
        // permission prompt.
        CommonUtil.reportEventWithExtra(requireContext(), "181-1.6.7-function97", "name", selectedName);
        CommonUtil.reportEventWithExtra(requireContext(), "182-1.6.7-function98", "name", selectedName);

        // A tab value outside 0 to 3 reports the events but opens nothing.
        switch (tab) {
            case 0:
                // Only the video section needs storage access. Its activity starts only if
                // PermissionHelper reports success; a denial shows a toast that points the user to
                // the app's permission settings.
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionHelper.requestPermission(requireContext(), "storageWall8",
                        1253,
                        "存储权限:读取并展示相册的视频文件", permissions, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (success) {
                            VideoActivity.startActivity(requireActivity());
                        } else {
                            CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                        }
                    }
                });

                break;

            case 1:
                RingtoneActivity.startActivity(requireActivity());

                break;


            case 2:
                LightingActivity.startActivity(requireActivity());

                break;
            case 3:
                DazzleActivity.startActivity(requireActivity());
                break;
        }


    }






    private void setupTabs() {
        if (!isAdded()) {
            return;
        }
        tabLayoutManager = new CenterLayoutManager(requireActivity(),CenterLayoutManager.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(tabLayoutManager);
        // A tab tap moves the pager, smooth-scrolls the strip so CenterLayoutManager centers that
        // tab, and refreshes the item with payload 101. The selected position itself is updated by
        // onPageSelected, which setCurrentItem fires when the page changes.
        tabAdapter = new TabAdapter(requireActivity(), tabNames, index -> {
            viewPager.setCurrentItem(index);
            tabLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), index);
            tabAdapter.notifyItemChanged(index , 101);
        });
        recyclerview_tab.setAdapter(tabAdapter);


    }


    private void setupViewPager() {
        // Pages are nested fragments, so they are managed by the child fragment manager.
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        viewPager.setCurrentItem(0);
        // A limit equal to the number of classes keeps every page alive, so swiping never destroys
        // and recreates a page.
        viewPager.setOffscreenPageLimit(WallDataUtil.classNames.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            public void onPageSelected(int position) {
                // The listener can fire after unbind has nulled the bound views.
                if (recyclerview_tab == null) {
                    return;
                }
                // Any page change hides the loading hint, as hideLoading does.
                tv_load.setVisibility(View.INVISIBLE);
                tabAdapter.setSelectedPosition(position);
                tabLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), position);
                tabAdapter.notifyItemChanged(position , 101);


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }


        });
        // Marks tab 0 as selected to match the initial page 0.
        tabAdapter.setSelectedPosition(0);
    }


    /**
     * Serves the prebuilt fragments from pageFragments by position and never creates pages itself.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        public int getCount() {
            return pageFragments.size();
        }

        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }


    private void reloadWallData() {
        // Runs only when the "allowInit" preference is true.
        if (!PreferenceUtil.getBoolean("allowInit", false)) {
            return;
        }


        // Clears the previous snapshot so it holds only the times saved in this pass.
        LitePal.deleteAll(WallTimeData.class);
        // Saves the positive times of rows outside the 热门 class. Example: row X with time 1200
        // becomes WallTimeData(X, 1200).
        List<WallData> hotList = LitePal.where("classes !=?", "热门").find(WallData.class);


        for (int i = 0; i < hotList.size(); i++) {
            if (hotList.get(i).getTime() > 0) {
                WallTimeData wallTimeData = new WallTimeData();
                wallTimeData.setName(hotList.get(i).getName());
                wallTimeData.setTime(hotList.get(i).getTime());
                wallTimeData.save();
            }
        }
        LitePal.deleteAll(WallData.class);


        // The WallData table, just emptied, is refilled from four remote config class lists.
        String jsonW = BFYConfig.getOtherParamsForKey("womenClasses", "");
        String jsonTT = BFYConfig.getOtherParamsForKey("tikTokClasses", "");
        String jsonMW = BFYConfig.getOtherParamsForKey("moodWallpaperClasses", "");
        String jsonDraw = BFYConfig.getOtherParamsForKey("drawClasses", "");
        WallDataUtil.saveClasses(jsonW);
        WallDataUtil.saveClasses(jsonTT);
        WallDataUtil.saveClasses(jsonMW);
        WallDataUtil.saveClasses(jsonDraw);


        List<WallTimeData> wallTimeDataList = LitePal.findAll(WallTimeData.class);
        for (int i = 0; i < wallTimeDataList.size(); i++) {
            List<WallData> wallDataList = LitePal.where("name = ?", wallTimeDataList.get(i).getName()).find(WallData.class);
            // A time is restored only when exactly one row has that name. If two rows named X
            // exist, neither gets 1200 back.
            if (wallDataList.size() == 1) {
                wallDataList.get(0).setTime(wallTimeDataList.get(i).getTime());
                wallDataList.get(0).save();
            }
        }

        // Removes any rows in the 热门 class before loadHotData runs.
        LitePal.deleteAll(WallData.class, "classes=?", "热门");

        WallDataUtil.loadHotData();
        // The fragment may have detached while this thread ran, and requireActivity would then
        // throw.
        if (!isAdded()) {
            return;
        }
        // Page 0 is cast to WallpaperItemAllFragment, which is safe because initPageFragments
        // creates only that type.
        requireActivity().runOnUiThread(new Runnable() {
            public void run() {
                ((WallpaperItemAllFragment) pageFragments.get(0)).reloadData();
            }
        });

    }

    private void initPageFragments() {
        // tabNames is replaced, but pageFragments keeps the pages already built and only gains
        // missing ones, one page per class name.
        tabNames = new ArrayList<>();
        for (int i = 0; i < WallDataUtil.classNames.length; i++) {
            tabNames.add(WallDataUtil.classNames[i]);
            if (i < pageFragments.size()) {
                continue;
            }
            // Example: with 3 pages already built and 5 class names, only pages 3 and 4 are
            // created. Each gets its class name under the "name" argument.
            WallpaperItemAllFragment allWallFragment = new WallpaperItemAllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", WallDataUtil.classNames[i]);
            allWallFragment.setArguments(bundle);
            pageFragments.add(allWallFragment);
        }

        // Logs the page count at error level.
        Log.e("safas1f3", pageFragments.size() + " w ");

    }


    public void  hideLoading(){
        // 加载完成之后将提示隐藏
        if (tv_load!=null){
            tv_load.setVisibility(View.INVISIBLE);
        }
    }


}
