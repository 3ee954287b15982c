/*
 * Pairs a month string with that month's health record and a flag marking the entry as a
 * back-filled (补录) record. MyBabyDripActivity matches entries by month, ignoring case, and uses
 * the flag to decide whether a later page's messages for that month are appended.
 */
package com.torsalio.buisness.babydrip.domain;

/**
 * 月健康信息
 * 
 */
public class MonthHeath {

	private String													month;
	private BabyDripMessage.MessageInfo.HealthInfo			 healthInfo;
	private boolean isNeedAdd;//是否是在补录

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public BabyDripMessage.MessageInfo.HealthInfo getHealthInfo() {
		return healthInfo;
	}

	public void setHealthInfo(BabyDripMessage.MessageInfo.HealthInfo healthInfo) {
		this.healthInfo = healthInfo;
	}

	public MonthHeath(String month,
			BabyDripMessage.MessageInfo.HealthInfo healthInfo) {
		super();
		this.month = month;
		this.healthInfo = healthInfo;
	}
	public MonthHeath() {
		super();
	}

	public boolean isNeedAdd() {
		return isNeedAdd;
	}

	public void setNeedAdd(boolean isNeedAdd) {
		this.isNeedAdd = isNeedAdd;
	}
}
