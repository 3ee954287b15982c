/*
 * Settings screen that shows the stored login name and a version-upgrade indicator, and sends taps
 * on its rows through one shared click listener to rate the app, clear the cache, open message
 * settings, change the password, open the about page, or log out. Logout needs a confirm dialog,
 * then clears stored user info, stops the background service and calls the IM helper's logout. On
 * success, logout() closes the database, resets the login flags and returns to BeginnerActivity.
 * On error, the same flags are reset inline and the app is exited instead.
 */
package com.torsalio.buisness.setting.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.EvaluationHelper;
import com.hyphenate.EMCallBack;
import com.torsalio.buisness.evaluate.view.impl.EvaluateActivity;
import com.torsalio.buisness.login_register.view.impl.ChangePasswordActivity;
import com.renvovan.cicada.im.ImHelper;
import com.torsalio.ui.activity.BeginnerActivity;
import com.torsalio.ui.activity.MySettingAboutActivity;
import com.renvovan.cicada.storage.db.DBManager;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.startup.common.ui.view.LoadingDialog;
import com.renvovan.startup.common.util.CacheUtils;
import com.torsalio.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置，我的-设置
 *
 */
public class MySettingActivity extends BaseActivity {
    /**
     * context
     */
    private Context activityContext;

    /**
     * 手机号
     */
    private TextView phoneTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_my_setting);
        // Registers this activity with AppManager, the same manager that the back button and
        // logout later ask to finish activities.
        AppManager.getInstance().addActivity(MySettingActivity.this);
        // Kept for the anonymous listeners below, where `this` would refer to the listener rather
        // than the activity.
        activityContext = this;

        // Must run after setContentLayout, because initView looks up views inside that layout.
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        hideHeaderButtonRight(true);

        // 设置标题
        getHeaderTextViewTitle().setText(getString(R.string.activity_setting_title));

        // 设置手机号
        phoneTextView = (TextView) findViewById(R.id.textViewPhone);
        // Read once at creation, so a login name changed elsewhere is not shown until the screen
        // is recreated.
        phoneTextView.setText(AppSharedPreferences.getInstance().getLoginName());

        // Every row shares clickListener, which tells them apart by view id.
        findViewById(R.id.linearLayoutClearCache).setOnClickListener(clickListener);
        findViewById(R.id.linearLayoutMessage).setOnClickListener(clickListener);
        findViewById(R.id.linearLayoutChangePassword).setOnClickListener(clickListener);
        findViewById(R.id.linearLayoutAbout).setOnClickListener(clickListener);
        findViewById(R.id.buttonLogout).setOnClickListener(clickListener);

        findViewById(R.id.linearLayoutEvaluateUs).setOnClickListener(clickListener);

        // 版本更新通知
        if (AppSharedPreferences.getInstance().getVersionUpgrade()) {
            // Both branches set visibility explicitly, so the indicator follows the stored flag
            // whatever the layout's default is.
            findViewById(R.id.imageViewIndicator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.imageViewIndicator).setVisibility(View.GONE);
        }

    }

    /**
     * 点击事件，评价、清除缓存、消息设置、更改密码、关于、退出登录
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids that match no branch fall through and do nothing.
            if (R.id.linearLayoutEvaluateUs == view.getId()) {
                // Prefers an app market that can take the request; when none can, falls back to
                // the in-app evaluation screen.
                if (EvaluationHelper.canOpenAppMarket(activityContext)){
                    EvaluationHelper.openAppMarket(activityContext);
                }else{
                    EvaluateActivity.start(activityContext);
                }
            } else if (view.getId() == R.id.linearLayoutClearCache) // 清除缓存
            {
                // The wait dialog is shown before clearing; if clear throws, it is dismissed and
                // no toast appears.
                showWaitDialog();
                try {
                    CacheUtils.clear(activityContext);
                } catch (Exception e) {
                    dismissWaitDialog();
                    return;
                }
                // On success the wait dialog stays up for a fixed 2000 ms after clear returns,
                // whatever the clearing took, and then the success toast is shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitDialog();
                        ToastUtils.show(activityContext, activityContext.getResources().getString(R.string.clear_chche_success), Toast.LENGTH_SHORT);
                    }
                }, 2000);
            } else if (view.getId() == R.id.linearLayoutMessage) // 消息设置
            {
                // Records an analytics event before opening message settings.
                MobclickAgent.onEvent(activityContext, "click27");
                Intent intent = new Intent(activityContext, MySettingMessageActivity.class);
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are closed and it is reused instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (view.getId() == R.id.linearLayoutChangePassword) // 更改密码
            {
                Intent intent = new Intent(activityContext, ChangePasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (view.getId() == R.id.linearLayoutAbout) // 关于
            {
                Intent intent = new Intent(activityContext, MySettingAboutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (view.getId() == R.id.buttonLogout) // 退出登录
            {
                // Logging out must be confirmed first, and cancelling clears nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog.Builder(activityContext)
                        .setMessage(getString(R.string.dialog_message_logout))
                        .setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                            // User info is cleared as soon as the user confirms, before the IM
                            // logout result is known, so both the success and error paths start
                            // from cleared info.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 本地以前保存的登录信息需要清理掉
                                AppSharedPreferences.getInstance().clearUserInfo();

                                // The loading dialog can be dismissed with back but not by
                                // touching outside it.
                                final LoadingDialog loadingDialog = new LoadingDialog.Builder()
                                        .setTitle("")
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(false)
                                        .build(activityContext);
                                loadingDialog.show();

                                MyApplication.getInstance().stopBackgroundService();

                                // The outcome arrives through this callback. Both branches dismiss
                                // loadingDialog, close the database, set login status false and
                                // set the guide flag, but success opens BeginnerActivity while
                                // error exits the app.
                                ImHelper.getInstance().logout2(false, new EMCallBack() {
                                    public void onSuccess() {
                                        dismissWaitDialog();
                                        logout(loadingDialog);
                                    }

                                    public void onError(int code, String message) {
                                        dismissWaitDialog();
                                        loadingDialog.dismiss();

                                        DBManager.getInstance(activityContext).closeDb(); // 关闭数据库
                                        AppSharedPreferences.getInstance().setLoginStatus(false);

                                        AppSharedPreferences.getInstance().setGuideShow(true);
                                        AppManager.getInstance().exitApp();
                                    }

                                    // Progress updates are ignored.
                                    public void onProgress(int progress, String status) {
                                    }
                                }, 3);

                            }
                        }).create();
                // Neither an outside touch nor back dismisses the confirm dialog, so the user must
                // pick one of its two buttons.
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
        }
    };

    /**
     * 退出登录
     */
    private void logout(LoadingDialog loadingDialog) {
        // Closes the database and dismisses the caller's loading dialog before the stored login
        // state is reset.
        DBManager.getInstance(activityContext).closeDb();
        loadingDialog.dismiss();
        AppSharedPreferences.getInstance().setLoginStatus(false);
        // 退出登入后，不需要清除第一次登入标志位
        AppSharedPreferences.getInstance().setGuideShow(true);
        // 清除保存用户的个人信息
        AppSharedPreferences.getInstance().clearUserInfo();
        // BeginnerActivity is started first, then every activity registered with AppManager is
        // finished, including this one.
        Intent intent = new Intent(activityContext, BeginnerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        AppManager.getInstance().finishAllActivities();
    }
}
