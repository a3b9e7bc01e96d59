/*
 * Describes the request that generates a referral code for a user, carrying the user id and routed
 * to the platform-credit path with the create-code action and user-id code 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 生成推荐码
 */
public class CreateReferCodeRequest extends BaseRequest {

    private String userid;      // 用户id

    public CreateReferCodeRequest(String userid) {
        super();
        this.userid = userid;
    }
    @Override
    public int postUserId() {
        return 0;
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
        return PLAT_CREDIT;
    }

    @Override
    public String getRequestAction() {
        return PLAT_CREATETUIJIANCODE;
    }
}
