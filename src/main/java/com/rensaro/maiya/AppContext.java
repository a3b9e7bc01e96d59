/*
 * Shows short toast messages from code that has no Activity, using the application context that
 * BaseApplication stores when the app starts.
 */
package com.rensaro.maiya;

import android.widget.Toast;

/**
 * 全局应用上下文：提供不依赖界面的提示（showToast）。
 */
public class AppContext extends BaseApplication {

    /**
     * 用应用的 Context 弹出短提示。
     */
    public static void showToast(String message) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show();
    }
}
