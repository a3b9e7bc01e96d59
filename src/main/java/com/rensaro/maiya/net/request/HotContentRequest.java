/*
 * A paged request for the HOTCONTENT_LIST action on PATH_CIRCLE. It stores refresh, page and
 * pageSize, and its constructor forwards handlerType to setRequestMark.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class HotContentRequest extends BaseRequest {
    protected boolean refresh;
    protected int page;
    protected int pageSize;

    public HotContentRequest(boolean refresh,int page, int pageSize, int handlerType) {
        super();
        this.refresh = refresh;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(handlerType);
    }


    @Override
    public int postUserId() {
        // Always 0, so the result does not depend on whether a user is signed in, unlike
        // HotUserRequest.
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_CIRCLE;
    }

    @Override
    public String getRequestAction() {
        return HOTCONTENT_LIST;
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
