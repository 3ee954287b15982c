/*
 * Wraps the chat SDK setup and account handling as a base class with a static instance. The
 * constructor records the newest instance for getInstance. onInit initializes the SDK once with
 * options and a connection listener, and subclasses decide what happens on conflict, connect and
 * disconnect. Login uses the stored app user id as the chat user name with a fixed password and
 * records the outcome in user preferences. The no-argument form also reports the outcome through
 * app broadcasts. appContext stays null until onInit runs, so the hooks that use it depend on
 * onInit having been called.
 */
package com.torsalio.easemob;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.MyApplication;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.LogUtils;

public abstract class HXSDKHelper{
	
	private static final String TAG = "HXSDKHelper";
	
	private static final String loginEaseMobPassword = "<EASEMOB_PASSWORD>";
	
	/**
	 * Set by every constructor call, so the last helper created wins. It stays null until one is
	 * created.
	 */
	private static HXSDKHelper me = null;

	/**
	 * Static counter shared by all instances that limits retry broadcasts. Only a successful
	 * no-argument login resets it to 0.
	 */
	private static int reLoginEaseTimes = 0;
	private static int RELOGINTOTALTIMES = 2;

	
	public HXSDKHelper(){
		me = this;
	}

	
	protected Context appContext = null;
	
	protected EMConnectionListener connectionListener = null;
	
	
	private boolean sdkInited = false;
	/**
	 * Synchronized and guarded by sdkInited, so repeated or concurrent calls initialize the SDK
	 * only once. It returns true either way. appContext is assigned before the options and
	 * listener are set up because subclass hooks read it.
	 */
	public synchronized boolean onInit(Context context){
		
		if(!sdkInited){
		    appContext = context;
		    
		    EMChat.getInstance().init(context);
		    EMChat.getInstance().setDebugMode(false);
		    initHXOptions();
		    initListener();

		    sdkInited = true;
		}
		return true;
	}
	
	public static HXSDKHelper getInstance(){
		return me;
	}
	
	/**
	 * Disables sound, vibration, speaker, acknowledgements and background notifications, accepts
	 * invitations automatically and turns off the roster. Subclasses that override this should
	 * call super to keep these settings.
	 */
	protected void initHXOptions(){
		Log.d(TAG, "init HuanXin Options");
		UserSharedPreferences.getInstance();
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(true);
		options.setUseRoster(false);
		options.setNotifyBySoundAndVibrate(false);
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);

		options.setUseSpeaker(false);
		options.setRequireAck(false);
		options.setRequireDeliveryAck(false);
	    
		options.setShowNotificationInBackgroud(false);
		
	}


	/**
	 * Wraps the caller's callback and tolerates a null one. On success the stored login status is
	 * set to failed before the caller is told, so later checks see the account as logged out.
	 */
	public void logout(final EMCallBack callback){
		EMChatManager.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				// Marks the chat account as not logged in.
				UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
				if(callback != null){
					callback.onSuccess();
				}
				
			

			}

			@Override
			public void onError(int code, String message) {
				if(callback != null){
					callback.onError(code, message);
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if(callback != null){
					callback.onProgress(progress, status);
				}
			}
		});
	}
	


	/**
	 * The user id, as text, becomes the chat user name. An empty id or "0" counts as no signed-in
	 * user and fails at once with code -1 without contacting the server. After a real attempt the
	 * SDK result goes straight to the caller, so this form does not update the stored status
	 * itself.
	 */
	public void login(EMCallBack callback){
		String userName = ""+AppSharedPreferences.getInstance().getUserId();
		LogUtils.d("EMAccout", "username:"+userName);
		if(!TextUtils.isEmpty(userName)&&!userName.equalsIgnoreCase("0")){
			EMChatManager.getInstance().login(userName,loginEaseMobPassword, callback);
		}else{
			UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
			if(callback != null){
				callback.onError(-1, "no signed-in user");
			}
		}
		
	}
	
	/**
	 * On success this resets the retry counter, loads groups and conversations, stores the success
	 * status and broadcasts success. On error it stores failure, asks for another login by
	 * broadcast while fewer than 2 retries have been made, and then always broadcasts failure. For
	 * example, the first failure (count 0 becomes 1) and the second (1 becomes 2) each send both
	 * broadcasts, and the third sends only the failure. With no user id, only the failure
	 * broadcast is sent and the stored status is not touched.
	 */
	public void login(){
		String userName = ""+AppSharedPreferences.getInstance().getUserId();
		LogUtils.d("EMAccout", "username:"+userName);
		if(!TextUtils.isEmpty(userName)&&!userName.equalsIgnoreCase("0")){
			EMChatManager.getInstance().login(userName,loginEaseMobPassword, new EMCallBack() {
				@Override
				public void onSuccess() {
					reLoginEaseTimes = 0;
					EaseMobUtils.loadGroupsAndConvercations();
					UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_SUCCESS);
					MyApplication.getInstance().sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login_success"));
				}

				@Override
				public void onError(int code, String message) {
					UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
					// ask for another login attempt until the retry limit is reached
					if (reLoginEaseTimes < RELOGINTOTALTIMES) {
						reLoginEaseTimes ++;
						MyApplication.getInstance().sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));
					}
					MyApplication.getInstance().sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login_fail"));
				}

				@Override
				public void onProgress(int progress, String status) {

				}
			});
		}else{
			MyApplication.getInstance().sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login_fail"));
		}

	}
	
	
	/**
	 * The base returns null, and subclasses override this to supply a listener.
	 */
	protected OnMessageNotifyListener getMessageNotifyListener(){
		return null;
	}
	
	protected OnNotificationClickListener getNotificationClickListener(){
		
		return null;
	}
	
	protected void initListener(){
		// Kept in a field and registered once from onInit. It routes disconnect code -1014 to
		// onConnectionConflict and every other code to onConnectionDisconnected.
		connectionListener = new EMConnectionListener() {
			@Override
			public void onDisconnected(int error) {
				// -1014: the account was logged in elsewhere
				if (error == -1014) {
					onConnectionConflict();
				} else {
					onConnectionDisconnected(error);
				}
			}

			@Override
			public void onConnected() {
				onConnectionConnected();
			}
		};
		
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}


	/**
	 * These three hooks run from the SDK connection listener's callbacks.
	 */
	protected abstract void onConnectionConflict() ;
	
	protected abstract void onConnectionDisconnected(int intError) ;
	
	protected abstract void onConnectionConnected() ;
}
