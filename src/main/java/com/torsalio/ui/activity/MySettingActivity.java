/*
 * A settings menu that shows the login name, opens the message, password and about screens, and
 * logs the user out. The indicator on the about row is on when the upgrade flag stored by
 * MySettingAboutActivity's version check is set. Logout goes through a confirmation dialog that
 * cannot be cancelled; it ends the chat SDK session, clears stored user data and opens
 * BeginnerActivity.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;

public class MySettingActivity extends BaseActivity {

    private TextView textViewPhone;
    private Context mContext;

    // ============================== override
    // =======================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_setting);
        AppManager.getInstance().addBusinessActivity(this);

        mContext = this;

        initViews();
    }

    // ============================== init
    // =========================================
    /**
     * 初始化视图
     */
    private void initViews() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AppManager.getInstance().finishActivity();
            }
        });

        // header button
        hideHeaderButtonRight(true);

        getHeaderTextViewTitle().setText(getString(R.string.activity_setting_title));
        textViewPhone = (TextView) findViewById(R.id.textViewPhone);
        // The label is filled from the stored login name.
        textViewPhone.setText(AppSharedPreferences.getInstance().getLoginName());

        findViewById(R.id.linearLayoutMessage).setOnClickListener(myOnClickListener);
        findViewById(R.id.linearLayoutChangePassword).setOnClickListener(myOnClickListener);
        findViewById(R.id.linearLayoutAbout).setOnClickListener(myOnClickListener);
        findViewById(R.id.buttonLogout).setOnClickListener(myOnClickListener);

        // 系统最新版本提示
        if (AppSharedPreferences.getInstance().getVersionUpgrade()) {
            findViewById(R.id.imageViewIndicator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageViewIndicator).setVisibility(View.GONE);
        }
    }

    // ============================= control region
    // ===================================
    View.OnClickListener myOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linearLayoutMessage) {
                Intent intent = new Intent(mContext, MySettingMessageActivity.class);
                // CLEAR_TOP reuses an existing instance of the target screen in the task, clearing
                // what is above it, instead of stacking a duplicate.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (v.getId() == R.id.linearLayoutChangePassword) {
                Intent intentSettingpwd = new Intent(mContext, MySettingChangePasswordActivity.class);
                intentSettingpwd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentSettingpwd);
            } else if (v.getId() == R.id.linearLayoutAbout) {
                Intent intentAbout = new Intent(mContext, MySettingAboutActivity.class);
                intentAbout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAbout);
            } else if (v.getId() == R.id.buttonLogout) {// 注销账号
                // The cancel listener does nothing itself. Together with the two settings below,
                // the dialog cannot be dismissed with the back key or by touching outside it.
                CustomDialog dialog = new CustomDialog.Builder(mContext).setMessage(getString(R.string.dialog_message_logout))
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                            }
                        }).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logs out of the chat SDK first, with no callback, and then
                                // clears the local user data.
                                HXSDKHelper.getInstance().logout(null);
                                UserSharedPreferences.getInstance().clearData();
                                // Marks the user as logged out and clears stored user info in both
                                // preference stores before leaving.
                                AppSharedPreferences.getInstance().setLoginStatus(false);
                                AppSharedPreferences.getInstance().clearUserInfo();
                                // goto activity
                                Intent intent = new Intent(mContext, BeginnerActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                AppManager.getInstance().finishAllActivity();
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    };
}
