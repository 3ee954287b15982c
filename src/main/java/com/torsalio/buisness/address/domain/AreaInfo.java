/*
 * Carries the area picked one level at a time, a province, a city and a district, as one
 * Serializable value. Each level is set independently through its own setter, and no check ties
 * the three levels together.
 */
package com.torsalio.buisness.address.domain;

import java.io.Serializable;

/**
 * 选中的地区（省、市、区县），未选的一级为 null。
 */
public class AreaInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private ProvinceInfo province;
    private CityInfo city;
    private DistrictInfo district;

    public ProvinceInfo getProvince() {
        return province;
    }

    public void setProvince(ProvinceInfo province) {
        this.province = province;
    }

    public CityInfo getCity() {
        return city;
    }

    public void setCity(CityInfo city) {
        this.city = city;
    }

    public DistrictInfo getDistrict() {
        return district;
    }

    public void setDistrict(DistrictInfo district) {
        this.district = district;
    }
}
