/*
 * Maps one province row of base_province with a unique provinceId, the key that BaseCity rows
 * carry in their provinceId column. Name and description have no default and read as null until
 * set, and toString emits them as JSON through fastjson.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * 省份信息
 */
@Table(name = "base_province")
public class BaseProvince extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 省份编号
     */
    @Column(column = "provinceId")
    @Unique
    private Long provinceId;

    /**
     * provinceId is a boxed Long, so an unset id stays null rather than 0.
     */
    public void setProvinceId(Long value) {
        provinceId = value;
    }

    public Long getProvinceId() {
        return provinceId;
    }

    /**
     * 省份名字
     */
    @Column(column = "provinceName")
    private String provinceName;

    public void setProvinceName(String value) {
        provinceName = value;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * 省份描述
     */
    @Column(column = "provinceDesc")
    private String provinceDesc;

    public void setProvinceDesc(String value) {
        provinceDesc = value;
    }

    public String getProvinceDesc() {
        return provinceDesc;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
