/* Stand-in for JPush (cn.jpush.android.api): push is not rebuilt here, so nothing is registered or reported. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void init(Context context) {
    }

    /** Reports a tapped notification; records nothing. */
    public static void reportNotificationOpened(Context context, String msgId, byte platform) {
    }
}
