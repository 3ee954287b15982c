/*
 * Holds one province choice, its id and name, as a serializable bean. The name-only constructor
 * leaves the id at 0 until setProvinceId is called, which ChooseAreaPresenter does right after
 * building it.
 */
package com.torsalio.buisness.address.domain;

import java.io.Serializable;

/**
 * 省份：选择地区的第一级。
 */
public class ProvinceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long provinceId;
    private String provinceName;

    public ProvinceInfo() {
    }

    public ProvinceInfo(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
