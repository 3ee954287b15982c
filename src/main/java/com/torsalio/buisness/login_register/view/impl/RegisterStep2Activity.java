/*
 * Second registration screen: takes the account and SMS code that RegisterStep1Activity passes
 * through the two static extra keys, and collects a name, a gender and a password. The submit
 * button is enabled only while all three are non-empty, kept up to date by the shared text watcher
 * and the gender callback. Tapping it runs validateInput, then either shows the first error as a
 * toast or hands everything to a new AccountPresenter through submitRegister. The gender comes
 * from a dialog created on first use and shown 100 ms after the keyboard is asked to hide.
 */
package com.torsalio.buisness.login_register.view.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.StringUtils;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.GenderChooseDialog;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.ToastUtils;

public class RegisterStep2Activity extends BaseActivity implements ActivityView{


    private EditText nameEditText;
    private TextView sexTextView;
    private EditText passwordEditText;
    private CheckBox showPasswordCheckBox;

    private Context context;
    private String account;
    /**
     * The "" default is replaced in onCreate by getStringExtra, which returns null when the extra
     * is missing.
     */
    private String smsCode = "";

    private String name;
    private String sex;

    private GenderChooseDialog genderDialog;
    private Button submitButton;

    private ImageView clearImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_step2);
        AppManager.getInstance().register(this);
        context = this;
        // Both keys must match what RegisterStep1Activity puts into its intent.
        account = getIntent().getStringExtra(accountExtraKey);
        smsCode = getIntent().getStringExtra(smsCodeExtraKey);
        initViews();
    }

    private void initViews() {

        getHeaderButtonLeft().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().goBack();
            }
        });
        hideHeaderButtonLeft(false);
        hideHeaderButtonRight(true);


        getHeaderTextViewTitle().setText(getString(R.string.activity_register_step2_title));
        setHeaderStyleWhite();

        submitButton = (Button)findViewById(R.id.buttonSubmit);
        submitButton.setOnClickListener(clickListener);

        nameEditText = (EditText) findViewById(R.id.editTextName);
        sexTextView = (TextView) findViewById(R.id.textViewSex);
        sexTextView.setOnClickListener(clickListener);
        passwordEditText = (EditText) findViewById(R.id.editTextPassword);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    // Both the visible and the hidden variation are combined with TYPE_CLASS_TEXT.
                    passwordEditText
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEditText
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // 切换后将EditText光标置于末尾
                passwordEditText.setSelection(passwordEditText.getText()
                        .toString().length());
            }
        });

        clearImageView = (ImageView) findViewById(R.id.imageViewClear);
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText("");
            }
        });

        // One watcher serves both fields, so a change in either re-checks the button and the clear
        // icon.
        nameEditText.addTextChangedListener(textWatcher);
        passwordEditText.addTextChangedListener(textWatcher);

        // Sets the starting state before the user types: with empty fields the button is disabled
        // at 0.3 alpha.
        updateSubmitButtonState();

        findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(RegisterStep2Activity.this);
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The gender label has no watcher, so the gender callback calls this itself.
            updateSubmitButtonState();

            // Uses the untrimmed name, so a name of only spaces still shows the clear icon.
            // Clearing the field fires this watcher and hides the icon again.
            if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                clearImageView.setVisibility(View.INVISIBLE);
            } else {
                clearImageView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonSubmit:
                    name = nameEditText.getText().toString().trim();
                    // The label text is read here, overwriting any value the gender callback
                    // stored in sex.
                    sex = sexTextView.getText().toString().trim();
                    String password = passwordEditText.getText().toString().trim();
                    String error = validateInput(name, sex, password);
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.show(context, error, com.renvovan.image.R.drawable.app_icon);
                    }else {
                        // A new presenter is built on every valid tap.
                        AccountPresenter presenter = new AccountPresenter(context, RegisterStep2Activity.this);
                        presenter.submitRegister(RegisterStep2Activity.this,account, smsCode, password, name, sex);
                    }
                    break;
                case R.id.textViewSex:
                    KeyboardUtils.hideKeyboard(RegisterStep2Activity.this);
                    // Opens the dialog 100 ms after the keyboard-hide request.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Created once and reused on later taps, keeping its anchor and
                            // listener.
                            if (genderDialog == null) {
                                genderDialog = new GenderChooseDialog(context);
                                genderDialog.setAnchor(findViewById(R.id.mainLayout));
                                genderDialog.setChooseGenderInterface(new GenderChooseDialog.GenderChooseListener() {

                                    @Override
                                    public void onGenderSelected(String gender) {
                                        sex = gender;
                                        sexTextView.setText(sex);
                                        updateSubmitButtonState();
                                    }

                                });
                            }
                            genderDialog.show();
                        }
                    }, 100);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the first failing rule is reported, and the checks run in a fixed order: name length,
     * then name characters, then password length, then password characters. Gender is not checked
     * here; the submit button's enabled state covers an empty label.
     */
    private String validateInput(String name, String sex, String password) {
        String error = "";

        if (name.length() < 2) {
            error = getString(R.string.toast_name_size_error);
        }else{
            String filterName = StringUtils.filterName(name);
            // A name fails when StringUtils.filterName returns fewer characters than it was given.
            if (name.length() > filterName.length()) {
                error = getString(R.string.toast_name_format_error);
            } else if (password.length() < 6) {  // 密码长度小于6保错
                error = getString(R.string.toast_password_size_error);
            } else if (StringUtils.hasIllegalChars(password)) {
                error = getString(R.string.toast_password_format_error);
            }
        }
        // Returns "" when every rule passes, which the caller treats as no error.
        return error;
    }

    private void updateSubmitButtonState() {
        // Name and password are trimmed before the empty check, but the gender label is not.
        if (!TextUtils.isEmpty(nameEditText.getText().toString().trim())
                && !TextUtils.isEmpty(sexTextView.getText().toString())
                && !TextUtils.isEmpty(passwordEditText.getText().toString().trim()) ) {
            if(Build.VERSION.SDK_INT > 10) {
                submitButton.setAlpha(1.0f);
            }
            submitButton.setEnabled(true);
        } else {
            if(Build.VERSION.SDK_INT > 10) {
                submitButton.setAlpha(0.3f);
            }
            submitButton.setEnabled(false);
        }
    }

    /**
     * Public, static and not final, so step 1 reads the same values; reassigning them would break
     * the hand-over.
     */
    public static String accountExtraKey = "user_account";
    public static String smsCodeExtraKey = "user_smscode";

}
