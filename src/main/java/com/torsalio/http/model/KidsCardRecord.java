/*
 * Stores a card-swipe record for a child: the school, class and child ids, the child's name and
 * icon URL, the card number and a separate user icon. The ids are primitive longs, so an unset id
 * reads as 0. Values are only stored and returned, and toString renders them as JSON through
 * fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 刷卡记录
 * 
 */
public class KidsCardRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 学校id */
	private long schoolId;
	
	/** 班级id*/
	private long classId;
	
	/** 孩子id */
	private long childId;
	
	/** 孩子头像url*/
	private String childIcon;
	
	/** 孩子姓名 */
	private String childName;
	
	/** 卡号 */
	private String cardNumber;
	
	/**
	 * Held apart from childIcon; nothing in this class copies one into the other.
	 */
	private String userIcon;


	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public long getChildId() {
		return childId;
	}

	public void setChildId(long childId) {
		this.childId = childId;
	}

	public String getChildIcon() {
		return childIcon;
	}

	public void setChildIcon(String childIcon) {
		this.childIcon = childIcon;
	}

	public String getChildName() {
		return childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}
}
