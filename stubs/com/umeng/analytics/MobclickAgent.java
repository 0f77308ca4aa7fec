/* Stand-in for UMeng analytics (com.umeng.analytics.MobclickAgent): page statistics record nothing. */
package com.umeng.analytics;

public class MobclickAgent {

    /** How page views would be collected. */
    public enum PageMode {
        /**
         * UMeng's PageMode also has MANUAL and the LEGACY modes.
         */
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
