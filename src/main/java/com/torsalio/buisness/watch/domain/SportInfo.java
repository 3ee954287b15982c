/*
 * Holds a child's daily activity figures for one watch: calories, mileage, step count and ranking
 * values, keyed by a date string. Each setter stores its argument and each getter returns it with
 * no derivation. rankPercent therefore arrives as text rather than being computed from rank and
 * rankNum.
 */
package com.torsalio.buisness.watch.domain;

/**
 * 孩子的运动信息
 */
public class SportInfo {

    //卡路里(千卡)
    private int calories;
    //日期(yyyy-MM-dd)
    private String date;
    //里程
    private int mileage;
    //总排名
    private int rank;
    //排名数目
    private int rankNum;
    //排名占比
    private String rankPercent;
    //步数（步）
    private int stepNum;
    //手表IMIE
    private long watchId;

    public void setCalories(int calories) {
        this.calories = calories;
    }

    /**
     * Plain text; the yyyy-MM-dd form is not checked.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    /**
     * Kept as a String exactly as supplied; it is not recomputed when rank or rankNum change.
     */
    public void setRankPercent(String rankPercent) {
        this.rankPercent = rankPercent;
    }

    public void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    public int getCalories() {
        return calories;
    }

    public String getDate() {
        return date;
    }

    public int getMileage() {
        return mileage;
    }

    public int getRank() {
        return rank;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getRankPercent() {
        return rankPercent;
    }

    public int getStepNum() {
        return stepNum;
    }

    public long getWatchId() {
        return watchId;
    }
}
