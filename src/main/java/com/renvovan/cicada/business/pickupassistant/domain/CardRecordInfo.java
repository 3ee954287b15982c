package com.renvovan.cicada.business.pickupassistant.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * Serializable record. Every non-static field takes part in serialization, so renaming or retyping
 * one affects stored or sent instances.
 */
public class CardRecordInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String cardNumber;

	private long requestDate;

	private long schoolId;

	private String state;

	private int status;

	private long targetId;

	private String targetName;

	private String userIcon;

	/**
	 * Defaults to "" rather than null, but setRemark can still store null.
	 */
	private String remark="";
	private long classId;

	/**
	 * Boxed Float defaulting to 0.0F. setTemperature accepts null, and unboxing a null result
	 * throws NullPointerException.
	 */
	private Float temperature = 0.0F;

	/**
	 * Get the 'cardNumber' field.
	 * @return cardNumber
	 */
	public String getCardNumber() {
		return cardNumber;
	}

	public long getClassId() {
		return classId;
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Get the 'requestDate' field.
	 * @return requestDate
	 */
	public long getRequestDate() {
		return requestDate;
	}

	/**
	 * Get the 'schoolId' field.
	 * @return schoolId
	 */
	public long getSchoolId() {
		return schoolId;
	}

	/**
	 * Get the 'state' field.
	 * @return state
	 */
	public String getState() {
		return state;
	}

	/**
	 * Get the 'status' field.
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * Get the 'targetId' field.
	 * @return targetId
	 */
	public long getTargetId() {
		return targetId;
	}

	/**
	 * Get the 'targetName' field.
	 * @return targetName
	 */
	public String getTargetName() {
		return targetName;
	}

	/**
	 * Returns null only if setTemperature(null) was called.
	 */
	public Float getTemperature() {
		return temperature;
	}

	/**
	 * Get the 'userIcon' field.
	 * @return userIcon
	 */
	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * Set a 'cardNumber' field.
	 * @param cardNumber
	 *            field value
	 */
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Set a 'requestDate' field.
	 * @param requestDate
	 *            field value
	 */
	public void setRequestDate(long requestDate) {
		this.requestDate = requestDate;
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
	 * Set a 'state' field.
	 * @param state
	 *            field value
	 */
	public void setState(String state) {
		this.state = state;
	}
	/**
	 * Set a 'status' field.
	 * @param status
	 *            field value
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Set a 'targetId' field.
	 * @param targetId
	 *            field value
	 */
	public void setTargetId(long targetId) {
		this.targetId = targetId;
	}

	/**
	 * Set a 'targetName' field.
	 * @param targetName
	 *            field value
	 */
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public void setTemperature(Float temperature) {
		this.temperature = temperature;
	}

	/**
	 * Set a 'userIcon' field.
	 * @param userIcon
	 *            field value
	 */
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
