/*
 * Adapts the shared chat SDK helper to this app. A tap on a "chat" push notification opens
 * ChatActivity with a "chat_id" extra, and any other push opens MainActivity. A login conflict
 * launches MainActivity with a conflict flag. The base class calls these hooks from its options
 * setup and its connection listener, and this subclass ignores connect and disconnect events.
 */
package com.torsalio.easemob;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnNotificationClickListener;
import com.torsalio.http.model.PushMessageChat;
import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.utils.EaseMobUtils;

public class CicadaHXSDKHelper extends HXSDKHelper {
	
	public CicadaHXSDKHelper(){
		
	}
	

	/**
	 * Five seconds in milliseconds (5*1000 = 5000).
	 */
	public static final int MSG_VIBRATE_AND_SOUND_SELAYMILLIS = 5*1000;


	@Override
	protected void initHXOptions(){
		super.initHXOptions();
	}
	
	@Override
	protected OnNotificationClickListener getNotificationClickListener(){
		return new OnNotificationClickListener() {
			
			@Override
			public Intent onNotificationClick(EMMessage message) {
				Intent intent ; 
				// The push type is compared ignoring case, so "Chat" also counts.
				// getPushMessageType must not return null here, because equalsIgnoreCase is called
				// on its result.
				if(EaseMobUtils.getPushMessageType(message).equalsIgnoreCase("chat")){
					PushMessageChat messageChat = EaseMobUtils.getPushMessageChat(message);
					intent  = new Intent(appContext, ChatActivity.class);
					// receiver type 1: single chat, open the conversation with the sender
					if (messageChat.getReceiverInfo().getReceiverType() == 1) {
						intent.putExtra("chat_id", String.valueOf(messageChat.getSenderInfo().getUserId()));
					}else {
						// Any receiver type other than 1 keys the chat by the receiver id instead
						// of the sender's user id.
						intent.putExtra("chat_id", messageChat.getReceiverInfo().getReceiverId());
					}
					// Only the chat intent gets the new-task flag here. The MainActivity intent
					// below is returned without flags.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else {
					intent = new Intent(appContext, MainActivity.class);
				}
				return intent;
			}
		};
	}
	
	@Override
	protected void onConnectionConflict() {
		Intent intent = new Intent(appContext, MainActivity.class);
		// appContext is the application context, so the new-task flag is needed in the foreground too.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 // This boolean extra marks the launch as caused by a connection conflict rather than a
		 // normal start.
		 intent.putExtra("conflict", true);
		appContext.startActivity(intent);
		
	}

	@Override
	protected void onConnectionConnected() {
	}

	@Override
	protected void onConnectionDisconnected(int error) {
	}


}
