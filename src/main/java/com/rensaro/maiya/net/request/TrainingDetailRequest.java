/*
 * Fetches one course by ID via the TRAINING_CLASS action at PATH_TRAIN, the address that
 * TrainingRequest and TrainingViewRequest also use.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 课程详情请求
 */
public class TrainingDetailRequest extends BaseRequest {
    /**
     * Unlike most fields in these requests it is protected, so a subclass can read or replace the
     * ID.
     */
    protected String id;

    public TrainingDetailRequest(String id) {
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
        return PATH_TRAIN;
    }

    @Override
    public String getRequestAction() {
        return TRAINING_CLASS;
    }


}
