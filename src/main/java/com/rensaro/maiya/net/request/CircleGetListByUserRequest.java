/*
 * Describes a paged request for one user's friend-circle list, sent to the circle path with the
 * list-by-user action and user-id code 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class CircleGetListByUserRequest extends BaseRequest {

    protected int page;  //页码
    protected int pageSize;
    public CircleGetListByUserRequest(int page, int pageSize, String userId){
        super();
        // Sets the user id field inherited from BaseRequest rather than a field of its own; no
        // request mark is set here.
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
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
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return CIRCLE_GETLISTBYUSERID;
    }
}
