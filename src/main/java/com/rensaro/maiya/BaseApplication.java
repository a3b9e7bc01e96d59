/*
 * Keeps the application Context in a static field once the app starts, so non-UI code can read it.
 */
package com.rensaro.maiya;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存全局的 applicationContext，供拿不到 Context 的地方（请求类等）使用。
 */
public class BaseApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, applicationContext is null, and showToast and any other static users
        // would fail.
        applicationContext = getApplicationContext();
    }
}
