/*
 * Holds one period's child attendance totals. There are counts for normal attendance, absence,
 * sick leave and personal leave, each paired with a float rate, plus an overall total. The object
 * is reached through ChildReport.getTotalInfo.
 */
package com.renvovan.cicada.business.StatisticalAnalysis.domain;

public class ChildAttendanceData {
    private int normalNumTotal;
    /**
     * The rate paired with normalNumTotal. Whether it is a fraction or a percentage is not fixed
     * anywhere in this class.
     */
    private float normalNumTotalPer;
    private int absenceNumTotal;
    /**
     * Unlike its count field, this name has no "Num" in it, and its getter and setter keep the
     * same spelling.
     */
    private float absenceTotalPer;
    private int sickLeaveTotal;
    /**
     * Paired with sickLeaveTotal, although the names differ in the same way.
     */
    private float sickTotalPer;
    private int personalLeaveTotal;
    private float personalLeaveTotalPer;
    /**
     * Nothing here checks totalNum against the sum of the four counts.
     */
    private int totalNum;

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
