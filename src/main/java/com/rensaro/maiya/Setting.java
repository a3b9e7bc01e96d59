/*
 * Persists app settings in a private SharedPreferences file; so far it only records whether
 * location permission was granted.
 */
package com.rensaro.maiya;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置（保存在 SharedPreferences）
 */
public class Setting {
    private static final String NAME = "maiya_setting";
    private static final String KEY_LOCATION_PERMISSION = "locationPermission";

    /**
     * 记录是否已取得定位权限
     */
    public static void updateLocationPermission(Context context, boolean hasPermission) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background without blocking the caller, and a second call
        // overwrites the earlier value under the same key.
        sp.edit().putBoolean(KEY_LOCATION_PERMISSION, hasPermission).apply();
    }
}
