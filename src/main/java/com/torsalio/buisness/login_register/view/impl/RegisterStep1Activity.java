/*
 * Runs the first registration screen: the user enters an 11-character phone number, asks for a
 * code, and enters that code to move on to RegisterStep2Activity. A code can be requested straight
 * from one button, or from a second button through a confirm dialog. Every click goes through one
 * listener, which hands the trimmed inputs to AccountPresenter; the presenter reports back through
 * the RegisterNavigator and RegisterCodeCallback methods implemented here. A successful request
 * starts a one-second countdown run by the Handler, which locks the resend button and reveals the
 * second button after the 15th tick. A receiver that lives from onCreate to onDestroy fills the
 * code field from incoming SMS, and the field's text watcher then re-checks the next button.
 */
package com.torsalio.buisness.login_register.view.impl;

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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.ErrorHandler;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.buisness.login_register.domain.SMSCodeReponse;
import com.torsalio.buisness.login_register.view.RegisterCodeCallback;
import com.torsalio.buisness.login_register.view.RegisterNavigator;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebViewLauncher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterStep1Activity extends BaseActivity implements RegisterNavigator, RegisterCodeCallback {

    private EditText userNameEditText;
    private EditText verifyCodeEditText;
    private Button nextButton;

    private Context context;
    private String userName;
    private String verifyCode;

    private AccountPresenter presenter;
    /**
     * Starts at 3, but getSMSCodeSuccess replaces it with result.getTime() before the countdown
     * ever reads it.
     */
    private int countdownSeconds = 3;
    /**
     * Passed to getSMSCode by the first button. Each success moves it 0→1, then 1→2, which resets
     * to 0, so it alternates between 0 and 1.
     */
    private int sendCount = 0;
    private Button verifyCodeButton;
    private Button voiceVerifyCodeButton;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver smsReceiver;
    /**
     * Revealed with an animation by the first successful request if it is GONE at that point.
     */
    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_step1);
        AppManager.getInstance().register(this);
        context = this;
        initViews();
        // The activity is passed twice, so the presenter reports both navigation and code results
        // back to this screen.
        presenter = new AccountPresenter(context,this, this);
        // Registered in onCreate and removed only in onDestroy, so codes are filled in even while
        // the screen is paused.
        registerSmsReceiver();
    }

    private void initViews() {

        hideHeaderButtonLeft(false);
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().goBack();
            }
        });

        getHeaderTextViewTitle().setText(getString(R.string.activity_register_step1_title));
        setHeaderStyleWhite();

        linearLayout = (LinearLayout) findViewById(R.id.linearLayoutSubject);

        verifyCodeButton = (Button) findViewById(R.id.buttonGetVerifyCode);
        verifyCodeButton.setOnClickListener(clickListener);

        // View.setAlpha exists only from API 11, so older devices skip the dimming while
        // setEnabled still applies.
        if (Build.VERSION.SDK_INT > 10) {
            verifyCodeButton.setAlpha(0.6f);
        }

        // Stays disabled until the phone field holds exactly 11 trimmed characters.
        verifyCodeButton.setEnabled(false);

        nextButton = (Button) findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(clickListener);

        if (Build.VERSION.SDK_INT > 10) {
            nextButton.setAlpha(0.6f);
        }
        nextButton.setEnabled(false);

        findViewById(R.id.textViewService).setOnClickListener(clickListener);

        voiceVerifyCodeButton = (Button) findViewById(R.id.buttonGetVoiceVerifyCode);
        voiceVerifyCodeButton.setOnClickListener(clickListener);

        findViewById(R.id.mainLayout).setOnClickListener(clickListener);

        userNameEditText = (EditText) findViewById(R.id.editTextUserName);
        verifyCodeEditText = (EditText) findViewById(R.id.editTextVerifyCode);

        initTextWatchers();
        // With both fields empty this sets the next button to 0.3 alpha, overriding the 0.6 set
        // above.
        updateNextButtonState();
    }

    private void initTextWatchers() {

        userNameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed characters, not digits. For example, " 13800000000 " enables the
                // button, while "138 0000 0000" (13 characters) keeps it disabled.
                if (userNameEditText.getText().toString().trim().length() == 11) {
                    if (Build.VERSION.SDK_INT > 10) {
                        verifyCodeButton.setAlpha(1.0f);
                    }
                    verifyCodeButton.setEnabled(true);
                } else {
                    if (Build.VERSION.SDK_INT > 10) {
                        verifyCodeButton.setAlpha(0.6f);
                    }
                    verifyCodeButton.setEnabled(false);
                }
                updateNextButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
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

    /**
     * For example, "13800000000" with "123" leaves the button disabled at 0.3. A fourth code
     * character enables it.
     */
    private void updateNextButtonState() {
        //手机号是11位，验证码四位，按按钮可用
        if (!TextUtils.isEmpty(userNameEditText.getText().toString().trim()) && userNameEditText.getText().toString().trim().length() == 11
                && !TextUtils.isEmpty(verifyCodeEditText.getText().toString().trim()) && verifyCodeEditText.getText().toString().trim().length() >= 4) {
            if (Build.VERSION.SDK_INT > 10) {
                nextButton.setAlpha(1.0f);
            }
            nextButton.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                nextButton.setAlpha(0.3f);
            }
            nextButton.setEnabled(false);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both fields are re-read on every click, including background taps, so
            // navigateToNextStep later sends whatever was captured at the latest click.
            userName = userNameEditText.getText().toString().trim();
            verifyCode = verifyCodeEditText.getText().toString().trim();
            switch (v.getId()) {
                case R.id.textViewService:
                    WebViewLauncher.open(context, AppConfig.getTermsAgreementURL(), getString(R.string.activity_webview_service_title), 1);
                    break;
                case R.id.buttonNext:
                    presenter.submitStep1(userName, 1000, verifyCode, 0);
                    break;
                case R.id.buttonGetVerifyCode:
                    // sendCount is sent as is; it changes only in getSMSCodeSuccess.
                    presenter.getSMSCode(userName, AppConstants.BUSINESS_REGISTER, sendCount);
                    break;
                case R.id.buttonGetVoiceVerifyCode:
                    ConfirmDialog dialog = new ConfirmDialog.Builder(context)
                            .setTitle(getString(R.string.dialog_getvoiceverifycode_title))
                            .setMessage(getString(R.string.dialog_getvoiceverifycode_message))
                            .setPositiveButton(getString(com.renvovan.image.R.string.yes),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // This path passes a fixed 3 instead of sendCount.
                                            presenter.getSMSCode(userName, AppConstants.BUSINESS_REGISTER, 3);
                                        }
                                    }).build();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                    break;
                case R.id.mainLayout:
                    // A tap on the background only hides the keyboard.
                    KeyboardUtils.hideKeyboard(RegisterStep1Activity.this);

                    break;

            }
        }
    };

    @Override
    public void navigateToNextStep() {
        // The phone number is saved as the login name before step 2 starts. Step 2 reads the
        // number and code back through its static extra keys.
        AppSharedPreferences.getInstance().setLoginName(userName);
        Intent intent = new Intent(context, RegisterStep2Activity.class);
        intent.putExtra(RegisterStep2Activity.accountExtraKey, userName);
        intent.putExtra(RegisterStep2Activity.smsCodeExtraKey, verifyCode);
        // If RegisterStep2Activity is already in the task, the activities above it are cleared
        // rather than a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * These must stay final with constant initializers so the handler's switch can use them as
     * case labels.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;

    /**
     * Counts countdown ticks since the last successful request. The second button appears at tick
     * 15.
     */
    private int tickCount = 0;

    @Override
    public void getSMSCodeSuccess(SMSCodeReponse result, int gestureId) {
        // Reset so that the tick-15 threshold counts from this latest success.
        tickCount = 0;

        //入场动画
        if (linearLayout.getVisibility() == View.GONE) {
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_top_2_bottom_enter));
        }

        if (sendCount < 3) sendCount++;
        if (sendCount == 2) sendCount = 0;

        // A gestureId of 3 or more skips the toast and the countdown. Only the layout reveal and
        // sendCount change in that case.
        if (gestureId < 3) {
            ToastUtils.show(context, getString(R.string.toast_veritycode_has_send), com.renvovan.image.R.drawable.app_icon);
            countdownSeconds = result.getTime();
            // For example, a time of 60 makes the button read 59″ after one second and 1″ after 59
            // seconds; the 60th tick sends stateTwo.
            handler.obtainMessage(stateOne, Integer.valueOf(countdownSeconds)).sendToTarget();
        }
    }

    @Override
    public void getSMSCodeFailed(String codeString, String codeMessage) {
        // Only this one code, compared ignoring case, gets the dialog offering a jump to
        // LoginActivity. Every other failure goes to ErrorHandler.
        if (codeString.equalsIgnoreCase("0100001")) {
            ConfirmDialog dialog = new ConfirmDialog.Builder(context)
                    .setMessage(R.string.activity_register_dialog_account_exist_message)
                    .setNegativeButton(getString(com.renvovan.image.R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                    .setPositiveButton(getString(R.string.activity_register_dialog_account_exist_button_goto_login),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                            }).build();
            // Neither an outside tap nor back closes the dialog, so the user has to pick one of
            // its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            ErrorHandler.handle(context, codeString, codeMessage);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterSmsReceiver();
        // Drops pending tick runnables and messages so they cannot touch the views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void unregisterSmsReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. The catch lets onDestroy go on to super.onDestroy.
            unregisterReceiver(smsReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerSmsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        //设置sms的优先级
        filter.setPriority(Integer.MAX_VALUE);

        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                // The "pdus" extra holds one raw byte array per message part, so one broadcast can
                // carry several parts.
                Object[] pdus = (Object[]) bundle.get("pdus");
                SmsMessage msg;
                //可能同一时间多条短信进入系统
                for (Object p : pdus) {
                    msg = SmsMessage.createFromPdu((byte[]) p);
                    String body = msg.getMessageBody();//短信内容
                    String num = msg.getOriginatingAddress();//短信来自哪一个号码
                    Time time = new Time();
                    time.set(msg.getTimestampMillis());
                    Logger.log("smsReceiver", num + "   " + time.format3339(true));

                    // Only messages with a non-empty sender and a body containing the fixed marker
                    // text are used. All others are just logged.
                    if (!TextUtils.isEmpty(num) && !TextUtils.isEmpty(body) && body.contains("知了验证码")) {
                        String verifyCode = extractVerifyCode(body);
                        if (!TextUtils.isEmpty(verifyCode))
                            verifyCodeEditText.setText(verifyCode);
                    }
                }
            }
        };

        registerReceiver(smsReceiver, filter);
    }

    private String extractVerifyCode(String text) {
        // 验证码
        String verifyCode = null;
        if (!TextUtils.isEmpty(text)) {
            // Matches a run of exactly four digits not touching other digits. For example, "ref
            // 123456, code 7890" yields "7890". The result is null when nothing matches.
            Pattern p = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");
            Matcher m = p.matcher(text);
            if (m.find()) {
                verifyCode = m.group();
            }
        }
        return verifyCode;
    }

    private Handler handler = new Handler() {
        // Holds the seconds left. Each stateOne message overwrites it from msg.obj.
        private int remainingSeconds;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case stateOne:
                    remainingSeconds = (Integer) msg.obj;
                    // Each stateOne schedules one runnable 1000 ms later. That runnable sends
                    // either the next stateOne or stateTwo, which forms a chain that ends only at
                    // zero.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            remainingSeconds--;
                            tickCount++;
                            if (tickCount == 15)
                                voiceVerifyCodeButton.setVisibility(View.VISIBLE);
                            if (remainingSeconds > 0) {
                                // setClickable is used instead of setEnabled, so the phone-length
                                // watcher's enabled state is left alone.
                                verifyCodeButton.setClickable(false);
                                if (Build.VERSION.SDK_INT > 10) {
                                    verifyCodeButton.setAlpha(0.3f);
                                }
                                verifyCodeButton.setText(getString(R.string.resend_tip) + "（" + remainingSeconds + "″）");
                                obtainMessage(stateOne, Integer.valueOf(remainingSeconds)).sendToTarget();
                            } else
                                obtainMessage(stateTwo).sendToTarget();
                        }
                    }, 1000);

                    break;

                case stateTwo:
                    // Restores the resend label, full alpha and clickability once the count
                    // reaches zero.
                    verifyCodeButton.setText(getString(R.string.button_resend));
                    if (Build.VERSION.SDK_INT > 10) {
                        verifyCodeButton.setAlpha(1.0f);
                    }
                    verifyCodeButton.setClickable(true);
                    break;

                default:
                    break;
            }
        }

        ;
    };
}
