/*
 * Copies plain text to the system clipboard through the application context in AppContext, so it
 * needs no Activity.
 */
package com.rensaro.maiya.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.rensaro.maiya.AppContext;

/**
 * 设备相关的操作
 */
public class TDevice {

    /**
     * 把文字复制到剪贴板
     */
    public static void copyTextToBoard(String string) {
        ClipboardManager clip = (ClipboardManager) AppContext.applicationContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is null; only the text is used.
        clip.setPrimaryClip(ClipData.newPlainText(null, string));
    }
}
