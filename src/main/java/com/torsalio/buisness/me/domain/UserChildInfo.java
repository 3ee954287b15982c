/*
 * Holds one child's profile as a serializable bean: identity, birth, sex, class and school,
 * guardian relation, VIP state and expiry, watch phone number, QR code, and lists of pickup cards,
 * classes and parent accounts. The name, sex, icon, class name and relation getters return an
 * empty string in place of null; the other getters return stored values as they are. The three
 * lists start empty, but their setters accept any list, null included.
 */
package com.torsalio.buisness.me.domain;

import com.torsalio.http.model.UserInfo;
import com.alibaba.fastjson.JSON;
import com.torsalio.http.model.PickupCardInfo;
import com.torsalio.buisness.classinfo.domain.ClassInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserChildInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private long childBirth;
	private List<PickupCardInfo> cardInfos = new ArrayList<PickupCardInfo>();
	private long childId;
	private String childIcon;
	private String childName;
	private String childSex;
	private String childClassName;
	private String relation;
	private String childSchoolName;
	private List<ClassInfo> childClassInfos = new ArrayList<ClassInfo>();
	private String watchPhoneNum;
	private int isVipChild;
	//vip过期时间
	private long vipExpireTime;
	private String qrCode;
	private List<UserInfo> parentInfos = new ArrayList<UserInfo>();

	public int getIsVipChild() {
		return isVipChild;
	}

	public void setIsVipChild(int isVipChild) {
		this.isVipChild = isVipChild;
	}

	public long getVipExpireTime() {
		return vipExpireTime;
	}

	public void setVipExpireTime(long vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}



	public String getChildName() {
		return null == childName ? "" : childName;
	}

	public void setChildName(String childName) {
		this.childName = childName;
	}

	/**
	 * Boxes the primitive field, so the result is never null.
	 */
	public Long getChildId() {
		return childId;
	}

	/**
	 * Unboxes its argument, so passing null throws NullPointerException.
	 */
	public void setChildId(Long childId) {
		this.childId = childId;
	}

	public String getChildSex() {
		return null == childSex ? "" : childSex;
	}

	public void setChildSex(String childSex) {
		this.childSex = childSex;
	}

	public String getChildIcon() {
		return null == childIcon ? "" : childIcon;
	}

	public void setChildIcon(String childIcon) {
		this.childIcon = childIcon;
	}

	public String getChildClassName() {
		return null == childClassName ? "" : childClassName;
	}

	public void setChildClassName(String childClassName) {
		this.childClassName = childClassName;
	}

	public String getRelation() {
		return null == relation ? "" : relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	@Override
	public String toString() {
		// Renders the whole bean, nested lists included, as a JSON string through fastjson.
		return JSON.toJSONString(this);
	}


	/**
	 * Unlike the name, sex, icon, class and relation getters, this returns null when nothing was
	 * set.
	 */
	public String getChildSchoolName() {
		return childSchoolName;
	}

	public void setChildSchoolName(String childSchoolName) {
		this.childSchoolName = childSchoolName;
	}

	public List<PickupCardInfo> getCardInfos() {
		return cardInfos;
	}

	/**
	 * Replaces the list reference itself, so a null argument makes the getter return null.
	 */
	public void setCardInfos(List<PickupCardInfo> cardInfos) {
		this.cardInfos = cardInfos;
	}

	public List<ClassInfo> getChildClassInfos() {
		return childClassInfos;
	}

	public void setChildClassInfos(List<ClassInfo> childClassInfos) {
		this.childClassInfos = childClassInfos;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}



	public List<UserInfo> getParentInfos() {
		return parentInfos;
	}

	public void setParentInfos(List<UserInfo> parentInfos) {
		this.parentInfos = parentInfos;
	}

	public long getChildBirth() {
		return childBirth;
	}

	public void setChildBirth(long childBirth) {
		this.childBirth = childBirth;
	}

	public String getWatchPhoneNum() {
		return watchPhoneNum;
	}

	public void setWatchPhoneNum(String watchPhoneNum) {
		this.watchPhoneNum = watchPhoneNum;
	}
}
