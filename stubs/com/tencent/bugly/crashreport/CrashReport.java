/* Stand-in for Tencent Bugly's CrashReport (crash reporting): records nothing. The served library
   reaches out to its server when it starts, which these runs must not do. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
