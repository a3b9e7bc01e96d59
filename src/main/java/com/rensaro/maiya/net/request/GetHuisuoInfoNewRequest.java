package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * Holds city, club id and type for a HUISUO request with the MYTJ_HUISUONEW action. It has no
 * constructor of its own, so callers fill it through the three setters.
 */
public class GetHuisuoInfoNewRequest extends BaseRequest {
    private String city;
    private String clubId;
    private String type;

    public void setCity(String city) {
        this.city = city;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }


    public void setType(String type) {
        this.type = type;
    }
    @Override
    public int postUserId() {
        // Only the exact string "1" gives 1. Null, an unset type or any other value gives 0, and
        // because the literal is the receiver, a null type cannot throw.
        return "1".equals(type)?1:0;
    }

    @Override
    public String getRequestUrl() {
        return HUISUO;
    }

    @Override
    public String getRequestAction() {
        return MYTJ_HUISUONEW;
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
