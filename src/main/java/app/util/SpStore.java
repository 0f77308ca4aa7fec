/*
 * Eager singleton over the "sp_store" preferences file. Every value is written as its
 * String.valueOf text and read back only as a string, so put("n", 3) makes getString later return
 * "3".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vr9.cv62.tvl.application.App;

/**
 * 应用自己的键值存储（一个 SharedPreferences 文件），与 PreferenceUtil 的存储分开
 */
public class SpStore {
    private static final SpStore instance = new SpStore();

    public static SpStore getInstance() {
        return instance;
    }

    // Read from the running application each time.
    private SharedPreferences prefs() {
        return App.appContext.getSharedPreferences("sp_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    // Values are kept as strings, the one type read back.
    public void put(String key, Object value) {
        // apply() writes in the background; a null value is stored as the text "null".
        prefs().edit().putString(key, String.valueOf(value)).apply();
    }
}
