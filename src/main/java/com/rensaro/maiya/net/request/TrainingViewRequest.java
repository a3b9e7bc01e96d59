/*
 * Sends the TRAINING_VIEW action for one course ID to PATH_TRAIN. It has the same shape as
 * TrainingDetailRequest but a private field and a different action.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class TrainingViewRequest extends BaseRequest {

    private String id;

    public TrainingViewRequest(String id) {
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
        return TRAINING_VIEW;
    }
}
