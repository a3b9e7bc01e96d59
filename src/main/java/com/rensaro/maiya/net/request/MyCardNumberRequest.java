/*
 * Serves two actions on PATH_MYINFO, chosen by validFlag: listing a user's cards and binding a
 * card. The two-argument constructor leaves validFlag at 0, which getRequestAction maps to
 * MYINFO_MYCARDNUMBER. The seven-argument constructor takes the flag, club id, card number,
 * verification code and refercode for binding. The action is computed on each call, so
 * setValidFlag after construction changes which action is reported.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class MyCardNumberRequest extends BaseRequest {
    private String userID;
    private String clubID;
    private String cardNumber;
    private String verCode;
    private int validFlag;
    /**
     * refercode has no getter or setter, so only the seven-argument constructor can set it.
     */
    private String refercode;

    /**
     * Every field except userID stays null, and validFlag stays 0, so this form always resolves to
     * the list action unless setValidFlag is called later.
     */
    public MyCardNumberRequest(String userid, int handlerType) {
        super();
        this.userID = userid;
        setRequestMark(handlerType);
    }

    /**
     * validFlag 1 or 2 selects the bind action. For example, validFlag 0 with a card number filled
     * in still resolves to the list action.
     */
    public MyCardNumberRequest(int validFlag, String userid, String clubID, String cardNumber, String verCode,String refercode, int handlerType) {
        super();
        this.userID = userid;
        this.validFlag = validFlag;
        this.clubID = clubID;
        this.cardNumber = cardNumber;
        this.verCode = verCode;
        this.refercode = refercode;
        setRequestMark(handlerType);
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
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
        // validFlag 1 or 2 binds a card, anything else lists the user's cards
        if(validFlag == 1 || validFlag == 2){
            return MYINFO_BINDMYCARDNUMBERNew;
        }
        return MYINFO_MYCARDNUMBER;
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
