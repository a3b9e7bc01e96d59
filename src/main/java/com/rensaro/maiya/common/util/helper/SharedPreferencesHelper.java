/*
 * Each class has its own preferences file, named by the class's full name, and the JSON is stored
 * under the single key data.
 */
package com.rensaro.maiya.common.util.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 把一个对象存进 SharedPreferences：每个类一个文件（以类名命名），对象以 JSON 存放。
 */
public final class SharedPreferencesHelper {

    private static final String KEY_DATA = "data";

    private static SharedPreferences getPreferences(Context context, Class<?> clx) {
        return context.getSharedPreferences(clx.getName(), Context.MODE_PRIVATE);
    }

    /**
     * 保存对象（同一个类只保留一份），成功返回 true
     */
    public static boolean save(Context context, Object object) {
        String json = new Gson().toJson(object);
        // The file is chosen by the runtime class, so a subclass instance is stored under the
        // subclass name and must be loaded with that class. commit writes synchronously and
        // reports success.
        return getPreferences(context, object.getClass()).edit().putString(KEY_DATA, json).commit();
    }

    /**
     * 从 SharedPreferences 读出这个类保存的对象，没有保存过返回 null
     */
    public static <T> T loadFormSource(Context context, Class<T> clx) {
        String json = getPreferences(context, clx).getString(KEY_DATA, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, clx);
    }

    /**
     * 读取这个类保存的对象，没有保存过返回 null
     */
    public static <T> T load(Context context, Class<T> clx) {
        return loadFormSource(context, clx);
    }

    /**
     * 删除这个类保存的对象
     */
    public static void remove(Context context, Class<?> clx) {
        // Clearing empties the whole file, which holds only the data key.
        getPreferences(context, clx).edit().clear().commit();
    }
}
