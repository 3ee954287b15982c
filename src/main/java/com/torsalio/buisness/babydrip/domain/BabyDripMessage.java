/*
 * Holds one page of timeline data as returned by queryMessages: a total count and a list of month
 * groups, each with optional health figures and the month's messages. Every list starts as an
 * empty ArrayList, so a freshly built object holds no null list, though the setters can still
 * store null. Message also serves as a placeholder. FavoritePresenter creates one with only
 * needSendBtn set for a month without messages, and BabyDripAdapter renders such an entry as a
 * prompt row.
 */
package com.torsalio.buisness.babydrip.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝点滴一页：消息总数和按月分组的消息、健康信息。
 */
public class BabyDripMessage {
	/**
	 * Passed to the view unchanged by loadMessages; it is never computed from messageInfos.
	 */
	private int messageCount;
	/**
	 * FavoritePresenter walks this list in order to build both its month list and its
	 * month-to-messages map.
	 */
	private List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public List<MessageInfo> getMessageInfos() {
		return messageInfos;
	}

	public void setMessageInfos(List<MessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
	}

	/**
	 * 一个月的消息和健康信息。month 形如 2016-05。
	 */
	public static class MessageInfo {
		/**
		 * Used as the map key in FavoritePresenter and in the adapter's lookup, so two groups with
		 * the same month string end up sharing one map entry.
		 */
		private String month;
		/**
		 * Null when no figures exist; the adapter then shows the add-health button and blank
		 * health text.
		 */
		private HealthInfo healthInfo;
		private List<Message> messages = new ArrayList<Message>();

		public String getMonth() {
			return month;
		}

		public void setMonth(String month) {
			this.month = month;
		}

		public HealthInfo getHealthInfo() {
			return healthInfo;
		}

		public void setHealthInfo(HealthInfo healthInfo) {
			this.healthInfo = healthInfo;
		}

		public List<Message> getMessages() {
			return messages;
		}

		public void setMessages(List<Message> messages) {
			this.messages = messages;
		}

		/**
		 * 身高（厘米）、体重（千克）
		 */
		public static class HealthInfo {
			/**
			 * Whole numbers only, so a fractional value cannot be stored in these fields.
			 */
			private int height;
			private int weight;

			public int getHeight() {
				return height;
			}

			public void setHeight(int height) {
				this.height = height;
			}

			public int getWeight() {
				return weight;
			}

			public void setWeight(int weight) {
				this.weight = weight;
			}
		}

		public static class Message {
			private String messageId;
			/**
			 * The adapter formats this value with the pattern yyyy-MM-dd HH:mm.
			 */
			private long messageSendTime;
			private String content;
			/**
			 * The list row loads only the first URL; the preview receives the whole list.
			 */
			private List<String> images = new ArrayList<String>();
			private long senderId;
			private String senderName;
			private String senderIcon;
			/**
			 * Taken from the message and sent back with its id when the message is removed.
			 */
			private int timeMachineMsgType;
			/**
			 * True marks a placeholder with no other field set. The adapter then hides the sender,
			 * time, image and delete button and shows the send button.
			 */
			private boolean needSendBtn;

			public String getMessageId() {
				return messageId;
			}

			public void setMessageId(String messageId) {
				this.messageId = messageId;
			}

			public long getMessageSendTime() {
				return messageSendTime;
			}

			public void setMessageSendTime(long messageSendTime) {
				this.messageSendTime = messageSendTime;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public List<String> getImages() {
				return images;
			}

			public void setImages(List<String> images) {
				this.images = images;
			}

			public long getSenderId() {
				return senderId;
			}

			public void setSenderId(long senderId) {
				this.senderId = senderId;
			}

			public String getSenderName() {
				return senderName;
			}

			public void setSenderName(String senderName) {
				this.senderName = senderName;
			}

			public String getSenderIcon() {
				return senderIcon;
			}

			public void setSenderIcon(String senderIcon) {
				this.senderIcon = senderIcon;
			}

			public int getTimeMachineMsgType() {
				return timeMachineMsgType;
			}

			public void setTimeMachineMsgType(int timeMachineMsgType) {
				this.timeMachineMsgType = timeMachineMsgType;
			}

			public boolean isNeedSendBtn() {
				return needSendBtn;
			}

			public void setNeedSendBtn(boolean needSendBtn) {
				this.needSendBtn = needSendBtn;
			}
		}
	}
}
