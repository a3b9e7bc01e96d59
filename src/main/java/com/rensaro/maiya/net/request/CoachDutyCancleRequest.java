/*
 * Describes the cancellation of one coach booking by its id, sent to the coach-order path with the
 * cancel action, user-id code 2 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 取消教练预约
 */
public class CoachDutyCancleRequest extends BaseRequest {
    private String id;              // 教练预约编号（主键）

    public CoachDutyCancleRequest(String id) {
        super();
        this.id = id;
    }

    @Override
    public int postUserId() {
        return 2;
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
        return PATH_COACHORDER;
    }

    @Override
    public String getRequestAction() {
        return COACHORDER_CANCLE;
    }
}
