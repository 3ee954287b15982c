/*
 * Password screen shared by the registration and forgotten-password flows, chosen by the "tag"
 * extra that onCreate reads along with the phone number. onClick validates the typed password,
 * derives a hashed and an encrypted form and passes them to LoginPresenter as either
 * registerByPhone or resetPassword. The ContextLoginView callbacks cache the login response,
 * request user context and route to the next screen by customer type. A layout-change listener on
 * the root scrolls the form down when the keyboard shrinks the window, and the activity joins
 * App.activities so a finished flow can close every screen.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.app.Activity;
import android.content.Context;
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
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.credit.domain.EMsgLoginSuccess;
import com.renvovan.cicada.business.login.presenter.LoginPresenter;
import com.renvovan.cicada.business.login.view.ContextLoginView;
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

public class ResetPasswordActivity extends BaseActivity implements
                                                        View.OnClickListener,
                                                        View.OnLayoutChangeListener, ContextLoginView {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.resetpassword_scrollview)
    ScrollView scrollView;
    // 输入密码
    @BindView(R.id.resetpassword_verifycode_tv_providetxt)
    TextView titleInfo;
    // 显示当前输入密码
    @BindView(R.id.resetpassword_printtxt)
    TextView showHideTv;
    //密码输入框
    @BindView(R.id.resetpassword_et_password)
    EditText et_Password;
    // 完成
    @BindView(R.id.resetpassword_complete_tv)
    ImageView completeIv;

    private String phone;
    /**
     * Records which mode the next toggle applies, not whether the password is shown now: false
     * means the next call masks the text.
     */
    private boolean passwordVisible = false;
    /**
     * Minimum drop in the root's bottom edge, in pixels, that counts as the keyboard opening;
     * onCreate sets it to a third of the screen height.
     */
    private int keyboardThreshold = 0;
    /**
     * Compared against "register" and "forgetpassword"; it picks the title, the empty-password
     * hint, the presenter call and the route after success.
     */
    private String flowType;

    /*
     * 控制密码显示隐藏
     */
    public void togglePasswordVisibility(){
        // Starting from false, the first call takes the else branch, applying the masking
        // transformation and the show label, then flips the flag so the second call reveals the
        // text.
        if (passwordVisible){
            et_Password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showHideTv.setText("隐藏");
        } else {
            et_Password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showHideTv.setText("显示");
        }
        passwordVisible = !passwordVisible;
        et_Password.postInvalidate();
        // After the transformation is swapped, the cursor is put back at the end of the text.
        Editable editText = et_Password.getText();
        if (editText instanceof Spannable) {
            Selection.setSelection((Spannable)editText, editText.length());
        }
    }

    private LoginPresenter presenter;

    @Override
    public void onContextInfo(ContextInfo contextInfo) {
        onResult(false);
        if (contextInfo != null){
            // In the forgotten-password flow, success goes to the main screen. Otherwise customer
            // type 0 does the same, types 1 and 2 open the baby or teacher confirmation screen,
            // and any other type does nothing.
            if (TextUtils.equals("forgetpassword", flowType)) { // 从忘记密码入口进入
                showMessage("成功设置新密码");
                // 回到主界面
                Router.getInstance().open("yxb://main");
                // Every tracked activity is finished and the list cleared, so the flow's screens
                // close behind the main screen; the contains check in onDestroy then finds nothing
                // to remove.
                for (Activity activity : App.activities) {
                    activity.finish();
                }
                App.activities.clear();
            } else {
                switch (contextInfo.getCustomerType()){
                    case 0:
                        Router.getInstance().open("yxb://main");
                        for (Activity activity : App.activities) {
                            activity.finish();
                        }
                        App.activities.clear();
                        break;
                    case 1:
                        Intent intent = new Intent(ResetPasswordActivity.this, ConfirmBabyInfoActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(ResetPasswordActivity.this, ConfirmTeacherInfoActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse response) {
        // The response is cached under user_info before user context of type 1 is requested.
        CacheUtils.saveObject(ResetPasswordActivity.this, "user_info", response);
        presenter.loadUserContextByType(1);
    }

    @Override
    public void onResult(boolean isShow) {
        if (isShow) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void onLoginResult(LoginResponse response) {
        onResult(false);
        if (response != null) {
            // The event is posted and the response cached before branching. Types 0 to 2 request
            // user context, type 3 opens identity selection, and other types get only the event
            // and the cache.
            EventBus.getDefault().post(new EMsgLoginSuccess());
            CacheUtils.saveObject(ResetPasswordActivity.this, "user_info", response);
            switch (response.getLiteUserContext().getCustomerType()) {
                case 0:
                case 1:
                case 2:
                    presenter.loadUserContextByType(1);
                    break;
                case 3:
                    Intent intent = new Intent(ResetPasswordActivity.this, SelectIdentityActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.resetpassword_printtxt:
                togglePasswordVisibility();
                break;
            case R.id.resetpassword_complete_tv:
                // Checks run on the trimmed text. Empty text shows a hint that depends on the
                // flow, and fewer than 6 characters shows the length toast: "abc12" is refused and
                // "abc123" passes.
                if (TextUtils.isEmpty(et_Password.getText().toString().trim())){
                    if (TextUtils.equals("register", flowType)) {
                        showToast(R.string.resetpassword_pass_hint);
                    } else {
                        showToast(R.string.resetpassword_newpass_hint);
                    }
                }else if (et_Password.getText().toString().trim().length() < 6){
                    showToast(R.string.resetpassword_pass);

                }else{
                    KeyboardUtils.hideKeyboard(this);
                    try {
                        // Two forms are derived from the trimmed password: its hash encrypted by
                        // Encryptor, and the hash hashed again after a fixed suffix is appended.
                        // Both go to the presenter with the phone number.
                        Encryptor.init();
                        String publicKey = Encryptor.encrypt(
                                HashUtils.hash(et_Password.getText().toString().trim()));
                        String hashedPassword = HashUtils.hash(
                                HashUtils.hash(et_Password.getText().toString().trim()) + "!wJ%E");

                        if (TextUtils.equals("register", flowType)) {
                            presenter.registerByPhone(phone, publicKey, hashedPassword);
                        } else {
                            presenter.resetPassword(phone, publicKey, hashedPassword);
                        }
                    } catch (Exception e) {
                        // An exception while hashing or encrypting is only printed, and neither
                        // presenter call is made.
                        e.printStackTrace();
                    }
                }
                break;

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        ButterKnife.bind(this);

        StatusBarUtils.setColor(this, Color.WHITE);
        // Both values come from the launching intent; a missing tag compares unequal to "register"
        // and so takes the non-register branches everywhere.
        flowType = getIntent().getStringExtra("tag");
        phone = getIntent().getStringExtra("phone");

        if (TextUtils.equals("register", flowType)) {
            titleInfo.setText(getString(R.string.resetpassword_title));
        } else {
            titleInfo.setText(getString(R.string.resetpassword_newtitle));
        }

        presenter = new LoginPresenter(this);
        et_Password.addTextChangedListener(new PasswordWatcher());
        showHideTv.setOnClickListener(this);
        completeIv.setOnClickListener(this);
        // For a screen height of 1920 this gives 640.
        keyboardThreshold = ScreenUtils.getScreenHeight(mContext) / 3;

        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {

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
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Zero bottoms are skipped, so a pass with no earlier value does not count. With a
        // threshold of 640, a bottom moving from 1920 to 1100 (a drop of 820) counts as the
        // keyboard opening.
        if(oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyboardThreshold)){ //弹起

            // The scroll is posted rather than run inside the layout callback, so it happens after
            // the current pass; its target is the full height of the scroll view's first child.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight());
                }
            });

        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyboardThreshold)){ //收起

        }
    }

    @Override
    protected void onResume() {
        KeyboardUtils.showKeyboard((Context) this, 500L);
        // The keyboard-detection listener is attached here on resume, together with the keyboard
        // request that onStop undoes.
        llRoot.addOnLayoutChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        KeyboardUtils.hideKeyboard(this);
        super.onStop();
    }

    private class PasswordWatcher implements TextWatcher {

        private CharSequence lastText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            lastText = s;
            // Spaces are removed by splitting on them and joining the parts, so "ab c" becomes
            // "abc". setText re-enters the watcher with no space left, so the removal does not
            // repeat, and the cursor returns to where the edit began.
            if (s.toString().contains(" ")){
                String[] parts = s.toString().split(" ");
                String joined = "";
                for (int i=0;i<parts.length;i++){
                    joined += parts[i];
                }
                et_Password.setText(joined);
                et_Password.setSelection(start);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Up to 23 characters only sets the complete button's image. Beyond that, the text is
            // cut to 23 and the cursor placed at the end, and the re-entered call then takes the
            // first branch.
            if(lastText.length() >= 0 && lastText.length() <= 23){
                completeIv.setImageResource(R.drawable.next_selected);
            } else if (lastText.length() > 23) {
                String text = et_Password.getText().toString().substring(0, 23);
                et_Password.setText(text);
                et_Password.setSelection(et_Password.getText().toString().length());
            }
        }
    }

}
