/*
 * MainActivity hosts five tab fragments in the single container tb and switches between them by
 * hiding the visible one and showing or adding the chosen one. At startup it syncs remote config
 * into the LitePal database (meme, frame and template data), asks for weather, and can post a
 * weather notification that includes almanac text scraped with Jsoup. A new-user dialog can lead
 * to a reward ad, then a storage permission request, then the photo picker. Several fields are
 * shared across these flows: currentFragmentIndex tracks the visible fragment, banClickPending and
 * the allowInit preference gate the local data import, and adLayerShown with pendingAdReward
 * defers a fragment reload while the dialog is open. initFragments must run before any
 * switchFragment call, because it creates fragmentManager and the fragment list.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.View.AutoPollRecyclerView;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CollectData;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.bean.UrlBean;
import com.vr9.cv62.tvl.fragment.BackgroundFragment;
import com.vr9.cv62.tvl.fragment.BarrageFragment;
import com.vr9.cv62.tvl.fragment.JingXuanFragment;
import com.vr9.cv62.tvl.fragment.TaxFragment;
import com.vr9.cv62.tvl.fragment.WeatherFragment;
import com.vr9.cv62.tvl.meme.bean.MemeData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.weather.bean.CalendarMolde;
import com.vr9.cv62.tvl.weather.bean.CityManageSQL;
import com.vr9.cv62.tvl.weather.bean.DBHelper;
import com.vr9.cv62.tvl.weather.bean.WeatherModel;
import com.vr9.cv62.tvl.zhengx.fragment.BackgroundItemFragment;
import com.vr9.cv62.tvl.zhengx.utils.AdUtils;

import app.ui.adapter.BannerAdapter;
import app.core.shared.lib.dialog.NotifyPermissionDialog;
import app.dialog2.PermissionHelper;
import app.dialog2.TaskDialogs;
import app.core.shared.lib.meme.data.MemeImporter;
import app.rahmen.store.RahmenSync;
import album.helper.data.local.template.store.AlbumTemplateData;
import album.helper.data.local.template.store.RewardCallback;
import app.main.common.core.manager.activity.ActivityStack;
import app.core.shared.lib.tools.util.DateUtil;
import app.core.shared.lib.tools.util.LunarCalendar;
import app.core.shared.lib.tools.util.LunarTime;
import app.core.shared.lib.weather.WeatherRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.litepal.LitePal;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class MainActivity extends BaseActivity implements WeatherRequest.Callback<WeatherModel> {

    public long lastBackPressTime; //上一次按返回退出的时间
    /**
     * Time of the last accepted click on the settings icon, used by onViewClicked to drop a second
     * click that comes within 500 ms.
     */
    public long lastClickTime;

    @BindView(R.id.tb)
    public FrameLayout tb;
    @BindView(R.id.rbt_main_beats)
    public RadioButton rbt_main_beats;
    @BindView(R.id.rbt_main_rhythm)
    public RadioButton rbt_main_rhythm;
    @BindView(R.id.rbt_main_setting)
    public RadioButton rbt_main_setting;
    @BindView(R.id.rbt_main_template)
    public RadioButton rbt_main_template;
    @BindView(R.id.cl_top)
    public ImageView cl_top;

    @BindView(R.id.iv_main_set)
    public ImageView iv_main_set;
    @BindView(R.id.rbt_main_tax)
    public RadioButton rbt_main_tax;
    @BindView(R.id.cl_vip)
    public ImageView cl_vip;
    /**
     * Overlay that is shown while initLocalData imports data and hidden when the import ends; a
     * click on it reaches tryUnlockPro only when isVip is true.
     */
    @BindView(R.id.ban_click)
    public ConstraintLayout ban_click;

    /**
     * Index of the fragment now visible in tb. switchFragment reads it to decide which fragment to
     * hide, then sets it to the new position.
     */
    public int currentFragmentIndex = 0;
    /**
     * Index of the tab the user last chose. The first tab compares it with 0 to tell a repeat tap
     * from a switch back from another tab.
     */
    public int selectedTabIndex = 0;
    /**
     * Fragments are created with the activity, so buildFragmentList and the tab handlers always
     * refer to these same instances.
     */
    public BackgroundFragment backgroundFragment = new BackgroundFragment();
    public FragmentManager fragmentManager;
    /**
     * Holds the five fragments in tab order: 0 background, 1 weather, 2 selected, 3 barrage, 4
     * tax.
     */
    public ArrayList<Fragment> fragments;
    public WeatherFragment weatherFragment = new WeatherFragment(); //天气
    public JingXuanFragment jingXuanFragment = new JingXuanFragment(); //精选
    public BarrageFragment barrageFragment = new BarrageFragment(); //弹幕
    public TaxFragment taxFragment = new TaxFragment();

    /**
     * Set when initLocalData finishes while the new-user dialog is open; whichever comes first,
     * closing the dialog or pressing its ad button, clears it and reloads the first background
     * item fragment.
     */
    public boolean pendingAdReward=false;
    /**
     * True between the dialog's bind and its dismiss; the delayed banner tasks and initLocalData
     * check it before touching the dialog or the background list.
     */
    public boolean adLayerShown=false;
    /**
     * Starts as isProUser(), which returns false, and is set to false again by onProUnlocked.
     */
    public boolean isVip;
    /**
     * Set only when the dialog's ad button is pressed, so the reward callback and the event with
     * code 12 can close that same dialog later.
     */
    public AnyLayer adLayer;
    public RemoteViews imageNotificationViews;

    /**
     * Static notification handles are replaced on each post; the notification ids 1 and 2 make
     * each new post replace the previous one of its kind.
     */
    public static NotificationManager weatherNotificationManager;
    public static Notification weatherNotification;
    public static NotificationManager imageNotificationManager;
    public static Notification imageNotification;
    public RemoteViews weatherNotificationViews;

    /**
     * Cached city rows from DBHelper, reloaded in initView and again each time a weather result
     * arrives.
     */
    public List<CityManageSQL> cityList = new ArrayList<>();
    /**
     * Almanac data written by the fetchCalendarData thread; stays null until a fetch succeeds, and
     * showWeatherNotification shows placeholder text while it is null.
     */
    public CalendarMolde calendarInfo;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Startup order matters here: initFragments creates the container state that switchFragment(2)
     * uses, the weather load and the optional almanac fetch start background work, and the remote
     * config syncs run on the calling thread before the optional full-screen ad.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // Both config values must be numeric strings, because Integer.parseInt throws on anything
        // else. For example, update "12" and app "11" gives 12 > 11, so reservedFlag becomes true;
        // equal values set it to false.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            App.reservedFlag = true;
        }else {
            App.reservedFlag = false;
        }
        // isProUser returns false, so cl_vip is hidden at startup and the pro-unlock click paths
        // return without showing the task dialog.
        isVip = isProUser();
        if(!isVip){
            cl_vip.setVisibility(View.GONE);
        }
        //沉浸状态栏
        setStatusHeight(cl_top);
        //获取所有Fragment
        initFragments();

        addScaleTouch(iv_main_set);
        // An event with code 12 closes the dialog stored in adLayer, if one is open; other codes
        // are ignored here.
        createEventBus(event -> {
            if(event.getCode() == 12){
                dismissAdLayer();
            }
        });

        cityList = DBHelper.finadAllCityManageSQL1();
        // This activity is the callback, so onResult and onError below receive the outcome of this
        // load.
        WeatherRequest.load(MainActivity.this, cityList, this);

        // The almanac is fetched only when the remote switch is exactly "on"; any other value or a
        // missing key skips it, and calendarInfo stays null.
        if (BFYConfig.getOtherParamsForKey("weatherInitNotification", "").equals("on")) {
            fetchCalendarData(); // Fetch and cache the latest calendar info
        }
        // Startup opens index 2 even though initFragments marked the first tab checked; this call
        // replaces that check state.
        this.selectedTabIndex = 2;
        switchFragment(2);
        setTabChecked(false, false, true, false, false);
        currentFragmentIndex = 2;
        // banClickPending is set true just before the thread starts, so the thread calls
        // initLocalData only if the flag has been cleared by the time it runs; otherwise
        // showBanClickAndInit starts the import the first time the first tab is chosen.
        banClickPending = true;
        ban_click.setVisibility(View.INVISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!banClickPending) {
                    initLocalData();
                }
            }
        }).start();
        // An empty value skips the meme sync. Otherwise the JSON must carry a "version" string; a
        // missing key or bad JSON is caught as JSONException, and nothing is deleted in that case.
        String memeClasses = BFYConfig.getOtherParamsForKey("memeClasses", "");
        if (memeClasses.equals("")) {

        } else {
            try {
                JSONObject object = new JSONObject(memeClasses);
                String str = object.getString("version");
                // Stored rows are replaced only when the remote version differs from the one saved
                // last time. For example, saved "3" and remote "4" deletes all MemeData rows,
                // imports the JSON and saves "4"; a second launch with "4" does nothing.
                if (!str.equals(PreferenceUtil.getString("memeVersion", ""))) {
                    LitePal.deleteAll(MemeData.class);
                    MemeImporter.importJson(memeClasses);
                    // The version is saved only after the import returns, so an unchecked failure
                    // inside the import leaves the old version in place and the next launch tries
                    // again.
                    PreferenceUtil.put("memeVersion", str);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Frame data are passed whole to RahmenSync whenever the key is not empty; no version
        // check is made here.
        String rahmenClasses = BFYConfig.getOtherParamsForKey("rahmenClasses", "");
        if (rahmenClasses.equals("")) {

        } else {
            RahmenSync.syncRahmenJson(rahmenClasses);

        }


        // The full-screen ad is tried only when the shared counter is 0 at startup; onResume
        // resets the counter to 0 when it finds 2.
        if (App.reservedCounter == 0) {
            showFullScreenAd();
        }
    }

    /**
     * Returns false, so isVip starts false.
     */
    private boolean isProUser() {
        return false;
    }

    /**
     * Runs on a worker thread started from initView or showBanClickAndInit. It rebuilds the
     * template tables when the remote material version changes, refreshes popular entries on
     * request, then returns to the UI thread to hide the overlay and reload the first background
     * list.
     */
    private void initLocalData() {
        // Runs only when allowInit is stored true; since the default is false, it does nothing
        // until that preference has been written true.
        if (!PreferenceUtil.getBoolean("allowInit", false)) return;
        // Clearing allowInit before the slow work means a second thread that starts meanwhile
        // returns at the check above; the UI step at the end sets it true again.
        PreferenceUtil.put("allowInit", false);


        // Compares the stored material version with the remote one. Any difference, including a
        // first run where the stored value is empty, wipes MbData and re-imports it.
        if (!PreferenceUtil.getString("MaterialupdateVersion", "").equals(BFYConfig.getOtherParamsForKey("MaterialupdateVersion", ""))) {
            //更新版本添加素材数据
            LitePal.deleteAll(MbData.class);
            String json = BFYConfig.getOtherParamsForKey("roadClasses", "");
            // With remote road data present, both the road and flower lists are imported; if the
            // road list is empty, the built-in templates are inserted and the flower key is not
            // read.
            if (!json.equals("")) {
                AlbumTemplateData.importBackstageData(json);
                AlbumTemplateData.importBackstageData(BFYConfig.getOtherParamsForKey("flowerClasses", ""));
            } else {
                AlbumTemplateData.insertMbDataTemplates();
            }


            // The re-import loses each template's time and collect values, so they are copied back
            // from CollectData rows, matched by name.
            List<CollectData> collectDataList = LitePal.findAll(CollectData.class);
            for (int i = 0; i < collectDataList.size(); i++) {
                List<MbData> dataList = LitePal.where("name = ?", collectDataList.get(i).getName()).find(MbData.class);
                // A name is restored only when exactly one MbData row matches. Zero matches (the
                // template is gone) or two or more rows with the same name are skipped without any
                // change.
                if (dataList.size() == 1) {
                    dataList.get(0).setTime(collectDataList.get(i).getTime());
                    dataList.get(0).setCollect(collectDataList.get(i).getCollect());
                    dataList.get(0).save();
                }

            }
            // The new version is saved after the import and restore finish, so an exception before
            // this line makes the next run repeat the whole rebuild.
            PreferenceUtil.put("MaterialupdateVersion", BFYConfig.getOtherParamsForKey("MaterialupdateVersion", ""));
        }
        // The popular-entry refresh runs once per request: the flag is cleared right after
        // deletePopularTemplates and refreshPopularEntries finish.
        if (PreferenceUtil.getBoolean("initPopularData", false)) {
            AlbumTemplateData.deletePopularTemplates();
            AlbumTemplateData.refreshPopularEntries();
            PreferenceUtil.put("initPopularData", false);
        } else {
            // Without a popular refresh, the thread sleeps one second, so the overlay stays up for
            // about that long before the UI step hides it.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The view and preference updates after the import run on the UI thread, so they cannot
        // overlap the click handlers and dialog callbacks that read adLayerShown and
        // pendingAdReward.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PreferenceUtil.put("allowInit", true);
                hideBanClick();
                // If the new-user dialog is open, the reload is not done now. pendingAdReward is
                // set instead, and the dialog's dismiss or ad-button handler performs it.
                if (!adLayerShown) {
                    // The first child of backgroundFragment is cast to BackgroundItemFragment, so
                    // that list must hold that type at index 0; an empty or null list skips the
                    // reload.
                    if (backgroundFragment != null && backgroundFragment.fragments != null && backgroundFragment.fragments.size() > 0) {
                        BackgroundItemFragment fragment = (BackgroundItemFragment) backgroundFragment.fragments.get(0);
                        fragment.loadData();
                    }
                } else {
                    pendingAdReward = true;

                }
            }
        });
    }

    /**
     * The five flags map in order to the beats, rhythm, setting, template and tax buttons. For
     * example, (false, false, true, false, false) checks only the setting button, and each call
     * also hides iv_main_set.
     */
    private void setTabChecked(boolean isChecked, boolean isChecked1, boolean isChecked2, boolean isChecked3, boolean a) {
        // 通过根据不同的条件执行不同的操作，来设置各个 RadioButton 的选中状态，达到预期的效果。
        rbt_main_beats.setChecked(isChecked);
        rbt_main_rhythm.setChecked(isChecked1);
        rbt_main_setting.setChecked(isChecked2);
        rbt_main_template.setChecked(isChecked3);
        rbt_main_tax.setChecked(a);
        iv_main_set.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the status and navigation bars and lays content out behind them. With the IMMERSIVE
     * flag the bars come back on a user swipe and stay until this is called again.
     */
    public void hideSystemUi(){
        View decorView = getWindow().getDecorView();
// Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN |View.SYSTEM_UI_FLAG_IMMERSIVE;
        decorView.setSystemUiVisibility(uiOptions);

    }

    /**
     * Must run before any switchFragment call, since it creates fragments and fragmentManager. The
     * replace puts the fragment at currentFragmentIndex, which is 0 at startup, into tb.
     */
    private void initFragments() {
        fragments = buildFragmentList();

        fragmentManager = getSupportFragmentManager();
        //开启事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes anything already in tb, so after this only the fragment at
        // currentFragmentIndex is added; switchFragment adds the others the first time each one is
        // shown.
        fragmentTransaction.replace(R.id.tb, fragments.get(currentFragmentIndex));
        fragmentTransaction.commit();
        setTabChecked(true, false, false, false, false);
    }

    /**
     * Passes the refresh on to the background fragment; the null check only matters if the field
     * is cleared, since it is set when the activity is created.
     */
    public void refreshBackgroundFragment() {
        if (backgroundFragment != null) {
            backgroundFragment.refreshData();
        }
    }

    /**
     * True from initView until the first-tab handler calls showBanClickAndInit, which clears it so
     * the import thread starts at most once from there.
     */
    public boolean banClickPending;
    /**
     * adImageUrl and adLinkUrl feed the dialog's remote branch: the first loads the background
     * image, the second becomes the second banner item's URL.
     */
    public String adImageUrl;
    public String photoUrl;
    public String adLinkUrl;

    /**
     * On its first call it shows the overlay and starts initLocalData on a new thread; the UI step
     * at the end of initLocalData hides the overlay again. Later calls do nothing, because
     * banClickPending is already false.
     */
    public void showBanClickAndInit() {
        if (banClickPending) {
            banClickPending = false;
            if (ban_click != null) {
                ban_click.setVisibility(View.VISIBLE);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initLocalData();
                }
            }).start();
        }
    }

    /**
     * hideBanClick and showBanClick check for null because the bound view may be null when they
     * are called.
     */
    public void hideBanClick() {
        if (ban_click != null) ban_click.setVisibility(View.GONE);
    }

    public void showBanClick() {
        if (ban_click != null) ban_click.setVisibility(View.VISIBLE);
    }

    //设置点击新用户领取模板素材逻辑
    private void showNewUserDialog(String classes, String bu, String url) {
        // Builds and shows the new-user dialog with two auto-scrolling banners. When url is empty,
        // it fills them from local images chosen by the template name bu; otherwise it loads
        // remote images. skipNextAd is raised while the dialog is open and lowered on dismiss or
        // when the reward ad starts.
        App.skipNextAd = true;
        // The dialog closes only through its own buttons, since touches outside and the back key
        // are both disabled below.
        AnyLayer.with(MainActivity.this)
                .contentView(R.layout.dialog_new_user)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.color_000000_60_2))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {

                    }

                    // Runs after the close button or the reward flow dismisses the dialog: it
                    // clears the shown flag, stops both banners, and performs the fragment reload
                    // that initLocalData deferred while the dialog was open.
                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        App.skipNextAd = false;
                        adLayerShown = false;
                        AutoPollRecyclerView recycler = anyLayer.getView(R.id.rc_dialog_photo);
                        AutoPollRecyclerView recycler2 = anyLayer.getView(R.id.rc_dialog_photo2);

                        // Both banners are stopped here because they were started by a delayed
                        // task in bind and would otherwise keep scrolling after the dialog is
                        // gone.
                        recycler.stop();
                        recycler2.stop();
                        if (pendingAdReward) {
                            pendingAdReward = false;
                            if (backgroundFragment != null && backgroundFragment.fragments != null && backgroundFragment.fragments.size() > 0) {

                                BackgroundItemFragment fragment = (BackgroundItemFragment) backgroundFragment.fragments.get(0);
                                fragment.loadData();
                            }
                            // The background banner was paused in bind, but it is restarted here
                            // only on the pending-reload path.
                            if (backgroundFragment != null) {
                                backgroundFragment.restartBanner();
                            }
                        }

                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClick(R.id.tv_close, new LayerManager.OnLayerClickListener() {
                    // Closing without watching the ad still counts toward homeType when the dialog
                    // used local images; the remote-image case leaves the counter alone.
                    @Override
                    public void onClick(AnyLayer layer, View v) {

                        layer.dismiss();
                        if (url.equals("")) {
                            PreferenceUtil.put("homeType", PreferenceUtil.getInt("homeType", 0) + 1);
                        }

                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    // Runs as the dialog view is built: it pauses the background banner, marks the
                    // dialog as shown, and fills the two banners and the background image before
                    // the delayed tasks start scrolling.
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        if (backgroundFragment != null) {
                            backgroundFragment.pauseBanner();
                        }
                        // Until hasUseEdit is stored true, the free label replaces the ad label on
                        // the button.
                        if (!PreferenceUtil.getBoolean("hasUseEdit", false)) {
                            TextView tv_ad = anyLayer.getView(R.id.tv_ad);
                            TextView tv_free = anyLayer.getView(R.id.tv_free);
                            tv_ad.setVisibility(View.GONE);
                            tv_free.setVisibility(View.VISIBLE);
                        }
                        adLayerShown = true;
                        CommonUtil.reportEvent(MainActivity.this, "043_1.3.2_function34");
                        ImageView ivBg = anyLayer.getView(R.id.iv_mb_bg);
                        List<UrlBean> urlBeans = new ArrayList<>();
                        List<UrlBean> urlBeans2 = new ArrayList<>();

                        UrlBean urlBean2 = new UrlBean();
                        UrlBean urlBean1 = new UrlBean();

                        // An empty url selects a local image set by template name. For example, bu
                        // matching the second name sets the two banner icons from its 2_1 and 2_3
                        // images and the background from 2_2.
                        if (url.equals("")) {
                            // The first name stores its middle image in thirdBannerIcon instead of
                            // setting ivBg, so the layout's default background stays. A name
                            // matching none of the four keeps whatever icon ids the fields already
                            // hold, which is 0 on first use.
                            if (bu.equals("向日葵")) {
                                MainActivity.this.firstBannerIcon = (R.mipmap.icon_new_1_1);
                                MainActivity.this.secondBannerIcon = (R.mipmap.icon_new_1_3);
                                MainActivity.this.thirdBannerIcon = (R.mipmap.icon_new_1_2);
                            } else if (bu.equals("红粉佳人")) {
                                MainActivity.this.firstBannerIcon = (R.mipmap.icon_new_2_1);
                                MainActivity.this.secondBannerIcon = (R.mipmap.icon_new_2_3);
                                ivBg.setImageResource(R.mipmap.icon_new_2_2);

                            } else if (bu.equals("棉花糖")) {
                                MainActivity.this.firstBannerIcon = (R.mipmap.icon_new_3_1);
                                MainActivity.this.secondBannerIcon = (R.mipmap.icon_new_3_3);
                                ivBg.setImageResource(R.mipmap.icon_new_3_2);
                            } else if (bu.equals("薰衣草")) {
                                MainActivity.this.firstBannerIcon = (R.mipmap.icon_new_4_1);
                                MainActivity.this.secondBannerIcon = (R.mipmap.icon_new_4_3);
                                ivBg.setImageResource(R.mipmap.icon_new_4_2);
                            }
                            // Each banner gets exactly one item with an empty URL, so
                            // BannerAdapter draws the resource id set in src.
                            urlBean2.setSrc(MainActivity.this.firstBannerIcon);
                            urlBean2.setUrl("");
                            urlBean1.setSrc(MainActivity.this.secondBannerIcon);
                            urlBean1.setUrl("");
                            urlBeans.add(urlBean2);
                            urlBeans2.add(urlBean1);

                        } else {
                            // In the remote case both items carry src 0 and a URL: the first uses
                            // url, the second uses adLinkUrl, and Glide loads adImageUrl into the
                            // background.
                            Glide.with(MainActivity.this).load(adImageUrl).into(ivBg);
                            urlBean2.setSrc(0);
                            urlBean2.setUrl(url);
                            urlBean1.setSrc(0);
                            urlBean1.setUrl(adLinkUrl);
                            urlBeans.add(urlBean2);
                            urlBeans2.add(urlBean1);
                        }
                        //设置图片的圆角
                        AutoPollRecyclerView recycler = anyLayer.getView(R.id.rc_dialog_photo);
                        // Only the first banner gets enableLoop; the second is set up the same way
                        // otherwise.
                        recycler.enableLoop();

                        // The outline is computed from the view's current size with a fixed 32 px
                        // corner radius, and setClipToOutline then clips the child images to that
                        // rounded rectangle.
                        recycler.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) 32);
                            }
                        });
                        recycler.setClipToOutline(true);

                        BannerAdapter adapter = new BannerAdapter(MainActivity.this, urlBeans);
                        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.this);
                        // Horizontal layout managers let AutoPollRecyclerView scroll the items
                        // sideways.
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler.setLayoutManager(manager);
                        recycler.setAdapter(adapter);

                        //设置图片的圆角
                        AutoPollRecyclerView recycler2 = anyLayer.getView(R.id.rc_dialog_photo2);
                        recycler2.setOutlineProvider(new ViewOutlineProvider() {
                            @Override
                            public void getOutline(View view, Outline outline) {
                                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), (float) 32);
                            }
                        });
                        recycler2.setClipToOutline(true);

                        BannerAdapter adapter2 = new BannerAdapter(MainActivity.this, urlBeans2);
                        LinearLayoutManager manager2 = new LinearLayoutManager(MainActivity.this);
                        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recycler2.setLayoutManager(manager2);
                        recycler2.setAdapter(adapter2);

                        // Scrolling starts 800 ms after bind, and only if the dialog is still
                        // shown and the bound views still exist, so a quick close does not restart
                        // stopped banners.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adLayerShown && cl_top != null) {
                                    recycler.start();
                                    recycler2.start();
                                }
                            }
                        }, 800);
                        // At 6000 ms both banners jump back to position 0 and are reset, under the
                        // same shown-and-bound check as the start task.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adLayerShown && cl_top != null) {
                                    recycler.scrollToPosition(0);
                                    recycler.reset();
                                    recycler2.scrollToPosition(0);
                                    recycler2.reset();
                                }
                            }
                        }, 6000);
                    }
                })
                .onClick(R.id.iv_ban_click, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer layer, View v) {

                    }
                })
                .onClick(R.id.tv_go_ad, new LayerManager.OnLayerClickListener() {
                    // Keeps the layer in adLayer so the reward callback can close it, stops the
                    // banners, performs any deferred reload, then starts the reward ad with needMb
                    // 0.
                    @Override
                    public void onClick(AnyLayer layer, View v) {
                        adLayer = layer;
                        AutoPollRecyclerView recycler = layer.getView(R.id.rc_dialog_photo);
                        AutoPollRecyclerView recycler2 = layer.getView(R.id.rc_dialog_photo2);
                        recycler.stop();
                        recycler2.stop();
                        // This duplicates the dismiss handler's pending reload, because the dialog
                        // may stay open while the ad plays; clearing the flag first stops the
                        // later dismiss from loading again.
                        if (pendingAdReward) {
                            pendingAdReward = false;
                            if (backgroundFragment != null && backgroundFragment.fragments != null && backgroundFragment.fragments.size() > 0) {

                                BackgroundItemFragment fragment = (BackgroundItemFragment) backgroundFragment.fragments.get(0);
                                fragment.loadData();
                            }
                        }
                        showRewardAd(classes, bu, url, 0);

                    }
                })
                .show();
    }

    /**
     * selectTaxTab and selectSettingTab repeat the tab-click steps for index 4 and index 2, so
     * other code can switch tabs without a click.
     */
    public void selectTaxTab() {
        selectedTabIndex = 4;
        switchFragment(4);
        setTabChecked(false, false, false, false, true);
        this.currentFragmentIndex = 4;
    }

    public void selectSettingTab() {
        selectedTabIndex = 2;
        switchFragment(2);
        setTabChecked(false, false, true, false, false);
        this.currentFragmentIndex = 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //连续两次返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close every activity through ActivityStack. A slower press
        // only shows the toast and restarts the window. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // For example, a first press at 10000 ms sets lastBackPressTime; a second at 11500 ms
            // gives 1500 ≤ 2000 and closes everything, while one at 12500 ms gives 2500 > 2000 and
            // only shows the toast again.
            if ((System.currentTimeMillis() - lastBackPressTime) > (2 * 1000)) {
                CommonUtil.showToast(MainActivity.this, "再按一次退出");
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                ActivityStack.getInstance().finishAll();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After the base class shows its layers, the notification permission check is queued 300 ms
     * later.
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        postNotifyPermissionCheck(); // 检查通知权限
    }

    /**
     * Makes the notification check run at most once per activity instance, even if
     * initAnylayerShow is called again.
     */
    public boolean notifyChecked = false; // 只检查一次
    private void postNotifyPermissionCheck() {
        new android.os.Handler().postDelayed(this::checkNotificationPermission, 300);
    }
    /**
     * The check stops early if it already ran, if the allowNotify preference is false, or if
     * notifications are already enabled; only then does it show the dialog.
     */
    private void checkNotificationPermission() {
        if (notifyChecked) return;
        notifyChecked = true;
        if (!PreferenceUtil.getBoolean("allowNotify", true)) return;
        boolean granted = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (granted) return;
        // The preference is cleared before the dialog opens, so a later instance of this activity
        // stops at the preference test instead of asking again while the stored value stays false.
        PreferenceUtil.put("allowNotify", false);
        NotifyPermissionDialog.showOpenDialog(MainActivity.this); // 显示开启通知对话框

    }

    /**
     * Every permission result is forwarded to the weather fragment after the base handling,
     * whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (weatherFragment != null) weatherFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * When the shared counter is 2, it is reset to 0 and, 500 ms later, the stored notification
     * URL is opened; the reset keeps a second resume from opening it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (App.reservedCounter == 2) {
            App.reservedCounter = 0;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNotifyUrl(PreferenceUtil.getString("notifyUrl", ""));
                }
            }, 500);
        }
    }

    /**
     * Resource ids picked in the new-user dialog's local branch; they keep their last values
     * between dialogs and start at 0.
     */
    public int firstBannerIcon = 0, secondBannerIcon = 0, thirdBannerIcon = 0;

    /**
     * The full-screen video ad is requested only when CommonUtil.isAdHidden() is false; its error,
     * reward and close callbacks do nothing.
     */
    private void showFullScreenAd() {
        if (!CommonUtil.isAdHidden()) {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(),
                    BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                        @Override
                        public void error(boolean b, String s, int i) {
                        }

                        @Override
                        public void onRewardSuccessShow() {
                        }

                        @Override
                        public void OnClose() {
                        }
                    });
        }
    }

    /**
     * Reports an event chosen by needMb (0 and 1 each report their own; other values report none),
     * builds the ad slot JSON, and shows the reward ad. A successful reward stores the chosen
     * template and flags, then asks for storage permission before opening the photo picker.
     */
    private void showRewardAd(String classes, String bu, String url, int needMb) {
        App.skipNextAd = false;
        if(needMb == 0){
            CommonUtil.reportEvent(MainActivity.this, "044_1.3.2function35");
        }else{
            if(needMb == 1){
                CommonUtil.reportEvent(MainActivity.this, "135_1.5.2_function70");
            }

        }
        String pagType;
        // "changeAd" swaps only the first candidate slot; buildVideoAdJson then wraps the chosen one.
        if(PreferenceUtil.getBoolean("changeAd", false)){
            pagType = CommonUtil.selectAdValue("YOUR_AD_SLOT_ID_1", "YOUR_AD_SLOT_ID_3",
                    "YOUR_AD_SLOT_ID_4", "YOUR_AD_SLOT_ID_5");

        }else {
            pagType = CommonUtil.selectAdValue("YOUR_AD_SLOT_ID_2", "YOUR_AD_SLOT_ID_3",
                    "YOUR_AD_SLOT_ID_4", "YOUR_AD_SLOT_ID_5");
        }
        // selectAdValue returns one of the four slot values, and buildVideoAdJson turns that
        // choice into the string AdUtils expects.
        pagType = CommonUtil.buildVideoAdJson(pagType);
        AdUtils.showRewardAd(this,pagType, true, new RewardCallback() {
            @Override
            public void onRewardSuccessShow() {
                // If the bound views are gone when the reward returns, nothing is stored and no
                // picker opens.
                if (cl_top == null) return;
                CommonUtil.reportEvent(MainActivity.this, "046_1.3.2_function37");

                // As in the close button, only the local-image dialog adds one to homeType; here
                // it happens on reward success instead of on close.
                if (url.equals("")) {
                    PreferenceUtil.put("homeType", PreferenceUtil.getInt("homeType", 0) + 1);
                }
                // Closing the dialog here also runs its dismiss handler, which resets adLayerShown
                // and skipNextAd.
                if (adLayer != null && adLayer.isShow()) {
                    adLayer.dismiss();
                }
                // The template's time is set to now, and its name is written to both ab_name and
                // name, with classes stored beside it, so the screen opened next can read them.
                AlbumTemplateData.setTime(bu, System.currentTimeMillis());
                PreferenceUtil.put("ab_name", bu);
                PreferenceUtil.put("classes", classes);
                PreferenceUtil.put("name", bu);
                // Event 4 is posted before the mode flags are written.
                postEventBus(4);
                PreferenceUtil.put("backgroundAd", true);
                PreferenceUtil.put("mainInto", true);
                PreferenceUtil.put("chooseBg", false);
                PreferenceUtil.put("aiFace", true);
                PreferenceUtil.put("changeHead", false);
                PreferenceUtil.put("changeFace", false);
                PreferenceUtil.put("chooseTemplate", false);
                PreferenceUtil.put("mattingIntoVip", false);
                PreferenceUtil.put("mattingIntoType", 2);

                String[] permissions;
                permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                // Both storage permissions are requested together; the callback gets a single
                // allGranted value, so a partial grant takes the toast path.
                PermissionHelper.requestPermission(MainActivity.this, "storage313", 1,
                        "存储权限：需要打开您的系统相册来选择一张图片进行相关功能的使用", permissions, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean allGranted) {
                                if (allGranted) {
                                    PreferenceUtil.put("show_kou_tu_ad", 0);
                                    Intent i = new Intent(MainActivity.this, AllPhotoActivity.class);
                                    // Request code 0 is used for the photo picker; no result
                                    // handler in this class reads it.
                                    startActivityForResult(i, 0);
                                } else {
                                    CommonUtil.showToast(MainActivity.this, "请到设置-应用-权限管理中开启存储权限");

                                }
                            }
                        });
            }
        }, 500);
    }

    /**
     * Five tab containers, the settings icon, the overlay and the pro badge share this handler;
     * each tab case moves switchFragment, the check state and both index fields to the same value.
     */
    @OnClick({R.id.rl_main_beats, R.id.rl_main_rhythm, R.id.rl_main_setting, R.id.rl_main_template,
            R.id.iv_main_set, R.id.ban_click, R.id.cl_vip, R.id.rl_main_tax})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_beats:
                // A repeat tap on the first tab leaves the banner running; coming from any other
                // tab restarts it.
                if (this.selectedTabIndex == 0) {
                    //已选中时不重新开始
                } else {
                    //从其他页切回时重新开始
                    if (backgroundFragment != null) {
                        backgroundFragment.restartBanner();
                    }
                }
                selectedTabIndex = 0;
                switchFragment(0);
                setTabChecked(true, false, false, false, false);
                currentFragmentIndex = 0;
                // The first selection of the first tab starts the local data import under the
                // overlay; later selections do nothing here.
                showBanClickAndInit();
                break;
            case R.id.rl_main_rhythm:
                selectedTabIndex = 1;
                switchFragment(1);
                setTabChecked(false, true, false, false, false);
                currentFragmentIndex = 1;
                break;
            case R.id.rl_main_setting:
                selectedTabIndex = 2;
                switchFragment(2);
                setTabChecked(false, false, true, false, false);
                currentFragmentIndex = 2;
                break;
            case R.id.rl_main_template:
                selectedTabIndex = 3;
                switchFragment(3);
                setTabChecked(false, false, false, true, false);
                currentFragmentIndex = 3;
                break;
            case R.id.rl_main_tax:
                selectedTabIndex = 4;
                switchFragment(4);
                setTabChecked(false, false, false, false, true);
                currentFragmentIndex = 4;
                break;
            case R.id.iv_main_set:
                // For example, clicks at 1000 ms and 1300 ms differ by 300 < 500, so the second
                // one is dropped and settings opens once.
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent i = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(i);
                break;
            case R.id.cl_vip:
                tryUnlockPro();
                break;
            // Clicks on the overlay do nothing unless isVip is true, and the overlay still covers
            // the content behind it.
            case R.id.ban_click:
                if (isVip) {
                    tryUnlockPro();
                }
                break;
            default:
                break;
        }
    }

    // 显示任务弹窗，奖励成功后解锁
    public boolean tryUnlockPro() {
        // Returns true only after showing the task dialog, which happens only when isVip is true;
        // the reward callback then calls onProUnlocked.
        if (isVip) {
            TaskDialogs.showProTaskDialog(MainActivity.this, 271, new RewardCallback() {
                @Override
                public void onRewardSuccessShow() {
                    onProUnlocked();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the pro state and today's date, hides the badge, posts four events, and shows a
     * simple dialog.
     */
    public void onProUnlocked() {
        PreferenceUtil.put("isPro", true);
        // The date is written with the device's default locale and time zone in yyyy-MM-dd form.
        PreferenceUtil.put("threeTask", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        PreferenceUtil.put("overTask", true);

        // Clearing isVip makes later badge and overlay clicks skip the task dialog.
        isVip = false;
        if (cl_top == null) return; // 若activity销毁
        TaskDialogs.dismissCurrentLayer();
        cl_vip.setVisibility(View.GONE); // 不再显示付费标志

        // The four events are posted in this fixed order after the badge is hidden.
        postEventBus(4);
        postEventBus(7);
        postEventBus(10);
        postEventBus(8);

        TaskDialogs.showSimpleDialog(MainActivity.this);
    }

    /**
     * Closes the stored ad dialog only if it is still showing, so a repeat event or an
     * already-closed dialog changes nothing.
     */
    private void dismissAdLayer() {
        if (adLayer != null && adLayer.isShow()) {
            adLayer.dismiss();
        }
    }

    //FragmentManger动态加载Fragment
    private void switchFragment(int position) {
        //开事务
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        //获取需要显示的fragment
        Fragment currentFragment = fragments.get(position);
        // Fragments other than the first are added on first use and then only hidden or shown, so
        // each keeps its state between tab switches. For position equal to currentFragmentIndex,
        // the same fragment is hidden and shown in one transaction, which leaves it visible.
        if (currentFragment.isAdded()) {
            //如果Fragment已经添加，则显示
            beginTransaction.hide(fragments.get(currentFragmentIndex)).show(fragments.get(position));
        } else {
            //不存在则添加
            beginTransaction.hide(fragments.get(currentFragmentIndex)).add(R.id.tb, fragments.get(position));
        }
        // commitAllowingStateLoss lets a switch that happens after the activity state is saved go
        // through instead of throwing.
        beginTransaction.commitAllowingStateLoss();
        // Callers also write currentFragmentIndex after calling this, with the same value.
        currentFragmentIndex = position;
    }

    /**
     * The order here fixes the indices every tab handler passes to switchFragment.
     */
    public ArrayList<Fragment> buildFragmentList() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(backgroundFragment);
        fragments.add(weatherFragment);
        fragments.add(jingXuanFragment);
        fragments.add(barrageFragment);
        fragments.add(taxFragment);

        return fragments;
    }

    /**
     * Uses the first stored city, or null when the table is empty, and showWeatherNotification
     * then shows its no-data panel.
     */
    public void showWeatherNotificationFromCache() {
        List<CityManageSQL> cityList = DBHelper.finadAllCityManageSQL1();
        CityManageSQL cityManageSQL  = null;
        if (cityList != null && cityList.size() != 0){
            cityManageSQL = cityList.get(0);
        }
        showWeatherNotification(cityManageSQL);
    }

    /**
     * Each weather result re-reads the city table and, if the notification switch is on, posts the
     * notification from the stored city JSON on the UI thread; the weatherModel argument is not
     * read.
     */
    @Override
    public void onResult(WeatherModel weatherModel) {
        cityList = DBHelper.finadAllCityManageSQL1();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BFYConfig.getOtherParamsForKey("weatherInitNotification", "").equals("on")) {
                    showWeatherNotificationFromCache();
                }
            }
        });
    }

    // 查询天气的通知
    @SuppressLint("ObsoleteSdkInt")
    private void showWeatherNotification(@NonNull  CityManageSQL cityManageSQL) {
        // Builds the weather notification from the city's stored JSON, calendarInfo and today's
        // lunar date, then posts it with id 1, so each call replaces the last one. A null manager
        // returns before anything is built.
        weatherNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (weatherNotificationManager == null) return;
        Log.e("2103", "initNotification:1 ");
        // On API 26 and above, channel "1" is created with sound and vibration off; creating it
        // again on later calls keeps the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("1", "notification channel", importance);
            notificationChannel.setImportance(importance);
            notificationChannel.setDescription("notification description");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            weatherNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("notification", "weather");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = 1;
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; tapping opens SplashActivity with notification set to weather.
        PendingIntent pintent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        weatherNotificationViews = new RemoteViews(getPackageName(), R.layout.notification_weather);

        // Both a null city and JSON that Gson reads as null show the no-data panel, and the
        // almanac and date fields are still filled below.
        if (cityManageSQL == null) {
            weatherNotificationViews.setViewVisibility(R.id.rtl_data, View.GONE);
            weatherNotificationViews.setViewVisibility(R.id.rtl_no_data, View.VISIBLE);
        } else {

            WeatherModel weatherModel = new Gson().fromJson(cityManageSQL.getJson(), new TypeToken<WeatherModel>() {
            }.getType());
            if (weatherModel == null){
                weatherNotificationViews.setViewVisibility(R.id.rtl_data, View.GONE);
                weatherNotificationViews.setViewVisibility(R.id.rtl_no_data, View.VISIBLE);
            }else {
                weatherNotificationViews.setViewVisibility(R.id.rtl_data, View.VISIBLE);
                weatherNotificationViews.setViewVisibility(R.id.rtl_no_data, View.GONE);

                WeatherModel.RealtimeBean realtimeBean = weatherModel.getRealtime();
                // The model must hold at least two weather entries and two area lists, because
                // index 1 is read from each; fewer throws IndexOutOfBoundsException here.
                WeatherModel.WeatherBeanX weather = weatherModel.getWeather().get(1);
                weather.getInfo();

                weatherNotificationViews.setTextViewText(R.id.tv_notify_temp, realtimeBean.getWeather().getTemperature());//温度
                weatherNotificationViews.setTextViewText(R.id.tv_notify_weather, realtimeBean.getWeather().getInfo());//天气
                List<String> strings = weatherModel.getArea().get(1);
                weatherNotificationViews.setTextViewText(R.id.tv_location, strings.get(0));//位置
            }
        }
        // The almanac text is split on single spaces. For example, yi "A B" shows as "宜：A / B" in
        // both the notice and the yi field.
        if (calendarInfo != null) {
            weatherNotificationViews.setTextViewText(R.id.tv_notify_notice, "宜：" + calendarInfo.yi.replace(" ", " / "));//宜
            weatherNotificationViews.setTextViewText(R.id.tv_yi, "宜：" + calendarInfo.yi.replace(" ", " / "));//宜
            weatherNotificationViews.setTextViewText(R.id.tv_ji, "忌：" + calendarInfo.ji.replace(" ", " / "));//忌
        } else {
            weatherNotificationViews.setTextViewText(R.id.tv_yi, "宜：未知！");//宜
            weatherNotificationViews.setTextViewText(R.id.tv_notify_notice, "宜：未知！");//宜
            weatherNotificationViews.setTextViewText(R.id.tv_ji, "忌：未知！");//忌
        }
        // Today's date is formatted and split into three numbers; parseInt drops leading zeros, so
        // a month part of "03" displays as 3.
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String format = sdf.format(new Date());//当前日期

        //将字符串转换为数组
        String[] split = format.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int day = Integer.parseInt(split[2]);

        LunarCalendar calendarUtil = new LunarCalendar();
        calendarUtil.setSolarDate(year, month, day);


        LunarTime.from(year, month, day);
        // Only elements 0 and 5 of the lunar array are used, joined for both the lunar date and
        // the location field.
        String[] lun = calendarUtil.toLunar(year, month, day);
        weatherNotificationViews.setTextViewText(R.id.tv_solar_date, year + "年" + month + "月" + day + "日");//公历
        weatherNotificationViews.setTextViewText(R.id.tv_lunar_date, "农历 " + lun[0] + lun[5]);//农历
        weatherNotificationViews.setTextViewText(R.id.tv_notify_location, "农历 " + lun[0] + lun[5]);//农历
        Log.e("2103", "initNotification:2 ");
        // The builder uses channel "1", which the block above creates on newer systems;
        // auto-cancel removes the notification once it is tapped.
        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, "1")
                .setAutoCancel(true)
                .setContent(weatherNotificationViews)
                .setContentIntent(pintent)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false).setOnlyAlertOnce(true).setVibrate(new long[]{0}).setDefaults(16).setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher_round);

        weatherNotification = mNotificationBuilder.build();
        weatherNotificationManager.notify(1, weatherNotification);
    }


    /**
     * Adds one to image_number, then posts a notification on channel and id 2 whose title and tip
     * rotate with that count; it is separate from the weather notification.
     */
    @SuppressLint("ObsoleteSdkInt")
    private void showImageNotification() {
        //推送计数
        PreferenceUtil.put("image_number", PreferenceUtil.getInt("image_number", 0) + 1);
        // The value 2 is used as the channel id, the PendingIntent request code and the
        // notification id, so repeated posts replace each other without touching the weather
        // notification's id 1.
        int index = 2;
        imageNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (imageNotificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(index + "", "notification channel1", importance);
            notificationChannel.setImportance(importance);
            notificationChannel.setDescription("notification description1");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setSound(null, null);
            imageNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("notification", "image");
        PendingIntent pintent = PendingIntent.getActivity(this, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        imageNotificationViews = new RemoteViews(getPackageName(), R.layout.notification_weather2);
        int imageNumber = PreferenceUtil.getInt("image_number", 0);//推送次数
        // Both strings are picked with the same index, count modulo the titles array length. For
        // example, with 5 titles and a count of 7, both use index 2, so tips needs at least as
        // many entries as titles.
        imageNotificationViews.setTextViewText(R.id.tv_title, DateUtil.titles[imageNumber % DateUtil.titles.length]);
        imageNotificationViews.setTextViewText(R.id.tv_tips, DateUtil.tips[imageNumber % DateUtil.titles.length]);

        NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(this, index + "")
                .setAutoCancel(true)
                .setContent(imageNotificationViews)
                .setContentIntent(pintent)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false).setOnlyAlertOnce(true).setVibrate(new long[]{0}).setDefaults(16).setSound(null)
                .setSmallIcon(R.mipmap.ic_launcher_round);

        imageNotification = mNotificationBuilder.build();
        imageNotificationManager.notify(index, imageNotification);
    }


    /**
     * Fetches today's almanac page on a new thread, fills a CalendarMolde from elements found by
     * CSS class, stores it in calendarInfo, then reposts the weather notification on the UI thread
     * if the switch is on.
     */
    public void fetchCalendarData() {
        new Thread(() -> {
            int index = 0;
            ArrayList<CalendarMolde> calendarMoldes = new ArrayList<>();
            try {
                //第一步通过 Jsoup.connect 获取目标地址的网页内容，再通过 get() 将 DOM 结构赋值给对象 doc
                String url = getString(R.string.almanac_server) + DateUtil.formatDate(Calendar.getInstance().getTime()) + ".html";
                // The URL is the almanac_server string resource, followed by today's date as
                // formatted by DateUtil, followed by ".html". Jsoup.connect(...).get() blocks, so
                // this must stay off the UI thread.
                Element doc = Jsoup.connect(url).get();
                //通过 class 名后去日历信息
                Elements eleListYi = doc.getElementsByClass("suitable_con huanglisuoyi");
                // text() joins the text of all matched elements, so several yi or ji blocks end up
                // in one string.
                Elements eleListJi = doc.getElementsByClass("suitable_con huanglisuoji");
                Elements bioFo = doc.getElementsByClass("solar");
                Elements bioFo2 = doc.getElementsByClass("kalendar_foot_global");
                CalendarMolde calendarMolde = new CalendarMolde();
                calendarMolde.setYi(eleListYi.text());
                calendarMolde.setJi(eleListJi.text());
                //日历以下的获取
                ArrayList<Element> ts_lun = doc.getElementsByClass("jishen");
                // Since index is 0, these checks need at least one or two matches before reading
                // elements 0 and 1; a page with one jishen element sets cs and leaves csh unset.
                int vs = ts_lun.size();
                if (vs > index) {
                    String cs = ts_lun.get(0).text();
                    calendarMolde.setCs(cs);
                }
                if (vs > index + 1) {
                    String csh = ts_lun.get(1).text();
                    calendarMolde.setCsh(csh);
                }
                ArrayList<Element> lun_time = doc.getElementsByClass("cs");
                int vs1 = lun_time.size();
                if (vs1 > index) {
                    String Js = lun_time.get(0).text();
                    calendarMolde.setJs(Js);
                }
                if (vs1 > index + 1) {
                    String Xs = lun_time.get(1).text();
                    calendarMolde.setXs(Xs);
                }
                // The footer needs one element and the solar class needs two. Fewer matches throw,
                // the catch below swallows the error, and calendarInfo keeps its previous value.
                calendarMolde.setNl(bioFo2.get(0).text());
                calendarMolde.setTs(bioFo.get(0).text());
                calendarMolde.setWh(bioFo.get(1).text());
                calendarMoldes.add(calendarMolde);
                calendarInfo = calendarMolde;
                String s = new Gson().toJson(calendarMolde);
                // The notification update runs on the UI thread and is skipped if the activity is
                // finishing by then.
                runOnUiThread(() -> {
                    if (isFinishing()) return;
                    if (BFYConfig.getOtherParamsForKey("weatherInitNotification", "").equals("on")) {
                        showWeatherNotificationFromCache();
                    }
                });
            } catch (Exception e) {
            }
        }).start();
    }

    /**
     * Does nothing if the activity is finishing. Otherwise it reports the stored notification
     * title when there is one, and opens NotifyUrlActivity only for a non-empty URL, which it
     * saves as myUrl first.
     */
    private void openNotifyUrl(String url) {
        if (isFinishing()) return;

        if (!PreferenceUtil.getString("notifyTitle", "").equals("")) {
            CommonUtil.reportEventWithExtra(MainActivity.this, "185-1.7.0-function1", "notifyName", PreferenceUtil.getString("notifyTitle", ""));
        }
        if (!url.equals("")) {
            PreferenceUtil.put("myUrl", url);
            Intent intent = new Intent(MainActivity.this, NotifyUrlActivity.class);
            startActivity(intent);
        }
    }

    /**
     * A failed weather load posts no notification and leaves cityList as loaded in initView.
     */
    @Override
    public void onError(int code) {
    }

    public void refreshPage() {
    }

    public void resetPage() {
    }
}
