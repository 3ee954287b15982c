/*
 * Holds a watch id and a guardian phone number to validate as a pair. Unlike WatchInfo, the watch
 * id here is a String, stored and returned unchanged.
 */
package com.torsalio.buisness.watch.domain;

/** 校验手表信息
 {
 "watchId":"测试用"，
 "phoneNum":"..."
 }
 */
public class ValidateWatchInfo {

    //监护人员电话
    private String phoneNum;
    //手表IMEI
    private String watchId;

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getWatchId() {
        return watchId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
