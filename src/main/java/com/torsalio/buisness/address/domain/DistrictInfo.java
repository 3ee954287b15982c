/*
 * Holds one district choice, its id and name, as a serializable bean. The name-only constructor
 * leaves the id at 0 until setDistrictId is called, which ChooseAreaPresenter does right after
 * building it.
 */
package com.torsalio.buisness.address.domain;

import java.io.Serializable;

/**
 * 区县：选择地区的第三级。
 */
public class DistrictInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long districtId;
    private String districtName;

    public DistrictInfo() {
    }

    public DistrictInfo(String districtName) {
        this.districtName = districtName;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
