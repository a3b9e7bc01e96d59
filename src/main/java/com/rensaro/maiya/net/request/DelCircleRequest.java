/*
 * Describes deletion of a friend-circle record by id, using the same circle path, delete action
 * and user-id code as CircleDelRequest but setting no request mark.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 删除朋友圈
 */
public class DelCircleRequest extends BaseRequest {
    private String id;

    public DelCircleRequest(String id) {
        super();
        this.id = id;
    }

    @Override
    public int postUserId() {
        return 1;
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
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_DEL;
    }
}
