/*
 * Lets a user with no class code sign in with a phone number and password, then sends them to the
 * next screen based on their class status. A tap on the join button checks both fields locally
 * before userLogin sends the request. On success the handler stores the returned user id and token
 * with the typed credentials, resets the chat-login state, sends a chat-login broadcast and calls
 * userCheck, whose isDone and hasClass values choose between the main screen and the role chooser.
 * One specific login error code instead asks the user to confirm the number and calls getSMSCode,
 * which opens the verification screen once a code is sent.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.UserInfoCheck;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;

public class ClassJoinNullCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView textViewForgot;
    private EditText editTextUserName;
    private EditText editTextPassword;
    private Button buttonJoin;

    /**
     * Keeps this activity as a Context so the anonymous request handlers below can build intents
     * and dialogs without the outer-class this.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_class_join_nullcode);

        mContext = this;

        initViews();
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The header back button closes this screen through AppManager rather than
                // returning a result.
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText("加入班级");

        textViewForgot = (TextView) findViewById(R.id.textViewForgot);
        editTextUserName = (EditText) findViewById(R.id.editTextUserName);
        editTextPassword = (EditText) findViewById(R.id.editTextPassword);
        buttonJoin = (Button) findViewById(R.id.buttonJoin);

        textViewForgot.setOnClickListener(this);
        buttonJoin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click; the switch then handles only the join
        // button and the forgot-password link.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.buttonJoin:
                // Hides the keyboard before any toast or request, so a validation message is not
                // covered.
                UiHelper.hideSoftInput(this);

                String username = editTextUserName.getText().toString();
                String password = editTextPassword.getText().toString();

                // An empty message means every check passed; any other text is shown as a toast
                // and no request is sent.
                String message = checkAccountAndPwd(username, password);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showToastImage(this, message, R.drawable.app_icon);
                } else {
                    // A login started by the user always shows the loading dialog.
                    userLogin(mContext, true, username, password);
                }
                break;
            case R.id.textViewForgot:
                // 找回密码
                startActivity(new Intent(this, FindPwd1Activity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 验证
     * @param username
     * @param password
     * @return
     */
    private String checkAccountAndPwd(String username, String password) {
        // The checks run in order and only the first failure sets the message. For example,
        // username "13800" with password "abc123" passes the empty checks and stops at the length
        // test because 5 < 11, which gives the phone-format message.
        String message = "";

        // The both-empty case and the empty-username case give the same phone-empty text, so a
        // missing phone number is reported before a missing password.
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            message = "手机号不能为空";
        } else if (TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            message = "手机号不能为空";
        } else if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            message = "密码不能为空";
        } else if (username.length() < 11) {
            message = "手机号格式不正确";
        } else if (password.length() < 6) {
            message = "密码长度不能小于6个字符";
        } else if (StringUtil.hasChinese(password)) {
            message = "密码格式错误，由6-16位数字、字母或符号组成";
        }

        return message;
    }

    /**
     * 登录
     * @param context
     * @param isShowDialog
     * @param account
     * @param pwd
     */
    private void userLogin(Context context, boolean isShowDialog, final String account, final String pwd) {
        BusinessUser.userLogin(context, account, pwd,
                new RequestHandler<AppPublicResponse>() {
                    // Each request creates its own handler, so this field belongs to that one
                    // request. It stays null when isShowDialog is false, and the dismiss calls
                    // below then receive null.
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(getString(R.string.dialog_title_request))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false)
                                    .create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        CustomLoadDataDialog.dismiss(dialog);

                        AppSharedPreferences app = AppSharedPreferences.getInstance();
                        // Saves the session from the response along with the account and password
                        // the user typed, so later screens can read the signed-in user from shared
                        // preferences.
                        app.setUserId(result.getUserId());
                        app.setLoginToken(result.getToken());
                        app.setLoginName(account);
                        app.setLoginPwd(pwd);

                        // Clears the stored chat account id and marks chat login as failed before
                        // the broadcast below, so the chat login starts from a logged-out state
                        // for this user.
                        UserSharedPreferences.getInstance().setEaseModId("");
                        UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);

                        AppSharedPreferences.getInstance().setNextStartShouldGotoLoginActivity(false);

                        sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));

                        // Runs the status check with class id 0 and no dialog straight after
                        // login; its result picks the next screen.
                        userCheck(context, 0, false);
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String errorMessage) {
                        CustomLoadDataDialog.dismiss(dialog);

                        // Only this one error code opens the confirm-number dialog, and every
                        // other failure goes to AppException. equals is called on errorCode, so
                        // this handler relies on errorCode being non-null.
                        if (errorCode.equals("0100009")) {
                            CustomDialog dialogMessage = new CustomDialog.Builder(context).setTitle("确认手机号").setMessage("我们将发送验证码到这个号" + account).setPositiveButton("好",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Confirming requests an SMS code for the register
                                            // business, with num 0 and the loading dialog on. The
                                            // verification screen opens only if that request
                                            // succeeds.
                                            getSMSCode(mContext, true, account, AppConstants.BUSINESS_REGISTER, 0);
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                            dialogMessage.show();
                        } else {
                            AppException.handleException(context, errorCode, errorMessage);
                        }
                    }
                });
    }

    /**
     * 获取班级状态
     * @param context
     * @param classId
     * @param isShowDialog
     */
    private void userCheck(Context context, long classId, boolean isShowDialog) {
        BusinessUser.userCheck(context, classId,
                new RequestHandler<UserInfoCheck>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(getString(R.string.dialog_title_request))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false)
                                    .create();
                        }
                    }

                    @Override
                    public void onSuccess(UserInfoCheck result) {
                        CustomLoadDataDialog.dismiss(dialog);

                        // isDone 0 combined with hasClass sends the user to the main screen.
                        // isDone 0 without a class, and isDone 1, both open the role chooser with
                        // the server's class id and name. isDone 2 opens it with no class.
                        if (result.getIsDone() == 0) {
                            // 已有班级则直接进入主页，否则进入身份选择界面

                            if(result.isHasClass()){
                                // Login is marked complete only on this branch. It is the one path
                                // that reaches MainActivity.
                                AppSharedPreferences.getInstance().setLoginStatus(true);

                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);

                                // Finishes every activity in the stack, so Back from the main
                                // screen cannot return to the login flow.
                                AppManager.getInstance().finishAllActivity();
                            }else{
                                Intent intent = new Intent(mContext, ClassJoinChooseRoleActivity.class);
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS, false);
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID, result.getClassId());
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME, result.getClassName());
                                startActivity(intent);

                                // Only this screen is finished, so earlier screens stay in the
                                // stack behind the role chooser.
                                AppManager.getInstance().finishActivity();
                            }
                        } else {
                            if (result.getIsDone() == 1) {
                                // 跳转到身份选择界面，带上班级ID和班级名称
                                Intent intent = new Intent(mContext, ClassJoinChooseRoleActivity.class);

                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS, false);

                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID, result.getClassId());
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME, result.getClassName());

                                startActivity(intent);

                                AppManager.getInstance().finishActivity();
                            }

                            // Any isDone value other than 0, 1 or 2 matches no branch. The user
                            // then stays on this screen with only the dialog dismissed.
                            if (result.getIsDone() == 2) {
                                // 无班级ID，进入选择身份页面

                                Intent intent = new Intent(mContext, ClassJoinChooseRoleActivity.class);

                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_CODE_HAS, false);

                                // Class id 0 and an empty name tell the role chooser that there is
                                // no class to join yet.
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_ID, 0);
                                intent.putExtra(ClassJoinChooseRoleActivity.CLASS_NAME, "");

                                startActivity(intent);

                                AppManager.getInstance().finishActivity();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String errorMessage) {
                        CustomLoadDataDialog.dismiss(dialog);

                        AppException.handleException(context, errorCode, errorMessage);
                    }
                });
    }
    /**
     * 获取验证码
     *
     * @param context 上下文参数
     * @param phone   当前用户的手机号
     * @param num     获取验证码的类型
     */

    private void getSMSCode(Context context, Boolean isShowDialog, String phone, final int business, int num) {
        BusinessUser.userGetSMSCode(context, phone, business, num,
                new RequestHandler<AppPublicResponse>() {
                    private CustomLoadDataDialog dialog = null;

                    @Override
                    public void onStart() {
                        if (isShowDialog) {
                            dialog = new CustomLoadDataDialog.Builder(context)
                                    .setMessage(getString(R.string.dialog_title_request))
                                    .setCanCancel(true)
                                    .setCanceledOnTouchOutside(false)
                                    .create();
                        }
                    }

                    @Override
                    public void onSuccess(AppPublicResponse result) {
                        CustomLoadDataDialog.dismiss(dialog);
                        // 获取验证码成功跳转到验证码的页面
                        Intent intent = new Intent(mContext, VerifyCodeActivity.class);
                        intent.putExtra("phone", phone);
                        // The password is read from the field when the code arrives, not taken
                        // from the pwd that failed login, so an edit made meanwhile is the one
                        // passed on.
                        intent.putExtra("password", editTextPassword.getText().toString());// 当前用户的密码
                        // Always sends the register business constant, whatever value was passed
                        // as business.
                        intent.putExtra("business", AppConstants.BUSINESS_REGISTER);
                        intent.putExtra(VerifyCodeActivity.CLASS_CODE_HAS2, false);
                        // The wait interval the server returns is passed to the verification
                        // screen.
                        intent.putExtra("timeInterval", result.getTime());
                        startActivity(intent);

                    }

                    @Override
                    public void onFailure(String errorCode,
                                          String errorMessage) {
                        CustomLoadDataDialog.dismiss(dialog);
                        AppException.handleException(context, errorCode, errorMessage);
                    }
                });
    }


}
