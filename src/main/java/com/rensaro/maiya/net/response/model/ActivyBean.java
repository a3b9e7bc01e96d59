/*
 * Holds flat values for one item: string id, actName and two picture strings, plus int fields
 * enmTypeID, deleted, presentFlag and mainFlag, each with a getter and setter.
 */
package com.rensaro.maiya.net.response.model;

public class ActivyBean {

    private String id;
    private String thuPic;
    private int enmTypeID;
    private String pic;
    /**
     * deleted, presentFlag and mainFlag are primitive ints, so when never set they read 0 and
     * cannot be told from an explicit 0.
     */
    private int deleted;
    private String actName;
    private int presentFlag;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThuPic() {
        return thuPic;
    }

    public void setThuPic(String thuPic) {
        this.thuPic = thuPic;
    }

    public int getEnmTypeID() {
        return enmTypeID;
    }

    public void setEnmTypeID(int enmTypeID) {
        this.enmTypeID = enmTypeID;
    }

    /**
     * mainFlag sits among the accessors but is an ordinary private field like the others.
     */
    private int mainFlag;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public int getPresentFlag() {
        return presentFlag;
    }

    public void setPresentFlag(int presentFlag) {
        this.presentFlag = presentFlag;
    }

    public int getMainFlag() {
        return mainFlag;
    }

    public void setMainFlag(int mainFlag) {
        this.mainFlag = mainFlag;
    }


}
