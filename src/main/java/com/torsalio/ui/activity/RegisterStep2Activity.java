/*
 * Second registration step: the user enters a name, picks a gender and sets a password for the
 * account passed in by the previous screen, then submits. Name and password edits and the gender
 * popup each call checkButton, which enables the submit button only when all three fields hold
 * text. On submit, checkInput validates the fields and userRegister sends them to the server. A
 * successful response saves the session in AppSharedPreferences, then starts the chat login
 * through HXSDKHelper. gotoMain runs whether that login succeeds or fails.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.Intent;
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

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.easemob.EMCallBack;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

/**
 * 第二步：输入名字、性别、密码
 * 
 */
public class RegisterStep2Activity extends BaseActivity {
    /**
     * Intent extra key for the account; onCreate reads it into userAccount, which is later sent as
     * the phone argument and saved as the login name.
     */
    public static String USER_ACCOUNT = "user_account";
    private Context mContext;
    private EditText editTextName;// 姓名输入框
    private ImageView imageViewClear;// 清除姓名输入框
    private TextView textViewSex;// 显示性别
    private EditText editTextPassword;// 密码输入框
    private Button buttonSubmit;// 提交
    private CheckBox checkBoxShowPassWord;// 显示密码
    
    private ChooseGenderHelper chooseGenderHelper;
    
    private String userAccount;// 用户帐号
    private String name;// 姓名
    /**
     * Set by the gender popup callback and again from the text view on submit; onSuccess saves
     * this field as the user's sex.
     */
    private String gender;// 性别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_register_step2);
        // This activity is registered with AppManager, the same manager whose finishAllActivity
        // gotoMain calls after opening the main screen.
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        
        userAccount = getIntent().getStringExtra(USER_ACCOUNT);
        
        initViews();
    }
    
    private void initViews(){
        // 返回事件处理
        getHeaderButtonLeft().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AppManager.getInstance().finishActivity();
                    }
                });
        hideHeaderButtonLeft(false);
        hideHeaderButtonRight(true);
        getHeaderTextViewTitle().setText(
                getString(R.string.activity_register_step1_title));
        setHeaderStyleWhite();
        
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(myOnClickListener);
        
        editTextName = (EditText) findViewById(R.id.editTextName);
        
        textViewSex = (TextView) findViewById(R.id.textViewSex);
        textViewSex.setOnClickListener(myOnClickListener);
        
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);

        checkBoxShowPassWord = (CheckBox) findViewById(R.id.checkBoxShowPassWord);
        checkBoxShowPassWord
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            editTextPassword
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            editTextPassword
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // After the input type changes, the cursor is moved to the end of the
                        // current text, so showing or hiding the password keeps the caret after
                        // the last character.
                        editTextPassword.setSelection(editTextPassword
                                .getText().toString().length());
                    }
                });
        
        imageViewClear = (ImageView) findViewById(R.id.imageViewClear);
        imageViewClear.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                editTextName.setText("");
            }
        });
        
        // One watcher serves both fields, so editing either re-evaluates the submit button; the
        // gender text view has no watcher and is rechecked from the popup callback instead.
        editTextName.addTextChangedListener(myTextWatcher);
        editTextPassword.addTextChangedListener(myTextWatcher);
        
        // Called once at setup so the button starts disabled and dimmed while the inputs are
        // empty.
        checkButton();
        
        // Tapping the background of the layout hides the soft keyboard.
        findViewById(R.id.mainLayout).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UiHelper.hideSoftInput(RegisterStep2Activity.this);
            }
        });
    }
    
    /**
     * Returns the message of the first rule that fails, or "" when all pass. The checks run in
     * this order: name at least 2 characters, name unchanged by the filter, password at least 6
     * characters, and no Chinese in the password. Example: name "Li" with password "abc12" passes
     * both name checks and returns toast_password_size_error, because 5 < 6. The gender argument
     * is not examined.
     */
    private String checkInput(String name,String gender,String password){
        String message = "";
        if(name.length()<2){
            message = getString(R.string.toast_name_size_error);
        }else {
            String realName = StringUtil.filterAlphabetAndNumAndChinese(name);
            // If filtering produces a shorter string, the name contained characters the filter
            // removes, and a format error is reported.
            if(name.length()>realName.length()){
                message = getString(R.string.toast_name_format_error);
            }else {
                if(password.length()<6){
                    message = getString(R.string.toast_password_size_error);
                }else {
                    if(StringUtil.hasChinese(password)){
                        message = getString(R.string.toast_password_format_error);
                    }
                }
            }
        }
        return message;
    }
    
    /**
     * 注册用户
     * @param context
     * @param isShowDialog
     */
    private void userRegister(final Context context,final boolean isShowDialog,final String phone,final String smsCode,final String pwd,
            final String userName,final String userSex) {
        // The submit handler passes an empty smsCode and userAccount as the phone.
        BusinessUser.userRegister(context,phone,smsCode,pwd,userName,userSex, new RequestHandler<AppPublicResponse>() {
            // The handler keeps the dialog created in onStart so onSuccess, onFailure and the chat
            // login callbacks can dismiss that same instance; it stays null when isShowDialog is
            // false.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if(isShowDialog){
                    dialog = new CustomLoadDataDialog.Builder(context)
                        .setMessage(getString(R.string.dialog_title_submit))
                        .setCanCancel(true).setCanceledOnTouchOutside(false)
                        .create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result) {// 请求处理正常
                // The response is applied only while shouldHandleResponseData, a flag from
                // BaseActivity, is true.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    
                    // Records the new account as logged in: the login name is the account, the
                    // user id and token come from the response, and the sex is the gender field
                    // captured at submit.
                    AppSharedPreferences app = AppSharedPreferences.getInstance();
                    app.setLoginName(phone);
                    app.setUserId(result.getUserId());
                    app.setLoginToken(result.getToken());
                    app.setUserSex(gender);
                    app.setLoginStatus(true);
                    
                    // Either outcome of the chat login goes to the main screen. On error,
                    // EASEMOB_LOGIN_STATUS_FAIL is first saved in UserSharedPreferences. The
                    // loading dialog is dismissed only after that login returns.
                    HXSDKHelper.getInstance().login(new EMCallBack() {
                        
                        @Override
                        public void onSuccess() {
                            // 加载群组和会话
                            EaseMobUtils.loadGroupsAndConvercations();
                            gotoMain();
                            CustomLoadDataDialog.dismiss(dialog);
                        }
                        
                        @Override
                        public void onProgress(int arg0, String arg1) {
                            
                        }
                        
                        @Override
                        public void onError(int arg0, String arg1) {
                            // 登录失败
                            UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
                            gotoMain();
                            CustomLoadDataDialog.dismiss(dialog);
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {// 请求异常
                if (shouldHandleResponseData) {
                    // On failure the dialog is closed and AppException handles the code and
                    // message, and this screen stays open so the user can correct and resubmit.
                    CustomLoadDataDialog.dismiss(dialog);
                    AppException.handleException(context, errorCode, errorMessage);
                }
            }
        });
    }
    
    private void gotoMain(){
        Intent intent = new Intent(mContext, MainActivity.class);
        // CLEAR_TOP is set on the intent for MainActivity, then AppManager's finishAllActivity is
        // called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * 初始化页面按钮事件
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.textViewSex://选择性别
                UiHelper.hideSoftInput(RegisterStep2Activity.this);
                // The popup is shown 100 ms after the keyboard is asked to hide.
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        // The helper and its popup are built on first use and then reused. The
                        // callback stores the chosen sex in gender and in the text view, then
                        // calls checkButton, because text view changes do not pass through
                        // myTextWatcher.
                        if(chooseGenderHelper == null){
                            chooseGenderHelper = new ChooseGenderHelper(mContext);
                            chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));
                            chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface(){
                                @Override
                                public void chooseGender(String sex) {
                                    gender = sex;
                                    textViewSex.setText(gender);
                                    checkButton();
                                }
                            });
                        }
                        chooseGenderHelper.genderChoosePopupShow();
                    }
                }, 100);
                break;
            case R.id.buttonSubmit:
                // Name and password are trimmed before validation, so "  ab  " counts as 2
                // characters; gender is read back from the text view rather than trusted from the
                // callback.
                name = editTextName.getText().toString().trim();
                gender = textViewSex.getText().toString().trim();
                String password = editTextPassword.getText().toString().trim();
                
                String message = checkInput(name, gender, password);
                // An empty message means every check in checkInput passed.
                if(!TextUtils.isEmpty(message)){
                    ToastUtils.showToastImage(mContext, message, R.drawable.app_icon);
                }else {
                    userRegister(mContext, true, userAccount, "", password, name, gender);
                }
                break;
            }
        }
    };
    
    /**
     * 编辑事件判断监听
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        // The clear icon's visibility follows the name field only, even when the password field
        // fired the change; INVISIBLE keeps its space in the layout.
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            checkButton();
            if (TextUtils.isEmpty(editTextName.getText().toString())) {
                imageViewClear.setVisibility(View.INVISIBLE);
            } else {
                imageViewClear.setVisibility(View.VISIBLE);
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        public void afterTextChanged(Editable s) {}
    };

    /**
     * 根据用户输入的内容判断按钮的可用状态
     */
    private void checkButton() {
        // The button is enabled only when the trimmed name and password are non-empty and the
        // gender text is non-empty; otherwise it is disabled and, where setAlpha exists, dimmed to
        // 0.3 alpha.
        if (!TextUtils.isEmpty(editTextName.getText().toString().trim())
                && !TextUtils.isEmpty(textViewSex.getText().toString())
                && !TextUtils.isEmpty(editTextPassword.getText().toString()
                        .trim())) {
            if (Build.VERSION.SDK_INT > 10) {// 3.0版本以前没有提供设置alpha属性的方法
                buttonSubmit.setAlpha(1f);
            }
            buttonSubmit.setEnabled(true);
        } else {
            if (Build.VERSION.SDK_INT > 10) {
                buttonSubmit.setAlpha(0.3f);
            }
            buttonSubmit.setEnabled(false);
        }
    }
}
