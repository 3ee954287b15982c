/*
 * Handles changing the logged-in user's password. The header "done" button starts disabled and
 * dimmed, and all three text watchers feed checkSendButton, which enables it only while every
 * field has non-blank text. Tapping it runs checkDataValid, which shows at most one toast per tap.
 * Only when checkDataValid returns true does changePassword send the request. On success, the
 * token from the response and the new password are written to AppSharedPreferences before the
 * screen closes.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

/**
 * 个人中心--设置--修改密码
 */
public class MySettingChangePasswordActivity extends BaseActivity {

	/**
	 * Set to this activity in onCreate; later used as the context for toasts and the request
	 * dialog.
	 */
	private Context mContext;
	private TextView textViewPhone;
	private EditText editTextOldPwd,editTextNewPwd1,editTextNewPwd2;
	
	/** 重写方法  与生命周期有关的方法**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_setting_changepassword);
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
		
		// The right header button is the submit ("done") action here, so it is not hidden, unlike
		// the settings screens.
		hideHeaderButtonRight(false);
		
		//标题
		getHeaderTextViewTitle().setText(getString(R.string.activity_changepwd_title));
		
		//完成
		getHeaderButtonRight().setText(getString(R.string.done));
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Raw text is read untrimmed, so spaces count toward the six-character minimum in
				// checkDataValid even though checkSendButton ignores them.
				final String oldPwd = editTextOldPwd.getText().toString();
				final String newPwd1 = editTextNewPwd1.getText().toString();
				final String newPwd2 = editTextNewPwd2.getText().toString();
				
				// 检查数据合法性
				if(checkDataValid(oldPwd, newPwd1, newPwd2)){
					// Note the argument order: new password first, then the old one, matching
					// changePassword's parameters.
					changePassword(mContext,true,newPwd1,oldPwd);
				}
			}
		});
		
		//手机号
		textViewPhone = (TextView)findViewById(R.id.textViewPhone);
		// The login name shown to the user is read from stored preferences, not from the server.
		AppSharedPreferences app = AppSharedPreferences.getInstance();
		String loginName = app.getLoginName();
		textViewPhone.setText(loginName);
		
		editTextOldPwd = (EditText) findViewById(R.id.editTextOldPwd);
		editTextNewPwd1 = (EditText) findViewById(R.id.editTextNewPwd1);
		editTextNewPwd2 = (EditText) findViewById(R.id.editTextNewPwd2);
		
		// 如果android版本大于10，使用新方法setAlpha
		if(android.os.Build.VERSION.SDK_INT > 10){
			// View.setAlpha exists only from API 11, hence the version check; the disabled look is
			// 0.3 opacity.
			getHeaderButtonRight().setAlpha((float) 0.3);
		}
		getHeaderButtonRight().setEnabled(false);
		
		//输入框
		editTextOldPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Each of the three watchers re-evaluates the button after every keystroke, so
				// clearing any field disables submit again.
				checkSendButton();
			}

		});
		
		editTextNewPwd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				checkSendButton();
			}

		});
		
		editTextNewPwd2.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				checkSendButton();
			}

		});
	}
	
	/**
	 * 控制确定按钮是否可用
	 */
	private void checkSendButton(){
		// 三个密码输入框都有内容时才可点击按钮
		if (editTextOldPwd.getText().toString().trim().length()> 0 && editTextNewPwd1.getText().toString().trim().length()>0 &&editTextNewPwd2.getText().toString().trim().length()> 0) {
			// 如果android版本大于10，使用新方法setAlpha
			if(android.os.Build.VERSION.SDK_INT > 10){
				getHeaderButtonRight().setAlpha(1);
			}
			getHeaderButtonRight().setEnabled(true);
		} else {
			// 如果android版本大于10，使用新方法setAlpha
			if(android.os.Build.VERSION.SDK_INT > 10){
				getHeaderButtonRight().setAlpha((float) 0.3);
			}
			getHeaderButtonRight().setEnabled(false);
		}
	}
	
	/**
	 *  检查数据合法性
	 * @return 是否可以验证通过
	 */
	private boolean checkDataValid(String oldPwd, String newPwd1, String newPwd2){
		// Checks run in a fixed order and stop at the first failure. For example, old "abc12" (5
		// chars) with mismatched new passwords reports only the old-password length error.
		if ( oldPwd.length()<6) {
			ToastUtils.showToastImage(mContext,getString(R.string.activity_changepwd_toast_oldpwd_size_error), R.drawable.app_icon);
		}else if (!(newPwd1.equals(newPwd2))) {
			ToastUtils.showToastImage(mContext,getString(R.string.activity_changepwd_toast_pwd_different_error), R.drawable.app_icon);
		}else if (newPwd2.length()<6) {
			ToastUtils.showToastImage(mContext,getString(R.string.toast_password_size_error), R.drawable.app_icon);
		}else if (StringUtil.hasChinese(newPwd1) || StringUtil.hasChinese(newPwd2)) {
			ToastUtils.showToastImage(mContext,getString(R.string.toast_password_format_error), R.drawable.app_icon);
		}else{
			// Reached only when the old password has at least 6 chars and both new entries are
			// equal, at least 6 chars and free of Chinese characters.
			return true;
		}
		return false;
	}
	
	/** 绑定业务**/
	private void changePassword(final Context context,final boolean isShowDialog,final String newPwd,final String oldPwd){
		// 修改登录密码 
		BusinessUser.userChangePassword(context,newPwd,oldPwd,new RequestHandler<AppPublicResponse>() {
			// One dialog per request, created in onStart only when isShowDialog is true; otherwise
			// it stays null when passed to dismiss.
			private CustomLoadDataDialog dialog = null;
			@Override
			public void onStart() {
				if(isShowDialog){
					dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
				}
			}

			@Override
			public void onSuccess(AppPublicResponse result) {		
				// Callbacks act only while the inherited shouldHandleResponseData flag is true;
				// otherwise the result is dropped and the dialog is left as is.
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					ToastUtils.showToastImage(mContext,getString(R.string.activity_changepwd_toast_change_success), R.drawable.app_icon);
					//修改成功，保存新的登录信息并关闭页面
					AppSharedPreferences app = AppSharedPreferences.getInstance();
					// The server returns a fresh token with the change, and it replaces the stored
					// one together with the new password.
					app.setLoginToken(result.getToken());
					app.setLoginPwd(newPwd);
					AppManager.getInstance().finishActivity();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if(shouldHandleResponseData){
					CustomLoadDataDialog.dismiss(dialog);
					// Error display and handling are delegated entirely to AppException; the
					// screen stays open so the user can retry.
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	
}
