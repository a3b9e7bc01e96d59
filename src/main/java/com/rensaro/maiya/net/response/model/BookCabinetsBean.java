/*
 * Holds one cabinet entry: names and ids as strings, a picture path, a free count and an ordered
 * value, each reached through a getter and setter. It carries the same properties as CabinetsBean
 * plus number, but unlike CabinetsBean it is not Serializable.
 */
package com.rensaro.maiya.net.response.model;

/**
 * desciption 预约柜子的bean
 */
public class BookCabinetsBean {

    private String distrinctName;
    private String number;
    private String id;
    private String clubID;

    public String getClubID() {
        return clubID;
    }

    public void setClubID(String clubID) {
        this.clubID = clubID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * freeCou and ordered are set to 0 explicitly, the same value an int field gets by default, so
     * an unset count reads 0.
     */
    private int freeCou = 0;
    private String picPath;
    private int ordered = 0;

    public int getOrdered() {
        return ordered;
    }

    public void setOrdered(int ordered) {
        this.ordered = ordered;
    }

    public String getDistrinctName() {
        return distrinctName;
    }

    public void setDistrinctName(String distrinctName) {
        this.distrinctName = distrinctName;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getFreeCou() {
        return freeCou;
    }

    public void setFreeCou(int freeCou) {
        this.freeCou = freeCou;
    }


    private String orderedDistDesc;


    public String getOrderedDistDesc() {
        return orderedDistDesc;
    }

    public void setOrderedDistDesc(String orderedDistDesc) {
        this.orderedDistDesc = orderedDistDesc;
    }

    private String distrinctID;

    public String getDistrinctID() {
        return distrinctID;
    }

    public void setDistrinctID(String distrinctID) {
        this.distrinctID = distrinctID;
    }

    /**
     * number is kept as a String, so leading zeros or non-digit text pass through unchanged.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
