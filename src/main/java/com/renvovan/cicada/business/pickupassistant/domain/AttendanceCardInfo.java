package com.renvovan.cicada.business.pickupassistant.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Serializable card record. cacid is a boxed Long, so it can be null, while schoolId and userId
 * are primitives that read 0 when unset.
 */
public class AttendanceCardInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String cardNumber; //卡编号

	private String schoolName; //学校名称

	private String schoolAddress; //学校地址

	private Long cacid;

	private String userName;//已绑定成员名称
	private long schoolId;
	private long userId;//用户ID

	/**
	 * No-arg constructor leaves every field at its default: reference fields null, ids 0.
	 */
	public AttendanceCardInfo(){

	}

	/**
	 * The parameter order differs from the field order. schoolId and userId are both long, so
	 * swapping them still compiles.
	 */
	public AttendanceCardInfo(long schoolId, String schoolName, String schoolAddress,
							  String cardNumber, long userId, String userName, Long cacid){
		this.cardNumber = cardNumber;
		this.schoolAddress = schoolAddress;
		this.schoolId = schoolId;
		this.schoolName = schoolName;
		this.userId = userId;
		this.userName = userName;
		this.cacid = cacid;
	}

	/**
	 * Get the 'cacid' field.
	 * @return cacid
	 */
	public Long getCacid() {
		return cacid;
	}

	/**
	 * Get the 'cardNumber' field.
	 * @return cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	/**
	 * Get the 'schoolAddress' field.
	 * @return schoolAddress
	 */
	public String getSchoolAddress() {
		return schoolAddress;
	}

	/**
	 * Get the 'schoolId' field.
	 * @return schoolId
	 */
	public long getSchoolId() {
		return schoolId;
	}

	/**
	 * Get the 'schoolName' field.
	 * @return schoolName
	 */
	public String getSchoolName() {
		return schoolName;
	}

	/**
	 * Get the 'userId' field.
	 * @return userId
	 */
	public long getUserId() {
		return userId;
	}

	/**
	 * Get the 'userName' field.
	 * @return userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Set a 'cacid' field.
	 * @param cacid
	 *            field value
	 */
	public void setCacid(Long cacid) {
		this.cacid = cacid;
	}

	/**
	 * Set a 'cardNumber' field.
	 * @param cardNumber
	 *            field value
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	/**
	 * Set a 'schoolAddress' field.
	 * @param schoolAddress
	 *            field value
	 */
	public void setSchoolAddress(String schoolAddress) {
		this.schoolAddress = schoolAddress;
	}

	/**
	 * Set a 'schoolId' field.
	 * @param schoolId
	 *            field value
	 */
	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
	/**
	 * Set a 'schoolName' field.
	 * @param schoolName
	 *            field value
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	/**
	 * Set a 'userId' field.
	 * @param userId
	 *            field value
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Set a 'userName' field.
	 * @param userName
	 *            field value
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
