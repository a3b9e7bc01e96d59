/*
 * A paged request for HOTUSER_LIST on PATH_USER whose postUserId flag follows whether DataTransfer
 * currently holds a user id.
 */
package com.rensaro.maiya.net.request;

import android.text.TextUtils;

import com.rensaro.maiya.net.DataTransfer;

import java.util.HashMap;

public class HotUserRequest extends BaseRequest {

    protected int page;
    protected int pageSize;
    protected boolean refresh;

    /**
     * maxResult is stored as pageSize. No handlerType is taken, so setRequestMark is not called.
     */
    public HotUserRequest(int page, int maxResult, boolean refresh) {
        super();
        this.page = page;
        this.pageSize = maxResult;
        this.refresh = refresh;
    }

    @Override
    public int postUserId() {
        // This is evaluated on each call, not at construction. A null or empty user id gives 0,
        // and any other value gives 1.
        return TextUtils.isEmpty(DataTransfer.getUserId())?0:1;
    }

    @Override
    public String getRequestUrl() {
        return PATH_USER;
    }

    @Override
    public String getRequestAction() {
        return HOTUSER_LIST;
    }

    @Override
    public boolean postFile() {
        return false;
    }

    @Override
    public HashMap<String, String> getFileEncode() {
        return null;
    }
}
