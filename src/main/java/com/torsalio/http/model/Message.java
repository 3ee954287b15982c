/*
 * Serializable model that bundles one message with its class, sender, praiser list, praise count
 * and whether the current viewer praised it, filled through setters and read back through getters.
 * toString renders the whole object as JSON through fastjson, so logged instances show every
 * field.
 */
package com.torsalio.http.model;

import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {
	private static final long serialVersionUID = 1L;
	private ClassInfo classInfo;
	private MessageInfo messageInfo;
	private List<MessagePraiser> praisers;
	private MessageSender sender;
	/**
	 * Held apart from praisers: no setter keeps this count and the list size in step, so a caller
	 * that changes one must set the other too.
	 */
	private int praiserCount;
	private boolean isPraised;

	public ClassInfo getClassInfo() {
		return classInfo;
	}

	public void setClassInfo(ClassInfo classInfo) {
		this.classInfo = classInfo;
	}

	public MessageInfo getMessageInfo() {
		return messageInfo;
	}

	public void setMessageInfo(MessageInfo messageInfo) {
		this.messageInfo = messageInfo;
	}

	public List<MessagePraiser> getPraisers() {
		return praisers;
	}

	public void setPraisers(List<MessagePraiser> praisers) {
		this.praisers = praisers;
	}

	public MessageSender getSender() {
		return sender;
	}

	public void setSender(MessageSender sender) {
		this.sender = sender;
	}

	public int getPraiserCount() {
		return praiserCount;
	}

	public void setPraiserCount(int praiserCount) {
		this.praiserCount = praiserCount;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}
	
}
