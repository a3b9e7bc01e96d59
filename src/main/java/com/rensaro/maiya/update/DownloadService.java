/*
 * Downloads the file at the given URL to a fixed maiya.apk in the app's external Downloads folder,
 * then opens the package installer on it. startService is the entry point and puts the URL under
 * the key that onHandleIntent reads back. As an IntentService, the copy runs on a worker thread
 * and queued requests run one after another. Each download overwrites the previous file.
 */
package com.rensaro.maiya.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class DownloadService extends IntentService {
    private static final String EXTRA_URL = "downloadUrl";

    public DownloadService() {
        super("DownloadService");
    }

    public static void startService(Context context, String downLoadUrl) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_URL, downLoadUrl);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "maiya.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null URL, ends the request here, so the installer only
            // opens after the copy loop has finished.
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
