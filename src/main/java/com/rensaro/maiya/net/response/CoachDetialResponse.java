/*
 * Read-only holder of one coach's fields. No field is assigned in the class, so values come from
 * whatever fills it, and absent ones read as null.
 */
package com.rensaro.maiya.net.response;

public class CoachDetialResponse {

    private String id;
    private String clubID;
    private String cocalName;
    private String picPath;
    private String motto;
    private String personIntro;
    /**
     * picList is an array that may be null, so check it before reading its length.
     */
    private String[] picList;

    public String getId() {
        return id;
    }

    public String getClubID() {
        return clubID;
    }

    public String getCocalName() {
        return cocalName;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getMotto() {
        return motto;
    }

    public String getPersonIntro() {
        return personIntro;
    }

    public String[] getPicList() {
        return picList;
    }
}
