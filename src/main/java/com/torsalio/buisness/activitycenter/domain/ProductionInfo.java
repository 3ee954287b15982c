/*
 * Describes one product offered in the activity centre: an id and name, three image strings, a
 * detail link string, counts, restriction data, and several integer type and status codes. All
 * values pass through plain setters with no parsing or validation. toString returns the fastjson
 * rendering of the bean, built from its getter values. The class is Serializable, and
 * ActivityCenter carries a list of these.
 */
package com.torsalio.buisness.activitycenter.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ProductionInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * Held as a String, like count, exchangeCount and limitNumber, so any arithmetic on these
	 * values needs the caller to parse them and handle text that is not a number.
	 */
	private String credit;
	private String bigImage;
	private String count;
	private String comment;
	private String detailUrl;
	private String mediumImage;
	/**
	 * The only long field; it reads 0 until setProductionId is called.
	 */
	private long productionId;
	private String productionName;
	/**
	 * restrict and restrictType are free strings kept apart from limitNumber; nothing here ties
	 * them together.
	 */
	private String restrict;
	private String restrictType;
	private String limitNumber;
	/**
	 * status, scopeType, productionType and numberType are integer codes stored as given; this
	 * class gives their values no meaning.
	 */
	private int status;
	private int scopeType;
	private String smallImage;
	private String exchangeCount;

	private int productionType;
	private int numberType;

	public long getProductionId() {
		return productionId;
	}

	public void setProductionId(long productionId) {
		this.productionId = productionId;
	}

	public String getProductionName() {
		return productionName;
	}

	public void setProductionName(String productionName) {
		this.productionName = productionName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getExchangeCount() {
		return exchangeCount;
	}

	public void setExchangeCount(String exchangeCount) {
		this.exchangeCount = exchangeCount;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getBigImage() {
		return bigImage;
	}

	public void setBigImage(String bigImage) {
		this.bigImage = bigImage;
	}
	
	public String getMediumImage() {
		return mediumImage;
	}

	public void setMediumImage(String mediumImage) {
		this.mediumImage = mediumImage;
	}
	
	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getRestrictType() {
		return restrictType;
	}

	public void setRestrictType(String restrictType) {
		this.restrictType = restrictType;
	}

	public String getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(String limitNumber) {
		this.limitNumber = limitNumber;
	}

	public String getRestrict() {
		return restrict;
	}

	public void setRestrict(String restrict) {
		this.restrict = restrict;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getScopeType() {
		return scopeType;
	}

	public void setScopeType(int scopeType) {
		this.scopeType = scopeType;
	}

	public int getNumberType() {
		return numberType;
	}

	public void setNumberType(int numberType) {
		this.numberType = numberType;
	}

	public int getProductionType() {
		return productionType;
	}

	public void setProductionType(int productionType) {
		this.productionType = productionType;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
}
