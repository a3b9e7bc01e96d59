/*
 * Pages through one user's photos, by userID, page and pageSize, through the MYINFO_MYPHOTO action
 * on PATH_MYINFO, with no refresh flag and no handler type.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class MyPhotoListByUserIDRequest extends BaseRequest {

    protected String userID;
    protected int page;
    protected int pageSize;

    /**
     * Arguments arrive as page, pageSize, userId, the reverse of the field order. No handlerType
     * is taken, so setRequestMark is not called.
     */
    public MyPhotoListByUserIDRequest(int page, int pageSize,String userId) {
        super();
        this.userID = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_MYPHOTO;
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
