/*
 * One credit entry: a reason string, a credit amount, and both a long timestamp and a string date.
 * These are set independently, with nothing keeping the two time fields consistent. The class is
 * Serializable and serves as the element type of UserCreditJson's detail list.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.io.Serializable;

public class CreditDetailListJson implements Serializable {
	private static final long serialVersionUID = 1L;
	private String reason;
	private int credit;
	private long timeStamp;
	private String requestDate;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public long getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getRequestDate() {
		return requestDate;
	}

	public void setRequestDate(String requestDate) {
		this.requestDate = requestDate;
	}

}
