/*
 * Serializable value object for one watch safe area: a circle given by its centre latitude,
 * longitude and radius. SafeAreaPresenter posts it whole through postBean, so its property names
 * become the JSON keys sent to the server.
 */
package com.torsalio.buisness.watch.domain;

import java.io.Serializable;

/**
 * 手表的一个安全区域: 圆心经纬度加半径(米)
 */
public class ListSafeAreaSetting implements Serializable {

    /**
     * A fixed version number, so Java serialization does not rely on a computed one.
     */
    private static final long serialVersionUID = 1L;
    //安全区域ID
    private long settingId;
    //手表ID
    private long watchId;
    //安全区域名称
    private String areaName;
    //圆心纬度
    private double latitude;
    //圆心经度
    private double longitude;
    //半径
    private float radius;

    public long getSettingId() {
        return settingId;
    }

    public void setSettingId(long settingId) {
        this.settingId = settingId;
    }

    public long getWatchId() {
        return watchId;
    }

    public void setWatchId(long watchId) {
        this.watchId = watchId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
}
