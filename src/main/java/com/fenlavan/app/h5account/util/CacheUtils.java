/*
 * Keeps boolean flags, such as START_MAIN, in a private preferences file named cache, separate
 * from LocalStorage's file.
 */
package com.fenlavan.app.h5account.util;

import android.content.Context;

/**
 * 缓存标志（如引导页是否已看过）
 */
public class CacheUtils {
    public static final String NAME = "cache";

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes in the background but updates the in-memory value at once, so a following
        // getBoolean already sees it.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
