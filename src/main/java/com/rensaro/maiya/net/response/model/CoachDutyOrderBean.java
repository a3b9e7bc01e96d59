/*
 * Read-only Serializable record of one booking with getters only, so every value comes from
 * whatever fills it.
 */
package com.rensaro.maiya.net.response.model;

import java.io.Serializable;

/**
 * A booking of a coach's duty slot (dutyid).
 */
public class CoachDutyOrderBean implements Serializable {

    private String id;
    private String dutyid;
    private String coachname;
    private String coachpicPath;
    /**
     * beginDate and endDate are longs; both read as 0 when absent, so an unset slot looks like
     * time 0.
     */
    private long beginDate;
    private long endDate;

    public String getId() {
        return id;
    }

    public String getDutyid() {
        return dutyid;
    }

    public String getCoachname() {
        return coachname;
    }

    public String getCoachpicPath() {
        return coachpicPath;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
