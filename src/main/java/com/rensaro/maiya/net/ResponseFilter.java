package com.rensaro.maiya.net;

/**
 * The parsed reply of one request, as DataTransfer.handleResponse fills it: resflag tells success,
 * error holds the error id (ERROR_NONE on success), data the decoded body or, on failure, the
 * server's error message.
 */
public class ResponseFilter {

    private boolean resflag;
    private int error;
    /**
     * errorMsg, requestAction, requestMark and listener have no setters and keep their constructor
     * values. requestMark is an Integer and may be null.
     */
    private String errorMsg;
    private String requestAction;
    private Integer requestMark;
    private Object data;
    private NetworkConnectListener listener;

    /**
     * The constructor leaves resflag false and data null, so a filter read before setResflag and
     * setData reads as a failure with no body.
     */
    public ResponseFilter(int error, String errorMsg, String requestAction, Integer requestMark,
                          NetworkConnectListener listener) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.requestAction = requestAction;
        this.requestMark = requestMark;
        this.listener = listener;
    }

    public boolean isResflag() {
        return resflag;
    }

    public void setResflag(boolean resflag) {
        this.resflag = resflag;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public Integer getRequestMark() {
        return requestMark;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public NetworkConnectListener getListener() {
        return listener;
    }
}
