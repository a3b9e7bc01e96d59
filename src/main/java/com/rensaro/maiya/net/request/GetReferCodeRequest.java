/*
 * Carries one user id to the PLAT_GETREFERCODE action under PLAT_CREDIT. The constructor takes no
 * handlerType and does not call setRequestMark.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取推荐码信息request
 */
public class GetReferCodeRequest extends BaseRequest {

    private String userid;

    public GetReferCodeRequest(String userid) {
        super();
        this.userid = userid;
    }

    @Override
    public int postUserId() {
        // Returns 0 even though a user id is carried as a field.
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PLAT_CREDIT;
    }

    @Override
    public String getRequestAction() {
        return PLAT_GETREFERCODE;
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
