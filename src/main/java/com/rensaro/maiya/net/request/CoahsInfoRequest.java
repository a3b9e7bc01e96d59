/*
 * Describes the request for one coach's details by record id, routed to the coach path with the
 * detail action, user-id code 0 and no file upload.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 教练详情信息请求
 */
public class CoahsInfoRequest extends BaseRequest {
    private String id;          // 教练详情表编号（主键）


    public CoahsInfoRequest(String id){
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
        return COACH;
    }

    @Override
    public String getRequestAction() {
        return COACH_DETAIL;
    }
}
