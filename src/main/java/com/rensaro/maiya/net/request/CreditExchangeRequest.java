/*
 * Describes the credit-exchange request for one record id, routed to the platform-credit path with
 * the get-exchange-by-id action, user-id code 0 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 积分兑换
 */
public class CreditExchangeRequest extends BaseRequest {
    private String id;


    public CreditExchangeRequest(String id){
        super();
        this.id = id;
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
        return PLAT_GETEXCHANGEBYID;
    }
}
