/*
 * Models the reply to deleting a safe-area setting: a string status code, a numeric timestamp and
 * a bizData object.
 */
package com.torsalio.buisness.watch.domain;

/**
 * DELETE /watch-service/safeSpace/(Long
 * watchId)/(Long settingId)/delete 删除安全区域配置表数据 GET
 */
public class DeleteSafeAreaSetting {

    /**
     * bizData : {} rtnCode : 1 ts : 1450252069725
     */

    private BizDataEntity bizData;
    private String rtnCode;
    private long ts;

    public void setBizData(BizDataEntity bizData) {
        this.bizData = bizData;
    }

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public BizDataEntity getBizData() {
        return bizData;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Declares no fields; it gives the empty bizData object in the reply a type to map onto.
     */
    public static class BizDataEntity {
    }
}
