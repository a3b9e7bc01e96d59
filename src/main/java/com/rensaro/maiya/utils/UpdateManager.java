/*
 * Lazily created shared instance that keeps no state of its own; checkAppUpdate hands the context
 * and flag straight to PackageUtils.checkVersionUpdate and does nothing else.
 */
package com.rensaro.maiya.utils;

import android.content.Context;

import com.rensaro.maiya.common.util.PackageUtils;

/**
 * 检查软件版本更新：问更新服务有没有新版本，有则弹出更新对话框（PackageUtils）
 */
public class UpdateManager {

    private static UpdateManager updateManager;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * @param isShowMsg 没有更新时是否提示
     */
    public void checkAppUpdate(Context context, boolean isShowMsg) {
        PackageUtils.checkVersionUpdate(context, isShowMsg);
    }
}
