/*
 * Hosts the template home screen: a horizontal tab strip kept in step with a ViewPager that has
 * one TemplateItemFragment per template class, a three-page banner, and an auto-scrolling icon
 * strip. The banner and icon strip lead into photo-picking or age-camera flows. finishCreateView
 * wires these up in a fixed order, then re-imports template rows in LitePal on a background thread
 * and asks page 1 to refresh its hot list. Banner, icon and settings taps share lastClickTime as
 * one debounce clock. The picking flows pass their choice on through PreferenceUtil flags, and
 * some of them wait for a reward ad unless AdUtils says ads are skipped or already played today.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.CollectData;
import com.vr9.cv62.tvl.bean.HomeBanner;
import com.vr9.cv62.tvl.bean.TemplateData;
import com.vr9.cv62.tvl.template.fragment.TemplateItemFragment;
import com.vr9.cv62.tvl.View.AutoPollRecyclerView;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.PalyDetailActivity;
import com.vr9.cv62.tvl.zhengx.adapter.TabAdapter;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;
import com.vr9.cv62.tvl.zhengx.utils.CenterLayoutManager;

import app.ui.adapter.GifAdapter;
import app.feature.common.core.banner.HomeBannerAdapter;
import app.album.editor.template.data.util.TemplateStore;
import app.dialog.PlayAgeDialogs;
import app.dialog2.AppGlobals;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.ItemClickListener;
import album.helper.data.local.template.store.PlayAgeListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * @desc 模板
 */
public class TemplateFragment extends BaseFragment {

    /**
     * The nine view fields below are assigned by TemplateFragment_ViewBinding and set back to null
     * when it unbinds, which is why several handlers null-check them.
     */
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.tv_load)
    public TextView tv_load;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;
    @BindView(R.id.rc_dialog_photo)
    public AutoPollRecyclerView rc_dialog_photo;
    @BindView(R.id.banner_home)
    public Banner banner_home;
    @BindView(R.id.iv_main_set)
    public ImageView iv_main_set;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    public TabAdapter tabAdapter;
    public CenterLayoutManager centerLayoutManager;
    public List<String> tabNames = new ArrayList<>();
    /**
     * Pager pages in tab order; only initTabsAndFragments appends to it, so index i holds the
     * fragment for TemplateStore.allClasses[i].
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<HomeBanner> banners = new ArrayList<>();
    /**
     * Index of the last requested template; the storage-permission callback reads this field
     * rather than its argument, so it acts on whichever request came last.
     */
    public int templateIndex;
    /**
     * Stops AgeCameraActivity from being started twice; set when it is launched and cleared in
     * onResume.
     */
    public boolean ageCameraStarted = false;
    public String selectedName = "";
    /**
     * Reward-ad type for the age camera: 101, or 102 when the stored "intoAgeIsOld" flag is true;
     * it also forms the "play_" preference key.
     */
    public int adType = 101;

    /**
     * Time of the last accepted tap, shared by banner, icon-strip and settings clicks, so a tap on
     * one blocks the others for the next 500 or 1000 ms.
     */
    public long lastClickTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_template;
    }

    /**
     * Builds one tab title and one item fragment per entry of TemplateStore.allClasses, in the
     * same order, so tab index and pager page index always match. The fragment receives its class
     * name under the "name" argument. Fragments already built are kept when this runs again.
     */
    private void initTabsAndFragments() {
        // A fresh list is assigned here, so initTabs must run after this call for TabAdapter to
        // receive the filled list.
        tabNames = new ArrayList<>();
        for (int index = 0; index < TemplateStore.allClasses.length; index++) {
            tabNames.add(TemplateStore.allClasses[index]);
            if (index < fragments.size()) {
                continue;
            }
            TemplateItemFragment itemFragment = new TemplateItemFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", TemplateStore.allClasses[index]);
            itemFragment.setArguments(bundle);
            fragments.add(itemFragment);
        }
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // The stored top-area height is applied only when positive; otherwise cl_top keeps the
        // height from its layout.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        }

        if (App.reservedFlag) {
            iv_new_update.setVisibility(View.VISIBLE);
        }

        // Order matters: initTabs creates tabAdapter and centerLayoutManager, which initViewPager
        // and its page listener use.
        initTabsAndFragments();
        initTabs();
        initViewPager();

        //删除热门
        String[] table = new String[]{"classes=?", "热门"};
        // Rows of the "热门" class are cleared on the main thread before the background re-import
        // below, which runs TemplateStore.refreshHotTemplates when it proceeds.
        LitePal.deleteAll(TemplateData.class, table);
        // The database re-import runs off the main thread, and restoreTemplates posts its own UI
        // update back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    restoreTemplates();
                }
            }
        }).start();
        initIconList();

        // Three banner pages with fixed images; a click's index 0, 1 or 2 selects the action
        // below.
        for (int index = 0; index < 3; index++) {
            HomeBanner banner = new HomeBanner();
            if (index == 0) {
                banner.setResSrc(R.mipmap.icon_template_title);
            } else if (index == 1) {
                banner.setResSrc(R.mipmap.icon_template_title2);
            } else {
                banner.setResSrc(R.mipmap.icon_template_title3);
            }
            banners.add(banner);
        }
        // The offscreen limit of banners.size() - 1, which is 2 here, keeps all three pages
        // loaded.
        HomeBannerAdapter banerAdapter = new HomeBannerAdapter();
        //设置数据
        banner_home.setPages(banners, banerAdapter)
                .setBannerStyle(0)
                .setOffscreenPageLimit(banners.size() - 1)
                .start();
        // Banner taps: after the one-second debounce and the pro check, page 0 requests template
        // 1, page 1 requests template 2, and page 2 opens the age camera.
        banerAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // ignore repeated taps within one second
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // isAdded() is tested first so requireContext() is not reached on a detached
                // fragment; a true result from tryUnlockPro ends the tap here.
                if (isAdded() && ((MainActivity) requireContext()).tryUnlockPro()) {
                    return;
                }
                if (index == 0) {
                    requestStorageAndChoose(1);
                } else if (index == 1) {
                    requestStorageAndChoose(2);
                } else if (index == 2) {
                    // These flags are written before the permission prompt, so they stay set even
                    // if camera permission is refused; "intoAgeIsOld" true makes launchAgeCamera
                    // use ad type 102.
                    PreferenceUtil.put("isAgeChange", true);
                    PreferenceUtil.put("isMFFace", false);
                    PreferenceUtil.put("intoAgeIsOld", true);
                    String[] perms = {
                            Manifest.permission.CAMERA};
                    // If granted, launchAgeCamera runs; if refused, a toast points the user to the
                    // system permission settings.
                    PermissionHelper.requestPermission(requireContext(),  "carmeaAz", 102, "相机权限: 用于拍摄照片", perms, new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onResult(boolean granted) {
                            if (granted) {
                                launchAgeCamera();
                            } else {
                                CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                            }
                        }
                    });

                }
            }
        });

        // The settings button uses a shorter 500 ms window on the same lastClickTime.
        iv_main_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                startActivity(new Intent(requireContext(), SettingActivity.class));
            }
        });
    }

    private void initTabs() {
        centerLayoutManager = new CenterLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(centerLayoutManager);
        // A tab tap moves the pager, centres the tab and redraws it with payload 101; when the
        // page actually changes, onPageSelected then sets the selected position and repeats the
        // scroll.
        tabAdapter = new TabAdapter(requireActivity(), tabNames, index -> {
            viewPager.setCurrentItem(index);
            centerLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), index);
            tabAdapter.notifyItemChanged(index, 101);
        });
        recyclerview_tab.setAdapter(tabAdapter);
    }

    private void initViewPager() {
        viewPager.setAdapter(new TemplatePagerAdapter(getChildFragmentManager()));
        // Page 1 is shown first; the listener is attached after this call, so the matching tab is
        // selected by hand at the end of this method.
        viewPager.setCurrentItem(1);
        // The limit equals the class count, which matches fragments.size(), so every page stays
        // loaded once it has been created.
        viewPager.setOffscreenPageLimit(TemplateStore.allClasses.length);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                // recyclerview_tab is null once the bindings are cleared, so page events that
                // arrive late are dropped.
                if (recyclerview_tab == null) {
                    return;
                }
                tabAdapter.setSelectedPosition(index);
                centerLayoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), index);
                tabAdapter.notifyItemChanged(index, 101);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabAdapter.setSelectedPosition(1);
    }

    /**
     * Runs on a worker thread, and only when the "allowInit" preference is true. It snapshots the
     * name, collect flag and time of every non-"热门" row, wipes the table, imports the four class
     * lists from BFYConfig, then copies each snapshot onto the single row that now has that name.
     * A name matching zero rows or two or more rows loses its saved state; for example, if "A" is
     * imported under two classes, both rows keep their freshly imported values.
     */
    private void restoreTemplates() {

        if (!PreferenceUtil.getBoolean("allowInit",false)){
            return;
        }

        // keep the collect state and time of existing templates while they are re-imported
        List<CollectData> collects = new ArrayList<>();
        List<TemplateData> templateDataList = LitePal.where("classes !=?", "热门").find(TemplateData.class);
        for (int index = 0; index < templateDataList.size(); index++) {
            CollectData collect = new CollectData();
            collect.setName(templateDataList.get(index).getName());
            collect.setCollect(templateDataList.get(index).getCollect());
            collect.setTime(templateDataList.get(index).getTime());
            collects.add(collect);
        }
        // Every row is deleted, "热门" rows included, before the four imports.
        LitePal.deleteAll(TemplateData.class);
        String template1 = BFYConfig.getOtherParamsForKey("templateTap1Classes", "");
        String template2 = BFYConfig.getOtherParamsForKey("templateTap2Classes", "");
        String template3 = BFYConfig.getOtherParamsForKey("templateTap3Classes", "");
        String template4 = BFYConfig.getOtherParamsForKey("templateTap4Classes", "");
        TemplateStore.importTemplates(template1);
        TemplateStore.importTemplates(template2);
        TemplateStore.importTemplates(template3);
        TemplateStore.importTemplates(template4);
        for (int index = 0; index < collects.size(); index++) {
            List<TemplateData> sameNameTemplates = LitePal.where("name = ? and classes != ?", collects.get(index).getName(), "热门").find(TemplateData.class);
            if (sameNameTemplates.size() == 1) {
                sameNameTemplates.get(0).setTime(collects.get(index).getTime());
                sameNameTemplates.get(0).setCollect(collects.get(index).getCollect());
                sameNameTemplates.get(0).save();
            }
        }
        //删除热门
        String[] table = new String[]{"classes=?", "热门"};
        // "热门" rows are removed again, since the imports may have written some, just before
        // TemplateStore.refreshHotTemplates is called.
        LitePal.deleteAll(TemplateData.class, table);
        TemplateStore.refreshHotTemplates();

        // The fragment may have been detached while the import ran, and requireActivity() below
        // would then throw.
        if (!isAdded()) {
            return;
        }
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Page 1 is the page shown first; this needs at least two entries in
                // TemplateStore.allClasses, and the cast holds because every page is built as a
                // TemplateItemFragment.
                TemplateItemFragment fragment = (TemplateItemFragment) fragments.get(1);
                fragment.showIfHotTab();
            }
        });
    }

    /**
     * Icon strip: list position n is passed straight to requestStorageAndChoose as template index
     * n, so the order of these seven icons decides which name and event each one gets in
     * setTemplateNameAndTrack.
     */
    private void initIconList() {
        ArrayList<Integer> resBeans = new ArrayList<Integer>() {
            {
                add(R.mipmap.icon_1);
                add(R.mipmap.icon_0);
                add(R.mipmap.icon_3);
                add(R.mipmap.icon_2);
                add(R.mipmap.icon_4);
                add(R.mipmap.icon_6);
                add(R.mipmap.icon_5);
            }
        };

        GifAdapter gifAdapter = new GifAdapter(requireContext(), resBeans, new ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                if (isAdded() && ((MainActivity) requireContext()).tryUnlockPro()) {
                    return;
                }
                requestStorageAndChoose(index);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_dialog_photo.setLayoutManager(linearLayoutManager);
        rc_dialog_photo.setAdapter(gifAdapter);
        // Auto-scrolling starts here; onResume restarts it and onPause stops it.
        rc_dialog_photo.start();
    }

    /**
     * Picks ad type 101 or 102 from the "intoAgeIsOld" flag and reports a matching event. If
     * AdUtils neither skips ads nor reports this type played today, a dialog asks first and the
     * camera opens only after the reward ad; otherwise the camera opens at once. Example: from
     * banner page 2 the flag is true, so adType is 102, and a completed ad stores the current time
     * under "play_102".
     */
    private void launchAgeCamera() {
        boolean isOldFace = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        adType = 101;
        if (isOldFace) {
            adType = 102;
            CommonUtil.reportEvent(requireContext(), "162-1.6.1-function78");
        } else {
            CommonUtil.reportEvent(requireContext(), "156-1.6.1-function72");
        }
        // a reward ad has to be watched first unless ads are skipped or already played for this type
        if (!AdUtils.shouldSkipAd() && !AdUtils.isPlayedToday(adType)) {
            PlayAgeDialogs.showFilterAgeDialog(requireContext(), adType, new PlayAgeListener() {
                @Override
                public void onConfirm() {
                    // Cleared bindings mean the view is gone, so a confirmed dialog then does
                    // nothing.
                    if (rc_dialog_photo == null) {
                        return;
                    }
                    if (isOldFace) {
                        CommonUtil.reportEvent(requireContext(), "163-1.6.1-function79");
                    } else {
                        CommonUtil.reportEvent(requireContext(), "157-1.6.1-function73");
                    }
                    // The first slot name depends on the "changeAd" preference;
                    // CommonUtil.selectAdValue chooses among the four names.
                    String firstSlotId = PreferenceUtil.getBoolean("changeAd", false) ? "REWARD_AD_SLOT_ID_B" : "REWARD_AD_SLOT_ID_A";
                    String secondSlotId = "REWARD_AD_SLOT_ID_C";
                    String thirdSlotId = "REWARD_AD_SLOT_ID_D";
                    String fourthSlotId = "REWARD_AD_SLOT_ID_E";
                    String adId = CommonUtil.selectAdValue(firstSlotId, secondSlotId, thirdSlotId, fourthSlotId);
                    AdUtils.showRewardAd(requireActivity(), CommonUtil.buildVideoAdJson(adId), true, () -> {
                        if (isOldFace) {
                            CommonUtil.reportEvent(requireContext(), "164-1.6.1-function80");
                        } else {
                            CommonUtil.reportEvent(requireContext(), "158-1.6.1-function74");
                        }
                        PreferenceUtil.put("play_" + adType, System.currentTimeMillis());
                        // Both launch paths test and set ageCameraStarted, so repeated callbacks
                        // open only one camera screen until onResume clears the flag.
                        if (ageCameraStarted) {
                            return;
                        }
                        ageCameraStarted = true;
                        Intent intent = new Intent(requireContext(), AgeCameraActivity.class);
                        startActivity(intent);
                    }, 1412);
                }

                @Override
                public void onCancel() {

                }
            });
            return;
        }

        if (ageCameraStarted) {
            return;
        }
        ageCameraStarted = true;
        Intent intent = new Intent(requireContext(), AgeCameraActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rc_dialog_photo != null) {
            rc_dialog_photo.start();
        }
        // Cleared each time this screen resumes, so the age camera can be opened again.
        ageCameraStarted = false;
        // When App.reservedFlag is false, viewTag is shown whenever the "PrivacyPolicy" value from
        // BFYConfig differs from the one saved in preferences, and hidden when the two are equal.
        if (!App.reservedFlag) {
            String privacyUrl = BFYConfig.getOtherParamsForKey("PrivacyPolicy", "");

            viewTag.setVisibility(privacyUrl.equals(PreferenceUtil.getString("PrivacyPolicy", "")) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rc_dialog_photo != null) {
            rc_dialog_photo.stop();
        }
    }

    /**
     * Records the choice, sets selectedName and reports its event, then asks for both storage
     * permissions; the flow continues only in the callback. Index 0 always goes to
     * AllPhotoActivity in head-change mode. Indexes above 0 go to PalyDetailActivity when an ad is
     * due for that index, and otherwise to AllPhotoActivity in face-change mode with
     * AppGlobals.pendingResult cleared. Example: index 3 with no ad due sets selectedName to
     * "异国风情", "changeFace" to true and "changeFacePos" to 3.
     */
    private void requestStorageAndChoose(int index) {

        templateIndex = index;
        setTemplateNameAndTrack(index);
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionHelper.requestPermission(requireContext(),  "storage33", 2133, "存储权限：需要打开您的系统相册来选择一张图片进行相关功能的使用", perms, new PermissionHelper.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    if (templateIndex > 0) {
                        // The template index itself is passed as the ad type here, so indexes 1 to
                        // 6 never equal the age camera's 101 or 102.
                        if (!AdUtils.shouldSkipAd() && !AdUtils.isPlayedToday(templateIndex)) {
                            PreferenceUtil.put("chooseBg", false);
                            PreferenceUtil.put("aiFace", false);
                            PreferenceUtil.put("changeFace", true);
                            PreferenceUtil.put("changeHead", false);
                            PreferenceUtil.put("chooseTemplate", false);
                            PreferenceUtil.put("changeFacePos", templateIndex);
                            PalyDetailActivity.startActivity(requireActivity(), templateIndex);
                            return;
                        }
                    }
                    // Both events are reported only on the non-ad path, after selectedName has
                    // been set by setTemplateNameAndTrack.
                    CommonUtil.reportEventWithExtra(requireContext(), "181-1.6.7-function97", "name", selectedName);
                    CommonUtil.reportEventWithExtra(requireContext(), "182-1.6.7-function98", "name", selectedName);
                    if (templateIndex == 0) {
                        PreferenceUtil.put("chooseBg", false);
                        PreferenceUtil.put("aiFace", false);
                        PreferenceUtil.put("changeFace", false);
                        PreferenceUtil.put("changeHead", true);
                        PreferenceUtil.put("chooseTemplate", false);
                        PreferenceUtil.put("changeFacePos", templateIndex);
                        Intent intent = new Intent(requireContext(), AllPhotoActivity.class);
                        // Both branches use request code 0; they differ only in the flags written
                        // and in clearing AppGlobals.pendingResult.
                        startActivityForResult(intent, 0);
                    } else {
                        AppGlobals.pendingResult = null;
                        PreferenceUtil.put("chooseBg", false);
                        PreferenceUtil.put("aiFace", false);
                        PreferenceUtil.put("changeFace", true);
                        PreferenceUtil.put("changeHead", false);
                        PreferenceUtil.put("chooseTemplate", false);
                        PreferenceUtil.put("changeFacePos", templateIndex);
                        Intent intent = new Intent(requireContext(), AllPhotoActivity.class);
                        startActivityForResult(intent, 0);
                    }
                } else {
                    CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                }
            }
        });


    }

    /**
     * Maps template indexes 0 to 6 to a display name and a youMAnalyze event; any other index
     * leaves selectedName unchanged and reports nothing.
     */
    private void setTemplateNameAndTrack(int index) {
        switch (index) {
            case 0:
                selectedName = "百变发型";
                youMAnalyze("007_1.0.0_function5");
                break;
            case 1:
                selectedName = "古代的你";
                youMAnalyze("009_1.0.0_function7");
                break;
            case 2:
                selectedName = "性别转换";
                youMAnalyze("012_1.0.0_function10");
                break;
            case 3:
                selectedName = "异国风情";
                youMAnalyze("015_1.0.0_function13");
                break;
            case 4:
                selectedName = "职业预测";
                youMAnalyze("018_1.0.0_function16");
                break;
            case 5:
                selectedName = "拍证件照";
                youMAnalyze("021_1.0.0_function19");
                break;
            case 6:
                selectedName = "角色扮演";
                youMAnalyze("024_1.0.0_function22");
                break;
            default:
        }
    }

    /**
     * Safe to call after the view is gone; it then does nothing.
     */
    public void hideLoadingText() {
        if (tv_load != null) {
            tv_load.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Serves pages straight from the outer fragments list, so its size and order come from
     * initTabsAndFragments.
     */
    public class TemplatePagerAdapter extends FragmentPagerAdapter {

        public TemplatePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
