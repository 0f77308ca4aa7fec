/*
 * Runs the start-up screen, which waits on several asynchronous steps before opening MainActivity.
 * initView seeds the database on a background thread and starts two network callbacks; whichever
 * callback reports second calls checkAgreement on the UI thread. A consent dialog, then a
 * permission request, lead to startSplashCountdown, which waits for App.sdkReady before
 * loadSplashAd. goToMain is synchronized on the activity, as is the seeding thread's final block,
 * so navigation waits for dataReady and the navigated flag lets it happen once.
 */
package com.vr9.cv62.tvl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.BFYMethodListener;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vr9.cv62.tvl.application.App;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.bean.CollectData;
import com.vr9.cv62.tvl.bean.MbData;
import com.vr9.cv62.tvl.utils.CommonUtil;
import com.vr9.cv62.tvl.weather.bean.CityInfo;
import com.vr9.cv62.tvl.weather.bean.DBHelper;

import lib.common.base.util.AppConfig;
import app.util.SpStore;
import app.SplashAdTimer;
import app.dialog2.ConsentCallback;
import app.dialog2.PermissionHelper;
import album.helper.data.local.template.store.AlbumTemplateData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    public ViewGroup container;

    @BindView(R.id.iv_notch)
    public ImageView iv_notch;

    /**
     * Duration of the timer started while the splash ad is being shown.
     */
    private static final long SPLASH_HOT_TIMEOUT_MS = 10L * 1000;

    /**
     * Set only in loadSplashAd's failure branch, where a SplashAdTimer of SPLASH_HOT_TIMEOUT_MS
     * ticking every 500 ms is started.
     */
    public CountDownTimer adTimer;
    /**
     * Polling timer from startSplashCountdown; it is nulled once the SDK is seen ready, or in
     * onDestroy.
     */
    public CountDownTimer splashTimer;
    /**
     * Guard that makes goToMain act once; onDestroy also sets it so later ad callbacks do nothing.
     */
    public boolean navigated = false;
    /**
     * Written by the seeding thread inside a block synchronized on the activity, the same monitor
     * goToMain uses.
     */
    public boolean dataReady = false;
    /**
     * Set when goToMain arrives before the data; the seeding thread then clears navigated and
     * calls goToMain again.
     */
    public boolean pendingMain = false;
    /**
     * Either of these two flags is raised by whichever start-up callback reports first, so
     * checkAgreement runs when the second one reports.
     */
    public boolean commonReady = false;
    public boolean tenseCityReady = false;
    /**
     * Requested together under request code 1315 in checkPermissions.
     */
    public final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    @Override
    public int getLayout() {
        return R.layout.activity_splash_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Swiping back would leave the splash before start-up finishes, so the gesture is turned
        // off.
        getSwipeBackLayout().setEnableGesture(false);
        // With no extra, an empty string is written so a value from an earlier launch does not
        // remain under "main_weather".
        String notification = getIntent().getStringExtra("notification");
        if (notification != null) {
            PreferenceUtil.put("main_weather", notification);
        } else {
            PreferenceUtil.put("main_weather", "");
        }
        if (SpStore.getInstance().getString("app_version", "").equals("")) {
            // 首次启动时在同意回调中初始化
        } else {
            recordUserInfo();
        }
        // Constructed only for its constructor's effects; the instance is not kept.
        new DBHelper(this);
        // 第一次打开app 将city.json文件存进数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The city table is filled from the asset only when it has no rows, and any
                // exception while parsing or saving is caught so the thread still reaches the
                // dataReady step.
                CityInfo first = LitePal.findFirst(CityInfo.class);
                if (first == null) {
                    String json = readAssetText("city.json");
                    try {
                        Gson gson = new Gson();
                        List<CityInfo> cityInfos = gson.fromJson(json, new TypeToken<List<CityInfo>>() {
                        }.getType());
                        LitePal.saveAll(cityInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The play entries (face swap and hairstyle templates) are stored once per install:
                // the flag is cleared before the insert, so a failing insert is not retried on the
                // next launch.
                if (PreferenceUtil.getBoolean("is_first",true)){
                    PreferenceUtil.put("is_first",false);
                    AlbumTemplateData.insertPlayBeans();
                }
                // Populate collection data cache
                LitePal.deleteAll(CollectData.class);
                // CollectData is rebuilt on each launch: the table is cleared, then one row is
                // saved per MbData row whose classes differ from the excluded value, copying name,
                // time and collect; three such rows give three CollectData rows.
                List<MbData> allData = LitePal.where("classes !=?", "热门").find(MbData.class);
                for (int i = 0; i < allData.size(); i++) {
                    CollectData collectData = new CollectData();
                    collectData.setName(allData.get(i).getName());
                    collectData.setTime(allData.get(i).getTime());
                    collectData.setCollect(allData.get(i).getCollect());
                    collectData.save();
                }
                // If goToMain ran first, it set navigated and pendingMain and returned; navigated
                // is reset here so the second call passes its guard and navigates.
                synchronized (SplashActivity.this) {
                    dataReady = true;
                    if (pendingMain) {
                        navigated = false;
                        goToMain();
                    }
                }
            }
        }).start();
        PreferenceUtil.put("showSaveRecommend", true);
        PreferenceUtil.put("showCutRecommend", true);
        PreferenceUtil.put("showWallRecommend", true);
        PreferenceUtil.put("initPopularData", true);
        PreferenceUtil.put("allowInit", true);
        // Both parameters of onResult are ignored; commonReady is raised whatever the outcome, and
        // runOnUiThread keeps the dialog on the UI thread whichever thread calls back.
        CommonUtil.fetchUpdateParams(new CommonUtil.UpdateCallback() {
            @Override
            public void onResult(boolean success) {
                commonReady = true;
                if (tenseCityReady) {
                    runOnUiThread(() -> checkAgreement());
                }
            }
        });
        // The success, data, code and message values are ignored; any result counts as reported.
        BFYMethod.getTenseCity("YOUR_APP_ID", "YOUR_APP_KEY", "huawei", new BFYMethodListener.ITenseCityCallback() {
            @Override
            public void onShowResult(boolean success, boolean data, String code, String message) {
                if (commonReady) {
                    runOnUiThread(() -> checkAgreement());
                } else {
                    tenseCityReady = true;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        navigated = true; // prevent any in-flight callback from re-navigating
        // Cancelling stops onTick or onFinish from loading an ad after the activity is gone.
        if (splashTimer != null) {
            splashTimer.cancel();
            splashTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both keys are consumed so the splash cannot be left by key while start-up is running.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Activity may have been destroyed while waiting for the permission dialog.
        if (container == null) return;

        // An empty array means the request was interrupted; start-up still continues then.
        if (permissions.length == 0) {
            // User cancelled the dialog.
            if (requestCode == 1315) {
                // Code 1315 is the one used by checkPermissions.
                startSplashCountdown();
            }
        } else if (requestCode == 1315) {
            // Denied permissions still continue start-up; PhoneState is stored only when
            // READ_PHONE_STATE was granted, and loadSplashAd reads it with a default of false.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            startSplashCountdown();
        }
    }

    private void checkPermissions() {
        // When all three are already held, PhoneState is recorded and no dialog is shown.
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1315);
        } else {
            PreferenceUtil.put("PhoneState", true);
            startSplashCountdown();
        }
    }

    /**
     * Waits up to 10s for the SDK to be ready, then loads the splash ad.
     * On timeout the fallback init runs before the ad is loaded.
     */
    private void startSplashCountdown() {
        // No timer is needed if the SDK is already ready.
        if (App.sdkReady) {
            loadSplashAd();
            return;
        }
        // A 10 s window polled every 500 ms; the first tick that sees sdkReady loads the ad, and
        // if none does, onFinish runs the fallback init and then loads anyway.
        splashTimer = new CountDownTimer(10 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (App.sdkReady) {
                    loadSplashAd();
                    // Cancelling here keeps onFinish from calling loadSplashAd a second time.
                    if (splashTimer != null) splashTimer.cancel();
                    splashTimer = null;
                }
            }

            @Override
            public void onFinish() {
                App.getInstance().fallbackInit();
                loadSplashAd();
            }
        };
        splashTimer.start();
    }

    /**
     * Loads the splash ad; goes to the main screen when no ad is shown.
     */
    private void loadSplashAd() {
        BFYMethod.setPhoneState(PreferenceUtil.getBoolean("PhoneState", false));
        BFYAdMethod.IsShowDownloadTypePopup("on");
        // The first lambda receives the ad info and initialises the ad library with it; the second
        // reports the load result.
        BFYMethod.splashReportStatistical(this,
                adInfo -> BFYAdMethod.initAd(App.getInstance(), AppConfig.getAppName(), false, adInfo, false),
                (isLoadSuccess, status, errMsg) -> {
                    // A failed load while the ad state is on starts the ad timer, unless the views
                    // were already unbound; a successful load, or an ad state that is off, goes to
                    // MainActivity.
                    if (!isLoadSuccess && BFYMethod.isShowAdState()) {
                        if (container != null) {
                            adTimer = new SplashAdTimer(SplashActivity.this, SPLASH_HOT_TIMEOUT_MS, 500);
                            adTimer.start();
                        }
                    } else {
                        goToMain();
                    }
                });
    }

    /**
     * Navigate to MainActivity once. If the database is not ready yet, the
     * navigation is deferred until the loading thread finishes.
     */
    public synchronized void goToMain() {
        // The flag is set even when navigation is deferred, so callers arriving later return here.
        if (navigated) return;
        navigated = true;
        if (!dataReady) {
            pendingMain = true;
            return;
        }
        PreferenceUtil.put("saveName", "");
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps the splash off the back stack.
        finish();
    }

    /**
     * Runs on later launches from initView, and on first install from onAgree, so it only runs
     * after consent has been stored. Device and first-day values are written once; the dated flags
     * are compared against today in yyyy-MM-dd form.
     */
    private void recordUserInfo() {
        Log.e("hsaasf", "a");
        if (PreferenceUtil.getInt("screenTopH", 0) == 0) {
            setStatusHeight(iv_notch);
        }
        if (PreferenceUtil.getString("photoVersion", "").equals("")) {
            PreferenceUtil.put("photoVersion", Build.VERSION.RELEASE);
        }
        if (PreferenceUtil.getString("photoManufacturer", "").equals("")) {
            PreferenceUtil.put("photoManufacturer", Build.MANUFACTURER);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // First call only: marks the flag, stores today as firstDay and sends its event once.
        if (!PreferenceUtil.getBoolean("asfasf31", false)) {
            PreferenceUtil.put("asfasf31", true);
            PreferenceUtil.put("firstDay", simpleDateFormat.format(new Date()));
            youMAnalyze(SplashActivity.this, "102_1.5.1_user1");
        }
        // isPro is cleared on every launch whose day does not match threeTask.
        if (!simpleDateFormat.format(new Date()).equals(PreferenceUtil.getString("threeTask", ""))) {
            PreferenceUtil.put("isPro", false);
        }
        // newUser holds only on the day stored as firstDay; on later days the second event is sent
        // at most once per day, since laterLoginDay is set to today after sending, so a second
        // launch the same day skips it.
        if (simpleDateFormat.format(new Date()).equals(PreferenceUtil.getString("firstDay", ""))) {
            PreferenceUtil.put("newUser", true);
            PreferenceUtil.put("laterLoginDay", simpleDateFormat.format(new Date()));
        } else {
            PreferenceUtil.put("newUser", false);
            if (!PreferenceUtil.getString("laterLoginDay", "").equals(simpleDateFormat.format(new Date()))) {
                youMAnalyze(SplashActivity.this, "103_1.5.1_user2");
                PreferenceUtil.put("laterLoginDay", simpleDateFormat.format(new Date()));
            }
        }
    }

    /**
     * The dialog appears when no version is stored or the stored one differs from the current
     * version name, so an update asks again; otherwise start-up goes straight to the countdown
     * without a permission request.
     */
    private void checkAgreement() {
        String old_app_version = SpStore.getInstance().getString("app_version", "");
        if (TextUtils.isEmpty(old_app_version) || !old_app_version.equals(AppConfig.getAppVersionName())) {
            PermissionHelper.showConsentDialog(this, new ConsentCallback() {
                @Override
                public void onAgree() {
                    // On an update the stored version is not empty, so initView has already run
                    // recordUserInfo and this block is skipped.
                    if (SpStore.getInstance().getString("app_version", "").equals("")) {
                        // 第一次安装时进行初始化
                        App.getInstance().initSdks();
                        recordUserInfo();
                    }
                    // Stored before checkPermissions, so later launches skip the dialog until the
                    // version name changes.
                    SpStore.getInstance().put("app_version", AppConfig.getAppVersionName());
                    checkPermissions();
                }

                @Override
                public void onRefuse() {
                    // Refusing closes the splash without navigating.
                    finish();
                }
            });
        } else {
            startSplashCountdown();
        }
    }

    /**
     * Lines are joined without line breaks; on IOException, whatever was read so far is returned,
     * which is an empty string if the asset could not be opened.
     */
    public String readAssetText(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(path)));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
