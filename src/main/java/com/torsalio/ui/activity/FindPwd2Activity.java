/*
 * The second step of a password reset. It takes the phone number and SMS code from the launching
 * Intent and checks the new password on the device. It then submits all three through
 * BusinessUser.userForgetPassword. On success it saves the returned user id and token, plus the
 * entered phone and password, in AppSharedPreferences and opens MainActivity.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

/**
 * 重置密码Activity
 */
public class FindPwd2Activity extends BaseActivity {

	/**
	 * Intent extra keys that the launching screen uses to pass the phone number and SMS code. They
	 * are public static but not final.
	 */
	public static String PHONE = "phone";
	public static String SMS_CODE = "sms_code";

	private Context mContext;

	/**
	 * Both default to empty, but getStringExtra returns null for an absent extra, so these can
	 * hold null after getIntentData runs.
	 */
	private String phone = "";
	private String smsCode = "";

	/**
	 * 新密码
	 */
	private EditText editTextNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_find_pwd2);

		mContext = this;

		getIntentData();
		initViews();
	}

	private void getIntentData() {
		phone = getIntent().getStringExtra(PHONE);
		smsCode = getIntent().getStringExtra(SMS_CODE);
	}

	/**
	 *初始化控件属性等
	 */
	private void initViews() {
		hideHeaderButtonLeft(true);
		getHeaderTextViewTitle().setText("设置密码");

		TextView textViewPhoneNumber = (TextView) findViewById(R.id.textViewPhoneNumber);
		// Reads the phone extra through the literal "phone", which is the same key as PHONE.
		textViewPhoneNumber.setText(getIntent().getStringExtra("phone"));

		editTextNewPwd = (EditText) findViewById(R.id.editTextNewPwd);

		//点击完成
		findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String pwd = editTextNewPwd.getText().toString();
				String message = "";
				// The checks run in order and only the first failure sets message. For example,
				// "abc" fails the length check, and "abcdef" passes all three.
				if(TextUtils.isEmpty(pwd)) {
					message = "请输入密码";
				} else if(pwd.length() < 6) {
					message = "密码长度不能小于6个字符";
				} else if(StringUtil.hasChinese(pwd)) {
					message = "密码格式错误，由6-16位数字、字母或符号组成";
				}
				// A non-empty message means a check failed, so a toast is shown and no request is
				// sent.
				if(!TextUtils.isEmpty(message)) {
					ToastUtils.showToastImage(mContext, message, R.drawable.app_icon);
					return;
				}
				// Passing true makes onStart build a loading dialog for this submission.
				userForgetPassword(mContext, true, phone, smsCode, pwd);
			}
		});

	}

	private void userForgetPassword(final Context context, final boolean isShowDialog,
	                                final String phone, final String smsCode, final String pwd) {
		BusinessUser.userForgetPassword(context, phone, smsCode, pwd,
				new RequestHandler<AppPublicResponse>() {

					// Each request gets its own dialog field, which stays null when isShowDialog
					// is false.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if(isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(getString(R.string.dialog_title_submit))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false)
									.create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result) {
						CustomLoadDataDialog.dismiss(dialog);
						// The server supplies the user id and token, while the login name and
						// password come from this screen's inputs.
						AppSharedPreferences app = AppSharedPreferences.getInstance();
						app.setUserId(result.getUserId());
						app.setLoginToken(result.getToken());
						app.setLoginName(phone);
						app.setLoginPwd(pwd);

						// AppManager.finishActivity is called once before and once after
						// MainActivity is started.
						AppManager.getInstance().finishActivity();
						startActivity(new Intent(mContext, MainActivity.class));
						AppManager.getInstance().finishActivity();
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						CustomLoadDataDialog.dismiss(dialog);
						// The dialog is dismissed before the error is passed to
						// AppException.handleException.
						AppException.handleException(context, errorCode, errorMessage);
					}
				});
	}


}
