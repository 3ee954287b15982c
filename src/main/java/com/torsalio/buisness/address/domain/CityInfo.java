/*
 * Holds one city choice, its id and name, as a serializable bean. The name-only constructor leaves
 * the id at 0 until setCityId is called, which ChooseAreaPresenter does right after building it.
 */
package com.torsalio.buisness.address.domain;

import java.io.Serializable;

/**
 * 城市：选择地区的第二级。
 */
public class CityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long cityId;
    private String cityName;

    public CityInfo() {
    }

    public CityInfo(String cityName) {
        this.cityName = cityName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
