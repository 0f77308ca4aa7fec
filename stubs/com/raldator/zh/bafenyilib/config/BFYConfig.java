/* Stand-in for the maker's BFYConfig (remote configuration): parameters come from the class-path
   resource params.json next to this class (key -> string value); no server is asked. */
package com.raldator.zh.bafenyilib.config;

import android.app.Application;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Scanner;

public class BFYConfig {
    private static Application app;
    private static JSONObject params;

    public static void setApp(Application application) {
        app = application;
    }

    /** The Application given to setApp/init; PreferenceUtil keeps its store there. */
    public static Application getApp() {
        return app;
    }

    /** The maker's server registration; here it only keeps the Application. */
    public static void init(String packageName, String appName, String appId, String appKey, String versionName,
                            String versionCode, String channel, String aoid, Application application) {
        app = application;
    }

    /** The ad network the ad stand-in plays: "tt" (Pangle), the name the app's ad reports test for. */
    public static String getAdServer() {
        return "tt";
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        JSONObject p = params();
        return p.isNull(key) ? defaultValue : p.optString(key);
    }

    /** The newest published version: always the installed one, so no update is offered. */
    public static String getUpdateVersion() {
        return getAppVersionCode();
    }

    public static String getAppVersionCode() {
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    // Read once from params.json and kept.
    private static synchronized JSONObject params() {
        if (params == null) {
            try (InputStream in = Objects.requireNonNull(BFYConfig.class.getResourceAsStream("params.json"),
                    "params.json is not on the class path")) {
                params = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read params.json", e);
            }
        }
        return params;
    }
}
