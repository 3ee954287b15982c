/*
 * Pairs a numeric watch id with the watch's IMEI string; plain setters and getters store and
 * return both unchanged.
 */
package com.torsalio.buisness.watch.domain;

/**
 * 获取手表信息和账号信息
 */
public class WatchInfo {

    //手表ID
    private long watchId;
    //手表IMEI
    private String imei;

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getWatchId() {
        return watchId;
    }

    public String getImei() {
        return imei;
    }


}
