/*
 * Drives the password-reset screen. An 11-character phone number enables the code request. The
 * code arrives by SMS, where a broadcast receiver can fill it in, or by a voice call offered
 * later. The user then submits the phone number, code and new password through AccountPresenter.
 * getSMSCodeSuccess reveals the hidden commit section and starts a once-per-second countdown on
 * the Handler. The countdown blocks the request button until the server-given time runs out and
 * shows the voice button on the fifteenth tick. The receiver is registered in onCreate, and it and
 * all pending handler work are removed in onDestroy.
 */
package com.torsalio.buisness.login_register.view.impl;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.buisness.login_register.domain.SMSCodeReponse;
import com.torsalio.buisness.login_register.view.RegisterCodeCallback;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
@SuppressLint("NewApi")
public class FindPwdActivity extends BaseActivity implements ActivityView,
		RegisterCodeCallback {
	private Context context;
	private AccountPresenter presenter;
	private String phone, password, verifyCode;
	private CheckBox showPasswordCheckBox;

	/**
	 * Holds only the last countdown length; getSMSCodeSuccess overwrites the initial 3 with
	 * response.getTime().
	 */
	private int countdown = 3;
	/**
	 * Request counter sent with each text-code request; getSMSCodeSuccess keeps it alternating
	 * between 0 and 1.
	 */
	private int sendCount = 0;
	private LinearLayout commitLayout;
	private Button getVerifyCodeButton, getVoiceVerifyCodeButton, commitButton;
	private EditText userNameEdit, verifyCodeEdit, passwordEdit;
	/**
	 * A single listener serves the request, voice and commit buttons. Before branching, it copies
	 * the trimmed phone, password and code text into fields.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			phone = userNameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			verifyCode = verifyCodeEdit.getText().toString().trim();
			switch (v.getId()) {
			case R.id.buttonGetVerifyCode:
				presenter.getSMSCode(phone, AppConstants.BUSINESS_FORGOT_PASSWORD, sendCount);
				break;

			case R.id.buttonGetVoiceVerifyCode:
				// The voice request is confirmed through a dialog and then sent with a count of 3
				// instead of sendCount. getSMSCodeSuccess skips its toast and countdown whenever
				// the count it receives is 3 or more.
				ConfirmDialog dialog = new ConfirmDialog.Builder(context)
						.setTitle(getString(com.renvovan.image.R.string.yes))
						.setMessage(getString(R.string.dialog_getvoiceverifycode_message))
						.setPositiveButton(getString(R.string.dialog_getvoiceverifycode_title),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										presenter.getSMSCode(phone, AppConstants.BUSINESS_FORGOT_PASSWORD, 3);
									}
								}
        ).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.show();
				break;

			case R.id.buttonCommit: {
				// validatePassword returns an empty string when the password passes, so any
				// non-empty result stops the submit and is shown as a toast.
				String errorString = validatePassword(password);
				if (!TextUtils.isEmpty(errorString)) {
					ToastUtils.show(context, errorString, com.renvovan.image.R.drawable.app_icon);
					return;
				}
				presenter.resetPassword(FindPwdActivity.this, phone, verifyCode, password);
			}

			default:
				break;
			}
		}
	};

	private BroadcastReceiver smsReceiver;
	private final int countdownMessage = 1;
	private final int resendEnabledMessage = 2;
	/**
	 * Counts countdown messages handled since the last successful code request; getSMSCodeSuccess
	 * resets it to 0.
	 */
	private int tickCount = 0;
	/**
	 * Built with the no-argument constructor as a field initializer, so it runs on the thread that
	 * creates the activity, and its runnables may touch views.
	 */
	private Handler handler = new Handler() {
		// Shared by every posted runnable: each countdownMessage stores its value here, and the
		// runnable decrements the same field one second later.
		private int remaining;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case countdownMessage:

				remaining = (Integer) msg.obj;
				tickCount++;
				// The fifteenth handled message comes about 14 seconds after the countdown starts;
				// with a start of 60 that is the message carrying 46.
				if (tickCount == 15) {
					getVoiceVerifyCodeButton.setVisibility(View.VISIBLE);
				}
				postDelayed(new Runnable() {
					@Override
					public void run() {
						remaining--;
						// Trace with a start of 60: the label shows 59 one second in and counts
						// down to 1. When the decrement reaches 0, resendEnabledMessage restores
						// the plain resend label and makes the button clickable again.
						if (remaining > 0) {
							getVerifyCodeButton.setClickable(false);
							if (Build.VERSION.SDK_INT > 10) {
								getVerifyCodeButton.setAlpha(0.3f);
							}
							getVerifyCodeButton.setText(getString(R.string.resend_tip)
									+ "（" + remaining + "″）");
							obtainMessage(countdownMessage, remaining).sendToTarget();
						} else {
							obtainMessage(resendEnabledMessage)
									.sendToTarget();
						}
					}
				}, 1000);
				break;
			case resendEnabledMessage:
				getVerifyCodeButton.setText(getString(R.string.button_resend));
				if (Build.VERSION.SDK_INT > 10) {
					getVerifyCodeButton.setAlpha(1.0f);
				}
				getVerifyCodeButton.setClickable(true);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_find_pwd);
        AppManager.getInstance().addActivity(this);

		context = this;
		// The activity serves as both view and RegisterCodeCallback, so the presenter's
		// code-request results come back to getSMSCodeSuccess and getSMSCodeFailed.
		presenter = new AccountPresenter(context, this, this);
		initViews();
		registerSmsReceiver();
	}

	private void initViews() {
		hideHeaderButtonLeft(false);
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrent();

			}
		});
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_findpassword_title));

        setHeaderStyleWhite();
		showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
		showPasswordCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							passwordEdit
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							passwordEdit
									.setInputType(InputType.TYPE_CLASS_TEXT
											| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
						// Changing the input type moves the cursor, so it is put back at the end
						// of the text.
						passwordEdit.setSelection(passwordEdit.getText()
								.toString().length());
					}
				});

		commitLayout = (LinearLayout) findViewById(R.id.linearLayoutCommit);
		// Code entry and commit stay hidden until the first successful code request reveals them.
		commitLayout.setVisibility(View.GONE);

		getVerifyCodeButton = (Button) findViewById(R.id.buttonGetVerifyCode);
		getVerifyCodeButton.setOnClickListener(clickListener);
		if (Build.VERSION.SDK_INT > 10) {
			getVerifyCodeButton.setAlpha(0.6f);
		}
		getVerifyCodeButton.setEnabled(false);

		getVoiceVerifyCodeButton = (Button) findViewById(R.id.buttonGetVoiceVerifyCode);
		getVoiceVerifyCodeButton.setOnClickListener(clickListener);

		commitButton = (Button) findViewById(R.id.buttonCommit);
		commitButton.setOnClickListener(clickListener);
		if (Build.VERSION.SDK_INT > 10) {
			commitButton.setAlpha(0.6f);
		}
		commitButton.setEnabled(false);

		findViewById(R.id.buttonGetVoiceVerifyCode).setOnClickListener(
				clickListener);

		passwordEdit = (EditText) findViewById(R.id.editTextPassword);
		userNameEdit = (EditText) findViewById(R.id.editTextUserName);
		verifyCodeEdit = (EditText) findViewById(R.id.editTextVerifyCode);
		addInputWatchers();
		// Must run after the three EditText lookups above, because it reads all of them; it sets
		// the commit button's starting state.
		updateCommitButton();
	}

	private void addInputWatchers() {
		userNameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 获取验证码按钮
				String phoneNumber = userNameEdit.getText().toString().trim();
				// Only the length is checked, so any 11 characters, digits or not, enable the
				// request button.
				if (phoneNumber.length() == 11) {
					if (Build.VERSION.SDK_INT > 10) {
						getVerifyCodeButton.setAlpha(1.0f);
					}
					getVerifyCodeButton.setEnabled(true);
				} else {
					if (Build.VERSION.SDK_INT > 10) {
						getVerifyCodeButton.setAlpha(0.6f);
					}
					getVerifyCodeButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		verifyCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				updateCommitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateCommitButton();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Returns an empty string when the password is acceptable, otherwise the message for the first
	 * failed check: length under 6, then the StringUtils format test.
	 */
	private String validatePassword(String password) {
		String output = "";
		if (password.length() < 6) {
			output = getString(R.string.toast_password_size_error);
		} else if (StringUtils.isIllegalFormat(password)) {
			output = getString(R.string.toast_password_format_error);
		}
		return output;
	}

	private void updateCommitButton() {
		// 提交按钮
		String phoneNumber = userNameEdit.getText().toString().trim();
		String verifyCode = verifyCodeEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		// Submitting needs a phone of exactly 11 characters plus a non-empty code and password,
		// all after trimming. An 11-character phone with an empty password keeps the button at 0.3
		// alpha and disabled.
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)
				|| TextUtils.isEmpty(password)
				|| phoneNumber.length() != 11) {
			if (Build.VERSION.SDK_INT > 10) {
				commitButton.setAlpha(0.3f);
			}
			commitButton.setEnabled(false);
		} else {
			if (Build.VERSION.SDK_INT > 10) {
				commitButton.setAlpha(1.0f);
			}
			commitButton.setEnabled(true);
		}
	}

	@Override
	public void getSMSCodeSuccess(SMSCodeReponse response, int sendCount) {
		// Restarting tickCount lets the voice button's 15-tick threshold count from this request.
		tickCount = 0;
		if (commitLayout.getVisibility() != View.VISIBLE) {
			commitLayout.setVisibility(View.VISIBLE);
			Animation push = AnimationUtils.loadAnimation(context,
					R.anim.push_top_2_bottom_enter);
			commitLayout.startAnimation(push);
		}

		// The field goes 0 → 1 on one success and 1 → 2 → 0 on the next, so it never rises past 1.
		if (this.sendCount < 3) {
			this.sendCount++;
		}

		if (this.sendCount == 2) {
			this.sendCount = 0;
		}

		// This is the callback argument, not the field it shadows, so a voice request sent with 3
		// gets no toast and no countdown.
		if (sendCount < 3) {
			ToastUtils.show(context,
					getString(R.string.toast_veritycode_has_send),
					com.renvovan.image.R.drawable.app_icon);
			countdown = response.getTime();
			// 0x1 equals countdownMessage, so this starts the handler loop with the server-given
			// number of seconds.
			handler.obtainMessage(0x1, countdown)
					.sendToTarget();
		}

	}

	@Override
	public void getSMSCodeFailed(String errorCode, String message) {
		ErrorHandler.handle(context, errorCode, message);

	}

    @Override
    protected void onDestroy() {
        // Pending countdown runnables are dropped here; otherwise they would keep updating the
        // buttons after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        unregisterSmsReceiver();
        super.onDestroy();
    }

    private void unregisterSmsReceiver(){
        // unregisterReceiver throws for a receiver that is not registered, so the exception is
        // caught and printed.
        try {
            unregisterReceiver(smsReceiver);
        }catch (Exception e){e.printStackTrace();}
    }

	private void registerSmsReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// The highest priority lets this receiver see an incoming SMS broadcast before
		// lower-priority receivers.
		filter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext,
								  Intent intent) {
				// Each entry in the "pdus" extra is one raw PDU and is turned into an SmsMessage
				// in turn.
				Object[] pdus = (Object[]) intent
						.getExtras().get("pdus");
				int i = pdus.length;
				for (int j = 0; j < i; j++) {
					Object pdu = pdus[j];
					SmsMessage smsMessage = SmsMessage
							.createFromPdu((byte[]) pdu);

					String msgBody = smsMessage.getMessageBody();
					String sender = smsMessage.getOriginatingAddress();
					Time sentTime = new Time();
					sentTime.set(smsMessage.getTimestampMillis());
					Logger.debug("smsReceiver", sender + "   " + sentTime.format3339(true));
					// The code is read only from messages with a non-empty sender whose body holds
					// the fixed marker phrase. Setting the field also triggers its watcher, which
					// updates the commit button.
					if (!TextUtils.isEmpty(sender) && msgBody.contains("知了验证码")){
						String code = extractVerifyCode(msgBody);
						if (!TextUtils.isEmpty(code)) {
							verifyCodeEdit.setText(code);
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, filter);
	}

	/**
	 * 从短信文本中提取验证码
	 * 如本次知了的验证码为：4379，请勿告知他人。
	 */
	private String extractVerifyCode(String body){
		String verifyCode = null;
		if(TextUtils.isEmpty(body)) return null;
		// The lookarounds require exactly four digits with no digit on either side. In "ref 12345,
		// code 6789" the five-digit run is skipped and "6789" matches.
		String veritfyCodePattern = "(?<!\\d)\\d{4}(?!\\d)";
		Pattern pattern = Pattern.compile(veritfyCodePattern);
		Matcher matcher = pattern.matcher(body);
		// Only the first match is taken; with no match the method returns null.
		while (matcher.find()) {
			verifyCode = matcher.group();
			break;
		}
		return verifyCode;
	}
}
