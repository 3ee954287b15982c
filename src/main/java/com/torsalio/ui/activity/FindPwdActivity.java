/*
 * Runs the forgot-password flow: the user enters an 11-character phone number, requests a
 * verification code by text or voice, then submits the code with a new password. TextWatchers
 * enable the get-code and commit buttons only when their inputs are complete. A successful code
 * request reveals the commit section and starts a one-second countdown driven by mHandler. The
 * countdown relabels the get-code button until the server-given interval runs out and shows the
 * voice-code button after 15 ticks. A successful reset stores the login data in
 * AppSharedPreferences, broadcasts a login action and opens MainActivity while AppManager finishes
 * the tracked activities.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppConstants;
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
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;

public class FindPwdActivity extends BaseActivity {

    private Context mContext;
    private EditText editTextUserName;
    private EditText editTextVerifyCode;
    private EditText editTextPassword;
    private Button buttonGetVerifyCode;
    private Button buttonGetVoiceVerifyCode;
    private Button buttonCommit;
    private CheckBox checkBoxShowPassWord;
    private LinearLayout linearLayoutCommit;
    private String phone;
    private String smsCode;
    private String pwd;
    /**
     * Countdown length in seconds. It starts at 3 but is replaced by result.getTime() after each
     * successful text-code request.
     */
    private int MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = 3;
    /**
     * Sent as the num argument of text-code requests. onSuccess moves it from 0 to 1, and from 1
     * to 2, which is reset to 0, so it alternates between 0 and 1.
     */
    private int numCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_find_pwd);
        // Registering with AppManager lets the header back button and a successful reset close
        // this screen through AppManager.
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        initViews();
    }

    private void initViews() {
        hideHeaderButtonLeft(false);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText(getString(R.string.activity_findpassword_title));
        setHeaderStyleWhite();

        checkBoxShowPassWord = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        checkBoxShowPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 显示密码
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Puts the cursor back at the end of the text after the input type is switched.
                editTextPassword.setSelection(editTextPassword.getText().toString().length());
            }
        });

        linearLayoutCommit = (LinearLayout) findViewById(R.id.linearLayoutCommit);

        buttonGetVerifyCode = (Button) findViewById(R.id.buttonGetVerifyCode);
        buttonGetVerifyCode.setOnClickListener(myOnClickListener);
        // View.setAlpha exists from API 11 onward, hence the SDK_INT > 10 check around every alpha
        // change here. On older devices only the enabled state changes.
        if (Build.VERSION.SDK_INT > 10) {
            buttonGetVerifyCode.setAlpha(0.6f);
        }
        // The get-code button starts disabled; the username watcher enables it once the trimmed
        // input is exactly 11 characters.
        buttonGetVerifyCode.setEnabled(false);

        buttonGetVoiceVerifyCode = (Button) findViewById(R.id.buttonGetVoiceVerifyCode);
        buttonGetVoiceVerifyCode.setOnClickListener(myOnClickListener);

        buttonCommit = (Button) findViewById(R.id.buttonCommit);
        buttonCommit.setOnClickListener(myOnClickListener);
        if (Build.VERSION.SDK_INT > 10) {
            buttonCommit.setAlpha(0.6f);
        }
        buttonCommit.setEnabled(false);

        findViewById(R.id.buttonGetVoiceVerifyCode).setOnClickListener(myOnClickListener);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        editTextVerifyCode = (EditText) findViewById(R.id.editTextVerifyCode);

        addEditTextChangedListener();

        // Sets the commit button's initial state from the current field contents.
        checkRegisterButton();
    }

    private void addEditTextChangedListener() {
        editTextUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the length is checked, so any 11 characters enable the button.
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
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextVerifyCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editTextPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                checkRegisterButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // All three fields are read and trimmed on every click. phone, pwd and smsCode
            // therefore hold the latest values when the requests below use them.
            phone = editTextUserName.getText().toString().trim();
            pwd = editTextPassword.getText().toString().trim();
            smsCode = editTextVerifyCode.getText().toString().trim();

            switch (v.getId()) {
                case R.id.buttonGetVerifyCode:
                    getSMSCode(mContext, true, phone, AppConstants.BUSINESS_FORGOT_PASSWORD, numCount);
                    break;
                case R.id.buttonGetVoiceVerifyCode:
                    CustomDialog customDialog = new CustomDialog.Builder(mContext).setTitle(getString(R.string.yes))
                            .setMessage(getString(R.string.dialog_getvoiceverifycode_message))
                            .setPositiveButton(getString(R.string.dialog_getvoiceverifycode_title), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Voice requests pass num 3 instead of numCount. In onSuccess,
                                    // num 3 skips the toast and the countdown, but numCount is
                                    // still advanced.
                                    getSMSCode(mContext, false, phone, AppConstants.BUSINESS_FORGOT_PASSWORD, 3);
                                }
                            }).create();
                    customDialog.setCanceledOnTouchOutside(true);
                    customDialog.setCancelable(true);
                    customDialog.show();
                    break;
                case R.id.buttonCommit:
                    // checkInput returns an empty string when the password passes; otherwise it
                    // returns the message to show.
                    String msg = checkInput(pwd);
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToastImage(mContext, msg, R.drawable.app_icon);
                    } else {
                        userForgetPassword(mContext, true, phone, smsCode, pwd);
                    }
                    break;
            }
        }
    };

    private String checkInput(String pwd) {
        String errorMsg = "";
        // Example: "abc12" has 5 characters and gets the size error. A password of 6 or more
        // characters containing Chinese text gets the format error. The checks run in this order,
        // so a short Chinese password reports only the size error.
        if (pwd.length() < 6) {
            errorMsg = getString(R.string.toast_password_size_error);
            return errorMsg;
        }
        if (StringUtil.hasChinese(pwd)) {
            errorMsg = getString(R.string.toast_password_format_error);
            return errorMsg;
        }
        return errorMsg;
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
        // Removes the pending countdown runnables and messages so they don't update the buttons
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void checkRegisterButton() {
        // Commit is enabled only when all three fields are non-empty after trimming and the phone
        // has 11 characters. The disabled state uses alpha 0.3, darker than the 0.6 set in
        // initViews.
        if (!TextUtils.isEmpty(editTextUserName.getText().toString().trim()) && !TextUtils.isEmpty(editTextVerifyCode.getText().toString().trim())
                && !TextUtils.isEmpty(editTextPassword.getText().toString().trim())
                && editTextUserName.getText().toString().trim().length() == 11) {
            if (Build.VERSION.SDK_INT > 10) {
                buttonCommit.setAlpha(1.0f);
            }
            buttonCommit.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                buttonCommit.setAlpha(0.3f);
            }
            buttonCommit.setEnabled(false);
        }
    }

    private final int MSG_TIMING = 1;
    private final int MSG_END_TIMING = 2;
    // 验证码重发倒计时
    private Handler mHandler = new Handler() {
        // Seconds remaining, carried in msg.obj so that each tick hands the next value to the
        // following message.
        private int leftMinute;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMING:
                    // Example: with 60 from the server, the first message stores 60. One second
                    // later the runnable decrements it to 59, shows "（59″）" and sends MSG_TIMING
                    // with 59. This repeats until the decrement reaches 0, which sends
                    // MSG_END_TIMING instead. cuttedTime counts these ticks, and the voice button
                    // appears on the 15th.
                    leftMinute = (Integer) msg.obj;
                    cuttedTime++;
                    if (cuttedTime == 15) {
                        buttonGetVoiceVerifyCode.setVisibility(View.VISIBLE);
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            leftMinute--;
                            if (leftMinute > 0) {
                                // Clickability is switched here, separately from the enabled flag
                                // that the username watcher controls.
                                buttonGetVerifyCode.setClickable(false);
                                if (Build.VERSION.SDK_INT > 10) {
                                    buttonGetVerifyCode.setAlpha(0.3f);
                                }

                                buttonGetVerifyCode.setText(getString(R.string.resend_tip) + "（" + leftMinute + "″）");
                                obtainMessage(MSG_TIMING, leftMinute).sendToTarget();
                            } else {
                                obtainMessage(MSG_END_TIMING).sendToTarget();
                            }
                        }
                    }, 1000);
                    break;
                case MSG_END_TIMING:
                    // Restores the label and clickability; the enabled state still follows the
                    // username watcher.
                    buttonGetVerifyCode.setText(getString(R.string.button_resend));
                    if (Build.VERSION.SDK_INT > 10) {
                        buttonGetVerifyCode.setAlpha(1.0f);
                    }
                    buttonGetVerifyCode.setClickable(true);
                    break;
            }
        }
    };
    /**
     * Tick counter for the countdown. It is reset to 0 on each successful code request, so the
     * voice-button delay starts over.
     */
    private int cuttedTime = 0;

    private void getSMSCode(Context context, Boolean isShowDialog, String phone, int business, final int num) {

        // Both callbacks act only while shouldHandleResponseData is true. The loading dialog is
        // created in onStart only when isShowDialog is set; otherwise CustomLoadDataDialog.dismiss
        // is given null.
        BusinessUser.userGetSMSCode(context, phone, business, num, new RequestHandler<AppPublicResponse>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_getsmscode)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    cuttedTime = 0;
                    // The commit section is animated in on the first successful request only,
                    // because later requests find it already visible.
                    if (linearLayoutCommit.getVisibility() == View.GONE) {
                        linearLayoutCommit.setVisibility(View.VISIBLE);
                        linearLayoutCommit.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_top_2_bottom_enter));
                    }
                    if (numCount < 3) {
                        numCount ++;
                    }
                    if (numCount == 2) {
                        numCount = 0;
                    }

                    // num below 3 marks a text request, which shows the sent toast and starts the
                    // countdown with the interval from result.getTime().
                    if (num < 3) {
                        ToastUtils.showToastImage(mContext, getString(R.string.toast_veritycode_has_send), R.drawable.app_icon);
                        MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND = result.getTime();
                        mHandler.obtainMessage(MSG_TIMING, MAX_TIME_INTERVAL_BETWEEN_GET_CAPTCHA_IN_SECOND).sendToTarget();
                    }
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, errorNo, strMsg);
                }
            }
        });

    }

    private void userForgetPassword(Context context, boolean isShowDialog, String phone, String smsCode, final String pwd) {
        BusinessUser.userForgetPassword(context, phone, smsCode, pwd, new RequestHandler<AppPublicResponse>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    AppSharedPreferences app = AppSharedPreferences.getInstance();
                    // Saves the phone, the returned user id and token, and the new password as
                    // login data before opening MainActivity.
                    app.setLoginName(phone);
                    app.setUserId(result.getUserId());
                    app.setLoginToken(result.getToken());
                    app.setLoginPwd(pwd);
                    sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward and clears
                    // activities above it. finishAllActivity then closes the activities AppManager
                    // tracks, this one among them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    AppManager.getInstance().finishAllActivity();
                }
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    // The server's error code and message go to AppException.handleException, and
                    // the form stays open for another attempt.
                    AppException.handleException(context, errorNo, strMsg);
                }
            }
        });
    }
}
