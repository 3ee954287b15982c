/*
 * Serializable model pairing a praised message with its praiser and the class it belongs to,
 * filled and read through plain setters and getters. toString gives the fastjson JSON form of all
 * three fields.
 */
package com.torsalio.http.model;

import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class MessagePraise implements Serializable {
	
	/**
	 * Fixed at 1 so serialized forms stay readable while the fields are unchanged; an incompatible
	 * field change should come with a new value.
	 */
	private static final long serialVersionUID = 1L;
	private ClassInfo classInfo;
	private MessageInfo praiseMessage;
	private MessagePraiser praiser;

	public MessageInfo getPraiseMessage() {
		return praiseMessage;
	}

	public void setPraiseMessage(MessageInfo praiseMessage) {
		this.praiseMessage = praiseMessage;
	}

	public MessagePraiser getPraiser() {
		return praiser;
	}

	public void setPraiser(MessagePraiser praiser) {
		this.praiser = praiser;
	}

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
