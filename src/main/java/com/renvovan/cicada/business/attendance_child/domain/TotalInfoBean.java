/*
 * Holds one set of attendance totals: integer counts for normal attendance, absence, personal
 * leave and sick leave, a float paired with each count, and an overall total. objectFromData
 * builds an instance from a JSON string. The rest are plain getters and setters.
 */
package com.renvovan.cicada.business.attendance_child.domain;

import com.google.gson.Gson;

class TotalInfoBean {

    /**
     * Gson fills these fields by matching JSON keys to these exact names. Renaming a field changes
     * which key it reads, and a missing key leaves its field at 0.
     */
    private float normalNumTotalPer;
    private int normalNumTotal;
    private float absenceTotalPer;
    private int absenceNumTotal;
    private float personalLeaveTotalPer;
    private int personalLeaveTotal;
    private float sickTotalPer;
    private int sickLeaveTotal;
    /**
     * Nothing here derives this from the four counts above. It holds whatever the JSON or
     * setTotalNum supplies.
     */
    private int totalNum;

    /**
     * Creates a new Gson on every call. A null string returns null, and malformed JSON throws a
     * Gson syntax exception instead of returning a partial object.
     */
    public static TotalInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, TotalInfoBean.class);
    }

    public int getAbsenceNumTotal() {
        return absenceNumTotal;
    }

    public float getAbsenceTotalPer() {
        return absenceTotalPer;
    }

    public int getNormalNumTotal() {
        return normalNumTotal;
    }

    public float getNormalNumTotalPer() {
        return normalNumTotalPer;
    }

    public int getPersonalLeaveTotal() {
        return personalLeaveTotal;
    }

    public float getPersonalLeaveTotalPer() {
        return personalLeaveTotalPer;
    }

    public int getSickLeaveTotal() {
        return sickLeaveTotal;
    }

    public float getSickTotalPer() {
        return sickTotalPer;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setAbsenceNumTotal(int absenceNumTotal) {
        this.absenceNumTotal = absenceNumTotal;
    }

    public void setAbsenceTotalPer(float absenceTotalPer) {
        this.absenceTotalPer = absenceTotalPer;
    }

    public void setNormalNumTotal(int normalNumTotal) {
        this.normalNumTotal = normalNumTotal;
    }

    public void setNormalNumTotalPer(float normalNumTotalPer) {
        this.normalNumTotalPer = normalNumTotalPer;
    }

    public void setPersonalLeaveTotal(int personalLeaveTotal) {
        this.personalLeaveTotal = personalLeaveTotal;
    }

    public void setPersonalLeaveTotalPer(float personalLeaveTotalPer) {
        this.personalLeaveTotalPer = personalLeaveTotalPer;
    }

    public void setSickLeaveTotal(int sickLeaveTotal) {
        this.sickLeaveTotal = sickLeaveTotal;
    }

    public void setSickTotalPer(float sickTotalPer) {
        this.sickTotalPer = sickTotalPer;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
