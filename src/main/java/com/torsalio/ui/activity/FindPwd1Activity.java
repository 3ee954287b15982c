/*
 * First step of password recovery. It takes a phone number, requests an SMS code for the
 * forgotten-password business, and on success opens VerifyCodeActivity and finishes this screen.
 * The phone check runs before any request is made. The time returned by the server is passed on as
 * "timeInterval", together with the phone and the business type.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessUser;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ToastUtils;

public class FindPwd1Activity extends BaseActivity {

    private Context mContext;
    private EditText editTextUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_find_pwd1);
        mContext = this;
        initViews();
    }

    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishActivity();
            }
        });
        getHeaderTextViewTitle().setText("设置密码");

        editTextUserName = (EditText) findViewById(R.id.editTextUserName);

        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The text is not trimmed, so spaces count toward the length.
                String phone = editTextUserName.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToastImage(mContext, "手机号不能为空",0);
                    return;
                } else if (phone.length() < 11) {
                    ToastUtils.showToastImage(mContext, "手机号格式不正确",0);
                    return;
                }
                // BUSINESS_FORGOT_PASSWORD is sent as the business value and is also passed to
                // VerifyCodeActivity as "business". The two must match.
                getSMSCode(mContext, true, phone, AppConstants.BUSINESS_FORGOT_PASSWORD, 0);
            }
        });
    }

    /**
     * The num argument is forwarded unchanged to BusinessUser.userGetSMSCode, and this screen
     * always passes 0.
     */
    private void getSMSCode(final Context context, final Boolean isShowDialog, final String phone, final int business, final int num) {
        BusinessUser.userGetSMSCode(context, phone, business, num, new RequestHandler<AppPublicResponse>() {
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog)
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                CustomLoadDataDialog.dismiss(dialog);
                Intent intent = new Intent(mContext, VerifyCodeActivity.class);
                // The phone passed on is the value that was sent, not the current field text.
                intent.putExtra("phone", phone);
                intent.putExtra("business", AppConstants.BUSINESS_FORGOT_PASSWORD);
                // The time from the response is passed on as "timeInterval"; this screen does not
                // read it itself.
                intent.putExtra("timeInterval", result.getTime());
                // CLASS_CODE_HAS2 is set to true for every request made from this screen.
                intent.putExtra(VerifyCodeActivity.CLASS_CODE_HAS2, true);
                startActivity(intent);
                AppManager.getInstance().finishActivity();
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                CustomLoadDataDialog.dismiss(dialog);
                // Errors go to AppException.handleException, and the phone field keeps its text
                // for another try.
                AppException.handleException(context, errorCode, errorMessage);
            }
        });
    }
}
