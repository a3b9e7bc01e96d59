package com.rensaro.maiya.net;

/**
 * Callbacks for a request's outcome; requestAction and requestMark identify which request
 * finished.
 */
public interface NetworkConnectListener {
    void onRequestSucceed(Object resultData, String requestAction, Integer requestMark);

    void onRequestFailure(int errorId, String errorMsg, String requestAction, Integer requestMark);
}
