/*
 * Holds one class-time restriction for a watch: the setting id, the watch id, the weekday it
 * applies to, and morning and afternoon start and end times. Every value except the two ids is a
 * String. Setters store and getters return them without parsing, so the time and weekday formats
 * are whatever the caller supplies.
 */
package com.torsalio.buisness.watch.domain;

public class ClassDisabledSetting {

    //设置ID ；
    private long settingId;
    //手表IMEI
    private long watchId;
    //禁止上课星期数，0,周日，1-6周一，至周六 （0；1；2）
    private String disableWeekDay;
    //上午禁止上课开始时间（10:15：09）
    private String amBeginTime;
    //上午禁止上课结束时间（12:30：40）
    private String amEndTime;
    //下午禁止上课开始时间（15：06：08）
    private String pmBeginTime;
    //下午禁止上课结束时间 17：00：60）
    private String pmEndTime;
    //是否校长设置，是时该数据不允许修改删除
    private String schoolmasterSettingFlag;

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    /**
     * The weekday is text; per the field comment, 0 means Sunday and 1 to 6 mean Monday to
     * Saturday. Nothing here validates it.
     */
    public void setDisableWeekDay(String disableWeekDay) {
        this.disableWeekDay = disableWeekDay;
    }

    public void setAmBeginTime(String amBeginTime) {
        this.amBeginTime = amBeginTime;
    }

    public void setAmEndTime(String amEndTime) {
        this.amEndTime = amEndTime;
    }

    public void setPmBeginTime(String pmBeginTime) {
        this.pmBeginTime = pmBeginTime;
    }

    public void setPmEndTime(String pmEndTime) {
        this.pmEndTime = pmEndTime;
    }

    /**
     * Kept as text; the setters in this class accept changes whatever this flag holds.
     */
    public void setSchoolmasterSettingFlag(String schoolmasterSettingFlag) {
        this.schoolmasterSettingFlag = schoolmasterSettingFlag;
    }

    public long getSettingId() {
        return settingId;
    }

    public long getWatchId() {
        return watchId;
    }

    public String getDisableWeekDay() {
        return disableWeekDay;
    }

    public String getAmBeginTime() {
        return amBeginTime;
    }

    public String getAmEndTime() {
        return amEndTime;
    }

    public String getPmBeginTime() {
        return pmBeginTime;
    }

    public String getPmEndTime() {
        return pmEndTime;
    }

    public String getSchoolmasterSettingFlag() {
        return schoolmasterSettingFlag;
    }

}
