/*
 * A read-only ticket type with name, club, BigDecimal cardvalue and money, and an int cishu;
 * without setters, the fields keep their defaults unless set by reflection.
 */
package com.rensaro.maiya.net.response.model;

import java.math.BigDecimal;

public class PlatClubTicketTypeBean {

    private String id;
    private String name;
    private String clubname;
    private String membertypeid;
    private BigDecimal cardvalue;
    private BigDecimal money;
    /**
     * cishu is a primitive int, so an unset value reads 0.
     */
    private int cishu;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClubname() {
        return clubname;
    }

    public String getMembertypeid() {
        return membertypeid;
    }

    public BigDecimal getCardvalue() {
        return cardvalue;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public int getCishu() {
        return cishu;
    }
}
