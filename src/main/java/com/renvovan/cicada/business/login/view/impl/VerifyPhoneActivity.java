/*
 * Phone number verification screen for the register flow and for the other flows selected by the
 * "tag" extra. Two text watchers strip spaces, cap the phone field at 11 characters and the code
 * field at 4, clear a lone first phone character other than "1", and switch the next button image
 * and the get-code text color as the fields fill. The get-code and next taps both go through
 * sendOrVerify, which validates the input and asks LoginPresenter to send or verify an SMS code.
 * The CodeView callbacks then start the resend countdown or open ResetPasswordActivity.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.login.domain.CountDown;
import com.renvovan.cicada.business.login.presenter.LoginPresenter;
import com.renvovan.cicada.business.login.view.CodeView;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, CodeView{

    @BindView(R.id.act_verifyphone_et_phone)
    EditText et_phone;
    @BindView(R.id.act_verifyphone_et_verifycode)
    EditText et_code;
    @BindView(R.id.act_verifyphone_getverifycode)
    TextView getCode;
    @BindView(R.id.act_verifyphone_tv)
    ImageView verify;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.act_verifyphone_iv_checkbox)
    ImageView ivCheckBox;
    @BindView(R.id.act_verifyphone_tv_userprotocol)
    TextView tvUserProtocol;
    @BindView(R.id.act_verifyphone_ll_userprotocol)
    LinearLayout llUserProtocol;

    private LoginPresenter presenter;
    private CountDown countDown;

    /**
     * Copied from the "tag" extra: "register" shows the protocol row and selects biz type "1000",
     * and any other value selects "2000".
     */
    private String flowTag;
    private String bizType;
    public boolean agreed = false;

    /**
     * The smallest shrink of the root's bottom edge, in pixels, that counts as the keyboard
     * opening; onCreate sets it to a third of the screen height.
     */
    private int keyboardThreshold = 0;

    @Override
    public void onCodeSent() {
        onResult(false);
        // CountDown is built with 60000 and 1000 and bound to the get-code label; the reference is
        // kept so onDestroy can cancel it.
        countDown = new CountDown(60000, 1000);
        countDown.setTextView(getCode, this, 1);
        countDown.start();
    }

    @Override
    public void onResult(boolean waiting) {
        if (waiting) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void onResendClicked() {
        onResult(false);
        // The next screen gets the same "tag" extra this one received, plus the trimmed phone
        // number.
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        intent.putExtra("tag", getIntent().getStringExtra("tag"));
        intent.putExtra("phone", et_phone.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void showMessageWithTitle(String title, String msg) {
        onResult(false);
        showMessage(msg);
    }


    /**
     * Checks run in a fixed order and stop at the first failure with a toast: empty phone, phone
     * shorter than 11, unchecked protocol while that row is shown, and then, for any status other
     * than 1, an empty or short code. Status 1 requests an SMS; any other status verifies the
     * entered code. For example, phone "1381234" has 7 characters, so it stops at the length toast
     * and nothing reaches the presenter.
     */
    private void sendOrVerify(int status) {
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.login_phone_hint);
        } else if (et_phone.getText().toString().trim().length() < 11) {
            showToast("请输入正确的11位手机号");
        } else {
            if (TextUtils.equals("register", flowTag)) {
                bizType = "1000";
            } else {
                bizType = "2000";
            }
            // The checkbox only matters while the protocol row is visible, and onCreate shows that
            // row only for the register flow.
            if (llUserProtocol.getVisibility() == View.VISIBLE && !ivCheckBox.isSelected()) {
                showToast("请先阅读用户协议");
            } else {
                // The analytics event is sent once the protocol check passes and before the code
                // is validated, so a verify tap with a bad code still records it.
                Analytics.getInstance().trackEvent(this, "注册", "注册");
                if (1 == status) {
                    KeyboardUtils.hideSoftInput(VerifyPhoneActivity.this);
                    presenter.sendSmsCode(et_phone.getText().toString().trim(), "yxb", "0", bizType);
                } else {
                    if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        showToast(R.string.resetpassword_verifycode_hint);
                    } else if (et_code.getText().toString().trim().length() < 4) {
                        showToast("验证码不正确，请重新输入");
                    } else {
                        KeyboardUtils.hideSoftInput(VerifyPhoneActivity.this);
                        presenter.verifySmsCode(et_phone.getText().toString().trim(), et_code.getText().toString().trim(), bizType);
                    }
                }
            }
        }
    }

    public void setAgreed(boolean agreed){
        this.agreed = agreed;
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideSoftInput(this);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_verifyphone_getverifycode:
                sendOrVerify(1);
                break;
            case R.id.act_verifyphone_tv:
                sendOrVerify(2);
                break;
            case R.id.act_verifyphone_iv_checkbox:
                // Toggles the selected state, which sendOrVerify reads as agreement to the
                // protocol.
                if (ivCheckBox.isSelected()) {
                    ivCheckBox.setSelected(false);
                } else {
                    ivCheckBox.setSelected(true);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        setContentView(R.layout.activity_verifyphone);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        presenter = new LoginPresenter(this);
        et_phone.addTextChangedListener(new PhoneTextWatcher());
        et_code.addTextChangedListener(new CodeTextWatcher());
        // Adds the underline flag to the get-code label's paint and keeps its other flags.
        getCode.getPaint().setFlags(getCode.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        getCode.setOnClickListener(this);
        verify.setOnClickListener(this);
        ivCheckBox.setOnClickListener(this);

        flowTag = getIntent().getStringExtra("tag");
        //  将activity的实例加入到list中
        App.activities.add(this);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        // For example, a 1920-pixel screen gives 640, so only a shrink of more than 640 pixels
        // counts as the keyboard.
        keyboardThreshold = screenHeight / 3;

        CacheUtils.clear(this, "phone");

        if (TextUtils.equals("register", flowTag)) {
            tvUserProtocol.setText(presenter.buildAgreementText());
            // LinkMovementMethod makes the clickable spans in the agreement text respond to taps.
            tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            llUserProtocol.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops its ticks from touching the label after the activity is
        // gone.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //  keyboard shown: scroll the content to the bottom
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            // Posting makes the scroll run after this layout callback returns, not during it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Scrolling by the content's full height brings its bottom into view.
                    scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            });
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
        }
    }

    @Override
    protected void onResume() {
        KeyboardUtils.showSoftInput(this, 500);
        llRoot.addOnLayoutChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        KeyboardUtils.hideSoftInput(VerifyPhoneActivity.this);
        super.onStop();
    }

    private class CodeTextWatcher implements TextWatcher {
        /**
         * Holds the latest text from onTextChanged so afterTextChanged can measure its length.
         */
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
            //   strip spaces from typed or pasted input
            if (s.toString().contains(" ")) {
                // For example, "12 34" splits into "12" and "34" and is set back as "1234".
                // setText runs this watcher again on the space-free text, which ends the repeat,
                // and setSelection(start) puts the cursor where the edit began.
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined = joined + parts[i];
                }
                et_code.setText(joined);
                et_code.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 4 code characters, the next button lights only if the phone field already
            // holds 11; PhoneTextWatcher makes the matching check from its side.
            if (text.length() == 4) {
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && et_phone.getText().toString().trim().length() == 11) {
                    verify.setImageResource(R.drawable.next_selected);
                }
            } else if (text.length() > 4) {
                // Extra characters are cut back to the first 4 and the cursor moves to the end;
                // setText runs the callbacks again with length 4.
                String str = et_code.getText().toString().substring(0, 4);
                et_code.setText(str);
                et_code.setSelection(et_code.getText().toString().length());

            } else if (text.length() < 4) {
                // Below 4 characters the next button goes back to next_normal.
                verify.setImageResource(R.drawable.next_normal);
            }
        }
    }

    private class PhoneTextWatcher implements TextWatcher {
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
            if (s.toString().contains(" ")) {
                // Strips spaces the same way the code field does, and the cursor returns to where
                // the edit began.
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined = joined + parts[i];
                }
                et_phone.setText(joined);
                et_phone.setSelection(start);
            }
            // Whenever the field holds exactly one character that is not "1", it is cleared; for
            // example, typing "5" into an empty field leaves it empty.
            if (s.toString().length() == 1 && !s.toString().contains("1")) {
                et_phone.setText("");
                et_phone.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At 11 characters the get-code label changes color, and the next button lights if the
            // code field already has 4.
            if (text.length() == 11) {
                getCode.setTextColor(Color.parseColor("#4A4A4A"));
                if (!TextUtils.isEmpty(et_code.getText().toString().trim()) && et_code.getText().toString().trim().length() == 4) {
                    verify.setImageResource(R.drawable.next_selected);
                }
            } else if (text.length() > 11) {
                // Pasting 13 digits keeps the first 11; setText runs this watcher again at length
                // 11.
                String str = et_phone.getText().toString().substring(0, 11);
                et_phone.setText(str);
                et_phone.setSelection(et_phone.getText().toString().length());
                getCode.setTextColor(Color.parseColor("#4A4A4A"));
            } else if (text.length() < 11) {
                // Under 11 characters the next image is reset to next_normal and the get-code
                // label takes its other color.
                verify.setImageResource(R.drawable.next_normal);
                getCode.setTextColor(Color.parseColor("#D8D8D8"));
            }
        }
    }
}
