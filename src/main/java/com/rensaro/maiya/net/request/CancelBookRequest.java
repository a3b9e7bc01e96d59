/*
 * Cancels the booking of one cabinet through cancelbook and always adds the inherited userId.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CancelBookRequest extends BaseRequest {
    /**
     * Sent as cabinetid in the content.
     */
    private String cabinetid;

    public CancelBookRequest(String cabinetid) {
        this.cabinetid = cabinetid;
    }

    @Override
    public int postUserId() {
        return FORCE_POST;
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
        return CABINET;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "cancelbook";
    }

}
