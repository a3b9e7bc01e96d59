/*
 * Asks the PATH_LOGIN address, with the SEND_VERCODE action, to send a verification code. Each of
 * the three constructors fills a different subset of fields and leaves the rest null; postUserId
 * returns 0.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class SendVerCodeRequest extends BaseRequest {

    private String account;
    private String clubID;
    private String cardNum;

    private int validFlag;
    /**
     * Account-only form: validFlag is set to 0 explicitly, while clubID and cardNum stay null.
     */
    public SendVerCodeRequest(String account){
        this.account = account;
        this.validFlag = 0;
    }

    /**
     * Card form: the club ID, card number and a caller-chosen flag are stored, and account stays
     * null.
     */
    public SendVerCodeRequest(int validFlag,String cardNum,String clubID){
        this.clubID=clubID;
        this.cardNum=cardNum;
        this.validFlag = validFlag;
    }
    public SendVerCodeRequest(String account, int validFlag){
        this.account = account;
        this.validFlag = validFlag;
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
        return PATH_LOGIN;
    }

    @Override
    public String getRequestAction() {
        return SEND_VERCODE;
    }
}
