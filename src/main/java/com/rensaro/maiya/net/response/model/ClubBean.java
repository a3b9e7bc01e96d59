/*
 * Holds one entry's flat values: string id, clubName, city and two picture strings, plus int
 * fields isCover, niceFlag and deleted, each read and written through a getter and setter.
 */
package com.rensaro.maiya.net.response.model;

public class ClubBean {

    private String id;
    /**
     * isCover, niceFlag and deleted are primitive ints, so a value never set reads 0; getIsCover
     * keeps the is prefix on an int getter, so the JavaBeans property name is isCover.
     */
    private int isCover;
    private int niceFlag;
    private String pic;
    private String thuPic;
    private String clubName;
    private int deleted;
    private String city;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public int getNiceFlag() {
        return niceFlag;
    }

    public void setNiceFlag(int niceFlag) {
        this.niceFlag = niceFlag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getThuPic() {
        return thuPic;
    }

    public void setThuPic(String thuPic) {
        this.thuPic = thuPic;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
