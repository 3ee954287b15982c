/*
 * Carries the text shown on the My page tab: a slogan, a prompt for the user and credit
 * information, the credit kept as a string. Getters return stored values, null included, and
 * toString renders JSON through fastjson.
 */
package com.torsalio.buisness.me.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/***
 * 我的页面 tab信息
 */
public class UserTabInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String marketWords;//口号
	private String activityWords;//给用户的提示话语
	private String credit;//积分信息

	public String getMarketWords() {
		return marketWords;
	}

	public void setMarketWords(String marketWords) {
		this.marketWords = marketWords;
	}

	public String getActivityWords() {
		return activityWords;
	}

	public void setActivityWords(String activityWords) {
		this.activityWords = activityWords;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
