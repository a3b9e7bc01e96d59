// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): the update service can't
// be had; update() answers "no update" (status 1) on the main thread, and as there is never an
// update, nothing is downloaded or installed.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(NO_UPDATE, null);
            }
        });
    }

    /**
     * The listener is dropped here, unlike the Umeng SDK, which reports download progress to it.
     */
    public static void setDownloadListener(UmengDownloadListener listener) {
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }
}
