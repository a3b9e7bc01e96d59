/*
 * Describes the request that deletes a published friend-circle record by its id, routed to the
 * circle path with the delete action, user-id code 1 and no file.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 删除发布的朋友圈
 */
public class CircleDelRequest extends BaseRequest {

    private String id;  // 朋友圈记录编号(主键)

    public CircleDelRequest(String mId, int mark){
        super();
        this.id = mId;
        setRequestMark(mark);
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
