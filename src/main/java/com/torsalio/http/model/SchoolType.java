/*
 * Stores a school type as an id and a name with plain accessors. toString renders it as JSON
 * through fastjson; an unset id reads as 0, and an unset name is left out under fastjson's default
 * settings.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 学校类型 
 */
public class SchoolType implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 学校类型id */
	private long schoolTypeId;
	
	/** 学校类型名称 */
	private String schoolTypeName;
	
	public String getSchoolTypeName() {
		return schoolTypeName;
	}
	
	public void setSchoolTypeName(String value) {
		this.schoolTypeName = value;
	}
	
	public long getSchoolTypeId() {
		return schoolTypeId;
	}
	
	public void setSchoolTypeId(long value) {
		this.schoolTypeId = value;
	}

	@Override
	public String toString() {
		
		return JSON.toJSONString(this);
	}
	
}
