/* Stand-in for the maker's PreferenceUtil: a key-value store over one SharedPreferences file of the
   Application handed to BFYConfig.setApp. */
package com.raldator.zh.bafenyilib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceUtil {

    private static SharedPreferences prefs() {
        if (BFYConfig.getApp() == null) {
            throw new IllegalStateException("BFYConfig.setApp must be called before PreferenceUtil is used");
        }
        return BFYConfig.getApp().getSharedPreferences("bfy_preferences", Context.MODE_PRIVATE);
    }

    // A key stored with another type reads as the default (SaveActivity puts "" as boolean and
    // reads it as String and int), where SharedPreferences itself would throw ClassCastException.
    private static <T> T get(String key, Class<T> type, T def) {
        Object value = prefs().getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : def;
    }

    public static boolean getBoolean(String key, boolean def) {
        return get(key, Boolean.class, def);
    }

    public static int getInt(String key, int def) {
        return get(key, Integer.class, def);
    }

    public static long getLong(String key, long def) {
        return get(key, Long.class, def);
    }

    public static String getString(String key, String def) {
        return get(key, String.class, def);
    }

    /** Stores a boolean, int, long or String under key; a null value removes the key. */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }
}
