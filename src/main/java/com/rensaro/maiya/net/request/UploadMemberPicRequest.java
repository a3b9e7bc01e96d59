/*
 * Sends a member picture call with the MYINFO_UPLOADMEMBERPIC action at PATH_MYINFO, the address
 * UserInforModifiedRequest also uses. It carries a table ID, a picture type and a picture path.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

/**
 * 用于上传会员图片
 */
public class UploadMemberPicRequest extends BaseRequest {

    private String tableID;
    private int picTypeID;
    private String picPath;


    public UploadMemberPicRequest(String tableID, String picPath) {
        this.tableID = tableID;
        // The picture type is not a parameter: every instance carries 8, while tableID and picPath
        // come from the caller.
        this.picTypeID = 8;
        this.picPath = picPath;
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
        return PATH_MYINFO;
    }

    @Override
    public String getRequestAction() {
        return MYINFO_UPLOADMEMBERPIC;
    }
}
