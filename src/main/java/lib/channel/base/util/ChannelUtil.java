/*
 * Reads the channel string from the app's own manifest meta-data. A missing package entry or an
 * absent meta-data bundle both come back as null instead of throwing.
 */
package lib.channel.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读清单里的 meta-data
 */
public class ChannelUtil {

    // The same meta-data the UMeng SDK reads for its channel (App passes it null). Null when absent.
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before the lookup.
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
