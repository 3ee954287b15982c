/*
 * Holds sign-in totals for one class: the class name and id, total members, signed-in members, a
 * percent string and a record id. Values come from the setters or from the constructor that takes
 * every field. The only derived value is the count of members not signed in, and toString renders
 * the object as JSON.
 */
package com.torsalio.buisness.attendance.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class SignStatisticDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	//班级名称
	private String className;
	private long classId;
	private int allMemberCount;
	private int signMemberCount;
	/**
	 * Stored as the text it was given; it is never recomputed from the two counts.
	 */
	private String percent;
	private long recordId;
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	public long getClassId() {
		return classId;
	}
	public void setClassId(long classId) {
		this.classId = classId;
	}
	public void setAllMemberCount(int allMemberCount) {
		this.allMemberCount = allMemberCount;
	}
	public void setSignMemberCount(int signMemberCount) {
		this.signMemberCount = signMemberCount;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	
	public int getAllMemberCount() {
		return allMemberCount;
	}
	public int getSignMemberCount() {
		return signMemberCount;
	}
	
	public long getRecordId() {
		return recordId;
	}
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
	
	
	/**
	 * 获取未签到人数
	 */
	public int getUnSignMemberCount(){
		// For 30 members with 27 signed in this returns 3. If the signed count is larger, for
		// example 32 of 30, it returns 0 instead of -2.
		int count = allMemberCount - signMemberCount;
		return count < 0 ? 0 : count;
	}
	
	@Override
	public String toString() {
		// fastjson reads the getters, so the derived count also appears in the JSON as
		// unSignMemberCount.
		return JSON.toJSONString(this);
	}

	public SignStatisticDetail() {
	}
	
	public SignStatisticDetail(String className, long classId,
			int allMemberCount, int signMemberCount, String percent,
			long recordId) {
		this.className = className;
		this.classId = classId;
		this.allMemberCount = allMemberCount;
		this.signMemberCount = signMemberCount;
		this.percent = percent;
		this.recordId = recordId;
	}
}
