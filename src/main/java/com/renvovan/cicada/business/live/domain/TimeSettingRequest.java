/*
 * Bundles the inputs for the open-time settings screen. These are the school id, one comma-joined
 * string of device ids, a weeks string, an open status and a list of start/end time pairs. The
 * camera list puts the whole object into an Intent as a Serializable extra. For that reason the
 * nested TimeSetting must stay Serializable too, since Java serialization writes the whole object
 * graph.
 */
package com.renvovan.cicada.business.live.domain;

import java.io.Serializable;
import java.util.List;

public class TimeSettingRequest implements Serializable {

    /**
     * One open window, as a start and end value. Its units come from whatever the presenter
     * produced.
     */
    public static class TimeSetting implements Serializable{
        private long endTime;
        private long startTime;

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
    private long schoolId;

    private String weeks;
    /**
     * Holds one or more ids in a single string. The list screen splits it on "," and prefills
     * weeks and timeList only when it yields exactly one id.
     */
    private String deviceIds;
    private int openStatus;
    private List<TimeSetting> timeList;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public List<TimeSetting> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<TimeSetting> timeList) {
        this.timeList = timeList;
    }
}
