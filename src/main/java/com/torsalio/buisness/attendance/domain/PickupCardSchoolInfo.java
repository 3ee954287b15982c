/*
 * Carries a pickup card's number together with its school's id, name and address, the children
 * tied to the card in two separate lists, and int and boolean flags about teacher cards, binding
 * and first scans. It is Serializable, so it can be passed as a whole object, and toString renders
 * it as JSON through fastjson.
 */
package com.torsalio.buisness.attendance.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 校车卡对应的学校信息和学生信息
 */
public class PickupCardSchoolInfo implements Serializable{

	/**
	 * Serialized instances are checked against this id, so changing it makes earlier serialized
	 * copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学校id
	 */
	private long schoolId;
	
	/**
	 * 学校名称
	 */
	private String schoolName;
	
	/**
	 * 学校地址
	 */
	private String schoolAddress;
	
	/**
	 * 卡号
	 */
	private String cardNumber;
	
	/**
	 * 学生信息
	 */
	private List<PickupCardChildInfo> childInfosOfNoClass = new ArrayList<PickupCardChildInfo>();
	/**
	 * Both child lists start empty and are independent of each other; the setters replace them
	 * outright rather than copying.
	 */
	private List<PickupCardChildInfo> childInfos = new ArrayList<PickupCardChildInfo>();
	
	private int isTeacherCard;//老师卡
	private boolean hasSameSchool;//是否在同一个学校下。true：在该学校，false：不在该学校
	private int hasBindTeacherCard;//老师是否已绑定校车卡。0 否，1 是
	
	private int isFirstScan;//老师卡是否首次刷卡。0 否，1 是
	
	private int isTeacher;//是否是校车巴士老师。0 否，1 是
	
	
	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSchoolAddress() {
		return schoolAddress;
	}

	public void setSchoolAddress(String schoolAddress) {
		this.schoolAddress = schoolAddress;
	}
	
	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	@Override
	public String toString() {
		// fastjson builds the JSON from the public getters, so every property with a getter, both
		// child lists included, appears in the output.
		return JSON.toJSONString(this);
	}
	
	public List<PickupCardChildInfo> getChildInfos() {
		return childInfos;
	}

	public void setChildInfos(List<PickupCardChildInfo> childInfos) {
		this.childInfos = childInfos;
	}

	/**
	 * @return the isTeacherCard
	 */
	public int getIsTeacherCard() {
		return isTeacherCard;
	}

	/**
	 * @param isTeacherCard the isTeacherCard to set
	 */
	public void setIsTeacherCard(int isTeacherCard) {
		this.isTeacherCard = isTeacherCard;
	}
	
	/**
	 * Because this getter starts with "is", bean-based tools such as the JSON in toString name the
	 * property hasSameSchool.
	 */
	public boolean isHasSameSchool() {
		return hasSameSchool;
	}

	public void setHasSameSchool(boolean hasSameSchool) {
		this.hasSameSchool = hasSameSchool;
	}

	public int getHasBindTeacherCard() {
		return hasBindTeacherCard;
	}

	public void setHasBindTeacherCard(int hasBindTeacherCard) {
		this.hasBindTeacherCard = hasBindTeacherCard;
	}

	public int getIsFirstScan() {
		return isFirstScan;
	}

	public void setIsFirstScan(int isFirstScan) {
		this.isFirstScan = isFirstScan;
	}

	public int getIsTeacher() {
		return isTeacher;
	}

	public void setIsTeacher(int isTeacher) {
		this.isTeacher = isTeacher;
	}


	public List<PickupCardChildInfo> getChildInfosOfNoClass() {
		return childInfosOfNoClass;
	}

	public void setChildInfosOfNoClass(List<PickupCardChildInfo> childInfosOfNoClass) {
		this.childInfosOfNoClass = childInfosOfNoClass;
	}

	/**
	 * The public no-argument constructor lets bean-based tools create an empty instance and fill
	 * it through the setters.
	 */
	public PickupCardSchoolInfo() {
	}
}
