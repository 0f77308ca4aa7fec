/* Stand-in for UMeng common (com.umeng.commonsdk.UMConfigure): analytics are not rebuilt; init records nothing. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}
