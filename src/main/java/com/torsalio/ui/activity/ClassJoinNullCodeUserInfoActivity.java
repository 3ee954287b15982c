/*
 * Collects the name and gender of a signed-in user who is joining a class without a code, then
 * registers them through BusinessUser.userRegisterWithoutClassCode. The fields start with the
 * values saved in shared preferences. The header's right button runs checkInput before sending. On
 * success the handler saves the name, sex and returned user id, sends the chat-login broadcast and
 * opens the teacher or parent follow-up screen according to comeFrom. Gender comes from a popup
 * that is built on first use and writes its choice into textViewSex.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChooseGenderHelper;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

public class ClassJoinNullCodeUserInfoActivity extends BaseActivity {

    private EditText editTextName;
    private TextView textViewSex;
    private LinearLayout linearLayoutGender;
    private View viewLine;

    private ChooseGenderHelper chooseGenderHelper;

    /**
     * 来加入班级的身份
     * 0：教师
     * 1：家长
     */
    private int comeFrom = 0;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_class_join_nullcode_userinfo);
        mContext = this;

        getIntentData();
        initViews();
    }

    /**
     * 获取上一个页面传入的数据
     */
    private void getIntentData() {
        // A missing extra falls back to 0, so the teacher path and teacher wording are the
        // default.
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        hideHeaderButtonRight(false);
        getHeaderButtonRight().setText("完成");
        getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The user id comes from shared preferences, where the earlier login stored it.
                // The name is trimmed, so checkInput sees it without surrounding spaces.
                long userId = AppSharedPreferences.getInstance().getUserId();
                String userName = editTextName.getText().toString().trim();
                // The gender is read back from the label's text, so whatever string the popup
                // wrote there is the value sent as the sex.
                String userSex = textViewSex.getText().toString().trim();

                String message = checkInput(userName, userSex);

                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToastImage(mContext, message, R.drawable.app_icon);
                } else {
                    userRegisterWithoutClassCode(mContext, true, userId, userName, userSex);
                }
            }
        });
        getHeaderTextViewTitle().setText("完善信息");

        editTextName = (EditText) findViewById(R.id.editTextName);
        textViewSex = (TextView) findViewById(R.id.textViewSex);
        editTextName.setText(AppSharedPreferences.getInstance().getUserName());
        textViewSex.setText(AppSharedPreferences.getInstance().getUserSex());
        linearLayoutGender = (LinearLayout) findViewById(R.id.linearLayoutGender);
        viewLine = findViewById(R.id.viewLine);

        String name = AppSharedPreferences.getInstance().getUserName();
        String gender = AppSharedPreferences.getInstance().getUserSex();
        editTextName.setText(name);
        textViewSex.setText(gender);

        textViewSex.setOnClickListener(myOnClickListener);
    }

    /**
     * The checks run in order and the first failure wins. For example, a name typed as " A " is
     * trimmed to "A" and fails the two-character minimum, even when a gender is set.
     */
    private String checkInput(String name, String gender) {
        String message = "";
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(gender)) {
            // The prompt shown when both fields are empty names the other party: parents for a
            // teacher, teachers for a parent.
            if (comeFrom == 0) {
                message = "请完善信息，以便家长认出您";
            } else {
                message = "请完善信息，以便老师认出您";
            }
        } else if (TextUtils.isEmpty(name)) {
            message = "姓名不能为空";
        } else if (name.length() < 2) {
            message = "姓名长度不能少于两个字数";
        } else if (TextUtils.isEmpty(gender)) {
            message = "请选择性别";
        }
        return message;
    }

    private void userRegisterWithoutClassCode(Context context,
                                              boolean isShowDialog, final long userId, final String userName,
                                              final String userSex) {
        BusinessUser.userRegisterWithoutClassCode(context, userId, userName,
                userSex, new RequestHandler<AppPublicResponse>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(
                                            getString(R.string.dialog_title_submit))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false).create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        CustomLoadDataDialog.dismiss(dialog);

                        AppSharedPreferences app = AppSharedPreferences.getInstance();
                        app.setUserName(userName);
                        app.setUserSex(userSex);
                        app.setUserId(result.getUserId());

                        sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));

                        // A comeFrom value other than 0 or 1 opens no screen. This activity is not
                        // finished in either case, so Back returns here.
                        if (comeFrom == 0) {
                            // 老师
                            startActivity(new Intent(mContext, ClassJoinTeacherNullCode1Activity.class));
                        } else if (comeFrom == 1) {
                            // 家长
                            startActivity(new Intent(mContext, ClassJoinParentNullCode1Activity.class));
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String errorMessage) {
                        CustomLoadDataDialog.dismiss(dialog);

                        AppException.handleException(context, errorCode,
                                errorMessage);
                    }
                });

    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.textViewSex:
                    UiHelper.hideSoftInput(ClassJoinNullCodeUserInfoActivity.this);
                    // The 100 ms delay lets the keyboard close before the popup is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The helper and its popup, anchored to mainLayout, are built once on
                            // the first tap. Later taps only show the same popup, and its callback
                            // puts the chosen gender into textViewSex.
                            if (chooseGenderHelper == null) {
                                chooseGenderHelper = new ChooseGenderHelper(mContext);
                                chooseGenderHelper.initChooseGenderPopup(findViewById(R.id.mainLayout));

                                chooseGenderHelper.setChooseGenderInterface(new ChooseGenderHelper.ChooseGenderInterface() {
                                    @Override
                                    public void chooseGender(String gender) {
                                        textViewSex.setText(gender);
                                    }
                                });
                            }

                            chooseGenderHelper.genderChoosePopupShow();
                        }
                    }, 100);
                    break;
                default:
                    break;
            }
        }
    };
}
