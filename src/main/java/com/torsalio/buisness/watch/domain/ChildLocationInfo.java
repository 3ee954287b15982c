/*
 * Describes a watch's position report: coordinates, accuracy radius, battery percentage, location
 * time, a reason code and the watch id. The fields match ChildLocationHistory one for one. As
 * there, every setter stores its value unchanged and every getter returns it, and primitive fields
 * default to zero until set.
 */
package com.torsalio.buisness.watch.domain;

/** 手表位置的定位信息
 *
 */
public class ChildLocationInfo {
    //电池电量百分比（80；50）
    private int batteryPercent;
    //手表定位纬度（31.05）
    private double latitude;
    //定位日期
    private String locationDate;
    /**
    定位类型（1-其他时间 2-上学 3-放学 4-请求定位 5-求救 6-进入安全区域 7-离开安全区域 100-用于历史轨迹的普通定位）
     */
    private int locationType;
    //手表定位经度（115.05）
    private double longitude;
    //定位精度半径（70；334）
    private int radius;
    //手表IMEI
    private long watchId;

    /**
     * Taken as given; nothing limits the value to the range 0 to 100.
     */
    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationDate(String locationDate) {
        this.locationDate = locationDate;
    }

    /**
     * There is no range check: a type outside the documented codes is kept as passed.
     */
    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationDate() {
        return locationDate;
    }

    public int getLocationType() {
        return locationType;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getRadius() {
        return radius;
    }

    public long getWatchId() {
        return watchId;
    }
}
