/*
 * Maps one district row of base_district, keyed by a unique district id and pointing to a city
 * through cityId, the same column name that BaseCity keeps unique. toString emits fastjson output
 * of the getters.
 */
package com.torsalio.storage.db.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

@Table(name = "base_district")
public class BaseDistrict extends EntityBase implements Serializable{
	private static final long serialVersionUID = 1L;

  /**
   * The field and its accessors spell the name dictrictId while the database column is districtId,
   * so queries use the column spelling and the JSON from toString uses the getter spelling.
   */
  @Column(column = "districtId")
  @Unique
  private Long dictrictId;//县区ID

  @Column(column = "districtName")
  private String dictrictName="";//县区名字

  @Column(column = "districtDesc")
  private String dictrictDesc="";//县区描述

  @Column(column = "cityId")
  private Long cityId;//市ID

  public Long getDictrictId() {
		return dictrictId;
	}
	public void setDictrictId(Long dictrictId) {
		this.dictrictId = dictrictId;
	}
	public String getDictrictName() {
		return dictrictName;
	}
	public void setDictrictName(String dictrictName) {
		this.dictrictName = dictrictName;
	}
	public String getDictrictDesc() {
		return dictrictDesc;
	}
	public void setDictrictDesc(String dictrictDesc) {
		this.dictrictDesc = dictrictDesc;
	}

  public Long getCityId() {
    return cityId;
  }

  public void setCityId(Long cityId) {
    this.cityId = cityId;
  }

  @Override
  public String toString() {
    return JSON.toJSONString(this);
  }
}
