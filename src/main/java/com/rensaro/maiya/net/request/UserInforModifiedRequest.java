/*
 * Edits the member profile at the PATH_MYINFO address. Four constructors fill separate groups of
 * fields (basic profile, club card binding or avatar) and leave the others null. Only the avatar
 * constructor sets opType, and getRequestAction reads opType to choose between the avatar action
 * and the general modify action. Getters and setters let callers change the profile and card
 * fields after construction, but opType and avatar can only be set through the constructor.
 */
package com.rensaro.maiya.net.request;

import java.util.HashMap;

public class UserInforModifiedRequest extends BaseRequest {

    /**
     * It defaults to 0, so every constructor except the (int, String, String) one yields the
     * general modify action.
     */
    private int opType;
    private String id;
    private String nickname;
    private String sex;
    private String birthday;
    private String sign;
    private String height;
    private String weight;
    private String clubID;
    private String cardNumber;
    private String verCode;
    private String avatar;

    /**
     * Only the ID is set here; all profile and card fields stay null unless the setters fill them
     * later.
     */
    public UserInforModifiedRequest(String id){
        this.id = id;
    }

    /**
     * Basic profile form: it stores nickname, sex, birthday, sign, height and weight, all as
     * strings, and leaves the card fields null.
     */
    public UserInforModifiedRequest(String id, String nickname, String sex, String birthday, String sign,String height,String weight){
        this.id = id;
        this.nickname = nickname;
        this.sex = sex;
        this.birthday = birthday;
        this.sign = sign;
        this.height=height;
        this.weight=weight;
    }
    /**
     * Card binding form: it stores the user, club, card number and verification code and leaves
     * the profile fields null.
     */
    public UserInforModifiedRequest(String userid, String clubid,String cardnumber,String vercode){
        this.id=userid;
        this.clubID=clubid;
        this.cardNumber=cardnumber;
        this.verCode=vercode;
    }

    /**
     * The argument order is opType first, then the user ID, then the avatar, unlike the other
     * constructors, which take the ID first.
     */
    public UserInforModifiedRequest(int opType,String userID,String avatar){
        this.opType = opType;
        this.avatar=avatar;
        this.id=userID;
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
        // Only opType 1 matches, so 0 or any other value, such as 2, gives MYINFO_MODIFIEDMYINFO.
        return opType == 1 ? MYINFO_MODIFIEDMYINFOAVATAR : MYINFO_MODIFIEDMYINFO;
    }

    public String getId() {
        return id;
    }

    /**
     * The setters change fields after construction but never touch opType, so the chosen action
     * stays the same.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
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

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
