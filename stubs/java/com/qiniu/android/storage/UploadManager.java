// Stand-in for the Qiniu storage SDK's uploader (com.qiniu.android.storage.UploadManager): the
// storage cloud can't be had, so the file or bytes are POSTed to the server stand-in at
// System.getProperty("maiya.server") + "/qiniu/upload?key=" + key, off the main thread; the handler
// is called on the main thread with an OK ResponseInfo and the server's JSON answer, or with a failed
// ResponseInfo (and no answer) when the server can't be reached or refuses.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadManager {

    /** options: the SDK's upload options; the callers pass null and none are used. */
    public void put(final File file, final String key, String token, final UpCompletionHandler handler, Object options) {
        // The token is never sent, unlike in the SDK, which needs a valid upload token.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    // The whole file goes into memory and one request; the SDK uploads large files
                    // in blocks.
                    data = readAll(new FileInputStream(file));
                } catch (IOException e) {
                    deliver(handler, key, new ResponseInfo(-1, "file: " + e.getMessage()), null);
                    return;
                }
                upload(data, key, handler);
            }
        }).start();
    }

    public void put(final byte[] data, final String key, String token, final UpCompletionHandler handler, Object options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(data, key, handler);
            }
        }).start();
    }

    private static void upload(byte[] data, String key, UpCompletionHandler handler) {
        String server = System.getProperty("maiya.server");
        if (server == null) {
            deliver(handler, key, new ResponseInfo(-1, "no server"), null);
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + "/qiniu/upload?key=" + key).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            int status = connection.getResponseCode();
            if (status != 200) {
                deliver(handler, key, new ResponseInfo(status, "HTTP " + status), null);
                return;
            }
            String body = new String(readAll(connection.getInputStream()), "UTF-8");
            deliver(handler, key, new ResponseInfo(status, null), new JSONObject(body));
        } catch (Exception e) {
            deliver(handler, key, new ResponseInfo(-1, String.valueOf(e.getMessage())), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void deliver(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, response);
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
