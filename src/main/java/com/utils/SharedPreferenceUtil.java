/*
 * Static wrapper over one private preferences file named config. init must run before any other
 * call, since sp is null until then and each call would throw a NullPointerException. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局 SharedPreferences 存取, 由 BaseApplication.onCreate 调用 init
 */
public class SharedPreferenceUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /**
     * 没有该值时返回 ""
     */
    public static String getString(String key) {
        // An absent key yields "", which OkHttpUtil treats as having no token.
        return sp.getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static void clearAll() {
        // Removes every key in config, including the userToken that OkHttpUtil attaches to
        // requests.
        sp.edit().clear().apply();
    }
}
