/*
 * Builds a payment-sign call to the PAY_BASE address with the PAY_SIGN action. The constructor
 * copies the buyer and order values into fields and turns the numeric pay mode into a short text
 * code. It then passes the same mode number to setRequestMark. The flag, file and file-encoding
 * methods return fixed values.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class PaysignRequest extends BaseRequest {

    private String typeid;
    private String unionid;
    private String usermobile;
    private String useraddress;
    private String vercode;
    private String spbillip;
    private String refercode;
    private String username;
    private String userid;
    private String paytype;


    public PaysignRequest(String typeid,String userid,String unionid,String usermobile,String useraddress,String username,String vercode,String theme,
                          String money,String spbillip,String refercode,int paymode) {

        // Mode 1 gives "zfb" and mode 2 gives "wx". There is no default branch, so any other mode,
        // such as 0 or 3, leaves paytype null.
        switch (paymode) {
            case 1:
                paytype="zfb";
                break;
            case 2:
                paytype="wx";
                break;
        }

        this.typeid=typeid;
        this.unionid=unionid;
        this.usermobile=usermobile;
        this.useraddress=useraddress;
        this.vercode=vercode;
        this.spbillip=spbillip;
        this.refercode=refercode;
        this.username=username;
        this.userid=userid;
        // The raw paymode becomes the request mark, so a caller passing 2 gets mark 2 as well as
        // paytype "wx".
        setRequestMark(paymode);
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
        return PAY_BASE;
    }

    @Override
    public String getRequestAction() {
        return PAY_SIGN;
    }
}
