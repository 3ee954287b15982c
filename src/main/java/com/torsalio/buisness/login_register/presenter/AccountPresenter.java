/*
 * Sends verification-code, forgotten-password and change-password requests through BusinessUser
 * and turns each RequestHandler callback into UI work. Code results go to a RegisterCodeCallback,
 * which only the three-argument constructor sets, so getSMSCode needs that constructor. Both
 * password paths store the returned token and the new password in AppSharedPreferences before
 * leaving the screen. Any failure goes to AppException.handleException with the server's error
 * number and message.
 */
package com.torsalio.buisness.login_register.presenter;

import android.content.Context;
import android.content.Intent;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.domain.SMSCodeReponse;
import com.torsalio.buisness.login_register.view.RegisterCodeCallback;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.utils.ToastUtils;

/**
 * 账号：获取验证码、找回密码、修改密码
 */
public class AccountPresenter {
    private Context context;
    private ActivityView activityView;
    private RegisterCodeCallback codeCallback;

    public AccountPresenter(Context context, ActivityView activityView) {
        this.context = context;
        this.activityView = activityView;
    }

    public AccountPresenter(Context context, ActivityView activityView, RegisterCodeCallback codeCallback) {
        this(context, activityView);
        this.codeCallback = codeCallback;
    }

    /**
     * 获取验证码
     * @param business 业务类型
     * @param num 请求次数，3 为语音验证码
     */
    public void getSMSCode(String phone, int business, final int num) {
        // num is handed back with the success so the callback knows which attempt answered;
        // failures pass the raw error code and message through.
        BusinessUser.userGetSMSCode(context, phone, business, num, new RequestHandler<SMSCodeReponse>() {
            @Override
            public void onSuccess(SMSCodeReponse data) {
                codeCallback.getSMSCodeSuccess(data, num);
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                codeCallback.getSMSCodeFailed(errorNo, strMsg);
            }
        });
    }

    /**
     * 找回密码：成功后保存登录信息并进入主页
     */
    public void resetPassword(final Context context, final String phone, String smsCode, final String pwd) {
        // Uses the context argument, not the field, both for the request and to start
        // MainActivity.
        BusinessUser.userForgetPassword(context, phone, smsCode, pwd, new RequestHandler<AppPublicResponse>() {
            @Override
            public void onSuccess(AppPublicResponse result) {
                // Login name, user id, token and password are all written before navigating away,
                // so they are stored by the time MainActivity is started.
                AppSharedPreferences app = AppSharedPreferences.getInstance();
                app.setLoginName(phone);
                app.setUserId(result.getUserId());
                app.setLoginToken(result.getToken());
                app.setLoginPwd(pwd);
                // The main screen is started first, with CLEAR_TOP on the intent, and
                // AppManager.finishAllActivity is called only after that.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                AppManager.getInstance().finishAllActivity();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                AppException.handleException(context, errorNo, strMsg);
            }
        });
    }

    /**
     * 修改密码：成功后保存新的登录信息并关闭页面
     */
    public void changePassword(final String newPwd, String oldPwd) {
        BusinessUser.userChangePassword(context, newPwd, oldPwd, new RequestHandler<AppPublicResponse>() {
            @Override
            public void onSuccess(AppPublicResponse result) {
                // Only the token and password change on success; the login name and user id
                // already stored are kept.
                ToastUtils.showToast(context, R.string.activity_changepwd_toast_change_success);
                AppSharedPreferences app = AppSharedPreferences.getInstance();
                app.setLoginToken(result.getToken());
                app.setLoginPwd(newPwd);
                // The page closes only after the new token and password are stored.
                activityView.finish();
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                AppException.handleException(context, errorNo, strMsg);
            }
        });
    }
}
