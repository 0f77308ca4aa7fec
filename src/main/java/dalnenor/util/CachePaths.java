/*
 * Holds cache directory paths under the app's internal files directory and its external Pictures
 * directory. All are resolved once, when the class first loads, through App.getInstance().
 */
package dalnenor.util;

import android.os.Environment;

import com.vr9.cv62.tvl.application.App;

public abstract class CachePaths {

    public static final String imgCachePrimary
            = App.getInstance().getFilesDir().getAbsolutePath() + "/img_cache1";
    public static final String zybCache
            = App.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/zyb_cache";

    /**
     * Unlike the other two paths, this one is not final and can be reassigned.
     */
    public static String imgCacheSecondary
            = App.getInstance().getFilesDir().getAbsolutePath() + "/img_cache2";


}
