/*
 * Bundles a user's account record with role flags: has a child, is a teacher, has a child in a
 * class, and shares a class. The last flag is a boolean and the rest are ints. userInfo starts as
 * a new empty UserInfo, so the getter returns non-null until a setter passes null.
 */
package com.torsalio.buisness.me.domain;

import com.torsalio.http.model.UserInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class UserInfoAll implements Serializable {
	private static final long serialVersionUID = 1L;
	private UserInfo userInfo = new UserInfo();
	private int hasChild;
	private int isTeacher;
	private int hasChildClass;
	private boolean hasSameClass;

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
