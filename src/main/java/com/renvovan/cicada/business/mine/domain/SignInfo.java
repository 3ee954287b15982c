/*
 * Turns a JSON string into a message text and two credit counts through Gson, and exposes them
 * through plain getters and setters.
 */
package com.renvovan.cicada.business.mine.domain;

import com.google.gson.Gson;

public class SignInfo {
    /**
     * Gson matches JSON keys to field names, so a missing key leaves message null or a credit at
     * 0.
     */
    public static SignInfo objectFromData(String str) {

        return new Gson().fromJson(str, SignInfo.class);
    }

    private String message;

    private int todayCredit;

    private int totalCredit;

    public String getMessage() {
        return message;
    }

    public int getTodayCredit() {
        return todayCredit;
    }

    public int getTotalCredit() {
        return totalCredit;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTodayCredit(int todayCredit) {
        this.todayCredit = todayCredit;
    }

    public void setTotalCredit(int totalCredit) {
        this.totalCredit = totalCredit;
    }

}
