/*
 * Lets a user switch the server environment the app runs against, identified by an integer flag,
 * and then restarts the app. Six list items each pass a flag (0 restore default, 1 local, 2 test,
 * 3 release, 4 pre-release, 5 develop), and defaultValue highlights the item matching
 * MyApplication.VERSION_FLAG. A tap opens a confirmation dialog; confirming runs saveServerConfig,
 * which logs out of the chat service, deletes cached audio and images, clears both preference
 * stores and closes both database helpers. It then stores the new flag in MyApplication and
 * AppSharedPreferences, and restartApp schedules SplashActivity before killing the process.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.splash.view.impl.SplashActivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.storage.db.DAOHelperPublic;
import com.torsalio.storage.db.DAOHelperUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.UiHelper;

/**
 * 运行环境Activity
 */
public class ServerConfigActivity extends BaseActivity {

    private EditText AUTH_HOST;
    private EditText SERVICE_HOST;
    private EditText OPEN_EDUCATION_PLATFORM_HOST;
    private View change_to_local;
    private View local_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //加载页面布局文件
        this.setContentLayout(R.layout.activity_server_config);

        //初始化UI
        this.initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews() {

        //标题栏设置
        this.getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This item sends flag 0; defaultValue has no case for 0, so with VERSION_FLAG 0 its
        // default branch highlights the release item.
        final View change_to_default = findViewById(R.id.change_to_default);
        this.setItem(change_to_default, R.drawable.icon_me_setting, "还原默认环境");
        change_to_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 0);
            }
        });

        //发布环境预设
        final View change_to_release_pre = findViewById(R.id.change_to_release_pre);
        this.setItem(change_to_release_pre, R.drawable.icon_me_setting, "切换到预发布正式环境");
        change_to_release_pre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 4);
            }
        });

        //发布环境
        final View change_to_release = findViewById(R.id.change_to_release);
        this.setItem(change_to_release, R.drawable.icon_me_setting, "切换到正式环境");
        change_to_release.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 3);
            }
        });

        //调试环境
        final View change_to_debug = findViewById(R.id.change_to_debug);
        this.setItem(change_to_debug, R.drawable.icon_me_setting, "切换到测试环境");
        change_to_debug.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 2);
            }
        });

        //本地环境
        change_to_local = findViewById(R.id.change_to_local);
        this.setItem(change_to_local, R.drawable.icon_me_setting, "切换到本地环境");
        change_to_local.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 1);
            }
        });

        //开发环境
        final View change_to_develop = findViewById(R.id.change_to_develop);
        this.setItem(change_to_develop, R.drawable.icon_me_setting, "切换到开发环境");
        change_to_develop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeServerConfig(ServerConfigActivity.this, 5);
            }
        });

        // Highlights the current environment only after all items have been looked up and given
        // their titles.
        this.defaultValue();
    }

    /**
     * Each item is an included layout holding an imageViewIcon and a textViewTitle; all six get
     * the same icon and differ only in their title text.
     */
    private void setItem(View layout, int iconResource, String title) {
        final ImageView imageViewIcon = (ImageView) layout.findViewById(R.id.imageViewIcon);
        final TextView textViewTitle = (TextView) layout.findViewById(R.id.textViewTitle);

        imageViewIcon.setBackgroundResource(iconResource);
        textViewTitle.setText(title);
    }

    private void defaultValue() {
        // Exactly one of the five environment items gets the pressed background and the other four
        // get the normal selector; the restore-default item is never touched here. For example,
        // VERSION_FLAG 2 marks the test item.
        switch (MyApplication.VERSION_FLAG) {
            //开发环境
            case 5:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                break;
            //测试环境
            case 2:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
                break;
            //正式环境
            case 3:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
                break;
            //发布环境预设
            case 4:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
                break;
            //本地环境
            case 1:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
                break;
            // Repeats case 3, so 0 or any unlisted flag is shown as the release environment.
            default:
                this.findViewById(R.id.change_to_local).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_debug).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_release).setBackgroundResource(R.drawable.icon_cornered_list_single_pressed);
                this.findViewById(R.id.change_to_release_pre).setBackgroundResource(R.drawable.selector_cornered_list_single);
                this.findViewById(R.id.change_to_develop).setBackgroundResource(R.drawable.selector_cornered_list_single);
                break;
        }
    }

    /**
     * 改变应用域名弹出对话框
     *
     * @param intVersionFlag 修改的运行环境
     */
    private void changeServerConfig(Context context, final int intVersionFlag) {
        // Nothing changes until the positive button is pressed; the negative button, the back key
        // and a tap outside the dialog all just dismiss it.
        final CustomDialog dialog = new CustomDialog.Builder(context)
                .setMessage("确定要切换运行环境吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is closed before saveServerConfig runs; that call ends by
                        // killing the process, so this callback never returns to a live screen.
                        dialog.dismiss();

                        ServerConfigActivity.this.saveServerConfig(intVersionFlag);
                    }
                })
                .setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        // A cancel from the back key or an outside tap only dismisses and performs no environment
        // change.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 保存运行环境并重启应用
     */
    private void saveServerConfig(final int intVersionFlag) {
        // The caches are cleared first, including AppSharedPreferences.clearData, so the new flag
        // below is written after that clear rather than before it.
        this.clearMessageCache();

        MyApplication.getInstance().setVersionFlag(intVersionFlag);
        // The flag is written in memory and in preferences, and only the preferences copy outlives
        // the process kill in restartApp.
        AppSharedPreferences.getInstance().setVersionFlag(intVersionFlag);

        this.restartApp();
    }

    /**
     * 清理Message的缓存
     */
    private void clearMessageCache() {

        //退出聊天服务器
        HXSDKHelper.getInstance().logout(null);

        //清理下载的音频文件
        FileUtil.deleteFile(MyApplication.getInstance().getCacheAudioDir());

        //清理下载的图片文件
        FileUtil.deleteFile(MyApplication.getInstance().getCacheImageDir());

        //清理用户登录信息
        UserSharedPreferences.getInstance().clearData();
        // Both preference stores are cleared, so the login data from the old environment is gone
        // before the new flag is saved.
        AppSharedPreferences.getInstance().clearData();

        //关闭业务库
        DAOHelperPublic.getInstance(MyApplication.getInstance()).close();

        //关闭用户库
        DAOHelperUser.getInstance(MyApplication.getInstance()).close();
    }

    /**
     * 重启应用
     */
    private void restartApp() {
        // Uses the application context throughout, because every Activity is about to be finished.
        UiHelper.cancelNotification(MyApplication.getInstance().getApplicationContext());
        // SplashActivity is the screen the app is relaunched into.
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), SplashActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(MyApplication.getInstance().getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        AlarmManager mgr = (AlarmManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The alarm is held by the system AlarmManager, so it still fires after this process is
        // killed below. RTC uses wall-clock time and does not wake a sleeping device, so the
        // relaunch may wait until the device is awake; the 2000 ms delay places the relaunch after
        // the kill.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 2000, restartIntent); // 2秒钟后重启应用

        // The alarm must already be set at this point, since no code runs after killProcess.
        AppManager.getInstance().finishAllActivity();
        // Killing the process discards every in-memory singleton, so the relaunched app starts
        // fresh with the newly stored flag.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
