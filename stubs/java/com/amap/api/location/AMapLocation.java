// Stand-in for AMap location (com.amap.api.location, not served): a located place.
package com.amap.api.location;

public class AMapLocation {
    private final String province, city, district;
    private final int errorCode;

    public AMapLocation(String province, String city, String district, int errorCode) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.errorCode = errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** What the error code means: 0 is a located place, any other code a failed location. */
    public String getErrorInfo() {
        return errorCode == 0 ? "success" : "location failed, code " + errorCode;
    }
}
