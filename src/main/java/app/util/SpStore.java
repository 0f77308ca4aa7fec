package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr9.cv62.tvl.application.App;

/**
 * 应用自己的键值存储（一个 SharedPreferences 文件），与 PreferenceUtil 的存储分开
 */
public class SpStore {
    private static SpStore instance;
    private final SharedPreferences prefs;

    private SpStore(Context context) {
        prefs = context.getSharedPreferences("sp_store", Context.MODE_PRIVATE);
    }

    public static synchronized SpStore getInstance() {
        if (instance == null) {
            instance = new SpStore(App.appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    // Values are kept as strings, the one type read back.
    public void put(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).apply();
    }
}
