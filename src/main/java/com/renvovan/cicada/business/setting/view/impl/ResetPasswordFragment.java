/*
 * Lets the user change their password through three fields: old, new and confirmation. A
 * PasswordWatcher on each field strips spaces and caps the field at 23 characters while typing. It
 * turns the confirm button's background blue once every field holds at least 6 trimmed characters,
 * and gray otherwise. Tapping the button runs onClick's checks, hashes and encrypts both
 * passwords, and resetPassword posts them through MineService.changePassword. initView adds the
 * host activity to App.activities, a successful change finishes every activity in that list, and
 * onDestroy removes the host and unsubscribes any request still pending.
 */
package com.renvovan.cicada.business.setting.view.impl;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.mine.api.MineService;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.ui.base.BaseFragment;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.Encryptor;
import com.renvovan.startup.common.util.HashUtils;
import com.renvovan.startup.common.util.KeyboardUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ResetPasswordFragment extends BaseFragment {

    /**
     * These four view fields are set by ResetPasswordFragment_ViewBinding from the inflated layout
     * and are package-visible so that class can assign them and null them on unbind.
     */
    @BindView(R.id.fr_resetpassword_oldpass)
    EditText oldpass;
    @BindView(R.id.fr_resetpassword_newpassagain)
    EditText surePass;
    @BindView(R.id.fr_resetpassword_newpass)
    EditText newpass;
    @BindView(R.id.fr_resetpassword_sure)
    Button sure;

    /**
     * Holds the changePassword request so onDestroy can unsubscribe it; once an RxJava 1
     * CompositeSubscription is unsubscribed, anything added to it later is unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ResetPasswordFragment() {
        super(R.layout.fr_resetpassword);
    }

    /**
     * One instance is made per field, told apart by fieldIndex as set in initView: 1 edits the
     * old-password field, 2 the new one, and any other value the confirmation field. text keeps
     * the latest CharSequence from onTextChanged so afterTextChanged can check its length.
     */
    private class PasswordWatcher implements TextWatcher {

        private CharSequence text;
        private int fieldIndex;

        public PasswordWatcher(int i) {
            fieldIndex = i;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            text = s;
            // Removes every space by splitting on " " and joining the parts, so "ab c" becomes
            // "abc". setText fires this watcher again, but the new text has no space, so the
            // branch stops there. The cursor goes back to start, where the edit began.
            if (s.toString().contains(" ")) {
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i = 0; i < parts.length; i++) {
                    joined += parts[i];
                }
                if (1 == fieldIndex) {
                    oldpass.setText(joined);
                    oldpass.setSelection(start);
                } else if (2 == fieldIndex) {
                    newpass.setText(joined);
                    newpass.setSelection(start);
                } else {
                    surePass.setText(joined);
                    surePass.setSelection(start);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A length of 6 to 23 in the field just edited only decides the button color. Blue
            // needs all three fields at 6 or more trimmed characters, so "abcdef" in the new field
            // alone still leaves it gray.
            if (text.length() >= 6 && text.length() <= 23) {
                if (!TextUtils.isEmpty(oldpass.getText().toString().trim()) && !TextUtils.isEmpty(newpass.getText().toString().trim())
                        && !TextUtils.isEmpty(surePass.getText().toString().trim())) {
                    if (oldpass.getText().toString().trim().length() >= 6 && newpass.getText().toString().trim().length() >= 6
                            && surePass.getText().toString().trim().length() >= 6) {
                        sure.setBackgroundResource(R.drawable.gradient_horization_blue);
                    } else {
                        sure.setBackgroundResource(R.drawable.gradient_horization_gray);
                    }
                } else {
                    sure.setBackgroundResource(R.drawable.gradient_horization_gray);
                }
            } else if (text.length() > 23) {
                if (1 == fieldIndex) {
                    String cur_phone = oldpass.getText().toString().substring(0, 23);
                    oldpass.setText(cur_phone);
                    oldpass.setSelection(oldpass.getText().toString().length());
                } else if (2 == fieldIndex) {
                    String cur_phone = newpass.getText().toString().substring(0, 23);
                    newpass.setText(cur_phone);
                    newpass.setSelection(newpass.getText().toString().length());
                } else {
                    String cur_phone = surePass.getText().toString().substring(0, 23);
                    surePass.setText(cur_phone);
                    surePass.setSelection(surePass.getText().toString().length());
                }
            } else if (text.length() < 6) {
                sure.setBackgroundResource(R.drawable.gradient_horization_gray);
            }
        }
    }

    /**
     * Shows the wait dialog, sends the four values as request params, runs the call on the io
     * scheduler and delivers results on the main thread. Both callbacks dismiss the dialog before
     * anything else. The subscription goes into subscriptions so onDestroy can cancel it.
     */
    public void resetPassword(String oldPwd, String oldSaltPassword, String newPwd, String newSaltPassword) {
        showWaitDialog();
        Subscription subscription = ServiceFactory.create(MineService.class).changePassword(
                new Request.Builder().
                        withParam("oldPwd", oldPwd).
                        withParam("oldSaltPassword", oldSaltPassword).
                        withParam("newPwd", newPwd).
                        withParam("newSaltPassword", newSaltPassword).
                        build()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        dismissWaitDialog();
                        // A null response skips the token copy but still shows the success toast
                        // and closes the activities.
                        if (null != response) {
                            // The new token is set on the LoginResponse object cast from the
                            // "user_info" cache entry.
                            LoginResponse loginResponse = (LoginResponse) CacheUtils.get(getActivity(), "user_info");
                            loginResponse.setToken(response.getToken());
                        }
                        showToast("成功设置密码");

                        // Finishes every registered activity, including this fragment's host added
                        // in initView, then empties the list so it no longer holds them.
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

    @Override
    protected void initView() {
        // The numbers passed here are the fieldIndex values that PasswordWatcher switches on.
        oldpass.addTextChangedListener(new PasswordWatcher(1));
        newpass.addTextChangedListener(new PasswordWatcher(2));
        surePass.addTextChangedListener(new PasswordWatcher(3));

        App.activities.add(getActivity());
    }

    @OnClick(R.id.fr_resetpassword_sure)
    public void onClick() {
        // Checks run in order and only the first failure is shown: old empty, old under 6, new
        // empty, new under 6, confirm empty, confirm under 6, new differs from confirm, then new
        // equal to old. All of them compare trimmed text, so "abcdef " and "abcdef" count as the
        // same password.
        if (TextUtils.isEmpty(oldpass.getText().toString().trim())) {
            showToast("请输入旧密码");
        } else if (oldpass.getText().toString().trim().length() < 6) {
            showCodeToast(R.string.resetpassword_pass);
        } else if (TextUtils.isEmpty(newpass.getText().toString().trim())) {
            showCodeToast(R.string.resetpassword_newpass_hint);
        } else if (newpass.getText().toString().trim().length() < 6) {
            showCodeToast(R.string.resetpassword_pass);
        } else if (TextUtils.isEmpty(surePass.getText().toString().trim())) {
            showToast("请输入确认密码");
        } else if (surePass.getText().toString().trim().length() < 6) {
            showCodeToast(R.string.resetpassword_pass);
        } else if (!TextUtils.equals(newpass.getText().toString().trim(), surePass.getText().toString().trim())) {
            showToast("新密码与确认新密码不一致，请重新输入");
        } else if (TextUtils.equals(oldpass.getText().toString().trim(), newpass.getText().toString().trim())) {
            showToast("新密码不能与旧密码相同");
        } else {
            // Each password is hashed, then sent both encrypted and salted
            KeyboardUtils.hideKeyboard(getActivity());
            try {
                // Encryptor.init is called again before each encrypt. What gets encrypted is the
                // hash, not the typed password.
                Encryptor.init();
                String data = HashUtils.hash(oldpass.getText().toString().trim());
                String oldPwd = Encryptor.encrypt(data);

                // The salt value hashes the password hash with a fixed suffix appended, so it is a
                // hash of a hash.
                String oldSalt = HashUtils.hash(data + "<PASSWORD_SALT>");

                Encryptor.init();
                data = HashUtils.hash(newpass.getText().toString().trim());
                String newPwd = Encryptor.encrypt(data);
                String newSalt = HashUtils.hash(data + "<PASSWORD_SALT>");
                resetPassword(oldPwd, oldSalt, newPwd, newSalt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Deregisters the host activity added in initView and unsubscribes, so callbacks of a
        // pending request are not delivered after destruction.
        KeyboardUtils.hideKeyboard(getActivity());
        if (App.activities.contains(getActivity())) {
            App.activities.remove(getActivity());
        }
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
