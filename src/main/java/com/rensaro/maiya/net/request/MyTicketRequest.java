/*
 * Lists the tickets held by one user through the PLAT_GETTICKETBYUSER action under PLAT_CREDIT. A
 * type string is passed through unchanged, and the request is tagged with handlerType.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class MyTicketRequest extends BaseRequest {

    private String userid;
    private String type;

    public MyTicketRequest(String userid, String type, int handlerType) {
        super();
        this.userid = userid;
        this.type = type;
        setRequestMark(handlerType);
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PLAT_CREDIT;
    }

    @Override
    public String getRequestAction() {
        return PLAT_GETTICKETBYUSER;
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
