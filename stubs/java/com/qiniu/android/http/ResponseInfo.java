// Stand-in for the Qiniu storage SDK's upload status (com.qiniu.android.http.ResponseInfo).
package com.qiniu.android.http;

public class ResponseInfo {

    /** HTTP status of the upload; -1 when the server could not be reached. */
    public final int statusCode;
    /** What went wrong, or null. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
