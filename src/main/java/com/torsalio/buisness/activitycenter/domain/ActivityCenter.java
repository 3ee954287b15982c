/*
 * Holds a user's credit figures, a sign-in counter and status, lists of activities and products,
 * and a message, as a serializable bean. Its toString renders the whole object as JSON through
 * fastjson. Values go in only through setters, and nothing checks one field against another or
 * derives one from another.
 */
package com.torsalio.buisness.activitycenter.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityCenter implements Serializable{

	private static final long serialVersionUID = 1L;
	private int todayCredit;
	private int totalCredit;
	private int signTimes;
	/**
	 * Kept as a String, not a boolean, and read by both isTodayHasSign and getTodayHasSign, which
	 * return this same field.
	 */
	private String todayHasSign;
	private ArrayList<ActivityInfo> activityInfos;
	private ArrayList<ProductionInfo> productionInfos;
	private String message;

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

	public int getSignTimes() {
		return signTimes;
	}

	public void setSignTimes(int signTimes) {
		this.signTimes = signTimes;
	}

	public String isTodayHasSign() {
		return todayHasSign;
	}

	public void setTodayHasSign(String todayHasSign) {
		this.todayHasSign = todayHasSign;
	}

	public ArrayList<ActivityInfo> getActivityInfos() {
		return activityInfos;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this object and
	 * its JSON output.
	 */
	public void setActivityInfos(ArrayList<ActivityInfo> activityInfos) {
		this.activityInfos = activityInfos;
	}

	public ArrayList<ProductionInfo> getProductionInfos() {
		return productionInfos;
	}

	public void setProductionInfos(ArrayList<ProductionInfo> productionInfos) {
		this.productionInfos = productionInfos;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTodayHasSign() {
		return todayHasSign;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
