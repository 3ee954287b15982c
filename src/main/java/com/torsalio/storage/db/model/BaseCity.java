/*
 * Maps one city row of the base_city table through xUtils annotations, with cityId as its unique
 * key and provinceId holding the same kind of id that BaseProvince keeps unique in its own
 * provinceId column. Plain setters and getters hold the state, and toString renders the object as
 * JSON through fastjson.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 城市信息
 */
@Table(name = "base_city")
public class BaseCity extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 城市编号
     */
    @Column(column = "cityId")
    @Unique
    private Long cityId;

    public void setCityId(Long value) {
        cityId = value;
    }

    public Long getCityId() {
        return cityId;
    }

    /**
     *城市名字
     */
    @Column(column = "cityName")
    private String cityName;

    public void setCityName(String value) {
        cityName = value;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     *备注
     */
    @Column(column = "cityDesc")
    private String cityDesc;

    public void setCityDesc(String value) {
        cityDesc = value;
    }

    public String getCityDesc() {
        return cityDesc;
    }

    /**
     *归属省份
     */
    @Column(column = "provinceId")
    private Long provinceId;

    public void setProvinceId(Long value) {
        provinceId = value;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    @Override
    public String toString() {
        // fastjson builds the JSON from the public getters, so pinyin appears in it next to the
        // mapped columns.
        return JSON.toJSONString(this);
    }
    private String pinyin;

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
