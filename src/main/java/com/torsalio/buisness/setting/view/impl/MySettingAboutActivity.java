/*
 * Shows the about screen: the version line, links to version notes, the official site, the terms
 * and the service chat, and an update button. onCreate builds the views, asks
 * VersionCheckPresenter for the latest version and sets the update button from the stored upgrade
 * flag. onVersionLoaded later keeps the result, rewrites that flag and sets the button again. The
 * versionUpdate kept there is what the update button and the version-notes page receive, so until
 * the check returns they get null. Ten menu-key presses open ServerConfigActivity.
 */
package com.torsalio.buisness.setting.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvovan.cicada.AppUrlConfig;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.config.EnvironmentType;
import com.renvovan.startup.common.manager.AppActivityManager;
import com.renvovan.cicada.common.manager.VersionUpdateManager;
import com.torsalio.utils.DeviceUtils;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.main.presenter.VersionCheckPresenter;
import com.torsalio.buisness.main.view.VersionCheckView;
import com.torsalio.buisness.message.helper.ChatLauncher;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.webview.view.impl.WebViewUpdateActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.WebViewUtils;

/**
 * 关于页面
 */
public class MySettingAboutActivity extends BaseActivity implements VersionCheckView {

	private Context context;
	private TextView versionText;
	private TextView updateText;
	private Button updateButton;
	private VersionCheckPresenter presenter;
	private VersionUpdate versionUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_setting_about);
		// Registers with the activity manager, so its finishCurrentActivity can close this screen.
		AppActivityManager.getInstance().register(this);
		context = this;

		initViews();

		presenter = new VersionCheckPresenter(this, this);
		presenter.checkVersion();
		
		// Uses the flag saved by an earlier check until onVersionLoaded replaces it.
		updateButtonVisibility();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		// 导航条
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 直接返回上级页面
				AppActivityManager.getInstance().finishCurrentActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(getString(R.string.activity_about_title));

		// APP-Version
		versionText = (TextView) findViewById(R.id.textViewVersion);
		updateButton = (Button) findViewById(R.id.btn_update);
		String version = "Android:" + DeviceUtils.getVersionName(MyApplication.getInstance());
		// 正式环境不展示环境信息，其他环境用于调试
		if (EnvironmentType.RELEASE.getIndex() == MyApplication.getInstance().getVersionFlag()) {
			version = version + "";
			versionText.setVisibility(View.GONE);
		} else if (EnvironmentType.RELEASE_PRE.getIndex() == MyApplication.getInstance().getVersionFlag()) {
			// 环境判断
			version = version + getString(R.string.activity_about_release_pre);
			versionText.setVisibility(View.VISIBLE);
		} else if (EnvironmentType.DEVELOP.getIndex() == MyApplication.getInstance().getVersionFlag()) {
			// 环境判断
			version = version + getString(R.string.activity_about_develop);
			versionText.setVisibility(View.VISIBLE);
		} else if (EnvironmentType.LOCAL.getIndex() == MyApplication.getInstance().getVersionFlag()) {
			// 环境判断
			version = version + getString(R.string.activity_about_local);
			versionText.setVisibility(View.VISIBLE);
		} else if (EnvironmentType.TEST.getIndex() == MyApplication.getInstance().getVersionFlag()) {
			// 环境判断
			version = version + getString(R.string.activity_about_test);
			versionText.setVisibility(View.VISIBLE);
		}
		versionText.setText(version);

		// APP-Version-Update
		updateText = (TextView) findViewById(R.id.textViewVersionUpdate);
		// Shows the version name with a V prefix.
		updateText.setText("V" + DeviceUtils.getVersionName(MyApplication.getInstance()));

		// APP-Service
		findViewById(R.id.linearLayoutUpdate).setOnClickListener(clickListener);
		findViewById(R.id.linearLayoutOfficial).setOnClickListener(clickListener);
		findViewById(R.id.textViewService).setOnClickListener(clickListener);
		findViewById(R.id.linearLayoutZhiLiaoService).setOnClickListener(clickListener);
		updateButton.setOnClickListener(clickListener);
	}
	
	private void updateButtonVisibility() {
		if(AppSharedPreferences.getInstance().getVersionUpgrade()) {
			updateButton.setVisibility(View.VISIBLE);
		}else {
			updateButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 菜单键点击计数
	 */
	private static int clickCount = 0;

	/**
	 * 监听处理
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			//版本介绍部分
			if (view.getId() == R.id.linearLayoutUpdate) {
				// Tells the notes page whether the stored flag reports a newer version.
				boolean newVersionStatus = false;
				if (AppSharedPreferences.getInstance().getVersionUpgrade()) {
					newVersionStatus = true;
				} 
				
				Intent intent = new Intent(context, WebViewUpdateActivity.class);
				intent.putExtra("version_title", getString(R.string.activity_webview_version_intro_title));
				// Appends the update=0 parameter to the version-intro URL.
				intent.putExtra("version_url", AppUrlConfig.getVersionIntroduceURL()+"&update=0");
				intent.putExtra("version_new", newVersionStatus);
				intent.putExtra("version_info", versionUpdate);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				//官网部分
			} else if (view.getId() == R.id.linearLayoutOfficial) {
				WebViewUtils.openWebView(context, getString(R.string.app_official_website), getString(R.string.activity_webview_official_title), 1);
			//服务条款部分
			} else if (view.getId() == R.id.textViewService) {
				WebViewUtils.openWebView(context, AppUrlConfig.getTermsAgreementURL(),getString(R.string.activity_webview_service_title), 1);
			//帮助与服务部分
			} else if (view.getId() == R.id.linearLayoutZhiLiaoService) {
				// Passing true makes the chat manager create the service conversation if it does
				// not exist yet.
				EMConversation conversation = EMClient.getInstance().chatManager().getConversation(CustomConversation.CICADA_SERVICE.getConversationId(), EMConversation.EMConversationType.Chat, true);
				ChatLauncher.launch(context, new CicadaConversation(conversation,
						CustomConversation.CICADA_SERVICE.getConversationName(), CustomConversation.CICADA_SERVICE.getConversationIcon(),
						ChatLauncher.chatType, 0L));
				// 版本更新
			}else if(R.id.btn_update == view.getId()) {

				// Receives the last loaded versionUpdate; this button is visible only while the
				// stored flag is true.
				VersionUpdateManager updateManager = new VersionUpdateManager(context);
				updateManager.show(versionUpdate);
			}
		}
	};

	/**
	 * 连按菜单键10次进入服务器地址配置
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:// 菜单键
			// clickCount is static, so presses add up across instances of this screen until the
			// count reaches 10.
			clickCount++;
			break;
		}
		// Checked on every key, but only menu presses raise the count; reaching 10 resets it and
		// opens the config screen.
		if (clickCount == 10) {
			clickCount = 0;
			Intent configActivity = new Intent(this, ServerConfigActivity.class);
			startActivity(configActivity);
		}
		// The key still goes to the base handling, so back and other keys behave as usual.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onVersionLoaded(VersionUpdate versionUpdate) {
		this.versionUpdate = versionUpdate;
		// The flag ends true only for a non-null result with a non-zero update type; null or type
		// 0 leave it false.
		AppSharedPreferences.getInstance().setVersionUpgrade(false);
		if(versionUpdate != null && versionUpdate.getUpdateType() != 0) {
			AppSharedPreferences.getInstance().setVersionUpgrade(true);
		}else {
			AppSharedPreferences.getInstance().setVersionUpgrade(false);
		}
		// Shows or hides the update button from the flag just written.
		updateButtonVisibility();
		
	}
}
