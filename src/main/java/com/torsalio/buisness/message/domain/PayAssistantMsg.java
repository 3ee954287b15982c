/*
 * Holds a pay assistant message's text and the numeric school id it belongs to.
 */
package com.torsalio.buisness.message.domain;

/**
 * POJO 支付助手消息
 */

public class PayAssistantMsg {
	private String msg;
	/**
	 * A long here, whereas RemindMsg keeps its school id as a String.
	 */
	private long schoolId;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}


}
