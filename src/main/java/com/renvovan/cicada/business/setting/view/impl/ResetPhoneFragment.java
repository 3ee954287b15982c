/*
 * Lets the user move the account to a new phone number confirmed by an SMS code. PhoneWatcher
 * keeps the phone field free of spaces, starting with "1" and at most 11 characters, and
 * SmsCodeWatcher keeps the code field free of spaces and at most 4 characters; both recolor the
 * complete button. The get-code link calls requestSmsCode, which on success starts a 60-second
 * CountDown on that link. The complete button calls showNoUpdate, which sends the phone, the code
 * and the password passed in the fragment arguments. A successful change updates the cached user
 * info and analytics and finishes every activity in App.activities.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.analytics.Analytics;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.login.api.LoginApi;
import com.renvovan.cicada.business.login.domain.CountDown;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResetPhoneFragment extends BaseFragment {

    @BindView(R.id.fr_resetphone_et_phone)
    EditText et_phone;
    @BindView(R.id.fr_resetphone_getverifycode)
    TextView getCode;
    @BindView(R.id.fr_resetphone_et_verifycode)
    EditText sms_code;
    @BindView(R.id.fr_resetphone_complete)
    Button complete;
    /**
     * Created anew on each successful SMS request; onDestroy cancels the latest one, if any.
     */
    private CountDown countDown;
    public boolean enabled = false;
    /**
     * Read from the "transfer_data" argument in initView and sent as is with the phone change.
     */
    private String password;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ResetPhoneFragment() {
        super(R.layout.fr_resetphone);
    }

    private class PhoneWatcher implements TextWatcher {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            text = s;
            // Same space removal as the code watcher: "138 0" becomes "1380", and the re-entry
            // from setText finds no space.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                et_phone.setText(joined);
                et_phone.setSelection(start);
            }
            // A first character other than "1" is rejected by clearing the field, so typing "8"
            // into an empty field leaves it empty. This runs only when the whole text is one
            // character long.
            if (s.toString().length() == 1 && !s.toString().contains("1")) {
                et_phone.setText("");
                et_phone.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 11 characters, the button turns blue only if the code field holds 4
            // trimmed characters; otherwise its color is left as it was. SmsCodeWatcher picks
            // green for the same state, so the color depends on which field was edited last.
            if (text.length() == 11) {
                if (!TextUtils.isEmpty(sms_code.getText().toString().trim()) && sms_code.getText().toString().trim().length() == 4) {
                    complete.setBackgroundResource(R.drawable.gradient_horization_blue);
                }
            } else if (text.length() > 11) {
                String cur_phone = et_phone.getText().toString().substring(0, 11);
                et_phone.setText(cur_phone);
                et_phone.setSelection(et_phone.getText().toString().length());
            } else if (text.length() < 11) {
                complete.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    public void requestSmsCode(String phone, String app, String version, String advertiser) {
        showWaitDialog();

        // The arguments map onto params with different names: version is sent as "num" and
        // advertiser as "business". The call runs on the io scheduler, with callbacks on the main
        // thread.
        Subscription subscription = ServiceFactory.create(LoginApi.class).
                getSmsCode(new Request.Builder().
                        withParam("phone", phone).
                        withParam("app", app).
                        withParam("num", version).
                        withParam("business", advertiser).
                        build()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty registerResponse) {
                        dismissWaitDialog();
                        // Runs for 60000 ms in total with a tick every 1000 ms, shown on the
                        // get-code view. A failed request starts no countdown and only shows the
                        // server message.
                        countDown = new CountDown(60000, 1000);
                        countDown.setTextView(getCode, ResetPhoneFragment.this, 3);
                        countDown.start();
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissWaitDialog();
                        showToast(message);
                    }
                });

        subscriptions.add(subscription);
    }

    // Changes the account's phone number using the SMS code and the password passed in
    public void showNoUpdate() {
        showWaitDialog();

        // Phone and code are read from the fields when the request is built, and password is the
        // value stored by initView.
        Subscription subscription = ServiceFactory.create(MineService.class).
                changeUserPhoneNum(new Request.Builder().
                        withParam("phoneNum", et_phone.getText().toString().trim()).
                        withParam("smsCode", sms_code.getText().toString().trim()).
                        withParam("password", password).
                        build()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<ResponseEmpty>() {
                    @Override
                    public void onSuccess(ResponseEmpty empty) {
                        dismissWaitDialog();
                        showToast(getString(R.string.update_success));
                        Analytics.getInstance().clearUserGlobalInfo();
                        Analytics.getInstance().setUserGlobalInfo();
                        // Analytics user info is cleared and set again. Then the cached
                        // "user_info" object gets the new phone as its login number and is written
                        // back with CacheUtils.put under the same key.
                        LoginResponse loginResponse = (LoginResponse) CacheUtils.get(getActivity(), "user_info");
                        loginResponse.setLoginNumber(et_phone.getText().toString().trim());

                        CacheUtils.put(getActivity(), "user_info", loginResponse);
                        // As in the password fragment, every registered activity, this fragment's
                        // host included, is finished and the list is emptied.
                        for (Activity activty : App.activities) {
                            activty.finish();
                        }

                        App.activities.clear();
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissWaitDialog();
                        showToast(message);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Mirrors PhoneWatcher for the 4-character code field, without the leading-digit rule.
     */
    private class SmsCodeWatcher implements TextWatcher {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            text = s;
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                sms_code.setText(joined);
                sms_code.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // At exactly 4 characters, the button turns green if the phone field holds 11 trimmed
            // characters. Fewer than 4 turns it gray, and more are cut back to 4, which re-enters
            // this watcher at length 4.
            if (text.length() == 4) {
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && et_phone.getText().toString().trim().length() == 11) {
                    complete.setBackgroundResource(R.drawable.gradient_horization_green);
                }
            } else if (text.length() > 4) {
                String cur_sms = sms_code.getText().toString().substring(0, 4);
                sms_code.setText(cur_sms);
                sms_code.setSelection(sms_code.getText().toString().length());
            } else if (text.length() < 4) {
                complete.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    public void onResult(boolean isSuccess) {
        this.enabled = isSuccess;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        password = bundle.getString("transfer_data");
        et_phone.addTextChangedListener(new PhoneWatcher());
        sms_code.addTextChangedListener(new SmsCodeWatcher());
        // The underline flag is OR-ed into the existing paint flags so the other flags are kept.
        getCode.getPaint().setFlags(getCode.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Registers the host activity so a successful phone change finishes it.
        App.activities.add(getActivity());
    }

    @OnClick({R.id.fr_resetphone_getverifycode, R.id.fr_resetphone_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Only emptiness and a length under 11 are checked here; since the watcher already
            // caps the field at 11, any 11-character text is sent. The fixed app, version and
            // advertiser values go to requestSmsCode as they are.
            case R.id.fr_resetphone_getverifycode:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast(getString(R.string.login_phone_hint));
                } else if (et_phone.getText().toString().trim().length() < 11) {
                    showToast("请输入正确的11位手机号");
                } else {
                    KeyboardUtils.hideKeyboard(getActivity());
                    requestSmsCode(et_phone.getText().toString().trim(), "yxb", "0", "1000");
                }
                break;
            // Checks stop at the first failure: phone empty, phone under 11, code empty, code
            // under 4. Only when all pass is the change request sent.
            case R.id.fr_resetphone_complete:
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    showToast(getString(R.string.login_phone_hint));
                } else if (et_phone.getText().toString().trim().length() < 11) {
                    showToast("请输入正确的11位手机号");
                } else if (TextUtils.isEmpty(sms_code.getText().toString().trim())) {
                    showToast(getString(R.string.resetpassword_verifycode_hint));
                } else if (sms_code.getText().toString().trim().length() < 4) {
                    showToast("请输入正确的4位数字验证码");
                } else {
                    KeyboardUtils.hideKeyboard(getActivity());
                    showNoUpdate();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        KeyboardUtils.hideKeyboard(getActivity());
        if (App.activities.contains(getActivity())) {
            App.activities.remove(getActivity());
        }
        // clear() unsubscribes the pending requests but, unlike unsubscribe(), leaves the
        // composite usable. The countdown is cancelled so it stops ticking.
        subscriptions.clear();
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
