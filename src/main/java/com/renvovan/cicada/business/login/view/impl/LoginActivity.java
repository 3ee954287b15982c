/*
 * A phone-and-password login screen. Two text watchers strip spaces, cap the account at 11
 * characters and the password at 23, and switch the next icon between its normal and selected
 * images. The next button validates the input, derives two password values and calls
 * LoginPresenter.loginWithPassword. The presenter callbacks chain: onLoginSuccess caches the user
 * and loads the user context or opens identity selection, and onContextInfo then routes to the
 * main screen or to a confirmation screen. A layout-change listener scrolls the form up when the
 * root shrinks by more than a third of the screen height.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.credit.domain.EMsgLoginSuccess;
import com.renvovan.cicada.business.login.presenter.LoginPresenter;
import com.renvovan.cicada.business.login.view.LoginView;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.Encryptor;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's LoginView and as the root layout's change listener.
 */
public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, LoginView {

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_show_pwd)
    TextView tvShowPwd;
    @BindView(R.id.ll_userprotocol)
    LinearLayout llUserProtocol;
    @BindView(R.id.iv_checkbox)
    ImageView ivCheckBox;
    @BindView(R.id.tv_userprotocol)
    TextView tvUserProtocol;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private LoginPresenter presenter;
    /**
     * After each toggle this is true while the password is masked and false while it is shown; the
     * first toggle applies the mask.
     */
    private boolean passwordVisible = false;
    /**
     * One third of the screen height in pixels. On a 1920-pixel screen it is 640.
     */
    private int keyboardThreshold = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setToolbarVisible(false);
        StatusBarUtils.setColor(this, Color.WHITE);

        this.presenter = new LoginPresenter(this);

        etAccount.addTextChangedListener(new AccountWatcher());
        etPwd.addTextChangedListener(new PasswordWatcher());

        // Registered so that later screens can finish this one through App.activities.
        App.activities.add(this);

        keyboardThreshold = ScreenUtils.getScreenHeight(mContext) / 3;

        // A cached phone is prefilled with the caret at its end. The agreement row is made visible
        // only when no phone is cached, so only first-time users must tick the checkbox.
        String phone = CacheUtils.getString(this, "phone");
        if (!TextUtils.isEmpty(phone)) {
            etAccount.setText(phone);
            ivDelete.setVisibility(View.VISIBLE);
            etAccount.setSelection(etAccount.getText().toString().length());
        } else {
            tvUserProtocol.setText(this.presenter.buildAgreementText());
            tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            llUserProtocol.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }
        if (this.presenter != null) {
            this.presenter.unsubscribe();
            this.presenter = null;
        }
        super.onDestroy();
    }

    /**
     * onTextChanged stores the latest text for afterTextChanged and rewrites the field when its
     * content is not allowed.
     */
    private class AccountWatcher implements TextWatcher {
        private CharSequence currentText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
            // Splits on spaces and joins the parts back together, so "138 0013" becomes "1380013".
            // The setText call runs this watcher again with the new text.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                etAccount.setText(joined);
                etAccount.setSelection(start);
            }
            // A lone first character other than "1" is cleared, so the account must begin with 1.
            // Typing "5" into an empty field leaves it empty.
            if (s.toString().length() == 1 && !s.toString().contains("1")) {
                etAccount.setText("");
                etAccount.setSelection(start);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (currentText.length() > 0) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            // The next icon turns selected only when the account has exactly 11 characters and the
            // trimmed password has at least 6.
            if (currentText.length() == 11) {
                if (!TextUtils.isEmpty(etPwd.getText().toString().trim()) && etPwd.getText().toString().trim().length() >= 6) {
                    ivNext.setImageResource(R.drawable.next_selected);
                }
            } else if (currentText.length() > 11) {
                //手机号码的最大长度为11
                String resultStr = etAccount.getText().toString().substring(0, 11);
                // Cutting the text to its first 11 characters runs the watcher again, and that
                // pass takes the length-11 branch.
                etAccount.setText(resultStr);
                etAccount.setSelection(etAccount.getText().toString().length());
            } else if (currentText.length() < 11) {
                ivNext.setImageResource(R.drawable.next_normal);
            }
        }
    }

    private class PasswordWatcher implements TextWatcher {
        private CharSequence currentText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                etPwd.setText(joined);
                etPwd.setSelection(start);
            }
            // Typing in the password field hides the account field's delete icon.
            ivDelete.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Accepts 6 to 23 characters and turns the icon selected only when the trimmed account
            // has 11 characters. Longer input is cut to 23, and that runs the watcher again.
            if (currentText.length() >= 6 && currentText.length() <= 23) {
                if (!TextUtils.isEmpty(etAccount.getText().toString().trim()) && etAccount.getText().toString().trim().length() == 11) {
                    ivNext.setImageResource(R.drawable.next_selected);
                }
            } else if (currentText.length() > 23) {
                //密码的最大长度为23
                String resultStr = etPwd.getText().toString().substring(0, 23);
                etPwd.setText(resultStr);
                etPwd.setSelection(etPwd.getText().toString().length());
            } else if (currentText.length() < 6) {
                ivNext.setImageResource(R.drawable.next_normal);
            }

        }
    }

    /**
     * The button label is set to the action that a tap will perform next.
     */
    public void togglePasswordVisibility() {
        if (passwordVisible) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            tvShowPwd.setText("隐藏");
        } else {

            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tvShowPwd.setText("显示");
        }
        passwordVisible = !passwordVisible;

        etPwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = etPwd.getText();
        // Changing the transformation method can move the caret, so it is put back at the end of
        // the text.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            });
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
        }
    }

    /**
     * Handles every clickable view on the screen through a switch on the view id.
     */
    @OnClick({R.id.iv_next, R.id.tv_forget_pwd, R.id.iv_delete, R.id.tv_show_pwd, R.id.iv_checkbox, R.id.fl_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                etAccount.setText("");
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.fl_back:
                KeyboardUtils.hideSoftInput(this);
                finish();
                break;
            case R.id.tv_forget_pwd://忘记密码
                Intent intent = new Intent(this, VerifyPhoneActivity.class);
                intent.putExtra("tag", "forgetpassword");
                startActivity(intent);
                break;
            case R.id.tv_show_pwd:
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    showToast(R.string.login_password_hint);
                } else {
                    togglePasswordVisibility();
                }
                break;
            case R.id.iv_checkbox:
                // The checkbox's selected state serves as the "agreement accepted" flag that the
                // next button checks.
                if (ivCheckBox.isSelected()) {
                    ivCheckBox.setSelected(false);
                } else {
                    ivCheckBox.setSelected(true);
                }
                break;
            case R.id.iv_next:
                //登录进入主界面
                if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    showToast(R.string.login_phone_hint);
                } else if (etAccount.getText().toString().trim().length() < 11) {
                    showToast("请输入正确的11位手机号");
                } else if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    showToast(R.string.login_password_hint);
                } else if (etPwd.getText().toString().trim().length() < 6) {
                    showToast("请输入正确的6-23位密码");
                } else if (llUserProtocol.getVisibility() == View.VISIBLE && !ivCheckBox.isSelected()) {
                    showToast("请先阅读用户协议");
                } else {
                    KeyboardUtils.hideSoftInput(LoginActivity.this);
                    try {
                        Analytics.getInstance().trackEvent(this, "登录", "登录");
                        Encryptor.getInstance();
                        // Two values are derived from the trimmed password: the encrypted hash,
                        // and a hash of the hash with a fixed suffix. Both are sent with the
                        // trimmed account.
                        String encryptedPwd = com.renvovan.startup.common.util.Encryptor.encrypt(HashUtils.hash(etPwd.getText().toString().trim()));
                        String pwd = HashUtils.hash(HashUtils.hash(etPwd.getText().toString().trim()) + "!wJ%E");
                        presenter.loginWithPassword(etAccount.getText().toString().trim(), encryptedPwd, pwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse info) {
        // A null response only closes the wait dialog.
        if (info == null) {
            onResult(false);
        } else {
            EventBus.getDefault().post(new EMsgLoginSuccess());

            // The cached "user_info" is read again by onContextInfo and by
            // ConfirmTeacherInfoActivity.
            CacheUtils.putObject(this, "user_info", info);

            // Types 0, 1 and 2 all load the user context with argument 2, and type 3 opens
            // identity selection. Any other type takes no action here.
            switch (info.getLiteUserContext().getCustomerType()) {
                case 1: //监护人
                case 2: //老师
                case 0:
                    presenter.loadUserContextByType(2);
                    break;
                case 3:
                    onResult(false);
                    startActivity(new Intent(this, SelectIdentityActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onContextInfo(ContextInfo info) {
        onResult(false);

        // A null context clears the cached user.
        if (info == null) {
            CacheUtils.putObject(this, "user_info", null);
        } else {
            LoginResponse user = (LoginResponse) CacheUtils.getObject(this, "user_info");
            // Type 0 users skip the confirmation screens and go straight to the main route.
            if (user.getLiteUserContext().getCustomerType() == 0) {
                Router.getInstance().open("yxb://main");
                for (Activity activity : App.activities) {
                    activity.finish();
                }
                App.activities.clear();
                return;
            }

            // hasConfirm is set by ConfirmTeacherInfoActivity.onConfirmed; confirmed users go to
            // the main route and every registered screen is finished.
            boolean isConfirmed = user.isHasConfirm();
            if (isConfirmed) {
                Router.getInstance().open("yxb://main");
                for (Activity activity : App.activities) {
                    activity.finish();
                }
                App.activities.clear();
            } else {
                // An unconfirmed user gets the confirmation screen chosen by the context's
                // customer type, 1 or 2. This screen stays registered so that the confirmation
                // screen can finish it later.
                switch (info.getCustomerType()) {
                    case 1: //家长
                        startActivity(new Intent(this, ConfirmBabyInfoActivity.class));
                        break;
                    case 2: //老师
                        startActivity(new Intent(this, ConfirmTeacherInfoActivity.class));
                        break;
                }
            }
        }
    }

    @Override
    public void onResult(boolean show) {
        if (show) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String message, String title) {
        onResult(false);
        showMessage(title);
    }

    @Override
    protected void onResume() {
        // Registers the keyboard-detection listener on every resume and passes 500L to
        // KeyboardUtils.showSoftInput.
        llRoot.addOnLayoutChangeListener(this);
        KeyboardUtils.showSoftInput(this, 500L);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Hides the keyboard whenever the screen is no longer visible.
        KeyboardUtils.hideSoftInput(this);
        super.onStop();
    }
}
