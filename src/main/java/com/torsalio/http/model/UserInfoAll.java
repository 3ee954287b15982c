/*
 * Bundles a UserInfo with relationship flags describing the current user's link to that member.
 * There are three int flags (teacher, has child, child in the same class) and one boolean for
 * sharing a class. toString serializes the whole object, nested UserInfo included, to JSON via
 * fastjson.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class UserInfoAll implements Serializable {
	private static final long serialVersionUID = 1L;
	private int isTeacher; //是否是老师
	private int hasChild; //是否有孩子
	private int hasChildClass; //孩子是否在同班级
	/**
	 * Starts as an empty UserInfo, so getUserInfo returns a non-null object unless
	 * setUserInfo(null) is called.
	 */
	private UserInfo userInfo = new UserInfo(); //用户信息
	private boolean hasSameClass; //是否和我在同一个班级
	
	public int getIsTeacher() {
		return isTeacher;
	}
	public void setIsTeacher(int isTeacher) {
		this.isTeacher = isTeacher;
	}
	public int getHasChild() {
		return hasChild;
	}
	public void setHasChild(int hasChild) {
		this.hasChild = hasChild;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	public int getHasChildClass() {
		return hasChildClass;
	}
	public void setHasChildClass(int hasChildClass) {
		this.hasChildClass = hasChildClass;
	}
	@Override
	public String toString() {
		return JSON.toJSONString(this); 
	}
	public boolean isHasSameClass() {
		return hasSameClass;
	}
	public void setHasSameClass(boolean hasSameClass) {
		this.hasSameClass = hasSameClass;
	}
	
}
