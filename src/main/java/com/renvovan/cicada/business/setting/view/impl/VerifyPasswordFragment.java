package com.renvovan.cicada.business.setting.view.impl;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 验证密码 fragment
 */
public class VerifyPasswordFragment extends BaseFragment {
    @BindView(R.id.fr_verifyphone_tit)
    TextView tit;
    @BindView(R.id.fr_verifyphone_et_password)
    EditText et_content;
    @BindView(R.id.fr_verifyphone_verify)
    Button btnVerify;
    /**
     * Decides the mode in both initView and onClick.
     */
    private String title;
    /**
     * Holds in-flight requests so onDestroy can unsubscribe them before their callbacks touch the
     * fragment's views.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public VerifyPasswordFragment() {
        super(R.layout.fr_verifyphone);
    }

    @Override
    protected void initView() {
        title = getArguments().getString("title");
        ((CompontentActivity) getActivity()).setViewTitle(title);
        // Registers the host activity in App.activities; onDestroy removes it again.
        App.activities.add(getActivity());
        // Phone mode uses a phone keyboard, accepts only digits and adds PhoneTextWatcher for the
        // 11-digit rules; any other title falls into password mode.
        if (TextUtils.equals(title, getString(R.string.verifyphone_title_txt))) {
            tit.setText(getString(R.string.phone));
            et_content.setHint(getString(R.string.click_input_phone));
            et_content.setInputType(InputType.TYPE_CLASS_PHONE);
            et_content.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            et_content.addTextChangedListener(new PhoneTextWatcher());
        } else {
            tit.setText(getString(R.string.password));
            et_content.setHint(getString(R.string.click_input_password));
            // Masked text input; PasswordTextWatcher keeps the length within 6 to 23 characters.
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            et_content.addTextChangedListener(new PasswordTextWatcher());
        }
    }

    @OnClick(R.id.fr_verifyphone_verify)
    public void onClick() {
        if (TextUtils.equals(title, getString(R.string.verifyphone_title_txt))) {
            if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                showToast(getString(R.string.login_phone_hint));
                return;
            }
            // Only a lower bound is checked because PhoneTextWatcher already cuts input to 11
            // characters; for example "1380013" (7 digits) is rejected here.
            if (et_content.getText().toString().trim().length() < 11) {
                showToast("请输入正确的11位手机号");
                return;
            }
            LoginResponse loginResponse = (LoginResponse) CacheUtils.getObject(getActivity(), "user_info");
            // The trimmed input must equal the login number stored under user_info, the same
            // cached object SettingFragment displays.
            if (!TextUtils.equals(et_content.getText().toString().trim(), loginResponse.getLoginNumber())) {
                showToast("手机号与当前账号不一致，请重新输入");
                return;
            }
            KeyboardUtils.hideSoftInput(getActivity());
            Router.getInstance().back("yxb://reset_password");
        } else {
            if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                showToast(getString(R.string.login_password_hint));
                return;
            }
            // Input under 6 characters is rejected locally, and no request is sent.
            if (et_content.getText().toString().trim().length() < 6) {
                showToast("密码不正确");
                return;
            }
            KeyboardUtils.hideSoftInput(getActivity());
            try {
                // Hashes the trimmed password, appends a fixed suffix to that digest and hashes
                // the result again, so only the final digest is sent. If HashUtils throws, the
                // stack trace is printed and no request is made.
                String password = HashUtils.hash(HashUtils.hash(et_content.getText().toString().trim()) + "!wJ%E");
                verifyPassword(password);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the wait dialog, sends the hashed password to validatePassword on the io scheduler and
     * handles the reply on the main thread; both callbacks close the dialog first. Success
     * forwards the hash as transfer_data to the reset-phone route, and failure shows the server's
     * message.
     */
    public void verifyPassword(final String password) {
        showWaitDialog();
        Subscription subscription = ServiceFactory.create(MineService.class)
                .validatePassword(new Request.Builder().withParam("password", password).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty entity) {
                        dismissWaitDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("transfer_data", password);
                        Router.getInstance().open("yxb://reset_phone", bundle);
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissWaitDialog();
                        showToast(message);
                    }
                });
        compositeSubscription.add(subscription);
    }

    /**
     * Keeps the phone field free of spaces, starting with 1 and at most 11 characters long, and
     * turns the button blue at exactly 11.
     */
    private class PhoneTextWatcher implements TextWatcher {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Kept so afterTextChanged can read the length of the text as it was after the change.
            text = s;
            // Removes spaces by splitting and rejoining, so "138 0013" becomes "1380013". setText
            // re-enters this watcher with the cleaned text, and the cursor is moved back to start.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                et_content.setText(joined);
                et_content.setSelection(start);
            }
            // a phone number has to start with 1
            if (s.toString().length() == 1 && !s.toString().contains("1")) {
                // A first character other than 1 is cleared; typing 2 into an empty field leaves
                // it empty.
                et_content.setText("");
                et_content.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly 11 characters shows the blue background. At 12 or more the text is cut to
            // the first 11 and the cursor moved to the end; that setText fires the watcher again
            // and lands in the 11 branch. Under 11 shows gray.
            if (text.length() == 11) {
                btnVerify.setBackgroundResource(R.drawable.gradient_horization_blue);
            } else if (text.length() > 11) {
                String editable = et_content.getText().toString();
                String str = editable.substring(0, 11);
                et_content.setText(str);
                et_content.setSelection(et_content.getText().toString().length());
            } else if (text.length() < 11) {
                btnVerify.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    /**
     * Applies the same space stripping as the phone watcher, with a 6-to-23 length window and no
     * first-character rule.
     */
    private class PasswordTextWatcher implements TextWatcher {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                et_content.setText(joined);
                et_content.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length of 6 to 23, e.g. 8, shows the blue background. At 24 or more the text is
            // cut to 23, which is then re-checked as blue. Under 6 shows gray.
            if (text.length() >= 6 && text.length() <= 23) {
                btnVerify.setBackgroundResource(R.drawable.gradient_horization_blue);
            } else if (text.length() > 23) {
                String editable = et_content.getText().toString();
                String str = editable.substring(0, 23);
                et_content.setText(str);
                et_content.setSelection(et_content.getText().toString().length());
            } else if (text.length() < 6) {
                btnVerify.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard, drops the host activity from App.activities and clears the
        // subscriptions before BaseFragment's own teardown; clear() unsubscribes pending requests
        // so their callbacks never run.
        KeyboardUtils.hideSoftInput(getActivity());
        if (App.activities.contains(getActivity())) {
            App.activities.remove(getActivity());
        }
        compositeSubscription.clear();
        super.onDestroy();
    }
}
