/*
 * Serializable, fully mutable holder for one city, with a getter and setter for every field; no
 * value is validated.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

public class CityBean implements Serializable {

    private String id;
    private String province;
    private String city;
    /**
     * code is kept as a string, so leading zeros survive and no numeric range applies.
     */
    private String code;
    /**
     * hotFlag is an int, so an absent value reads as 0; the class does not restrict it to any set
     * of values.
     */
    private int hotFlag;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
