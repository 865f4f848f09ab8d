/*
 * Reads strings from the private preferences file local_storage; MainActivity takes factory_id
 * from it, and BaseActivityTest stores the login values there.
 */
package com.fenlavan.app.h5account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（登录信息等）
 */
public class LocalStorage {
    public static final String NAME = "local_storage";
    private SharedPreferences preferences;

    public LocalStorage(Context context) {
        // Fetched once and kept for every later read.
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
