/*
 * Runs the first registration step: the user enters an 11-character phone number, requests an SMS
 * or voice verification code, then submits the code for checking. Text watchers on both fields
 * enable the request and next buttons, and one shared click listener dispatches by view id.
 * getSMSCode and checkVerifyCode wrap BusinessUser calls and can show a loading dialog. After a
 * successful SMS request, mHandler runs a once-per-second countdown that locks the request button
 * and reveals the voice-code button after 15 ticks. A successful check stores the phone as the
 * login name and moves on to RegisterStep2Activity.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.business.login.view.impl.LoginActivity;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

/**
 * 注册
 * 
 * 
 */
public class RegisterStep1Activity extends BaseActivity {
	
	private Context mContext;

	/**
	 * Countdown length in seconds. Each successful SMS request replaces it with result.getTime()
	 * before starting mHandler, so the initial 3 is overwritten before it reaches the handler.
	 */
	private int MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = 3;
	/**
	 * Sent as num with each SMS request; onSuccess keeps it alternating between 0 and 1.
	 */
	private int numCount = 0;

	private Button buttonGetVoiceVerifyCode, buttonGetVerifyCode, buttonNext;
	private EditText editTextUserName, editTextVerifyCode;
	private String phone, smsCode;
	
	// 注册详情
	private LinearLayout linearLayoutRegister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_register_step1);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		initViews();
	}

	private void initViews() {
		hideHeaderButtonLeft(false);
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_register_step1_title));
		setHeaderStyleWhite();

		// Revealed with a slide animation the first time a code request succeeds while it is GONE.
		linearLayoutRegister = (LinearLayout) findViewById(R.id.linearLayoutSubject);

		buttonGetVerifyCode = (Button) findViewById(R.id.buttonGetVerifyCode);
		buttonGetVerifyCode.setOnClickListener(myOnClickListener);
		// View.setAlpha exists only from API 11, so older devices skip the dimming and rely on
		// setEnabled alone.
		if (Build.VERSION.SDK_INT > 10) {
			buttonGetVerifyCode.setAlpha(0.6f);
		}
		// The request button stays disabled until the phone field holds exactly 11 characters.
		buttonGetVerifyCode.setEnabled(false);

		buttonNext = (Button) findViewById(R.id.buttonNext);
		buttonNext.setOnClickListener(myOnClickListener);
		if (Build.VERSION.SDK_INT > 10) {
			buttonNext.setAlpha(0.6f);
		}
		buttonNext.setEnabled(false);

		findViewById(R.id.textViewService).setOnClickListener(
				myOnClickListener);

		buttonGetVoiceVerifyCode = (Button) findViewById(R.id.buttonGetVoiceVerifyCode);
		buttonGetVoiceVerifyCode.setOnClickListener(myOnClickListener);

		// Tapping the root layout hides the soft keyboard.
		findViewById(R.id.mainLayout).setOnClickListener(myOnClickListener);

		editTextUserName = (EditText) findViewById(R.id.editTextUserName);
		editTextVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);
		addEditTextChangedListener();

		// Sets the starting state of the next button; with both fields empty it is disabled at
		// alpha 0.3.
		checkNextButton();
	}

	/**
	 * 对文本框设置改变监听
	 */
	private void addEditTextChangedListener() {
		editTextUserName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Length is counted after trim, so eleven digits with spaces around them still
				// enable the button.
				if (editTextUserName.getText().toString().trim().length() == 11) {
					if (Build.VERSION.SDK_INT > 10) {
						buttonGetVerifyCode.setAlpha(1.0f);
					}
					buttonGetVerifyCode.setEnabled(true);
				} else {
					if (Build.VERSION.SDK_INT > 10) {
						buttonGetVerifyCode.setAlpha(0.6f);
					}
					buttonGetVerifyCode.setEnabled(false);
				}
				// Phone edits also affect the next button, so its state is rechecked on every
				// change.
				checkNextButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		editTextVerifyCode.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				checkNextButton();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages and the posted Runnable, so no tick touches the buttons
		// after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 检查跳转按钮是否可设置
	 */
	private void checkNextButton() {
		// Next is enabled only for a trimmed phone of exactly 11 characters and a trimmed code of
		// at least 4. For example, an 11-character phone with the code "123" keeps it disabled at
		// alpha 0.3.
		if (!TextUtils.isEmpty(editTextUserName.getText().toString().trim())
				&& editTextUserName.getText().toString().trim().length() == 11
				&& !TextUtils.isEmpty(editTextVerifyCode.getText().toString()
						.trim())
				&& editTextVerifyCode.getText().toString().trim().length() >= 4) {
			if (Build.VERSION.SDK_INT > 10) {
				buttonNext.setAlpha(1.0f);
			}
			buttonNext.setEnabled(true);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				buttonNext.setAlpha(0.3f);
			}
			buttonNext.setEnabled(false);
		}
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both fields are read on every click, whichever view was tapped, so the cases below
			// always see the current text.
			phone = editTextUserName.getText().toString().trim();
			smsCode = editTextVerifyCode.getText().toString().trim();
			switch (v.getId()) {
			// 隐藏软键盘
			case R.id.mainLayout:
				UiHelper.hideSoftInput(RegisterStep1Activity.this);
				break;
			// 跳转
			case R.id.buttonNext:
				checkVerifyCode(mContext, true,
						phone, smsCode);
				break;
			// 获取短信验证码
			case R.id.buttonGetVerifyCode:
				// SMS request with a loading dialog, sendType 1000, and the current numCount as
				// num.
				getSMSCode(mContext, true, phone,
						1000, numCount);
				break;
			// 获取语音验证码
			case R.id.buttonGetVoiceVerifyCode:
				// The voice code is requested only after confirmation, with no loading dialog and
				// with num 3. That num makes onSuccess return before the toast and the countdown.
				CustomDialog dialog = new CustomDialog.Builder(mContext)
						.setTitle(
								getString(R.string.dialog_getvoiceverifycode_title))
						.setMessage(
								getString(R.string.dialog_getvoiceverifycode_message))
						.setPositiveButton(getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										getSMSCode(mContext, false,
												phone, 1000, 3);
									}
								}).create();
				// This dialog can be closed with back or an outside tap, unlike the account dialog
				// in getSMSCode.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setCancelable(true);
				dialog.show();
				break;
			// 查看服务条款
			case R.id.textViewService:
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title",
						getString(R.string.activity_webview_service_title));
				intent.putExtra("url",
						getString(R.string.app_terms_agreement));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	// 倒计时
	private int cuttedTime = 0;
	private final int MSG_TIMING = 1;
	private final int MSG_END_TIMING = 2;
	/**
	 * Countdown driver. Each MSG_TIMING carries the seconds left, waits one second through
	 * postDelayed, decrements, and then sends either another MSG_TIMING or MSG_END_TIMING. With a
	 * server time of 60, the button reads 59 after one second and 1 after 59 seconds, and it is
	 * restored at 60 seconds. cuttedTime counts ticks across the whole run.
	 */
	private Handler mHandler = new Handler() {
		// Overwritten from msg.obj on each MSG_TIMING, so only the latest count matters.
		private int leftMinute;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIMING:
				leftMinute = (Integer) msg.obj;
				postDelayed(new Runnable() {

					@Override
					public void run() {
						leftMinute--;
						cuttedTime++;
						// Exact equality shows the voice button once, on the 15th tick after
						// cuttedTime was last reset. A countdown shorter than 15 seconds ends
						// before reaching it.
						if (cuttedTime == 15) {
							buttonGetVoiceVerifyCode.setVisibility(View.VISIBLE);
						}
						if (leftMinute > 0) {
							// Taps are blocked through setClickable, which the phone watcher's
							// setEnabled calls leave untouched during the count.
							buttonGetVerifyCode.setClickable(false);
							if (Build.VERSION.SDK_INT > 10) {
								buttonGetVerifyCode.setAlpha(0.3f);
							}
							buttonGetVerifyCode.setText(new StringBuilder(
									getString(R.string.resend_tip)).append("（")
									.append(leftMinute).append("″").append("）")
									.toString());
							mHandler.obtainMessage(MSG_TIMING, leftMinute)
									.sendToTarget();
						} else {
							mHandler.obtainMessage(MSG_END_TIMING)
									.sendToTarget();
						}
					}
				}, 1000);

				break;

			case MSG_END_TIMING:
				// Restores the label, full alpha and clickability once the count reaches 0.
				buttonGetVerifyCode.setText(getString(R.string.button_resend));
				if (Build.VERSION.SDK_INT > 10) {
					buttonGetVerifyCode.setAlpha(1.0f);
				}
				buttonGetVerifyCode.setClickable(true);
				break;
			}

		};

	};

	/*****************************************************************************
	 * 自定义方法
	 ****************************************************************************/
	/**
	 * 调用接口获取短信验证
	 * 
	 * @param context
	 * @param isShowDialog
	 * @param userAccount
	 * @param sendType
	 * @param num
	 */
	private void getSMSCode(final Context context, final Boolean isShowDialog,
			String userAccount, int sendType, final int num) {

		// onStart builds a loading dialog only when isShowDialog is true; both result callbacks
		// pass that dialog to CustomLoadDataDialog.dismiss.
		BusinessUser.userGetSMSCode(context, userAccount, sendType, num,
				new RequestHandler<AppPublicResponse>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_getsmscode))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result) {
						// Replies are ignored unless the inherited shouldHandleResponseData flag
						// is set.
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// Resets the tick count, so the voice button appears 15 seconds into
							// the new countdown.
							cuttedTime = 0;
							if (linearLayoutRegister.getVisibility() == View.GONE) {
								linearLayoutRegister.setVisibility(View.VISIBLE);
								linearLayoutRegister
										.startAnimation(AnimationUtils
												.loadAnimation(
														mContext,
														R.anim.push_top_2_bottom_enter));
							}
							// numCount goes from 0 to 1, then from 1 to 2, which resets it to 0.
							// It therefore alternates 0, 1, 0, 1 across successes, including voice
							// requests.
							if (numCount < 3) {
								numCount++;
							}
							if (numCount == 2) {
								numCount = 0;
							}
							// Voice requests pass num 3 and stop here, after the counter update
							// but before the toast and countdown; SMS requests pass numCount,
							// which is 0 or 1.
							if (num >= 3) {
								return;
							}
							ToastUtils
									.showToastImage(
											mContext,
											getString(R.string.toast_veritycode_has_send),
											R.drawable.app_icon);
							// The server-supplied interval becomes the countdown start.
							MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = result
									.getTime();
							// Clearing pending ticks first keeps an earlier countdown from running
							// alongside the new one.
							mHandler.removeCallbacksAndMessages(null);
							mHandler.obtainMessage(MSG_TIMING,
									MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND)
									.sendToTarget();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// Error code 0100001 shows a dialog that can't be cancelled by back or
							// an outside tap, and whose positive button opens LoginActivity. Any
							// other code goes to AppException.handleException.
							if (errorCode.equalsIgnoreCase("0100001")) {
								final CustomDialog dialog = new CustomDialog.Builder(
										mContext)
										.setMessage(
												R.string.activity_register_dialog_account_exist_message)
										.setNegativeButton(
												getString(R.string.cancel),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int arg1) {

													}
												})
										.setPositiveButton(
												getString(R.string.activity_register_dialog_account_exist_button_goto_login),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent intentLogin = new Intent(
																mContext,
																LoginActivity.class);
														intentLogin
																.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														startActivity(intentLogin);
													}
												}).create();
								dialog.setCanceledOnTouchOutside(false);
								dialog.setCancelable(false);
								dialog.show();
							} else {
								AppException.handleException(context, errorCode,
										errorMessage);
							}
						}
					}
				});
	}

	/**
	 * 调用接口校验验证码
	 * 
	 * @param context
	 * @param isShowDialog
	 * @param phone
	 * @param smsCode
	 */
	private void checkVerifyCode(final Context context,
			final boolean isShowDialog, final String phone, String smsCode) {

		// Verification uses AppConstants.BUSINESS_REGISTER. On success the phone is saved as the
		// login name and handed to RegisterStep2Activity through USER_ACCOUNT.
		BusinessUser.userCheckSMSCode(context, phone, AppConstants.BUSINESS_REGISTER, smsCode, 0,
				new RequestHandler<String>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(String result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppSharedPreferences.getInstance().setLoginName(
									phone);

							Intent intent = new Intent(mContext,
									RegisterStep2Activity.class);
							intent.putExtra(RegisterStep2Activity.USER_ACCOUNT,
									phone);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// Failures only close the loading dialog and delegate to AppException; the
						// entered code stays in the field for another try.
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}
}
