/*
 * Screen listing server environments: restore default, pre-release, release, test, local and
 * develop. The row matching MyApplication.VERSION_FLAG is highlighted. Tapping a row opens a
 * confirm dialog; confirming deletes the cached audio and image files and clears AppCacheStore and
 * preferences data. It then sets the chosen flag in the application and in preferences, schedules
 * SplashActivity to open 3 seconds later, and kills the process.
 */
package com.torsalio.buisness.setting.view.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.common.config.EnvironmentType;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.d.FileUtils;
import com.torsalio.buisness.splashscreen.view.impl.SplashActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.KeyboardUtils;

public class ServerConfigActivity extends BaseActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_server_config);

		initView();
	}
	
	private View localEnvironmentItem;

	/**
	 * 初始化控件
	 */
	private void initView() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ServerConfigActivity.this.finish();
			}
		});

		
		final View defaultItem=findViewById(R.id.change_to_default);
		// setItem fills each included row's icon and title, and all rows use the same icon.
		setItem(defaultItem, R.drawable.icon_me_setting, "还原默认环境");
		defaultItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The restore-default row passes 0 rather than an EnvironmentType index.
				showSwitchEnvironmentDialog(ServerConfigActivity.this, 0);
			}
		});
		
		final View release_pre=findViewById(R.id.change_to_release_pre);
		setItem(release_pre, R.drawable.icon_me_setting, "切换到预发布正式环境");
		release_pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSwitchEnvironmentDialog(ServerConfigActivity.this, EnvironmentType.RELEASE_PRE.getIndex());
			}
		});
		
		final View releaseItem=findViewById(R.id.change_to_release);
		setItem(releaseItem, R.drawable.icon_me_setting, "切换到正式环境");
		releaseItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSwitchEnvironmentDialog(ServerConfigActivity.this, EnvironmentType.RELEASE.getIndex());
			}
		});
		
		final View testItem=findViewById(R.id.change_to_debug);
		setItem(testItem, R.drawable.icon_me_setting, "切换到测试环境");
		testItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSwitchEnvironmentDialog(ServerConfigActivity.this, EnvironmentType.TEST.getIndex());
			}
		});
		
		localEnvironmentItem=findViewById(R.id.change_to_local);
		setItem(localEnvironmentItem, R.drawable.icon_me_setting, "切换到本地环境");
		localEnvironmentItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSwitchEnvironmentDialog(ServerConfigActivity.this, EnvironmentType.LOCAL.getIndex());
			}
		});

		final View developItem=findViewById(R.id.change_to_develop);
		setItem(developItem, R.drawable.icon_me_setting, "切换到开发环境");
		developItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSwitchEnvironmentDialog(ServerConfigActivity.this, EnvironmentType.DEVELOP.getIndex());
			}
		});
		
		// Runs after all rows are set up, so every row it restyles already exists.
		highlightCurrentEnvironment();
		
	}
	
	/**
	 * Expects the view to contain imageViewIcon and textViewTitle children, and sets the icon as a
	 * background rather than an image source.
	 */
	private void setItem(View view,int resid,String text){
		ImageView iconView=(ImageView) view.findViewById(R.id.imageViewIcon);
		TextView titleView=(TextView) view.findViewById(R.id.textViewTitle);
		iconView.setBackgroundResource(resid);
		titleView.setText(text);
	}
	
	private void highlightCurrentEnvironment(){
		// The one environment whose index equals VERSION_FLAG gets the pressed drawable and the
		// other four get the normal selector. If VERSION_FLAG matches none of them, no background
		// is changed, and the restore-default row is never restyled here.
		if(EnvironmentType.RELEASE.getIndex()==MyApplication.VERSION_FLAG) {
			findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
			findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
		}else if(EnvironmentType.RELEASE_PRE.getIndex() ==MyApplication.VERSION_FLAG){
			findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
			findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
		} else if(EnvironmentType.TEST.getIndex() ==MyApplication.VERSION_FLAG) {
			findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
			findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
		} else if(EnvironmentType.LOCAL.getIndex() ==MyApplication.VERSION_FLAG) {
			findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
			findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
		} else if(EnvironmentType.DEVELOP.getIndex() ==MyApplication.VERSION_FLAG) {
			findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
			findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
		}
	}
	
	/**
	 * 显示切换环境提示
	 */
	private void showSwitchEnvironmentDialog(Context context,final int index){
		// index is final because the positive-button listener captures it.
		ConfirmDialog confirmDialog = new ConfirmDialog.Builder(context)
				.setMessage("确定要切换运行环境吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// The dialog is dismissed first because switchEnvironment ends by killing
						// the process.
						switchEnvironment(index);
					}
				})
				.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// Touching outside cancels the dialog, and cancelling only dismisses it without switching.
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		confirmDialog.show();
	}
	
	/**
	 * Caches are cleared before the new flag is set, so clearData in clearCaches cannot erase it.
	 * The flag is saved to preferences before restartApp kills the process, which would otherwise
	 * lose the in-memory setVersionFlag value.
	 */
	private void switchEnvironment(int environment){
		clearCaches();
		
		//切换环境
		MyApplication.getInstance().setVersionFlag(environment);
		
		//保存环境标志
		AppSharedPreferences.getInstance().setEnvironmentFlag(environment);
		
		//重启App
		restartApp();
	}
	
	/**
	 * Deletes the cached audio and image directories, then empties AppCacheStore and preferences
	 * data.
	 */
	private void clearCaches(){
		FileUtils.deleteFiles(MyApplication.getInstance().getCacheAudioDir());
		FileUtils.deleteFiles(MyApplication.getInstance().getCacheImageDir());
		AppCacheStore.getInstance().clear();
		AppSharedPreferences.getInstance().clearData();
	}

	
	/**
	 * 重启APP
	 */
	private void restartApp(){
		// Uses the application context throughout, because this activity is about to be finished.
		KeyboardUtils.hideSoftKeyboard(MyApplication.getInstance().getApplicationContext());
		Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), SplashActivity.class);
		// FLAG_CANCEL_CURRENT cancels any matching pending intent before making a new one, so a
		// repeat switch does not reuse an old one.
		PendingIntent restartIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// An RTC alarm at now plus 3000 ms is held by the system, so it outlives the process
		// killed below. RTC does not wake a sleeping device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 3000, restartIntent); // 3秒钟后重启应用
		// Registered activities are finished before the process is killed, leaving nothing open
		// when SplashActivity starts.
		AppManager.getInstance().finishAllActivities();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
