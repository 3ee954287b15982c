/*
 * Stores one entry in a points history: the reason, the amount of credit, a numeric timestamp and
 * a date string, all set and read through plain accessors.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * 积分
 *
 */
public class CreditDetailListJson implements Serializable{
    private static final long serialVersionUID = 1L;

    private String reason;
    /**
     * A signed int; this class places no bound or sign rule on it.
     */
    private int credit;
    /**
     * Kept next to requestDate, but neither value is derived from the other here, so the two can
     * disagree if they are set separately.
     */
    private long timeStamp;
    private String requestDate;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
}
