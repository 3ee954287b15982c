/*
 * Builds outgoing chat messages for the EaseMob SDK: sender, receiver and group details come from
 * shared preferences and the local contacts database, and are wrapped as JSON in a text message
 * body. The picture and voice builders share one pattern. On the first call they create a TXT
 * message, fill a PushMessageChat with sender, receiver, optional group info and a media record,
 * and serialize it as {"type":"chat","data":...}. On later calls with that same message they read
 * the chat data back through EaseMobUtils, update the media url and upload status, and add a new
 * body. The class also lists expression resource names and opens the chat screen.
 */
package com.torsalio.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.MyApplication;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.GroupInfo;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageChatInfo;
import com.torsalio.http.model.PushMessageMedia;
import com.torsalio.http.model.PushMessageReceiverInfo;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseGroupChat;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatUtils {

	/**
	 * The id, name and icon come from stored preferences. Both comment names are the fixed
	 * EaseMobUtils.SMALL_ZHILIAO_NAME when the stored id reads "1000". Otherwise they are the
	 * contact's nickname from the local database, or the user name when no contact row matches.
	 */
	public static UserInfo getSenderInfo(int chatType, String toChatUserId) {


		final UserInfo userInfo = new UserInfo();

		userInfo.setUserId(AppSharedPreferences.getInstance().getUserId());
		userInfo.setUserName(AppSharedPreferences.getInstance().getUserName());
		userInfo.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());

		if (String.valueOf(AppSharedPreferences.getInstance().getUserId())
				.equals("1000")) {
			userInfo.setUserNameChatComment(EaseMobUtils.SMALL_ZHILIAO_NAME);
			userInfo.setUserNameComment(EaseMobUtils.SMALL_ZHILIAO_NAME);
		} else {
			BaseContacts mBaseContacts = DBContactsHelper.getInstance(
					MyApplication.getInstance()).findBaseContactByUserId(
							String.valueOf(userInfo.getUserId()));

			if (mBaseContacts != null) {

				userInfo.setUserNameChatComment(mBaseContacts.getUserNickName());
				userInfo.setUserNameComment(mBaseContacts.getUserNickName());
			} else {

				userInfo.setUserNameChatComment(userInfo.getUserName());
				userInfo.setUserNameComment(userInfo.getUserName());
			}
		}

		return userInfo;

	}

	/**
	 *
	 *
	 * @param chatType
	 *            聊天类型 0 群聊 1个人
	 * @param toChatUserId
	 *            聊天Id
	 * @param toChatUserName
	 *            聊天名称
	 * @param toChatGroupClassId
	 *            群聊 族群Id
	 */
	public static PushMessageReceiverInfo getReceiverInfo(int chatType,
			String toChatUserId, String toChatUserName, long toChatGroupClassId) {

		// chatType 0 gives receiver type 0 with the group class id and a group name looked up by
		// chat id. Any other value gives type 1 with no class id.
		PushMessageReceiverInfo body = new PushMessageReceiverInfo();
		body.setReceiverId(toChatUserId);

		if (chatType == 0) {
			// 族群消息
			body.setReceiverType(0);
			body.setReceiverClassId(toChatGroupClassId);

			BaseGroupChat mBaseGroupChat = DBContactsHelper.getInstance(
					MyApplication.getInstance()).findBaseGroupChatByHxId(
							toChatUserId);
			if (mBaseGroupChat != null) {
				body.setReceiverName(mBaseGroupChat.getGroupName());
			}
		} else {
			// 个人消息
			body.setReceiverType(1);
		}

		// This runs after the branch, so the passed name takes precedence over any group name
		// found in the database, for both types.
		body.setReceiverName(toChatUserName);
		return body;

	}


	/**
	 * Returns the names ee_1 through ee_getSum in order; for example, getSum 3 gives ee_1, ee_2,
	 * ee_3. A getSum of zero or less gives an empty list.
	 */
	public static List<String> getExpressionRes(int getSum) {
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			String filename = "ee_" + x ;

			reslist.add(filename);


		}
		return reslist;

	}

	public static GroupInfo getGroupInfo(String toChatUserId) {

		GroupInfo groupInfo = new GroupInfo();

		// The group id is set only when StringUtil.isDigital accepts the chat id. The round trip
		// through Long drops leading zeros, so "007" becomes "7", and a digit string too large for
		// a long makes Long.valueOf throw NumberFormatException.
		if(StringUtil.isDigital(toChatUserId)){
			groupInfo.setGroupId(String.valueOf(Long.valueOf(toChatUserId)));
		}


		// The icon and name stay unset when no group row matches the chat id.
		BaseGroupChat mBaseGroupChat = DBContactsHelper.getInstance(
				MyApplication.getInstance()).findBaseGroupChatByHxId(
						toChatUserId);
		if (mBaseGroupChat != null) {
			groupInfo.setGroupIcon(mBaseGroupChat.getGroupIcon());
			groupInfo.setGroupName(mBaseGroupChat.getGroupName());
		}

		return groupInfo;

	}


	/**
	 * 拼装图片聊天消息; 如果此时message已经创建 只更新push聊天字段
	 *
	 * @param uploadFileStatus
	 *            图片上传状态
	 *
	 */
	public static EMMessage getSendPictureMessageage(final int chatType,
			String toChatUserId, String toChatUserName, long toChatGroupClassId,
			AppUploadFile appUploadFile, EMMessage message, String localPath,
			int uploadFileStatus) {

		// A null message means a first build. appUploadFile must then be non-null, because its
		// url, height and width are read below.
		if (message == null) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			PushMessageChat messageChat = new PushMessageChat();

			if (chatType == 0) {
				message.setChatType(EMMessage.ChatType.GroupChat);
				messageChat.setGroupInfo(getGroupInfo(toChatUserId));
			} else {
				message.setChatType(EMMessage.ChatType.Chat);
			}

			PushMessageChatInfo messageChatInfo = new PushMessageChatInfo();
			// The "img" type goes with the pic media field; the voice builder pairs "voice" with
			// setVoice instead.
			messageChatInfo.setChatType("img");
			messageChatInfo.setMessageSendTime(String.valueOf(System
					.currentTimeMillis()));
			messageChat.setSenderInfo(getSenderInfo(chatType, toChatUserId));
			messageChat.setReceiverInfo(getReceiverInfo(chatType, toChatUserId,
					toChatUserName, toChatGroupClassId));

			PushMessageMedia picMedia = new PushMessageMedia();
			picMedia.setUrl(appUploadFile.getUrl());
			picMedia.setUploadStatus(uploadFileStatus);
			picMedia.setHeight(appUploadFile.getHeight());
			picMedia.setWidth(appUploadFile.getWidth());
			picMedia.setLocalPath(localPath);
			messageChatInfo.setPic(picMedia);

			messageChat.setChatInfo(messageChatInfo);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "chat");
			jsonObject.put("data", messageChat);
			TextMessageBody txtBody = new TextMessageBody(
					jsonObject.toString());
			// Sets the message recipient to the chat id, which is the same id used for the group
			// lookup.
			message.setReceipt(toChatUserId);
			message.addBody(txtBody);
		} else {
			// 如果此时message已经创建
			PushMessageChat messageChat = EaseMobUtils
					.getPushMessageChat(message);
			// On the update path appUploadFile may be null, which keeps the stored url. The upload
			// status is overwritten every time, and the re-serialized chat data is passed to
			// addBody on the same message.
			if (appUploadFile != null) {
				messageChat.getChatInfo().getPic().setUrl(appUploadFile.getUrl());
			}

			messageChat.getChatInfo().getPic()
			.setUploadStatus(uploadFileStatus);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "chat");
			jsonObject.put("data", messageChat);
			message.addBody(new TextMessageBody(jsonObject.toString()));
		}

		return message;
	}

	public static EMMessage getSendVoiceMessage(final int chatType,
			String toChatUserId, String toChatUserName, long toChatGroupClassId,
			AppUploadFile appUploadFile, EMMessage message, String localPath,
			int uploadFileStatus, int voiceLength) {

		if (message == null) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			PushMessageChat messageChat = new PushMessageChat();

			if (chatType == 0) {
				message.setChatType(EMMessage.ChatType.GroupChat);
				messageChat.setGroupInfo(getGroupInfo(toChatUserId));
			} else {
				message.setChatType(EMMessage.ChatType.Chat);
			}

			PushMessageChatInfo messageChatInfo = new PushMessageChatInfo();
			messageChatInfo.setChatType("voice");
			messageChatInfo.setMessageSendTime(String.valueOf(System
					.currentTimeMillis()));
			messageChat.setSenderInfo(getSenderInfo(chatType, toChatUserId));
			messageChat.setReceiverInfo(getReceiverInfo(chatType, toChatUserId,
					toChatUserName, toChatGroupClassId));

			PushMessageMedia voiceMedia = new PushMessageMedia();
			voiceMedia.setUrl("");// 创建message时候音频还未上传
			voiceMedia.setUploadStatus(uploadFileStatus);
			voiceMedia.setLocalPath(localPath);
			// The recorded length is stored as given in the media's second field, next to the
			// local file path.
			voiceMedia.setSecond(voiceLength);
			messageChatInfo.setVoice(voiceMedia);

			messageChat.setChatInfo(messageChatInfo);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "chat");
			jsonObject.put("data", messageChat);
			TextMessageBody txtBody = new TextMessageBody(
					jsonObject.toString());
			message.setReceipt(toChatUserId);
			message.addBody(txtBody);
		} else {
			// 如果此时message已经创建
			PushMessageChat messageChat = EaseMobUtils
					.getPushMessageChat(message);
			// A null appUploadFile keeps the empty url set when the message was created.
			if (appUploadFile != null) {
				messageChat.getChatInfo().getVoice().setUrl(appUploadFile.getUrl());
			}
			messageChat.getChatInfo().getVoice()
					.setUploadStatus(uploadFileStatus);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "chat");
			jsonObject.put("data", messageChat);
			// On this update path the recipient is set again; the picture update path does not do
			// this.
			message.setReceipt(toChatUserId);
			message.addBody(new TextMessageBody(jsonObject.toString()));
		}

		return message;
	}

	/**
	 * 跳传聊天界面
	 *
	 * @param chatId
	 *            环信聊天Id
	 * @param isGroupChat
	 *            是否为群聊
	 * @param chatName
	 *            聊天组名 或者群聊组名称
	 */
	public static void gotoChatActivity(Context context, String chatId,
			boolean isGroupChat, String chatName) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("to_chat_id", chatId);
		intent.putExtra("to_chat_name", chatName);
		// to_chat_type is 2 for group chats and 1 for single chats. This numbering differs from
		// the chatType argument above, where 0 means group.
		intent.putExtra("to_chat_type", isGroupChat ? 2 : 1);
		context.startActivity(intent);

	}

}
