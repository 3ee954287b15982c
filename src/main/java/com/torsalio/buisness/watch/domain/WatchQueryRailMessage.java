package com.torsalio.buisness.watch.domain;

import java.io.Serializable;
import java.util.List;

/***
 * 2、未找到手表设置记录
 错误码：-2
 msg:"没有找到手表的定位记录"
 3、查询手表中设置的安全区域
 返回值：
 watchId long  手表id  "watchId": "318",
 settingId long 安全区域id "settingId": "1",
 areaName string 安全区域地址（区、市） "areaName": "郑州",
 latitude double 安全区域圓心纬度 "latitude": "21.34",
 longitude double 安全区域圓心经度 "longitude": "123.5",
 radius float 安全区域半径，单位：公里 "radius": "1.0"

 GET
 */
public class WatchQueryRailMessage implements Serializable {

    /**
     * rtnCode "-2" means no location record was found for the watch.
     */
    private String rtnCode;
    private String msg;
    /**
     * Null until setBizData is called, so check it before iterating.
     */
    private List<BizDataEntity> bizData;

    public void setRtnCode(String rtnCode) {
        this.rtnCode = rtnCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setBizData(List<BizDataEntity> bizData) {
        this.bizData = bizData;
    }

    public String getRtnCode() {
        return rtnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<BizDataEntity> getBizData() {
        return bizData;
    }

    public static class BizDataEntity implements Serializable {
        private long watchId;
        private String areaName;
        private Double latitude;
        private Double longitude;
        private Float radius;

        private long settingId;

        public void setWatchId(long watchId) {
            this.watchId = watchId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        public void setRadius(Float radius) {
            this.radius = radius;
        }

        public void setSettingId(long settingId) {
            this.settingId = settingId;
        }

        public long getWatchId() {
            return watchId;
        }

        public String getAreaName() {
            return areaName;
        }

        /**
         * Unboxes the stored Double, so it throws NullPointerException when latitude was never set.
         * getLongitude behaves the same way.
         */
        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Stays a boxed Float and may be null. The header gives the radius in kilometres, e.g.
         * "1.0".
         */
        public Float getRadius() {
            return radius;
        }

        public long getSettingId() {
            return settingId;
        }
    }
}
