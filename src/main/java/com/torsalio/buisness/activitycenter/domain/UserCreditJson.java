/*
 * Carries a user's today and total credit along with a list of CreditDetailListJson entries. The
 * setters store values as given, so nothing checks that the entries add up to either total. The
 * list stays null until it is set.
 */
package com.torsalio.buisness.activitycenter.domain;

import java.io.Serializable;
import java.util.List;

public class UserCreditJson implements Serializable {

	private static final long serialVersionUID = 1L;
	private int todayCredit;
	private int totalCredit;
	private List<CreditDetailListJson> creditDetails;

	public int getTodayCredit() {
		return todayCredit;
	}

	public void setTodayCredit(int todayCredit) {
		this.todayCredit = todayCredit;
	}

	public int getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(int totalCredit) {
		this.totalCredit = totalCredit;
	}

	public List<CreditDetailListJson> getCreditDetails() {
		return creditDetails;
	}

	public void setCreditDetails(List<CreditDetailListJson> creditDetails) {
		this.creditDetails = creditDetails;
	}
}
