/*
 * Fetches one page of comments for a content id through the getListByContentId action, with no
 * userId attached.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class ActiviteCommentListRequest extends BaseRequest {
    protected boolean refresh;
    private String contentid;
    private String type;
    /**
     * Because this class has a page field, BaseRequest also builds a pageInfo object: page 2 and
     * pageSize 10 give "pageInfo":{"page":2,"pageSize":10}, and the flat page and pageSize keys
     * stay in content as well.
     */
    protected int page;
    private String contenttype;
    protected int pageSize;

    public ActiviteCommentListRequest(boolean refresh, String contentid, String type, String contenttype, int page, int pageSize, int requestMark) {
        this.refresh = refresh;
        this.contentid = contentid;
        this.type = type;
        this.page = page;
        this.contenttype = contenttype;
        this.pageSize = pageSize;
        // The mark is kept on BaseRequest, and since it is a plain field Gson also writes it into
        // content.
        setRequestMark(requestMark);
    }

    @Override
    public int postUserId() {
        return UNABLE_POST;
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
        return PATH_COMMENTCOLLECT;
    }

    @Override
    public String getRequestAction() {
        return getRequestUrl() + "getListByContentId";
    }

}
