/*
 * Sends a save action on the comment/collect path with the content text, the ids of the replied
 * comment and user, and the content type; the inherited userId is always added too.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class ActiviteCollectRequest extends BaseRequest {
    private String contentid;
    private String userid;
    private String type;
    private String content;//内容
    private String replycommentid;//被评论内容的id
    private String replyuserid;
    private String contenttype;

    /**
     * Arguments are stored as given with no checks, so a null argument simply drops its key from
     * the serialized content.
     */
    public ActiviteCollectRequest(String contentid, String userid, String type, String content, String replycommentid, String replyuserid,String contenttype) {
        this.contentid = contentid;
        this.userid = userid;
        this.type = type;
        this.content = content;
        this.replycommentid = replycommentid;
        this.replyuserid = replyuserid;
        this.contenttype = contenttype;
    }

    @Override
    public int postUserId() {
        return FORCE_POST;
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
        return getRequestUrl() + "save";
    }

}
