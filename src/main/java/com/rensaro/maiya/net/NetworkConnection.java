/*
 * Sends requests as HTTP POSTs through one pooled HttpClient owned by a lazily created singleton.
 * sendRequestByPost fills in a missing user id and version, then a background thread runs post.
 * post builds the body, adds the token, reads the whole reply and turns it, or any failure, into a
 * ResponseFilter. On the main thread, deliver closes the dialog and calls the listener.
 */
package com.rensaro.maiya.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rensaro.maiya.dialog.RequestProgressDialog;
import com.rensaro.maiya.net.request.BaseRequest;

import org.apache.http.HttpEntity;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络连接：把请求 POST 到它的 action 地址（表单字段 data，或有文件时的 multipart），
 * 在后台线程里收发，回复交给 DataTransfer.handleResponse，结果在主线程交给监听者。
 * 系统属性 maiya.server 设了时，它替换每个地址的 scheme、主机和端口，保留路径。
 */
public class NetworkConnection implements HttpRequest {
    private static final String TAG = NetworkConnection.class.getSimpleName();
    private static final String SERVER_PROPERTY = "maiya.server";
    private static final Pattern ORIGIN = Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*");

    private static NetworkConnection connection;

    private final CloseableHttpClient mClient;

    private NetworkConnection() {
        // Timeouts come from the HttpRequest constants. The pool allows 20 connections per host
        // and 40 in total, shared by all concurrent requests.
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(SOCKET_TIMEOUT)
                .build();
        mClient = HttpClients.custom()
                .setDefaultRequestConfig(config)
                .setMaxConnPerRoute(20)
                .setMaxConnTotal(40)
                .build();
    }

    public static synchronized NetworkConnection getNetworkConnection() {
        if (connection == null) {
            connection = new NetworkConnection();
        }
        return connection;
    }

    public static synchronized void recyleConnection() {
        // This only drops the reference; the next getNetworkConnection call builds a new instance
        // with a new client.
        connection = null;
    }

    /**
     * 地址换到 maiya.server 指定的服务器（只换 scheme、主机和端口）。
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        // ORIGIN matches the scheme, :// and the authority up to the first slash, question mark or
        // hash. A string with no scheme, such as a relative path, is returned unchanged.
        Matcher origin = ORIGIN.matcher(url);
        if (!origin.find()) {
            return url;
        }
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(origin.end());
    }

    public void sendRequestByPost(final BaseRequest request, final RequestProgressDialog dialog,
                                  final Class<?> dataType, final NetworkConnectListener listener) {
        // Missing fields are filled on the caller's thread, before the request is handed to the
        // worker.
        if (request.getUserId() == null) {
            request.setUserId(DataTransfer.getUserId());
        }
        if (request.getVersionName() == null) {
            request.setVersionName(DataTransfer.getVersionName());
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final ResponseFilter filter = post(request, dataType, listener);
                // The result is posted to the main looper, so the dialog and the listener are used
                // only on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(filter, dialog);
                    }
                });
            }
        }, TAG);
        // As a daemon, the thread does not keep the process alive while a request is pending.
        thread.setDaemon(true);
        thread.start();
    }

    private ResponseFilter post(BaseRequest request, Class<?> dataType, NetworkConnectListener listener) {
        String action = request.getRequestAction();
        Integer mark = request.getRequestMark();
        try {
            HttpPost httpPost = new HttpPost(serverUrl(action));
            if (DataTransfer.getToken() != null) {
                httpPost.setHeader("token", DataTransfer.getToken());
            }
            if (request.postFile()) {
                httpPost.setEntity(request.getMultiEntity(false));
            } else {
                httpPost.setEntity(new UrlEncodedFormEntity(request.postEncode(), CHARSET_UTF8));
            }
            String responseStr;
            CloseableHttpResponse response = mClient.execute(httpPost);
            try {
                HttpEntity entity = response.getEntity();
                // The body is read in full before the finally block closes the response. A
                // response without an entity passes null to handleResponse.
                responseStr = entity == null ? null : EntityUtils.toString(entity, CHARSET_UTF8);
            } finally {
                response.close();
            }
            Log.i(TAG, action + " response:" + responseStr);
            return new DataTransfer().handleResponse(responseStr, action, mark, dataType, listener);
        } catch (InterruptedIOException e) {
            return failure(ERROR_CONNECT_TIMEOUT, ERRORMSG_CONNECT_TIMEOUT, action, mark, listener);
        } catch (IOException e) {
            return failure(ERROR_CONNECT, ERRORMSG_CONNECT, action, mark, listener);
        } catch (Exception e) {
            // Any other exception, including one thrown while handleResponse parses the reply, is
            // reported as a data transform error.
            Log.e(TAG, action, e);
            return failure(ERROR_DATA_TRANSFORM, ERRORMSG_DATA_TRANSFORM, action, mark, listener);
        }
    }

    private static ResponseFilter failure(int error, String errorMsg, String action, Integer mark,
                                          NetworkConnectListener listener) {
        ResponseFilter filter = new ResponseFilter(error, errorMsg, action, mark, listener);
        // The message is also stored as data, which deliver uses first when reporting a failure.
        filter.setResflag(false);
        filter.setError(error);
        filter.setData(errorMsg);
        return filter;
    }

    private static void deliver(ResponseFilter filter, RequestProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        NetworkConnectListener listener = filter.getListener();
        if (listener == null) {
            return;
        }
        if (filter.isResflag()) {
            listener.onRequestSucceed(filter.getData(), filter.getRequestAction(), filter.getRequestMark());
        } else {
            // The failure text uses the data first and falls back to the error message;
            // String.valueOf turns null into the text null.
            Object msg = filter.getData() != null ? filter.getData() : filter.getErrorMsg();
            listener.onRequestFailure(filter.getError(), String.valueOf(msg),
                    filter.getRequestAction(), filter.getRequestMark());
        }
    }
}
