/*
 * Edits three stored notification settings: new-message alerts, sound and vibrate. The master
 * switch writes its value to all three preferences and mirrors it onto the two sub-switches. It
 * also shows or hides the layout that holds them. The sub-switches each write only their own
 * preference. On creation the switches and layout visibility are filled from the stored values.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.renvovan.cicada.ui.view.CustomSwitchButton;

/**
 * 个人中心--设置--消息提醒
 */
public class MySettingMessageActivity extends BaseActivity {

	private Context mContext;
	private CustomSwitchButton switchButtonNewMessage,switchButtonVibrate,switchButtonVoice;
	private LinearLayout linearLayoutVoiceAndVibrate;
	
	/**
	 * Preferences instance obtained once at construction and shared by the listener and initViews.
	 */
	private UserSharedPreferences user = UserSharedPreferences.getInstance();
	
	/**
	 * One listener serves all three switches, dispatching on the view id.
	 */
	private  CustomSwitchButton.OnSwitchChangeListener myOnSwitchChangeListener = new CustomSwitchButton.OnSwitchChangeListener() {
		@Override
		public void onSwitchChanged(View v, boolean on) {
			switch (v.getId()) {
			case R.id.switchButtonNewMessage: 
				// Turning notifications on or off forces sound and vibrate to the same value, so
				// re-enabling restores both as on rather than their earlier choices.
				user.setSettingMsgNotification(on);
				user.setSettingMsgSound(on);
				user.setSettingMsgVibrate(on);
				// The sub-switches are refreshed from the just-written preferences so their
				// display matches storage.
				switchButtonVibrate.setSwitchOn(user.getSettingMsgVibrate());
				switchButtonVoice.setSwitchOn(user.getSettingMsgSound());
				if (on) {
					linearLayoutVoiceAndVibrate.setVisibility(LinearLayout.VISIBLE);
				}else{
					linearLayoutVoiceAndVibrate.setVisibility(LinearLayout.GONE);
				}
				break;
			case R.id.switchButtonVibrate: 
				// Sub-switches change only their own setting; the master notification flag is left
				// untouched.
				user.setSettingMsgVibrate(on);
				break;
			case R.id.switchButtonVoice: 
				user.setSettingMsgSound(on);
				break;
			}
		}
	};
	
	/** 重写方法  与生命周期有关的方法**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_setting_message);
		mContext = this;
		
		initViews();
	}

	/** 自定义方法  和逻辑有关**/
	private void initViews(){
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		
		// This screen has no submit action, so the right header button is hidden.
		hideHeaderButtonRight(true);
		
		//标题
		getHeaderTextViewTitle().setText(getString(R.string.activity_setting_message_title));
		
		//新消息
		switchButtonNewMessage = (CustomSwitchButton)findViewById(R.id.switchButtonNewMessage);
		//震动
		switchButtonVibrate  = (CustomSwitchButton)findViewById(R.id.switchButtonVibrate);
		//声音
		switchButtonVoice = (CustomSwitchButton)findViewById(R.id.switchButtonVoice);
		
		//点击事件
		switchButtonNewMessage.setOnSwitchChangeListener(myOnSwitchChangeListener);
		switchButtonVibrate.setOnSwitchChangeListener(myOnSwitchChangeListener);
		switchButtonVoice.setOnSwitchChangeListener(myOnSwitchChangeListener);
		
		//布局
		linearLayoutVoiceAndVibrate = (LinearLayout)findViewById(R.id.linearLayoutVoiceAndVibrate);
		
		//回显
		switchButtonNewMessage.setSwitchOn(user.getSettingMsgNotification());
		// The sound/vibrate block is visible only while notifications are enabled, the same rule
		// the master switch applies when toggled.
		if (user.getSettingMsgNotification()) {
			linearLayoutVoiceAndVibrate.setVisibility(LinearLayout.VISIBLE);
		}else{
			linearLayoutVoiceAndVibrate.setVisibility(LinearLayout.GONE);
		}
		switchButtonVibrate.setSwitchOn(user.getSettingMsgVibrate());
		switchButtonVoice.setSwitchOn(user.getSettingMsgSound());
	}
	
}
