/*
 * Fetches user info via the USER_INFO action at PATH_USER for the ID given to the constructor.
 */
package com.rensaro.maiya.net.request;

import android.text.TextUtils;

import com.rensaro.maiya.net.DataTransfer;

import java.util.HashMap;

public class UserInfoRequest extends BaseRequest {

    private String id;

    public UserInfoRequest(String id) {
        this.id = id;
    }

    /**
     * This flag is computed at call time: it returns 1 when DataTransfer.getUserId() is non-empty
     * and 0 when it is null or "". The same instance can therefore return different values before
     * and after that user ID is set.
     */
    @Override
    public int postUserId() {
        return TextUtils.isEmpty(DataTransfer.getUserId()) ? 0 : 1;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
    @Override
    public String getRequestUrl() {
        return PATH_USER;
    }

    @Override
    public String getRequestAction() {
        return USER_INFO;
    }
}
