/*
 * Passes the application to the analytics library's init call.
 */
package lib.tracking.core.base.helper;

import android.app.Application;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 统计初始化
 */
public class AnalyticsHelper {

    public static void init(Application application) {
        JAnalyticsInterface.init(application);
    }
}
