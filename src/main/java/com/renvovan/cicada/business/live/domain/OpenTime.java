package com.renvovan.cicada.business.live.domain;

import java.io.Serializable;

/**
 * One open period of a camera: a weekday (1 Monday .. 7 Sunday) and its start and end times in
 * epoch milliseconds (only the hour counts).
 */
public class OpenTime implements Serializable {
    private int week;
    private long startTime;
    private long endTime;

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
