/*
 * Serializable aggregate of one message: its details, receiver info, sender, praiser list and
 * praise and reply counts, plus a local id and local status. The constructor creates an empty
 * sender, so getSender returns non-null unless setSender(null) is called, and localStatus starts
 * false. toString writes the whole object as JSON with fastjson.
 */
package com.torsalio.buisness.cicada.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 全部对象
 * 
 */
public class MessageAll implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private MessageInfo messageInfo;

	private MessageReceiverInfo receiverInfo;

	/**
	 * Stored separately from the praisers list; nothing in this class keeps the count and the list
	 * in step.
	 */
	private int praiserCount;

	private int replyCount;

	private boolean isPraised;

	private MessageSender sender;

	/**
	 * Null until set; the constructor does not create a list.
	 */
	private List<MessagePraiser> praisers;

	private String localMessageID;

	public String getLocalMessageID() {
		return localMessageID;
	}

	public void setLocalMessageID(String localMessageID) {
		this.localMessageID = localMessageID;
	}

	private boolean localStatus;
	
	public MessageAll() {
		super();
		sender = new MessageSender();
		localStatus=false;
	}

	@Override
	public String toString() {

		return JSON.toJSONString(this);
	}

	public MessageReceiverInfo getReceiverInfo() {

		return receiverInfo;
	}

	public void setReceiverInfo(MessageReceiverInfo receiverInfo) {

		this.receiverInfo = receiverInfo;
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

	public int getReplyCount() {

		return replyCount;
	}

	public void setReplyCount(int replyCount) {

		this.replyCount = replyCount;
	}

	/**
	 * Named getIsPraised rather than isPraised, so property-based tools see it through this getter
	 * name.
	 */
	public boolean getIsPraised() {

		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {

		this.isPraised = isPraised;
	}

	public boolean getLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(boolean localStatus) {
		this.localStatus = localStatus;
	}
}
