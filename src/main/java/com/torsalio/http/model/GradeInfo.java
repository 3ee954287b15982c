/*
 * Stores a school grade as an id and a name with plain accessors; toString renders it as JSON
 * through fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 年级
 */
public class GradeInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 年级id */
	private long gradeId;
	
	/** 年级名称 */
	private String gradeName;
	
	public void setGradeId(long value) {
		this.gradeId = value;
	}
	
	public long getGradeId() {
		return gradeId;
	}
	
	public void setGradeName(String value) {
		this.gradeName = value;
	}
	
	public String getGradeName() {
		return gradeName;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
