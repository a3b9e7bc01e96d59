package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 获取所有消息request
 */
public class InformationAllListRequest extends BaseRequest {
    private String registrationid;
    private String platForm;

    public InformationAllListRequest(String registrationid, String platForm) {
        super();
        this.registrationid = registrationid;
        this.platForm = platForm;
    }

    @Override
    public int postUserId() {
        return 1;
    }

    @Override
    public String getRequestUrl() {
        return "http://www.service.example:8080/maiya/information/";
    }

    @Override
    public String getRequestAction() {
        return "http://www.service.example:8080/maiya/information/getAll";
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
