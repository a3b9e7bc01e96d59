package com.rensaro.maiya.net.response;

/**
 * The reply to a locker booking: the area booked, the number given and the lockers still free.
 */
public class CabinetBookResponse {

    private String clubID;
    private String distrinctID;
    private String number;
    /**
     * freeNumber and ordered are ints, so a reply without them reads as 0 rather than as missing.
     */
    private int freeNumber;
    private int ordered;

    public String getClubID() {
        return clubID;
    }

    public String getDistrinctID() {
        return distrinctID;
    }

    public String getNumber() {
        return number;
    }

    public int getFreeNumber() {
        return freeNumber;
    }

    public int getOrdered() {
        return ordered;
    }
}
