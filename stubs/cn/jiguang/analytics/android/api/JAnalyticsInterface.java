/* Stand-in for JAnalytics (cn.jiguang.analytics.android.api): analytics record nothing here. */
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    /**
     * Empty here; JAnalytics' init starts its SDK.
     */
    public static void init(Context context) {
    }

    public static void setChannel(Context context, String channel) {
    }

    /** Would upload the event; records nothing. */
    public static void onEvent(Context context, Event event) {
    }
}
