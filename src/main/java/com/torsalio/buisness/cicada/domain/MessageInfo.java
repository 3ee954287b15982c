/*
 * Serializable details of one message: its type, id, text, picture, water-picture and voice URL
 * lists, send time, sent flag, visibility, share JSON and tags. None of the lists are created
 * here, so each stays null until a setter or deserializer fills it. toString writes the object as
 * JSON with fastjson.
 */
package com.torsalio.buisness.cicada.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

/**
 * 消息详情
 * 
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a raw int; this class gives the values no meaning and does no checking.
	 */
	private int messageType;

	private String messageId;

	private String messageContent;

	private List<String> messagePics;

	private List<String> waterPics;

	private List<String> messageVoices;

	private long messageSendTime;

	/**
	 * Exposed through getIsSend/setIsSend rather than isSend, which matters to tools that map
	 * properties by getter name.
	 */
	private boolean isSend;

	private int visibility;

	/**
	 * Kept as a JSON string; this class never parses it.
	 */
	private String shareJson;
	
	private List<String> tags;//标签

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	@Override
	public String toString() {

		// Serializes every field exposed by a getter, with null lists written according to
		// fastjson's defaults.
		return JSON.toJSONString(this);
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public List<String> getMessagePics() {
		return messagePics;
	}

	public void setMessagePics(List<String> messagePics) {
		this.messagePics = messagePics;
	}

	public List<String> getWaterPics() {
		return waterPics;
	}

	public void setWaterPics(List<String> waterPics) {
		this.waterPics = waterPics;
	}

	public List<String> getMessageVoices() {
		return messageVoices;
	}

	public void setMessageVoices(List<String> messageVoices) {
		this.messageVoices = messageVoices;
	}

	public long getMessageSendTime() {

		return messageSendTime;
	}

	public void setMessageSendTime(long messageSendTime) {

		this.messageSendTime = messageSendTime;
	}

	public boolean getIsSend() {

		return isSend;
	}

	public void setIsSend(boolean isSend) {

		this.isSend = isSend;
	}

	public int getVisibility() {
		return visibility;
	}

	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}

	public String getShareJson() {
		return shareJson;
	}

	public void setShareJson(String shareJson) {
		this.shareJson = shareJson;
	}
}
