/*
 * Translates broadcasts from the Easemob chat SDK into the app's own broadcasts. On the SDK's
 * new-message action it loads the message by id, reads its push header and branches on the sender.
 * Messages from sender "0" are dispatched by header type, and each is re-broadcast under an app
 * action, some with a notification or a parsed payload. Other senders' messages of type chat are
 * forwarded only when the local contacts database knows the group or the contact. A login action
 * triggers an SDK login when the stored status is failed. Any exception is caught and printed, so
 * a malformed message ends handling without leaving onReceive.
 */
package com.torsalio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.MyApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.http.model.PushMessageBusiness;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageHead;
import com.torsalio.http.model.PushMessageMain;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.NotificationUtils;

import java.io.Serializable;

/**
 * 环信接收器
* @ClassName: EaseMobReceiver
 */
public class EaseMobReceiver extends BroadcastReceiver {
	
	/**
	 * Matched case-insensitively against the push header type; main, cmd and chat also serve as
	 * the extra keys for the parsed payload in the outgoing intents.
	 */
	public static final String MESSAGE_PUSH_SYSTEM = "system";
	public static final String MESSAGE_PUSH_CMD = "cmd";
	public static final String MESSAGE_PUSH_MAIN = "main";
	public static final String MESSAGE_PUSH_CHAT = "chat";
	public static final String MESSAGE_PUSH_CARD = "card";
	public static final String MESSAGE_PUSH_CONTACT = "contact";
	
  /**
   * Actions for the broadcasts this receiver sends, plus ACTION_EMCHAT_LOGIN, which it handles
   * itself.
   */
  public static final String ACTION_EMCHAT_LOGIN_SUCCESS = "com.renvovan.cicada.action_emchat_login_success";
  public static final String ACTION_EMCHAT_LOGIN_FAIL = "com.renvovan.cicada.action_emchat_login_fail";
	public static final String ACTION_MESSAGE_PUSH_MAIN = "com.renvovan.cicada.action_message_push_main";
	public static final String ACTION_MESSAGE_PUSH_SYSTEM = "com.renvovan.cicada.action_message_push_system";
	public static final String ACTION_MESSAGE_PUSH_CHAT = "com.renvovan.cicada.action_message_push_chat";
	public static final String ACTION_MESSAGE_PUSH_CMD = "com.renvovan.cicada.action_message_push_cmd";
	public static final String ACTION_MESSAGE_PUSH_CARD = "com.renvovan.cicada.action_message_push_card";
  public static final String ACTION_EMCHAT_LOGIN = "com.renvovan.cicada.action_emchat_login";

	
	public static final String MESSAGE_TYPE_IMG = "img";  //类型图片
	public static final String MESSAGE_TYPE_MAIN = "main";
	public static final String MESSAGE_TYPE_TXT = "txt"; //类型文本
	public static final String MESSAGE_TYPE_VOICE = "voice"; //类型语音
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
		    // A null action throws at equalsIgnoreCase and lands in the catch block, so nothing is
		    // dispatched.
		    String action = intent.getAction();
		    // 收到消息
		    if (action.equalsIgnoreCase(EMChatManager.getInstance().getNewMessageBroadcastAction())) {
		    	  String msgId = intent.getStringExtra("msgid");
			        EMMessage msg = EMChatManager.getInstance().getMessage(msgId);
		    		PushMessageHead pushMessageHead = EaseMobUtils.getPushMessageHead(msg);
		    		//判断是否系统消息
		    		if (msg.getFrom().equalsIgnoreCase("0")) {
		    			  // A header type matching none of the branches is dropped with no
		    			  // notification or broadcast.
		    			  if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_MAIN)) {
					            Intent intentMain = new Intent();
									  		intentMain.setAction(ACTION_MESSAGE_PUSH_MAIN);
									  		intentMain.setPackage(MyApplication.getInstance().getPackageName());
									  		// The header's data string is parsed into a
									  		// PushMessageMain. The message id goes along with it
									  		// so the listener can look up the original Easemob
									  		// message.
									  		intentMain.putExtra(MESSAGE_PUSH_MAIN, (Serializable)JSON.parseObject(pushMessageHead.getData(), PushMessageMain.class));
									  		intentMain.putExtra("msgid", msgId);
									  		// Limited to this app's package by setPackage. Sent
									  		// ordered, so receivers run one at a time in priority
									  		// order and any of them can stop it.
									  		MyApplication.getInstance().sendOrderedBroadcast(intentMain, null);
			    		  } else if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_CMD)){
					            //显示通知
					        	NotificationUtils.handleNotofication(msg);
			    			     Intent intentCmd = new Intent();
									 intentCmd.setAction(ACTION_MESSAGE_PUSH_CMD);
									 intentCmd.setPackage(MyApplication.getInstance().getPackageName());
									 // The cmd payload is parsed as PushMessageBusiness; the
									 // notification is shown first, then the broadcast is sent.
									 intentCmd.putExtra(MESSAGE_PUSH_CMD, (Serializable)JSON.parseObject(pushMessageHead.getData(), PushMessageBusiness.class));
									 MyApplication.getInstance().sendOrderedBroadcast(intentCmd, null);
			    		  } else if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_SYSTEM)) {
							  	NotificationUtils.handleNotofication(msg);
					            Intent intentSystem = new Intent();
							  		intentSystem.setAction(ACTION_MESSAGE_PUSH_SYSTEM);
							      // Unlike the other branches, this is an unordered broadcast with
							      // no package restriction and no payload.
							      MyApplication.getInstance().sendBroadcast(intentSystem);
			    		  } else if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_CARD)) {
				            NotificationUtils.handleNotofication(msg);
				            //设置在聊天列表显示助手
				            UserSharedPreferences.getInstance().setShowAssistantAtChatList(true);
				            // Both preferences are written before the broadcast, so listeners that
				            // read them already see the assistant enabled and the new timestamp.
				            UserSharedPreferences.getInstance().setAssistantTimeStamp(msg.getMsgTime());
							  		Intent intentSystem = new Intent();
							  		intentSystem.setAction(ACTION_MESSAGE_PUSH_CARD);
							  		MyApplication.getInstance().sendOrderedBroadcast(intentSystem, null);
			    		  } else if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_CONTACT)) {
							  		Intent intentSystem = new Intent();
							  		// Uses a literal action string rather than one of the
							  		// constants above, and shows no notification.
							  		intentSystem.setAction("com.renvovan.cicada.ACTION_GET_CONTACTS");
							  		MyApplication.getInstance().sendOrderedBroadcast(intentSystem, null);
			    		  }
			  		} else {
			  	      //聊天消息
			  			if (pushMessageHead.getType().equalsIgnoreCase(MESSAGE_PUSH_CHAT)) {
			  				PushMessageChat chat = JSON.parseObject(pushMessageHead.getData(), PushMessageChat.class);
			  				// The numeric user id becomes a string for the comparisons and lookups
			  				// below; for example, 2000 becomes "2000".
			  				String senderId = chat.getSenderInfo().getUserId()+"";
			  				boolean isExist = true;
			  				//发送者为0或2000时不校验会话是否存在
			  				if (!senderId.equals("0") && !senderId.equals("2000")) {
			  					// A receiverType of 0 checks the group by receiverId; any other
			  					// value checks the contact by senderId.
			  					if (chat.getReceiverInfo().getReceiverType() == 0) {
			  						//群会话
				  					if (DBContactsHelper.getInstance(MyApplication.getInstance()).findBaseGroupChatByHxId(chat.getReceiverInfo().getReceiverId()) == null) {
				  						isExist = false;
				  					}
			  					} else {
				  					//非群会话
				  					if (DBContactsHelper.getInstance(MyApplication.getInstance()).findBaseContactByUserId(senderId) == null) {
				  						isExist = false;
				  					}
			  					} 
			  				}
			  				// When the conversation is unknown, the message is dropped silently,
			  				// with no notification and no broadcast.
			  				if (isExist) {
			  					//显示通知
			  					NotificationUtils.handleNotofication(msg);
			  					Intent intentChat = new Intent();
			  					intentChat.setAction(ACTION_MESSAGE_PUSH_CHAT);
			  					intentChat.setPackage(MyApplication.getInstance().getPackageName());
			  					intentChat.putExtra(MESSAGE_PUSH_CHAT,chat);
			  					MyApplication.getInstance().sendOrderedBroadcast(intentChat, null);
			  				}
			  	  }
    		}
		    }// 环信登录
		    else if (action.equalsIgnoreCase(ACTION_EMCHAT_LOGIN)) {
		      UserSharedPreferences userPrefs = UserSharedPreferences.getInstance();
          AppSharedPreferences.getInstance();
		        int status = userPrefs.getEaseMobLoginStatus();
		        // Login starts only from the failed state. The status is switched to logging in
		        // before login() is called, so repeated login broadcasts during an attempt do not
		        // start a second one.
		        if (status == AppConstants.EASEMOB_LOGIN_STATUS_FAIL) {
		          userPrefs.setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_LOGINING);
		          HXSDKHelper.getInstance().login();
		        }
      }

		  
		} catch (Exception e) {
			// Catching here keeps any parse or lookup failure inside this receiver.
			e.printStackTrace();
		} 
		
	}
	
}
