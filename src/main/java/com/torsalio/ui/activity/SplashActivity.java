/*
 * Shows a launch screen for three seconds, then opens MainActivity if the stored login status is
 * set or BeginnerActivity otherwise. During onCreate it broadcasts a background-service start,
 * logs in to or loads data from the chat SDK, and stores a higher app version code. It shows a
 * cached welcome image when the server time falls inside the stored startLine–deadLine window. It
 * then requests fresh welcome-page data and saves startLine, deadLine and photoUrl for the next
 * launch, so the image shown always comes from an earlier run. The isFinished flag, set on back
 * press, keeps the delayed navigation from opening a screen after the user has left.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.EaseMobUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    private ImageView imageViewWelcomePhoto;
    private Context mContext;
    /**
     * Delay in milliseconds before nextStepTo runs.
     */
    private final int DELAY_TIMES = 3000;
    private DisplayImageOptions mOptions;
    /**
     * Set only by onBackPressed and read by nextStepTo, so the pending delayed runnable does
     * nothing once the user has backed out.
     */
    private boolean isFinished = false;
    /**
     * Image Loader
     */
    private ImageLoader baseImageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_splash);

        hideBaseFooter();
        hideBaseHeader();

        mContext = this;
        mOptions = DisplayOptionsFactory.createOptions();

        startService();
        initEmChatData();

        initViews();

        //Save Application Version Code
        if (DeviceUtils.getVersionCode(mContext) > AppSharedPreferences.getInstance().getAppVersionCode()) {
            AppSharedPreferences.getInstance().setAppVersionCode(DeviceUtils.getVersionCode(mContext));
        }

        // Needs initViews to have run, since it uses imageViewWelcomePhoto; it reads preferences
        // saved by a previous getWelcomePage call.
        showWelcomePagePhoto();
        // Passing false means no loading dialog is built, so the callbacks dismiss a null dialog.
        getWelcomePage(mContext, false);

        //如果登录-刚进入程序，就更新联系人
        if (AppSharedPreferences.getInstance().getLoginStatus()) {
            sendBroadcast(new Intent("com.renvovan.cicada.ACTION_GET_CONTACTS"));
        }
        //版本更新标识
        AppSharedPreferences.getInstance().setVersionUpgrade(false);
        AppSharedPreferences.getInstance().setAppBackgroundToForeground(true);

        // 三秒后进入系统
        new Handler().postDelayed(new Runnable() { // 使用Handler的postDelayed方法，3秒后执行跳转
            @Override
            public void run() {
                nextStepTo();
            }
        }, DELAY_TIMES);
        // 取消网络监听
        unRegisterNetWorkBroadCastReceiver();
    }

    private void startService() {
        Intent intentLoginSuccess = new Intent("com.renvovan.cicada.ACTION_BACKGROUND_SERVICE_START");
        // Sent as an ordered broadcast from the application context rather than from this
        // activity.
        MyApplication.getInstance().sendOrderedBroadcast(intentLoginSuccess, null);
    }

    /**
     * 初始化群组和会话列表
     */
    private void initEmChatData() {
        // When not logged in, it logs in first and loads groups and conversations only on success;
        // errors and progress are ignored. When already logged in but not connected, nothing is
        // loaded.
        if (!EMChat.getInstance().isLoggedIn()) {
            HXSDKHelper.getInstance().login(new EMCallBack() {
                @Override
                public void onSuccess() {
                    EaseMobUtils.loadGroupsAndConvercations();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {

                }
            });
        } else {
            if (EMChatManager.getInstance().isConnected()) {
                EaseMobUtils.loadGroupsAndConvercations();
            }
        }
    }

    private void nextStepTo() {
        if (!isFinished) {
            Intent in = new Intent();
            if (AppSharedPreferences.getInstance().getLoginStatus()) {
                in.setClass(mContext, MainActivity.class);
            } else {
                in.setClass(mContext, BeginnerActivity.class);
            }
            // finish() then removes the splash screen, so back from the next screen does not
            // return here.
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        }
    }

    private void initViews() {
        imageViewWelcomePhoto = (ImageView) findViewById(R.id.imageViewWelcomePhoto);
    }

    /**
     * 获取应用启动信息
     */
    private void getWelcomePage(Context context, final boolean isShowDialog) {
        BusinessUser.getWelcomePage(context, new RequestHandler<AppPublicResponse>() {

            // Stays null unless isShowDialog is true; CustomLoadDataDialog.dismiss is called with
            // it either way.
            private CustomLoadDataDialog dialog = null;

            @Override
            public void onStart() {
                if (isShowDialog) {
                    dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request))
                            .setCanCancel(true)
                            .setCanceledOnTouchOutside(false).create();
                }
            }

            @Override
            public void onSuccess(AppPublicResponse result) {
                // The response is only applied when shouldHandleResponseData is true.
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                    if (result != null) {
                        AppSharedPreferences.getInstance().setLongValue("startLine", result.getStartLine());
                        AppSharedPreferences.getInstance().setLongValue("deadLine", result.getDeadLine());
                        // 图片地址为空或已变化时保存并预加载
                        if (TextUtils.isEmpty(AppSharedPreferences.getInstance().getStringValue("photoUrl", ""))
                                || !result.getPhotoUrl().equals(AppSharedPreferences.getInstance().getStringValue("photoUrl", ""))) {
                            AppSharedPreferences.getInstance().setStringValue("photoUrl", result.getPhotoUrl());
                            baseImageLoader.loadImage(result.getPhotoUrl(), mOptions, null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                if (shouldHandleResponseData) {
                    CustomLoadDataDialog.dismiss(dialog);
                }
            }
        });
    }

    /**
     * 获取启动页面图片
     */
    private void showWelcomePagePhoto() {
        long startTime = AppSharedPreferences.getInstance().getLongValue("startLine", 0);
        long endTime = AppSharedPreferences.getInstance().getLongValue("deadLine", 0);
        String photoUrl = AppSharedPreferences.getInstance().getStringValue("photoUrl", "");
        // Both bounds are inclusive: with startLine 100 and deadLine 200, a server time of 150
        // shows the image and 250 does not. With the defaults of 0 and 0, nothing shows unless the
        // server time is at most 0.
        if (startTime <= AppSharedPreferences.getInstance().getServerTimeStampNow()) {
            if (AppSharedPreferences.getInstance().getServerTimeStampNow() <= endTime) {
                // Fades from 40% to full opacity over 2000 ms, which ends before the 3000 ms
                // navigation delay.
                AlphaAnimation start_anima = new AlphaAnimation(0.4f, 1.0f);
                start_anima.setDuration(2000);//启动持续时间
                imageViewWelcomePhoto.startAnimation(start_anima);
                baseImageLoader.displayImage(photoUrl, imageViewWelcomePhoto, mOptions);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after super.onBackPressed so the pending runnable will skip navigation.
        isFinished = true;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics page timing is started here and ended in onPause under the same page name.
        MobclickAgent.onPageStart(SplashActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(SplashActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }
}
