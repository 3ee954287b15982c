/*
 * A UserInfo extended with the id of the praised message, the praise time, a local praise id and a
 * local status flag that starts false. toString writes it as JSON with fastjson.
 */
package com.torsalio.buisness.cicada.domain;

import com.alibaba.fastjson.JSON;
import com.torsalio.http.model.UserInfo;

import java.io.Serializable;

/**
 * 点赞对象
 * 
 */
public class MessagePraiser extends UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String messageId;

	private String localPraiseID;

    public String getLocalPraiseID() {
        return localPraiseID;
    }

    public void setLocalPraiseID(String localPraiseID) {
        this.localPraiseID = localPraiseID;
    }

    public long getPraiseTime() {
		return praiseTime;
	}

	public void setPraiseTime(long praiseTime) {
		this.praiseTime = praiseTime;
	}

	/**
	 * Declared after its accessors; it starts at 0 until set.
	 */
	private long praiseTime;


	private boolean localStatus;

	public boolean isLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(boolean localStatus) {
		this.localStatus = localStatus;
	}

	public MessagePraiser() {
		super();

		localStatus=false;
	}

	@Override
	public String toString() {

		return JSON.toJSONString(this);
	}

	public String getMessageId() {

		return messageId;
	}

	public void setMessageId(String messageId) {

		this.messageId = messageId;
	}

}
