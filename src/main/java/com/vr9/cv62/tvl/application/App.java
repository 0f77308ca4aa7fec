/*
 * Sets up the application process by choosing an app id, key and channel, obtaining an aoid and
 * passing them to BFYConfig.init. It sets the static sdkReady flag once that init has run, either
 * at once or later from an AoidFetcher callback. The UMConfigure, PlatformConfig,
 * JAnalyticsInterface, JPushInterface, CrashReport and BFYAdMethod setups live in initSdks, which
 * onCreate runs only when SpStore already holds a non-empty "app_version". A lifecycle callback
 * counts started activities to spot returns from the background, and may then open
 * SplashAdActivity over the returning activity. Static accessors expose the single App object and
 * a lazily built HttpProxyCacheServer.
 */
package com.vr9.cv62.tvl.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.JPushInterface;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.danikula.videocache.HttpProxyCacheServer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.vr9.cv62.tvl.SplashActivity;
import com.vr9.cv62.tvl.SplashAdActivity;
import com.vr9.cv62.tvl.utils.CommonUtil;

import app.util.SpStore;
import lib.common.base.util.AppConfig;
import lib.channel.base.util.ChannelUtil;
import lib.support.core.base.context.helper.BaseContextHelper;
import lib.support.core.base.aoid.AoidFetcher;
import lib.tracking.core.base.helper.AnalyticsHelper;

import org.litepal.LitePalApplication;

/**
 * The super calls in attachBaseContext and onCreate let LitePalApplication run its own setup
 * before anything here.
 */
public class App extends LitePalApplication {
    /**
     * Set only in the main process's onCreate, so it stays null in any other process of the app.
     */
    public static Context appContext;
    /**
     * Assigned in onCreate and returned by getInstance and getApp; it is null before onCreate and
     * in non-main processes.
     */
    public static App instance;
    /**
     * appId, appKey and channel start from the values set in onCreate, and an applyChannel method
     * may then replace them. BFYConfig.init reads whatever they hold when it runs, which may be
     * inside a later posted runnable.
     */
    public String appId;
    public String appKey;
    public String channel;
    /**
     * Number of activities currently between onStart and onStop; the lifecycle callback uses it to
     * decide when the app has gone to or come back from the background.
     */
    public int activityCount = 0;
    /**
     * Filled by the AoidFetcher callbacks from the fetched or stored value. The branch that
     * already has a stored aoid reads SpStore directly and leaves this field as "".
     */
    public String aoid = "";

    /**
     * False until one of the BFYConfig.init paths finishes. While false, a return from the
     * background shows no splash ad.
     */
    public static boolean sdkReady = false;
    /**
     * Built on first use by getProxyCacheServer and then reused.
     */
    public HttpProxyCacheServer proxyCacheServer;
    /**
     * Becomes true when activityCount drops to zero and false on the next first start. It starts
     * false, so the first launch never takes the return-to-foreground path.
     */
    public boolean inBackground = false;

    public static int launchCounter = 0;
    /**
     * A one-shot switch: when set, the next return to the foreground shows no ad and clears it.
     */
    public static boolean skipNextAd = false;

    public static String reservedText = "";

    public static boolean reservedFlag = false;
    public static int reservedCounter = 0;


    @Override
    public void attachBaseContext(Context base) {
        // LitePalApplication gets the base context first, then MultiDex.install runs; it must run
        // here, before onCreate, so classes in secondary dex files can load.
        super.attachBaseContext(base);
        MultiDex.install(this);
        // Hands the raw base context to BaseContextHelper at the earliest point the process
        // offers.
        BaseContextHelper.attach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Secondary processes (whose name differs from the package name) skip all setup below,
        // including the lifecycle callbacks.
        if (!isMainProcess()) return;
        //应用上下文
        appContext = getApplicationContext();

        instance = this;
        // Reset on every main-process start so no ad logic runs until this start's BFYConfig.init
        // has completed.
        sdkReady = false;
        BFYConfig.setApp(this);
        // Records the current version code as a string before any SDK setup reads it.
        PreferenceUtil.put("appVersionCode", String.valueOf(AppConfig.getAppVersionCode()));

        AnalyticsHelper.init(this);

        // These defaults stay in force unless an applyChannel method below finds a matching
        // channel number.
        appId = "YOUR_APP_ID";
        appKey = "YOUR_APP_KEY";
        channel = "huawei";
        String channelNo = null;
        // Both sides are string literals and "huawei" does not contain "juliang", so ChannelUtil
        // is not consulted and channelNo stays null.
        if ("huawei".contains("juliang")) {
            channelNo = ChannelUtil.getChannel(getApplicationContext());
        }
        // Logs the channel number that selects a table below; with the literal check above this
        // prints null.
        Log.e("asf158zz", "channel= " + channelNo);
        // getAdVariant picks which of the four tables maps the channel number. For example,
        // variant 3 with channelNo "juliang5" would set the SET3 values and channel "juliang5".
        // Any other variant value falls to the default table.
        if (CommonUtil.getAdVariant() == 2) {
            applyChannelSet2(channelNo);
        } else if (CommonUtil.getAdVariant() == 3) {
            applyChannelSet3(channelNo);
        } else if (CommonUtil.getAdVariant() == 4) {
            applyChannelSet4(channelNo);
        } else {
            applyDefaultChannel(channelNo);
        }
        // Stored after the table lookup, so the preference holds the final appId rather than the
        // default.
        PreferenceUtil.put("myAppId", appId);
        // An empty stored aoid means none has been saved yet. BFYConfig.init then waits for
        // AoidFetcher, and sdkReady stays false until a callback's runnable runs on the main
        // thread.
        if (SpStore.getInstance().getString("aoid_", "").equals("")) {
            new AoidFetcher(new AoidFetcher.Callback() {
                @Override
                public void onAoidReceived(@NonNull String aoid) {
                    // A non-empty result is saved under "aoid_" so later starts take the
                    // synchronous else-branch. An empty result falls back to whatever SpStore
                    // holds, which is "" unless it was written after the check above.
                    if (!aoid.equals("")) {
                        SpStore.getInstance().put("aoid_", aoid);
                        App.this.aoid = aoid;
                    } else {
                        App.this.aoid = SpStore.getInstance().getString("aoid_", "");
                    }
                    // Posting to the main looper makes BFYConfig.init and the sdkReady update run
                    // on the main thread, whatever thread delivered the callback.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        BFYConfig.init(AppConfig.getAppPackageName(), AppConfig.getAppName(), appId, appKey,
                                AppConfig.getAppVersionName(), String.valueOf(AppConfig.getAppVersionCode()), channel, App.this.aoid, App.getApp());
                        sdkReady = true;
                    });
                }

                @Override
                public void onAoidFailed(@NonNull String err) {
                    // On failure the config is still initialised, using the stored aoid (empty
                    // here), so sdkReady still becomes true and the ad logic is not blocked for
                    // this run.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (App.this.aoid == null) {
                            App.this.aoid = "";
                        }
                        App.this.aoid = SpStore.getInstance().getString("aoid_", "");
                        BFYConfig.init(AppConfig.getAppPackageName(), AppConfig.getAppName(), appId, appKey,
                                AppConfig.getAppVersionName(), String.valueOf(AppConfig.getAppVersionCode()), channel, App.this.aoid, App.getApp());
                        sdkReady = true;
                    });
                }
            }).fetch(this);
        } else {
            // The stored aoid is passed straight to BFYConfig.init, so sdkReady is already true
            // when onCreate returns.
            BFYConfig.init(AppConfig.getAppPackageName(), AppConfig.getAppName(), appId, appKey,
                    AppConfig.getAppVersionName(), String.valueOf(AppConfig.getAppVersionCode()), channel, SpStore.getInstance().getString("aoid_", ""), getApp());
            Log.e("asfaf", "code3=" + AppConfig.getAppVersionCode());
            sdkReady = true;
        }
        // The third-party SDKs start here only when "app_version" already holds a non-empty value
        // in `SpStore`. Otherwise `initSdks` has to be called from somewhere else.
        if (!SpStore.getInstance().getString("app_version", "").equals("")) {
            initSdks();
        }
        // Registered last, so the callback sees the sdkReady value set by the code above.
        registerLifecycleCallbacks();
    }


    /**
     * Maps each of the 19 values "juliang2" to "juliang20" to its own SET2 appId and appKey, sets
     * channel to that value and passes it to JAnalyticsInterface.setChannel. A null or unlisted
     * value leaves all three fields unchanged and makes no call.
     */
    private void applyChannelSet2(String junliangNum) {
        if (junliangNum != null && junliangNum.equals("juliang2")) {
            appId = "YOUR_APP_ID_SET2_JULIANG2";
            appKey = "YOUR_APP_KEY_SET2_JULIANG2";
            channel = "juliang2";
            // This runs before JAnalyticsInterface.init, which only happens later in initSdks.
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang3")) {
            appId = "YOUR_APP_ID_SET2_JULIANG3";
            appKey = "YOUR_APP_KEY_SET2_JULIANG3";
            channel = "juliang3";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang4")) {
            appId = "YOUR_APP_ID_SET2_JULIANG4";
            appKey = "YOUR_APP_KEY_SET2_JULIANG4";
            channel = "juliang4";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang5")) {
            appId = "YOUR_APP_ID_SET2_JULIANG5";
            appKey = "YOUR_APP_KEY_SET2_JULIANG5";
            channel = "juliang5";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang6")) {
            appId = "YOUR_APP_ID_SET2_JULIANG6";
            appKey = "YOUR_APP_KEY_SET2_JULIANG6";
            channel = "juliang6";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang7")) {
            appId = "YOUR_APP_ID_SET2_JULIANG7";
            appKey = "YOUR_APP_KEY_SET2_JULIANG7";
            channel = "juliang7";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang8")) {
            appId = "YOUR_APP_ID_SET2_JULIANG8";
            appKey = "YOUR_APP_KEY_SET2_JULIANG8";
            channel = "juliang8";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang9")) {
            appId = "YOUR_APP_ID_SET2_JULIANG9";
            appKey = "YOUR_APP_KEY_SET2_JULIANG9";
            channel = "juliang9";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang10")) {
            appId = "YOUR_APP_ID_SET2_JULIANG10";
            appKey = "YOUR_APP_KEY_SET2_JULIANG10";
            channel = "juliang10";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang11")) {
            appId = "YOUR_APP_ID_SET2_JULIANG11";
            appKey = "YOUR_APP_KEY_SET2_JULIANG11";
            channel = "juliang11";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang12")) {
            appId = "YOUR_APP_ID_SET2_JULIANG12";
            appKey = "YOUR_APP_KEY_SET2_JULIANG12";
            channel = "juliang12";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang13")) {
            appId = "YOUR_APP_ID_SET2_JULIANG13";
            appKey = "YOUR_APP_KEY_SET2_JULIANG13";
            channel = "juliang13";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang14")) {
            appId = "YOUR_APP_ID_SET2_JULIANG14";
            appKey = "YOUR_APP_KEY_SET2_JULIANG14";
            channel = "juliang14";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang15")) {
            appId = "YOUR_APP_ID_SET2_JULIANG15";
            appKey = "YOUR_APP_KEY_SET2_JULIANG15";
            channel = "juliang15";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang16")) {
            appId = "YOUR_APP_ID_SET2_JULIANG16";
            appKey = "YOUR_APP_KEY_SET2_JULIANG16";
            channel = "juliang16";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang17")) {
            appId = "YOUR_APP_ID_SET2_JULIANG17";
            appKey = "YOUR_APP_KEY_SET2_JULIANG17";
            channel = "juliang17";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang18")) {
            appId = "YOUR_APP_ID_SET2_JULIANG18";
            appKey = "YOUR_APP_KEY_SET2_JULIANG18";
            channel = "juliang18";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang19")) {
            appId = "YOUR_APP_ID_SET2_JULIANG19";
            appKey = "YOUR_APP_KEY_SET2_JULIANG19";
            channel = "juliang19";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang20")) {
            appId = "YOUR_APP_ID_SET2_JULIANG20";
            appKey = "YOUR_APP_KEY_SET2_JULIANG20";
            channel = "juliang20";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        }
    }

    /**
     * Same mapping as applyChannelSet2, for variant 3: "juliang2" to "juliang20" select the SET3
     * ids and keys, and null or other values change nothing.
     */
    private void applyChannelSet3(String junliangNum) {
        if (junliangNum != null && junliangNum.equals("juliang2")) {
            appId = "YOUR_APP_ID_SET3_JULIANG2";
            appKey = "YOUR_APP_KEY_SET3_JULIANG2";
            channel = "juliang2";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang3")) {
            appId = "YOUR_APP_ID_SET3_JULIANG3";
            appKey = "YOUR_APP_KEY_SET3_JULIANG3";
            channel = "juliang3";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang4")) {
            appId = "YOUR_APP_ID_SET3_JULIANG4";
            appKey = "YOUR_APP_KEY_SET3_JULIANG4";
            channel = "juliang4";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang5")) {
            appId = "YOUR_APP_ID_SET3_JULIANG5";
            appKey = "YOUR_APP_KEY_SET3_JULIANG5";
            channel = "juliang5";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang6")) {
            appId = "YOUR_APP_ID_SET3_JULIANG6";
            appKey = "YOUR_APP_KEY_SET3_JULIANG6";
            channel = "juliang6";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang7")) {
            appId = "YOUR_APP_ID_SET3_JULIANG7";
            appKey = "YOUR_APP_KEY_SET3_JULIANG7";
            channel = "juliang7";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang8")) {
            appId = "YOUR_APP_ID_SET3_JULIANG8";
            appKey = "YOUR_APP_KEY_SET3_JULIANG8";
            channel = "juliang8";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang9")) {
            appId = "YOUR_APP_ID_SET3_JULIANG9";
            appKey = "YOUR_APP_KEY_SET3_JULIANG9";
            channel = "juliang9";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang10")) {
            appId = "YOUR_APP_ID_SET3_JULIANG10";
            appKey = "YOUR_APP_KEY_SET3_JULIANG10";
            channel = "juliang10";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang11")) {
            appId = "YOUR_APP_ID_SET3_JULIANG11";
            appKey = "YOUR_APP_KEY_SET3_JULIANG11";
            channel = "juliang11";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang12")) {
            appId = "YOUR_APP_ID_SET3_JULIANG12";
            appKey = "YOUR_APP_KEY_SET3_JULIANG12";
            channel = "juliang12";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang13")) {
            appId = "YOUR_APP_ID_SET3_JULIANG13";
            appKey = "YOUR_APP_KEY_SET3_JULIANG13";
            channel = "juliang13";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang14")) {
            appId = "YOUR_APP_ID_SET3_JULIANG14";
            appKey = "YOUR_APP_KEY_SET3_JULIANG14";
            channel = "juliang14";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang15")) {
            appId = "YOUR_APP_ID_SET3_JULIANG15";
            appKey = "YOUR_APP_KEY_SET3_JULIANG15";
            channel = "juliang15";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang16")) {
            appId = "YOUR_APP_ID_SET3_JULIANG16";
            appKey = "YOUR_APP_KEY_SET3_JULIANG16";
            channel = "juliang16";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang17")) {
            appId = "YOUR_APP_ID_SET3_JULIANG17";
            appKey = "YOUR_APP_KEY_SET3_JULIANG17";
            channel = "juliang17";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang18")) {
            appId = "YOUR_APP_ID_SET3_JULIANG18";
            appKey = "YOUR_APP_KEY_SET3_JULIANG18";
            channel = "juliang18";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang19")) {
            appId = "YOUR_APP_ID_SET3_JULIANG19";
            appKey = "YOUR_APP_KEY_SET3_JULIANG19";
            channel = "juliang19";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang20")) {
            appId = "YOUR_APP_ID_SET3_JULIANG20";
            appKey = "YOUR_APP_KEY_SET3_JULIANG20";
            channel = "juliang20";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        }
    }

    /**
     * Same mapping for variant 4 with the SET4 ids and keys; a value outside "juliang2" to
     * "juliang20", or null, leaves the defaults.
     */
    private void applyChannelSet4(String junliangNum) {
        if (junliangNum != null && junliangNum.equals("juliang2")) {
            appId = "YOUR_APP_ID_SET4_JULIANG2";
            appKey = "YOUR_APP_KEY_SET4_JULIANG2";
            channel = "juliang2";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang3")) {
            appId = "YOUR_APP_ID_SET4_JULIANG3";
            appKey = "YOUR_APP_KEY_SET4_JULIANG3";
            channel = "juliang3";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang4")) {
            appId = "YOUR_APP_ID_SET4_JULIANG4";
            appKey = "YOUR_APP_KEY_SET4_JULIANG4";
            channel = "juliang4";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang5")) {
            appId = "YOUR_APP_ID_SET4_JULIANG5";
            appKey = "YOUR_APP_KEY_SET4_JULIANG5";
            channel = "juliang5";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang6")) {
            appId = "YOUR_APP_ID_SET4_JULIANG6";
            appKey = "YOUR_APP_KEY_SET4_JULIANG6";
            channel = "juliang6";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang7")) {
            appId = "YOUR_APP_ID_SET4_JULIANG7";
            appKey = "YOUR_APP_KEY_SET4_JULIANG7";
            channel = "juliang7";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang8")) {
            appId = "YOUR_APP_ID_SET4_JULIANG8";
            appKey = "YOUR_APP_KEY_SET4_JULIANG8";
            channel = "juliang8";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang9")) {
            appId = "YOUR_APP_ID_SET4_JULIANG9";
            appKey = "YOUR_APP_KEY_SET4_JULIANG9";
            channel = "juliang9";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang10")) {
            appId = "YOUR_APP_ID_SET4_JULIANG10";
            appKey = "YOUR_APP_KEY_SET4_JULIANG10";
            channel = "juliang10";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang11")) {
            appId = "YOUR_APP_ID_SET4_JULIANG11";
            appKey = "YOUR_APP_KEY_SET4_JULIANG11";
            channel = "juliang11";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang12")) {
            appId = "YOUR_APP_ID_SET4_JULIANG12";
            appKey = "YOUR_APP_KEY_SET4_JULIANG12";
            channel = "juliang12";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang13")) {
            appId = "YOUR_APP_ID_SET4_JULIANG13";
            appKey = "YOUR_APP_KEY_SET4_JULIANG13";
            channel = "juliang13";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang14")) {
            appId = "YOUR_APP_ID_SET4_JULIANG14";
            appKey = "YOUR_APP_KEY_SET4_JULIANG14";
            channel = "juliang14";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang15")) {
            appId = "YOUR_APP_ID_SET4_JULIANG15";
            appKey = "YOUR_APP_KEY_SET4_JULIANG15";
            channel = "juliang15";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang16")) {
            appId = "YOUR_APP_ID_SET4_JULIANG16";
            appKey = "YOUR_APP_KEY_SET4_JULIANG16";
            channel = "juliang16";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang17")) {
            appId = "YOUR_APP_ID_SET4_JULIANG17";
            appKey = "YOUR_APP_KEY_SET4_JULIANG17";
            channel = "juliang17";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang18")) {
            appId = "YOUR_APP_ID_SET4_JULIANG18";
            appKey = "YOUR_APP_KEY_SET4_JULIANG18";
            channel = "juliang18";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang19")) {
            appId = "YOUR_APP_ID_SET4_JULIANG19";
            appKey = "YOUR_APP_KEY_SET4_JULIANG19";
            channel = "juliang19";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang20")) {
            appId = "YOUR_APP_ID_SET4_JULIANG20";
            appKey = "YOUR_APP_KEY_SET4_JULIANG20";
            channel = "juliang20";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        }
    }

    /**
     * Used for any ad variant other than 2, 3 or 4; the matching values select the DEFAULT ids and
     * keys, and anything else keeps the values from onCreate.
     */
    private void applyDefaultChannel(String junliangNum) {
        if (junliangNum != null && junliangNum.equals("juliang2")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG2";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG2";
            channel = "juliang2";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang3")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG3";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG3";
            channel = "juliang3";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang4")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG4";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG4";
            channel = "juliang4";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang5")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG5";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG5";
            channel = "juliang5";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang6")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG6";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG6";
            channel = "juliang6";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang7")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG7";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG7";
            channel = "juliang7";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang8")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG8";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG8";
            channel = "juliang8";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang9")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG9";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG9";
            channel = "juliang9";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang10")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG10";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG10";
            channel = "juliang10";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang11")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG11";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG11";
            channel = "juliang11";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang12")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG12";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG12";
            channel = "juliang12";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang13")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG13";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG13";
            channel = "juliang13";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang14")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG14";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG14";
            channel = "juliang14";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang15")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG15";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG15";
            channel = "juliang15";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang16")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG16";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG16";
            channel = "juliang16";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang17")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG17";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG17";
            channel = "juliang17";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang18")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG18";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG18";
            channel = "juliang18";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang19")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG19";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG19";
            channel = "juliang19";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        } else if (junliangNum != null && junliangNum.equals("juliang20")) {
            appId = "YOUR_APP_ID_DEFAULT_JULIANG20";
            appKey = "YOUR_APP_KEY_DEFAULT_JULIANG20";
            channel = "juliang20";
            JAnalyticsInterface.setChannel(getApplicationContext(),
                    channel);
        }
    }

    /**
     * 判断当前进程是否是主进程
     */
    public boolean isMainProcess() {
        // The main process carries the package name itself, while other processes of the same app
        // have names that differ from it, so only the main process returns true.
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    /**
     * 获取当前进程的名称
     */
    private String getCurrentProcessName() {
        // Scans the running processes for the one with this pid. The last match wins, and "" is
        // returned when none matches, which makes isMainProcess false.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Returns the same field as getApp; synchronization only covers this read, not the assignment
     * in onCreate.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Activity lifecycle callbacks run on the main thread, so this counter and
                // inBackground are only touched from there. When moving from activity A to B, B
                // starts (2) before A stops (1), so the count never passes through zero.
                activityCount++;
                // Only the first start after the count reached zero counts as a return to the
                // foreground; later starts while the app is visible are ignored.
                if (activityCount == 1 && inBackground) { // 应用从后台回到前台
                    Log.e("MyApplication", "onActivityStarted: 应用进入前台");
                    inBackground = false;
                    // inBackground is cleared before these early returns, so a return blocked by
                    // them is not retried on the next activity start.
                    if (!sdkReady) return;
                    // "banAd" is a one-shot flag: it is cleared here and suppresses one ad. It is
                    // checked before skipNextAd, so if both are set only "banAd" is used up this
                    // time.
                    if (PreferenceUtil.getBoolean("banAd", false)) {
                        PreferenceUtil.put("banAd", false);
                        return;
                    }
                    if (skipNextAd) {
                        skipNextAd = false;
                        return;
                    }
                    Log.e("MyApplication", "2222");
                    // No ad is shown over either splash screen, which avoids stacking a second
                    // splash on top of one already running.
                    if (!BFYMethod.isReviewState() && BFYMethod.isShowAdState() &&
                            !(activity instanceof SplashActivity) &&
                            !(activity instanceof SplashAdActivity))
                    {
                        // The events are reported whenever the state checks pass, even if the
                        // activity is not a BFYBaseActivity and no ad screen opens.
                        CommonUtil.reportEvent(getApplicationContext(), "038_1.3.0_ad5");
                        if (PreferenceUtil.getBoolean("newUser", false)) {
                            CommonUtil.reportEvent(getApplicationContext(), "050_1.5.0_ad1");
                        }
                        if (activity instanceof BFYBaseActivity) {
                            // The 100 ms delay lets the returning activity finish starting. The
                            // isFinishing check stops the ad screen from launching from an
                            // activity that closed in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!activity.isFinishing()) {
                                        activity.startActivity(new Intent(activity, SplashAdActivity.class));
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted. Using <= 0 still lets the app
                // reach the background state if a stop is ever seen without its start.
                activityCount--;
                if (activityCount <= 0 && !inBackground) { // 应用退到后台
                    Log.e("MyApplication", "onActivityStarted: 应用进入后台");
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private HttpProxyCacheServer createProxyCacheServer() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * Casts the context's application context to App, so it works only in this app's own
     * processes. The first call builds the server and keeps it in proxyCacheServer; later calls
     * return that same object.
     */
    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        App app = (App) context.getApplicationContext();
        HttpProxyCacheServer proxy = app.proxyCacheServer;
        if (proxy == null) {
            proxy = app.createProxyCacheServer();
            app.proxyCacheServer = proxy;
        }
        return proxy;
    }

    public static App getApp() {
        return instance;
    }

    public void initSdks() {

        // Called from onCreate only when "app_version" is non-empty in SpStore. It reads instance,
        // which onCreate sets first, so it must not run before onCreate in the main process.
        UMConfigure.init(this, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);

        // The authority is the package name plus ".fileprovider", and it is handed to
        // PlatformConfig for file sharing; a FileProvider with that authority is needed for it to
        // resolve.
        String authority = getPackageName() + ".fileprovider";
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setWXFileProvider(authority);

        // Runs after the channel was set in an applyChannel method, so JAnalyticsInterface starts
        // with that channel when one matched.
        JAnalyticsInterface.init(instance);
        JPushInterface.init(instance);
        CrashReport.initCrashReport(instance,
                "YOUR_BUGLY_APP_ID",
                false);

        // The ad SDK gets the package name with "_android" appended and the JSON configuration
        // from CommonUtil.getAdJsonConfig.
        BFYAdMethod.initAd(instance, AppConfig.getAppPackageName() + "_android", true, CommonUtil.getAdJsonConfig(), false);
    }


    /**
     * Initializes the config with the stored aoid and marks the aoid as failed.
     */
    public void fallbackInit() {
        // Reads the aoid from `SpStore`, while the "error" marker below goes to `PreferenceUtil`.
        // The two are separate stores, so this marker does not change what `onCreate` reads from
        // `SpStore`.
        BFYConfig.init(AppConfig.getAppPackageName(), AppConfig.getAppName(), appId, appKey,
                AppConfig.getAppVersionName(), String.valueOf(AppConfig.getAppVersionCode()), channel, SpStore.getInstance().getString("aoid_", ""), getApp());
        // Like the failure callback in onCreate, this marks the config ready without a newly
        // fetched aoid.
        sdkReady = true;
        PreferenceUtil.put("aoid_", "error");
    }
}
