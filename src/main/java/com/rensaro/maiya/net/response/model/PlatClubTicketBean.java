/*
 * A read-only ticket record with BigDecimal amounts and int usage counts; there are no setters, so
 * every field stays at its default unless set by reflection.
 */
package com.rensaro.maiya.net.response.model;

import java.math.BigDecimal;

public class PlatClubTicketBean {

    private String id;
    private String ticketno;
    private String clubname;
    private String typename;
    private String membertypeid;
    /**
     * BigDecimal keeps decimal amounts exact, but its equals also compares scale: new
     * BigDecimal("1.0").equals(new BigDecimal("1.00")) is false, so compare amounts with
     * compareTo.
     */
    private BigDecimal cardvalue;
    private BigDecimal money;
    private int cishu;
    private int usecishu;
    private String status;

    public String getId() {
        return id;
    }

    public String getTicketno() {
        return ticketno;
    }

    public String getClubname() {
        return clubname;
    }

    public String getTypename() {
        return typename;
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

    public int getUsecishu() {
        return usecishu;
    }

    public String getStatus() {
        return status;
    }
}
