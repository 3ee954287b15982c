/*
 * Plain holder for four values: signTimes and todayCredit as ints, totalCredit as a long and the
 * todayHasSign flag, which is read through isTodayHasSign in the boolean is-prefix style. Unset
 * fields default to 0 and false.
 */
package com.renvovan.cicada.business.mine.domain;

/**
 * 实体对象
 */
public class CreditHomeInfo {

    private int signTimes;
    private int todayCredit;
    private boolean todayHasSign;
    private long totalCredit;

    public int getSignTimes() {
        return signTimes;
    }

    public int getTodayCredit() {
        return todayCredit;
    }

    public long getTotalCredit() {
        return totalCredit;
    }

    public boolean isTodayHasSign() {
        return todayHasSign;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    public void setTodayCredit(int todayCredit) {
        this.todayCredit = todayCredit;
    }

    public void setTodayHasSign(boolean todayHasSign) {
        this.todayHasSign = todayHasSign;
    }

    public void setTotalCredit(long totalCredit) {
        this.totalCredit = totalCredit;
    }
}
