/*
 * Static helpers over the chat SDK and the app's own storage. Text message bodies carry a JSON
 * PushMessageHead whose data field holds a JSON PushMessageChat, and both are parsed with
 * fastjson. loadConversationsWithRecentChat builds the chat list. It removes the admin
 * conversation, adds the assistant one if enabled, and drops conversations that are empty or have
 * no local contact or group record. It then sorts what is left by last message time, newest first.
 * Unread totals skip shielded conversations and add the assistant's separately stored count.
 */
package com.torsalio.utils;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageHead;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class EaseMobUtils {
	public static final String ADMIN_ID = "0";
	public static final String SMALL_ZHILIAO_ID = "1000";
	public static final String ASSISTANT_ID = "2000";

	/**
	 * Read from app resources when the class initializes, so MyApplication.getInstance() must
	 * already be set by then.
	 */
	public static final String SMALL_ZHILIAO_NAME = MyApplication
			.getInstance().getResources()
			.getString(R.string.activity_about_text_customer_service);
	public static final String ASSISTANT_NAME = MyApplication.getInstance()
			.getResources()
			.getString(R.string.activity_main_chat_list_assistant);

	/**
	 * 更新用户昵称到环信
	 */
	public static void updateCurrentUserNick() {
		EMChatManager.getInstance().updateCurrentUserNick(
				AppSharedPreferences.getInstance().getUserName());
	}

	/**
	 * 加载并缓存群组列表，会话列表
	 */
	public static void loadGroupsAndConvercations() {
		// SDK loading runs on a new background thread, and the method returns before loading ends.
		new Thread(new Runnable() {
			public void run() {
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
			}
		}).start();
	}

	public static void updateCurrentUserNick(String nick) {
		EMChatManager.getInstance().updateCurrentUserNick(nick);
	}

	private static void sortConversationByLastChatTime(
			List<EMConversation> conversationList) {
		// Orders conversations with messages before empty ones, and among those puts the newer
		// last message first. For example, if con1 ends at time 100 and con2 at time 200, compare
		// returns 1 and con1 goes after con2. Two empty conversations compare equal.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1,
					final EMConversation con2) {

				int compareValue = 0;
				if (con2.getMsgCount() >= 1) {

					if (con1.getMsgCount() < 1) {
						compareValue = 1;
					} else {
						EMMessage con2LastMessage = con2.getLastMessage();
						EMMessage con1LastMessage = con1.getLastMessage();

						if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
							compareValue = 0;
						} else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
							compareValue = 1;
						} else {
							compareValue = -1;
						}
					}
				} else {
					// Here con2 is empty, so con1 comes first (-1) unless it is also empty (0).
					compareValue = con1.getMsgCount() < 1 ? 0 : -1;
				}

				return compareValue;
			}
		});
	}

	/**
	 * 获取推送消息对象
	 * 
	 * @param message
	 * @return
	 */
	public static PushMessageHead getPushMessageHead(EMMessage message) {
		PushMessageHead messageHead = new PushMessageHead();
		// The cast assumes a text body, so another body type throws ClassCastException. The text
		// must be a JSON PushMessageHead.
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		messageHead = JSON.parseObject(txtBody.getMessage(),
				PushMessageHead.class);
		return messageHead;
	}

	public static String getPushMessageType(EMMessage message) {
		// Same parsing as getPushMessageHead, but it returns only the type field.
		PushMessageHead messageHead = new PushMessageHead();
		TextMessageBody txtBody = (TextMessageBody) message.getBody();
		messageHead = JSON.parseObject(txtBody.getMessage(),
				PushMessageHead.class);
		return messageHead.getType();
	}

	/**
	 * 从环信消息中获取聊天内容
	 * 
	 * @param message
	 * @return
	 */
	public static PushMessageChat getPushMessageChat(EMMessage message) {
		PushMessageHead messageHead = getPushMessageHead(message);
		PushMessageChat messageChat = JSON.parseObject(messageHead.getData(),
				PushMessageChat.class);
		return messageChat;
	}

	/**
	 * 从推送消息头中获取聊天内容
	 * 
	 * @param messageHead
	 * @return
	 */
	public static PushMessageChat getPushMessageChat(PushMessageHead messageHead) {
		PushMessageChat messageChat = JSON.parseObject(messageHead.getData(),
				PushMessageChat.class);
		return messageChat;
	}

	/**
	 * Returns the segment after the last "/"; "a/b/c.amr" gives "c.amr", and a path with no "/"
	 * comes back whole.
	 */
	public static String getMediaName(String filePath) {
		String[] names = filePath.split("/");
		return names[names.length - 1];
	}

	/**
	 * The cache directory string is joined directly to the file name, so it must end with a
	 * separator.
	 */
	public static String getChatVoiceFileLocalPath(String chatVoiceFilePath) {
		return MyApplication.getInstance().getCacheAudioDir()
				+ getMediaName(chatVoiceFilePath);
	}

	/**
	 * 获取别人发送过来的最后一条消息
	 * 
	 * @param conversation
	 * @return
	 */
	public static PushMessageChat getLastMessageFromOthers(
			EMConversation conversation) {
		PushMessageChat message = null;
		List<EMMessage> allMessages = conversation.getAllMessages();
		if (allMessages.size() > 0) {
			// Walks from the newest message backward and stops at the first one whose sender
			// differs from the logged-in user. It returns null if the list is empty or every
			// message is the user's own.
			for (int i = allMessages.size() - 1; i >= 0; i--) {
				PushMessageChat lastChatMessage = EaseMobUtils
						.getPushMessageChat(allMessages.get(i));
				if (lastChatMessage.getSenderInfo().getUserId() != AppSharedPreferences
						.getInstance().getUserId().longValue()) {
					message = lastChatMessage;
					break;
				}
			}
		}
		return message;
	}

	public static int getConversationTotalUnreadCout(
			List<EMConversation> conversations) {
		int totalCount = 0;
		for (EMConversation conversation : conversations) {
			// Shielded conversations add nothing to the total.
			if (UserSharedPreferences.getInstance().getChatShieldStatus(
					conversation.getUserName()))
				continue;
			totalCount += conversation.getUnreadMsgCount();
		}

		// 是否显示小助手
		UserSharedPreferences userSharedPreferences = UserSharedPreferences
				.getInstance();
		// The assistant's unread count is kept in preferences, not in an SDK conversation, so it
		// is added only when the assistant is shown.
		if (userSharedPreferences.getShowAssistantAtChatList()) {
			totalCount += userSharedPreferences.getAssistantUnReadCount();
		}

		return totalCount;
	}

	/**
	 * 获取会话列表 1.有最近消息记录排在前； 2.环信数据库存在，
	 * 3.过滤我方不存在的用户；4.把小助手加到聊天列表中
	 * 
	 * @return
	 */
	public static List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有的会话
		List<EMConversation> conversationList = new ArrayList<EMConversation>();
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();

		// Removes the admin conversation from the table returned by getAllConversations.
		conversations.remove(ADMIN_ID);

		if (UserSharedPreferences.getInstance().getShowAssistantAtChatList()) {
			EMConversation assistantConversation = EMChatManager.getInstance()
					.getConversation(ASSISTANT_ID);
			// The assistant is marked as a one-to-one chat before it is added under ASSISTANT_ID.
			assistantConversation.setGroup(false);
			conversations.put(ASSISTANT_ID, assistantConversation);
		}

		for (EMConversation conversation : conversations.values()) {

			String chatId = conversation.getUserName();
			// The assistant and SMALL_ZHILIAO conversations are always kept, even with no
			// messages. Other conversations need at least one message and a matching local record.
			if (!chatId.equals(ASSISTANT_ID) && !chatId.equals(SMALL_ZHILIAO_ID)) {
				if (conversation.getAllMessages().size() != 0) {

					if (conversation.isGroup()) {
						// Group conversations are matched by chat id against stored group chats,
						// and single chats against stored contacts by user id.
						if (DBContactsHelper
								.getInstance(MyApplication.getInstance())
								.findBaseGroupChatByHxId(chatId) != null) {
							conversationList.add(conversation);
						}
					} else {
						if (DBContactsHelper
								.getInstance(MyApplication.getInstance())
								.findBaseContactByUserId(chatId) != null)
							conversationList.add(conversation);
					}
				}
			} else {
				conversationList.add(conversation);
			}
		}
		// Sorted after filtering, so empty assistant/SMALL_ZHILIAO conversations end up last.
		sortConversationByLastChatTime(conversationList);
		return conversationList;
	}

}
