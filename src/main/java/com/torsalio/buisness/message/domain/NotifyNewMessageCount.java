/*
 * Serializable notice of new messages: a message id, separate counts of messages sent by teachers
 * and by parents, and text content.
 */
package com.torsalio.buisness.message.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * POJO 新消息通知
 */

public class NotifyNewMessageCount implements Serializable{
	/**
	 * Fixed explicitly so the serialized form does not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;
	private String messageId;
	private int teacherSendCount;
	private int parentSendCount;
	private String content;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public int getTeacherSendCount() {
		return teacherSendCount;
	}

	public void setTeacherSendCount(int teacherSendCount) {
		this.teacherSendCount = teacherSendCount;
	}

	public int getParentSendCount() {
		return parentSendCount;
	}

	public void setParentSendCount(int parentSendCount) {
		this.parentSendCount = parentSendCount;
	}
	/**
	 * Renders the object as JSON through fastjson, which reads the properties via their getters,
	 * so all four fields appear in the output.
	 */
	public String toString(){
		return JSON.toJSONString(this);
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
