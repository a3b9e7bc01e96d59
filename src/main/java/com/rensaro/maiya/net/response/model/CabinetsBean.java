/*
 * Holds one cabinet entry with distrinctName and distrinctID, club id, an ordered description, a
 * picture path, a free count and an ordered value. It is Serializable, which lets it travel inside
 * the serializable HuisuoResponse and CabinetsListBean; all its fields are Strings and ints, so
 * serialization needs nothing further.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * desciption 库存柜子的数量Bean
 */
public class CabinetsBean implements Serializable {

    private String distrinctName;
    private String id;
    private String clubID;
    private String orderedDistDesc;
    private String distrinctID;

    /**
     * Both ints start at 0 explicitly, the same as the default, so a missing count reads as 0
     * rather than null.
     */
    private int freeCou = 0;
    private String picPath;
    private int ordered = 0;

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


    public String getOrderedDistDesc() {
        return orderedDistDesc;
    }

    public void setOrderedDistDesc(String orderedDistDesc) {
        this.orderedDistDesc = orderedDistDesc;
    }


    public String getDistrinctID() {
        return distrinctID;
    }

    public void setDistrinctID(String distrinctID) {
        this.distrinctID = distrinctID;
    }


}
