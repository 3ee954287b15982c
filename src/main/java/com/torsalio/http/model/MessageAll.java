/*
 * Bundles one message with what a feed needs to show it: the message body, its receiver, the
 * sender, the users who praised it, the praise and reply counts, whether the current user has
 * praised it, and a local id with a send-status flag. The sender field starts as an empty
 * MessageSender, so getSender is non-null unless a caller sets null. toString renders the whole
 * bundle as JSON through fastjson.
 */
package com.torsalio.http.model;

import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.buisness.cicada.domain.MessageInfo;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class MessageAll implements Serializable {

	private static final long serialVersionUID = 1L;

	private MessageInfo messageInfo;

	private MessageReceiverInfo receiverInfo;

	private List<MessagePraiser> praisers;

	private MessageSender sender = new MessageSender();

	/**
	 * Stored separately from praisers, so it need not equal the size of that list.
	 */
	private int praiserCount;

	/**
	 * 评论数
	 */
	private int replyCount;

	/**
	 * 当前用户是否赞过
	 */
	private boolean isPraised;

	/**
	 * 本地消息ID
	 */
	private String localMessageID;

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
	 * Named getIsPraised rather than isPraised, so fastjson and bean tools expose the property as
	 * isPraised.
	 */
	public boolean getIsPraised() {
		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}

	public String getLocalMessageID() {
		return localMessageID;
	}

	public void setLocalMessageID(String localMessageID) {
		this.localMessageID = localMessageID;
	}

	/**
	 * Starts false, so a new object counts as not yet sent until setLocalStatus(true) is called.
	 */
	private boolean localStatus = false; //本地消息是否成功(true发送成功,false发送失败)

	public boolean getLocalStatus() {
		return localStatus;
	}

	public void setLocalStatus(boolean localStatusHas) {
	    this.localStatus = localStatusHas;
	}

}
