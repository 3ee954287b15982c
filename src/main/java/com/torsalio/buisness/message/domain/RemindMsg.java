/*
 * Holds a reminder: a school id as text, an integer result, a reminder type and message text.
 */
package com.torsalio.buisness.message.domain;

public class RemindMsg {
	private String schoolId;
	private int result;
	/**
	 * These two start non-null, so their getters return a non-null value until a setter stores
	 * null. schoolId starts null and result starts at 0.
	 */
	private String reminderType="";
	private String msg="";
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}

	public String getReminderType() {
		return reminderType;
	}
	public void setReminderType(String reminderType) {
		this.reminderType = reminderType;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
