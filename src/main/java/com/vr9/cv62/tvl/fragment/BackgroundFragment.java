/*
 * Builds a home screen with a rounded, auto-playing banner and up to five indicator dots, a
 * horizontal tab strip tied to a ViewPager, and buttons that open settings, a baby album and
 * camera-based age or comic-face features. finishCreateView wires everything once the views are
 * bound: tab data first, then the tab recycler, the pager adapter and the app-bar fade listener,
 * and last the banner items parsed from a remote config string or a default JSON. Banner taps
 * route by the item's class name to meme detail, old-photo repair, frame selection or template
 * detail. Camera buttons store mode flags in preferences, ask for camera permission, and then open
 * AgeCameraActivity either directly or after a reward ad. The fields lastClickTime, navigating and
 * adPosition are shared across these paths to debounce taps and block duplicate launches.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.ms.banner.Banner;
import com.vr9.cv62.tvl.AllPhotoActivity;
import com.vr9.cv62.tvl.DalneNorActivity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SettingActivity;
import com.vr9.cv62.tvl.agechange.AgeCameraActivity;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.vr9.cv62.tvl.bean.HomeBanner;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.bean.PosterData;
import com.vr9.cv62.tvl.meme.MemeDetailActivity;
import com.vr9.cv62.tvl.meme.bean.MemeData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.zhengx.activity.AllPhotoTwoActivity;
import com.vr9.cv62.tvl.zhengx.activity.ImageDetailActivity;
import com.vr9.cv62.tvl.zhengx.adapter.TabAdapter;
import com.vr9.cv62.tvl.zhengx.fragment.BackgroundItemFragment;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;
import com.vr9.cv62.tvl.zhengx.utils.CenterLayoutManager;

import app.feature.common.core.banner.HomeBannerAdapter;
import app.dialog.PlayAgeDialogs;
import app.feature.common.core.util.PosterUtils;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.PlayAgeListener;
import app.feature.common.core.ui.dialog.OldPhotoRepairDialog;
import album.helper.data.local.template.store.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BackgroundFragment extends BaseFragment {


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.cl_top)
    public ImageView cl_top;
    @BindView(R.id.iv_main_set)
    public ImageView iv_main_set;
    @BindView(R.id.iv_baby_photo)
    public ImageView iv_baby_photo;
    @BindView(R.id.tv_load)
    public TextView tv_load;
    @BindView(R.id.recyclerview_tab)
    public RecyclerView recyclerview_tab;

    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    @BindView(R.id.banner)
    public Banner banner_home;
    @BindView(R.id.iv_old)
    public LottieAnimationView iv_old;
    @BindView(R.id.iv_point_1)
    public ImageView iv_point_1;
    @BindView(R.id.iv_point_2)
    public ImageView iv_point_2;
    @BindView(R.id.iv_point_3)
    public ImageView iv_point_3;
    @BindView(R.id.iv_point_4)
    public ImageView iv_point_4;
    @BindView(R.id.iv_point_5)
    public ImageView iv_point_5;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments = new ArrayList<>();
    public TabAdapter tabAdapter;
    public CenterLayoutManager layoutManager;
    /**
     * Shared tap timestamp for the settings button, the baby-album button (500 ms window) and
     * banner taps (800 ms window), so a tap on one also briefly blocks the others.
     */
    public long lastClickTime;
    /**
     * Index of the tapped banner's entry among the database rows of its class, counted from zero
     * again on each banner tap.
     */
    public int selectedIndex;
    /**
     * Holds the permission array of the most recent request and is replaced on every request.
     */
    public String[] permissions;
    /**
     * Set true on the old-photo banner branch and false on the frame branch.
     */
    public boolean oldPhotoFlow;
    public ArrayList<HomeBanner> bannerItems = new ArrayList<>();
    /**
     * Set true just before AgeCameraActivity is launched and cleared in onResume, so a second
     * grant or ad callback arriving before the user returns cannot open another camera screen.
     */
    public boolean navigating = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_background;
    }

    @Override
    public void finishCreateView(Bundle state) {
        Log.e("asfawzasf3","1");
        // A stored positive "screenTopH" sets the top view's height directly; otherwise
        // setStatusHeight is applied to the same view.
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_top.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            cl_top.setLayoutParams(layoutParams);
        } else {
            setStatusHeight(cl_top);
        }

        // The new-update badge is shown only while App.reservedFlag is set; when it is clear,
        // onResume handles the privacy tag instead.
        if (App.reservedFlag) {
            iv_new_update.setVisibility(View.VISIBLE);
        }

        // Order matters: initTabs fills tabTitles and fragments before setupTabRecycler hands the
        // title list to TabAdapter and setupViewPager's adapter reads the fragment list.
        initTabs();
        setupTabRecycler();
        setupViewPager();
        setupAppBarListener();
        Log.e("asfawzasf3","2");
        iv_main_set.setOnClickListener(v -> {
            // Debounce example: a tap at t=1000 stores 1000, a tap at t=1300 differs by 300 (<
            // 500) and is dropped, and a tap at t=1600 goes through.
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            startActivity(new Intent(requireContext(), SettingActivity.class));
        });
        iv_baby_photo.setOnClickListener(v -> {
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            if (isAdded()) {
                // isAdded is checked first because requireContext throws when the fragment is
                // detached. If tryUnlockPro returns true, the feature is not opened.
                if (((MainActivity) requireContext()).tryUnlockPro()) return;
            }
            CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","宝宝相册");
            CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","宝宝相册");
            CommonUtil.reportEvent(requireContext(), "149-1.6.0-function65");
            Intent intent = new Intent(requireContext(), DalneNorActivity.class);
            startActivity(intent);
        });

        // An empty config value for "posterClasses4" falls back to PosterUtils' built-in JSON, so
        // the banner is always parsed from some poster list.
        String listMSet = BFYConfig.getOtherParamsForKey("posterClasses4", "");
        List<PosterData> dataListS = PosterUtils.parsePosterList(listMSet.equals("") ? PosterUtils.getDefaultPosterJson() : listMSet);
        // len starts at the parsed size. Each valid entry becomes a banner item with resource 0
        // and its url. At the first null entry or null url, len drops by one and the loop stops,
        // so later entries are not added.
        int len = dataListS.size();
        for (int i = 0; i < dataListS.size(); i++) {
            if (dataListS.get(i) == null || dataListS.get(i).getUrl() == null) {
                len--;
                break;
            }
            HomeBanner homeBanner = new HomeBanner();
            homeBanner.setResSrc(0);
            homeBanner.setUrl(dataListS.get(i).getUrl());
            bannerItems.add(homeBanner);
        }
        // Trailing dots are hidden to match len. For example, len 4 hides dot 5 and len 2 hides
        // dots 3 to 5. A len of 5, or any value not listed here, hides none.
        if (len == 4) {
            iv_point_5.setVisibility(View.GONE);
        } else if (len == 3) {
            iv_point_4.setVisibility(View.GONE);
            iv_point_5.setVisibility(View.GONE);
        } else if (len == 2) {
            iv_point_5.setVisibility(View.GONE);
            iv_point_4.setVisibility(View.GONE);
            iv_point_3.setVisibility(View.GONE);
        } else if (len == 1) {
            iv_point_5.setVisibility(View.GONE);
            iv_point_4.setVisibility(View.GONE);
            iv_point_3.setVisibility(View.GONE);
            iv_point_2.setVisibility(View.GONE);
        }
        Log.e("asfawzasf3","3");
        // Clips the banner to a rounded rectangle with 8 dp corners, converted to pixels, sized to
        // the view's current width and height each time the outline is requested.
        banner_home.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), SizeUtils.dp2px(8));
            }
        });
        banner_home.setClipToOutline(true);
        HomeBannerAdapter banner_Adapter = new HomeBannerAdapter();

        // Hands the items and adapter to the banner, passes one less than the item count as the
        // offscreen limit, and starts it. The 5 s delay set next matches the delay the page
        // listener gives page 0.
        banner_home.setPages(bannerItems, banner_Adapter).setBannerStyle(0).setOffscreenPageLimit(bannerItems.size() - 1).start();
        banner_home.setDelayTime(5000);

        banner_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All five dots are reset first so only the selected page's dot is highlighted.
                // Page 0 then stays 5 s and pages 1 to 4 stay 3 s. Restarting autoplay makes the
                // new delay count from this selection. Positions above 4 highlight no dot.
                iv_point_1.setImageResource(R.drawable.bg_point_n);
                iv_point_2.setImageResource(R.drawable.bg_point_n);
                iv_point_3.setImageResource(R.drawable.bg_point_n);
                iv_point_4.setImageResource(R.drawable.bg_point_n);
                iv_point_5.setImageResource(R.drawable.bg_point_n);
                if (i == 0) {
                    banner_home.setDelayTime(5000);
                    iv_point_1.setImageResource(R.drawable.bg_point_s);
                } else if (i == 1) {
                    banner_home.setDelayTime(3000);
                    iv_point_2.setImageResource(R.drawable.bg_point_s);
                } else if (i == 2) {
                    banner_home.setDelayTime(3000);
                    iv_point_3.setImageResource(R.drawable.bg_point_s);
                } else if (i == 3) {
                    banner_home.setDelayTime(3000);
                    iv_point_4.setImageResource(R.drawable.bg_point_s);
                } else if (i == 4) {
                    banner_home.setDelayTime(3000);
                    iv_point_5.setImageResource(R.drawable.bg_point_s);
                }
                banner_home.stopAutoPlay();
                banner_home.startAutoPlay();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        banner_Adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A null bound view means the fragment's view is gone, so the tap is ignored.
                if (iv_point_1 == null) {
                    return;
                }
                if (System.currentTimeMillis() - lastClickTime < 800) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                if (isAdded()) {
                    if (((MainActivity) requireContext()).tryUnlockPro()) return;
                }
                // The stored type is the banner position plus 5; for example, the first banner
                // stores 5.
                PreferenceUtil.put("mattingIntoType", position + 5);
                selectedIndex = 0;
                // The banner position is used directly as an index into dataListS, since
                // bannerItems was built from that list in the same order.
                String title = dataListS.get(position).getName();
                String cls_name = dataListS.get(position).getClasses();
                // Counts the rows before the first one whose name matches the banner title. For
                // example, rows [A, B, C] with title B give 1. With no match, the index equals the
                // row count. If the query returns no rows, nothing opens.
                if (cls_name.equals("表情包")) {
                    List<MemeData> t_memeData = LitePal.where("classes= ?", cls_name).find(MemeData.class);
                    if (t_memeData.size() > 0) {
                        for (MemeData memeData : t_memeData) {
                            if (memeData.getName().equals(title)) {
                                break;
                            } else {
                                selectedIndex++;
                            }
                        }
                        MemeDetailActivity.startActivity(requireContext(), cls_name, selectedIndex);
                    }
                } else if (cls_name.contains("老照片")) {
                    // Storage permission is requested first; only a grant leads to
                    // startPhotoRepair, and a denial shows a toast pointing to the system
                    // settings.
                    oldPhotoFlow = true;
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionHelper.requestPermission(requireContext(), "storage901", 1031,
                            "存储权限:用于打开相册选择图片", permissions, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        startPhotoRepair();
                                    } else {
                                        CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                    }
                                }
                            });
                } else if (cls_name.contains("相框")) {
                    oldPhotoFlow = false;
                    Log.e("asdad","相框点击");
                    // These template-mode flags are written before the permission request, so they
                    // stay stored even if permission is then denied.
                    PreferenceUtil.put("chooseBg", false);
                    PreferenceUtil.put("aiFace", false);
                    PreferenceUtil.put("changeFace", false);
                    PreferenceUtil.put("changeHead", false);
                    PreferenceUtil.put("chooseTemplate", true);
                    PreferenceUtil.put("chooseTemplateType", 1);
                    PreferenceUtil.put("mainInto", true);
                    permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    PermissionHelper.requestPermission(requireContext(), "storage902", 1032,
                            "存储权限:用于打开相册选择图片", permissions, new PermissionHelper.PermissionCallback() {
                                @Override
                                public void onResult(boolean granted) {
                                    if (granted) {
                                        CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","精美相框");
                                        CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","精美相框");
                                        Intent intent = new Intent(requireContext(), AllPhotoActivity.class);
                                        startActivity(intent);
                                    } else {
                                        CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启存储权限");
                                    }
                                }
                            });

                } else {
                    // Every other class uses the same name-position search over MbData rows of
                    // that class and opens the template detail screen at the found index.
                    List<MbData> t_mbData = LitePal.where("classes= ?", cls_name).find(MbData.class);
                    if (t_mbData.size() > 0) {
                        for (MbData mbData : t_mbData) {
                            if (mbData.getName().equals(title)) {
                                break;
                            } else {
                                selectedIndex++;
                            }
                        }
                        ImageDetailActivity.startActivity(requireContext(), cls_name, selectedIndex);
                    }
                }
            }
        });
        Log.e("asfawzasf3","4");
        // Loads the Lottie animation and its images from the "iv_old" assets folder and loops it
        // forever.
        iv_old.setImageAssetsFolder("iv_old/");
        iv_old.setAnimation("iv_old/iv_old.json");
        iv_old.setRepeatCount(ValueAnimator.INFINITE);
        iv_old.playAnimation();


    }

    /**
     * Stays false until the first onResume, so the banner restart is skipped on first display,
     * when finishCreateView has just started it.
     */
    public boolean resumed = false;

    @Override
    public void onResume() {
        super.onResume();
        navigating = false;
        Log.e("asdafas1f","1");
        // On later resumes, the banner jumps back to page 0 and restarts, the same steps as
        // restartBanner.
        if (resumed) {
            if (banner_home != null) {
                banner_home.setCurrentPage(0);
                banner_home.stopAutoPlay();
                banner_home.start();
            }
        }
        resumed = true;
        // When reservedFlag is off, the tag is shown only while the remote "PrivacyPolicy" value
        // differs from the locally stored one.
        if (!App.reservedFlag) {
            viewTag.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("PrivacyPolicy","")) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A tab tap switches the pager page, smooth-scrolls the strip through CenterLayoutManager with
     * a fresh RecyclerView.State, and notifies that item with payload 101.
     */
    private void setupTabRecycler() {
        layoutManager = new CenterLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerview_tab.setLayoutManager(layoutManager);
        tabAdapter = new TabAdapter(requireActivity(), tabTitles, position -> {
            viewPager.setCurrentItem(position);
            layoutManager.smoothScrollToPosition(recyclerview_tab, new RecyclerView.State(), position);
            tabAdapter.notifyItemChanged(position, 101);
        });
        recyclerview_tab.setAdapter(tabAdapter);
    }

    /**
     * All three buttons store mode flags and then request camera permission; a grant always leads
     * to startAgeChange, which reads isMFFace to choose the comic-face path. iv_face does not
     * write intoAgeIsOld, but that flag is not read on the comic-face path.
     */
    @OnClick({R.id.iv_young, R.id.iv_old, R.id.iv_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_young:
                if (isAdded()) {
                    if (((MainActivity) requireContext()).tryUnlockPro()) return;
                }
                PreferenceUtil.put("isAgeChange", true);
                PreferenceUtil.put("isMFFace", false);
                PreferenceUtil.put("intoAgeIsOld", false);
                permissions = new String[]{Manifest.permission.CAMERA};
                PermissionHelper.requestPermission(requireContext(), "camera93", 3133,
                        "相机权限: 用于拍摄照片", permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    startAgeChange();
                                } else {
                                    CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                break;
            case R.id.iv_old:
                if (isAdded()) {
                    if (((MainActivity) requireContext()).tryUnlockPro()) return;
                }
                PreferenceUtil.put("isAgeChange", true);
                PreferenceUtil.put("isMFFace", false);
                PreferenceUtil.put("intoAgeIsOld", true);
                permissions = new String[]{Manifest.permission.CAMERA};
                PermissionHelper.requestPermission(requireContext(), "camera94", 3133,
                        "相机权限: 用于拍摄照片", permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    startAgeChange();
                                } else {
                                    CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                break;
            case R.id.iv_face:
                if (isAdded()) {
                    if (((MainActivity) requireContext()).tryUnlockPro()) return;
                }
                PreferenceUtil.put("isAgeChange", false);
                PreferenceUtil.put("isMFFace", true);
                permissions = new String[]{Manifest.permission.CAMERA};
                PermissionHelper.requestPermission(requireContext(), "camera95", 3133, "相机权限: 用于拍摄照片",
                        permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    startAgeChange();
                                } else {
                                    CommonUtil.showToast(requireContext(), "请到设置-应用-权限管理中开启相机权限");
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Creates a new title list, but fragments keeps the page already built, so calling this again
     * adds no second page.
     */
    private void initTabs() {
        tabTitles = new ArrayList<>();
        tabTitles.add("花草");
        if (fragments.size() > 0) {
            return;
        }
        Fragment backgroundItemFragment = new BackgroundItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", "花草");
        backgroundItemFragment.setArguments(bundle);
        fragments.add(backgroundItemFragment);
    }

    /**
     * Ad slot key per feature: 101 for younger, 102 for older, 103 for comic face. It feeds
     * isPlayedToday and the "play_" timestamp key.
     */
    public int adPosition = 101;

    /**
     * The older/younger choice is read back from preferences, not passed in. If ads are skipped or
     * this slot's ad was already played today, AgeCameraActivity opens directly. Otherwise a
     * dialog is shown; on confirm, a reward ad plays, and on completion the timestamp is stored
     * and the camera opens.
     */
    private void startAgeChange() {
        if (!isAdded()) return;
        if (PreferenceUtil.getBoolean("isMFFace", false)) {
            startComicFace();
            return;
        }
        boolean isOld = PreferenceUtil.getBoolean("intoAgeIsOld", false);
        adPosition = 101;
        if (isOld) {
            adPosition = 102;
            CommonUtil.reportEvent(requireContext(), "162-1.6.1-function78");
        } else {
            CommonUtil.reportEvent(requireContext(), "156-1.6.1-function72");
        }
        if (AdUtils.shouldSkipAd() || AdUtils.isPlayedToday(adPosition)) {
            if (navigating) return;
            navigating = true;
            if (isOld){
                CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","一键变老");
                CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","一键变老");
            }else {
                CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","变年轻");
                CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","变年轻");
            }
            startActivity(new Intent(requireContext(), AgeCameraActivity.class));
        } else {
            PlayAgeDialogs.showFilterAgeDialog(requireContext(), adPosition, new PlayAgeListener() {
                @Override
                public void onConfirm() {
                    // A null title view means the fragment's view is gone, so the confirmation is
                    // ignored.
                    if (tv_title == null) {
                        return;
                    }
                    if (isOld) {
                        CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","一键变老");
                        CommonUtil.reportEvent(requireContext(), "163-1.6.1-function79");
                    } else {
                        CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","变年轻");
                        CommonUtil.reportEvent(requireContext(), "157-1.6.1-function73");
                    }
                    // The "changeAd" preference picks the test slot id over the default one before
                    // selectAdValue resolves the final id.
                    String r_test_id = PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_TEST" : "AD_SLOT_ID_DEFAULT";
                    String r_age_change = CommonUtil.selectAdValue(r_test_id, "AD_SLOT_ID_1",
                            "AD_SLOT_ID_2","AD_SLOT_ID_3");
                    AdUtils.showRewardAd(requireActivity(), CommonUtil.buildVideoAdJson(r_age_change), true, () -> {
                        if (!isAdded()) return;
                        if (isOld) {
                            CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","一键变老");
                            CommonUtil.reportEvent(requireContext(), "164-1.6.1-function80");
                        } else {
                            CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","变年轻");
                            CommonUtil.reportEvent(requireContext(), "158-1.6.1-function74");
                        }
                        // The key uses the adPosition field as it is when the ad finishes, for
                        // example "play_102" for the older path.
                        PreferenceUtil.put("play_" + adPosition, System.currentTimeMillis());
                        if (navigating) return;
                        navigating = true;
                        Intent intent = new Intent(requireContext(), AgeCameraActivity.class);
                        startActivity(intent);
                    }, 1412);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Follows the same skip-or-dialog-then-reward-ad flow as startAgeChange, but with slot 103 and
     * the comic-face dialog, and always opens AgeCameraActivity.
     */
    private void startComicFace() {
        if (!isAdded()) return;
        adPosition = 103;
        CommonUtil.reportEvent(requireContext(), "168-1.6.1-function84");
        if (AdUtils.shouldSkipAd() || AdUtils.isPlayedToday(adPosition)) {
            if (navigating) return;
            navigating = true;
            CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","漫画脸");
            CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","漫画脸");
            startActivity(new Intent(requireContext(), AgeCameraActivity.class));
        } else {
            PlayAgeDialogs.showMangaFaceDialog(requireContext(), adPosition, new PlayAgeListener() {
                @Override
                public void onConfirm() {
                    if (tv_title == null) {
                        return;
                    }
                    CommonUtil.reportEvent(requireContext(), "169-1.6.1-function85");
                    String r_test_id = PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_TEST" : "AD_SLOT_ID_DEFAULT";
                    String r_age_change = CommonUtil.selectAdValue(r_test_id, "AD_SLOT_ID_1",
                            "AD_SLOT_ID_2","AD_SLOT_ID_3");

                    CommonUtil.reportEventWithExtra(requireContext(),"181-1.6.7-function97","name","漫画脸");
                    AdUtils.showRewardAd(requireActivity(), CommonUtil.buildVideoAdJson(r_age_change), true, () -> {
                        if (!isAdded()) return;
                        CommonUtil.reportEventWithExtra(requireContext(),"182-1.6.7-function98","name","漫画脸");
                        CommonUtil.reportEvent(requireContext(), "170-1.6.1-function86");
                        PreferenceUtil.put("play_" + adPosition, System.currentTimeMillis());
                        if (navigating) return;
                        navigating = true;
                        Intent intent = new Intent(requireContext(), AgeCameraActivity.class);
                        startActivity(intent);
                    }, 1412);
                }

                @Override
                public void onCancel() { }
            });
        }
    }

    /**
     * Unlike the camera features, this path has no once-per-day check and no navigating guard.
     * Skipping ads opens the photo picker at once; otherwise the dialog, reward ad, "play_108"
     * timestamp and picker follow in that order.
     */
    private void startPhotoRepair() {
        if (!isAdded()) return;
        CommonUtil.reportEvent(requireActivity(), "178-1.6.6-function94");
        if (AdUtils.shouldSkipAd()) {
            AllPhotoTwoActivity.startActivity(requireActivity());
            return;
        }
        OldPhotoRepairDialog.show(requireContext(), new PlayAgeListener() {
            @Override
            public void onConfirm() {
                CommonUtil.reportEventWithExtra(requireContext(), "181-1.6.7-function97", "name", "老照片修复");
                String r_test_id = PreferenceUtil.getBoolean("changeAd", false) ? "AD_SLOT_ID_TEST" : "AD_SLOT_ID_DEFAULT";
                String r_repair = CommonUtil.selectAdValue(r_test_id, "AD_SLOT_ID_1", "AD_SLOT_ID_2", "AD_SLOT_ID_3");
                AdUtils.showRewardAd(requireActivity(), CommonUtil.buildVideoAdJson(r_repair), true, () -> {
                    if (!isAdded()) return;
                    CommonUtil.reportEventWithExtra(requireContext(), "182-1.6.7-function98", "name", "老照片修复");
                    PreferenceUtil.put("play_108", System.currentTimeMillis());
                    AllPhotoTwoActivity.startActivity(requireActivity());
                }, 542342);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Reads the outer fragments list live, so its page count is the list size (one page after
     * initTabs).
     */
    public class BackgroundPagerAdapter extends FragmentPagerAdapter {
        public BackgroundPagerAdapter(@androidx.annotation.NonNull FragmentManager fm) {
            super(fm);
        }

        @androidx.annotation.NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void setupViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new BackgroundPagerAdapter(getChildFragmentManager()));
    }

    private void setupAppBarListener() {
        // Alpha is the collapsed fraction: an offset of -150 with a total scroll range of 300
        // gives 0.5. It is applied to the white toolbar background, the title, the top view and
        // the toolbar itself, so they fade in as the bar collapses.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 计算透明度
                float alpha = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                toolbar.setBackgroundColor(applyAlpha(Color.WHITE, alpha));
                tv_title.setAlpha(alpha);
                cl_top.setAlpha(alpha);
                toolbar.setAlpha(alpha);
            }
        });
    }

    /**
     * Keeps the RGB channels and scales only the existing alpha. For example, white (alpha 255) at
     * 0.5 gives 127, because the int cast truncates 127.5.
     */
    public int applyAlpha(int color, float alpha) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newAlpha = (int) (Color.alpha(color) * alpha);
        return Color.argb(newAlpha, red, green, blue);
    }

    /**
     * INVISIBLE hides the text but keeps its layout space; the null check covers calls after the
     * views are unbound.
     */
    public void hideLoadingText() {
        if (tv_load != null) {
            tv_load.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Jumps to the first page and restarts autoplay, with a null check for calls after the view is
     * gone.
     */
    public void restartBanner() {
        if (banner_home != null) {
            banner_home.setCurrentPage(0);
            banner_home.stopAutoPlay();
            banner_home.start();
        }
    }

    /**
     * Reloads the template page and restarts the banner (MainActivity.refreshBackgroundFragment).
     */
    public void refreshData() {
        ((BackgroundItemFragment) fragments.get(0)).loadData();
        // This runs after the first page reloads; the cast in the line above relies on index 0
        // holding the BackgroundItemFragment added by initTabs.
        restartBanner();
    }

    /**
     * Only stops autoplay and keeps the current page; restartBanner or a later onResume starts it
     * again from page 0.
     */
    public void pauseBanner() {
        if (banner_home != null) {
            banner_home.stopAutoPlay();
        }
    }

}
