/*
 * Pages through the sign log of one member, identified by memberid, through the
 * MYINFO_MEMBERSIGNLOG action on PATH_MYINFO, tagged with handlerType.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 会员日志列表request
 */
public class MemberSignLogRequest extends BaseRequest {

    protected String memberid;
    protected int page;
    protected int pageSize;

    /**
     * Unlike the other paged requests, there is no refresh flag. The member id is passed first and
     * stored unchecked.
     */
    public MemberSignLogRequest(String memberid, int page, int pageSize, int handlerType) {
        super();
        this.memberid = memberid;
        this.page = page;
        this.pageSize = pageSize;
        setRequestMark(handlerType);
    }

    @Override
    public int postUserId() {
        return 0;
    }

    @Override
    public String getRequestUrl() {
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_MEMBERSIGNLOG;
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
