/*
 * Splash screen that needs the phone-state permission before anything starts. The permission can
 * be granted at create, in the permission callback or on return from system settings. Once it is,
 * initSplash has WelcomePresenter show a cached entry and then a network entry, startCountdown
 * runs a timer that fills the progress wheel, and preloadConversations loads chat data in the
 * background. navigateNext chooses the guide, main or info-confirmation screen from the cached
 * login and then finishes this activity. Tapping the image opens the ad link and defers navigation
 * to onResume; tapping the progress wheel skips ahead.
 */
package com.renvovan.cicada.business.splash.view.impl;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.login.view.impl.ConfirmBabyInfoActivity;
import com.renvovan.cicada.business.login.view.impl.ConfirmTeacherInfoActivity;
import com.renvovan.cicada.business.main.presenter.UrlNavigator;
import com.renvovan.cicada.business.splash.presenter.WelcomePresenter;
import com.renvovan.cicada.business.splash.domain.WelcomeData;
import com.renvovan.cicada.business.splash.view.WelcomeView;
import com.renvovan.cicada.business.videoplayer.ImmersiveModeUtils;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.ProgressWheel;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.NetworkUtils;
import com.hyphenate.chat.EMClient;
import com.tendcloud.tenddata.TCAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页面视图实现
 */

public class SplashActivity extends BaseActivity implements View.OnClickListener, WelcomeView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.act_splash_iv)
    ImageView iv_splash;
    @BindView(R.id.progress_bar)
    ProgressWheel progressBar;
    @BindView(R.id.rl_splash)
    FrameLayout rlSplash;

    /**
     * Created in initSplash, so it stays null until the permission is granted; onDestroy checks
     * for this.
     */
    private WelcomePresenter welcomePresenter;
    /**
     * 时钟定时器
     */
    private Timer timer = null;
    /**
     * 时钟任务
     */
    private TimerTask timerTask = null;
    /**
     * 时钟间隔
     */
    private long tickInterval = 9;
    /**
     * 广告页显示的持续时间
     */
    private long splashDuration = 9 * 360;

    /**
     * 逝去的时间
     */
    private int elapsedTime = 0;

    /**
     * 打开广告跳转链接的状态
     */
    private int jumpState = 0;

    /**
     * 首次加载权限请求Code
     */
    private final int permissionRequestCode = 10;

    /**
     * 首次加载权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * 启动页信息
     */
    private WelcomeData welcomeData;


    /**
     * These empty overrides make status-bar and toolbar setup calls on this activity do nothing,
     * leaving the immersive mode set in onCreate.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveModeUtils.toggleImmersiveMode(this);//开启沉浸式

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        setToolbarVisible(false);

        // If the permission is already held, all three start steps run now. Otherwise they wait
        // for onPermissionsGranted or onActivityResult.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            initSplash();
            startCountdown();
            preloadConversations();
        } else {
            EasyPermissions.requestPermissions(this, "请您授予知了电话权限，以防部分功能无法使用",
                    permissionRequestCode, permissions);
            // The wheel listens for taps even before the grant, so a tap on it asks for the
            // permission again through onClick(View).
            progressBar.setOnClickListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        /**视图埋点,视图开始时需调用本方法**/
        TCAgent.onPageStart(this, getClass().getSimpleName());

        // jumpState 1 means the user opened the ad link. The timer skips navigation in that state,
        // so coming back here is what moves on.
        if (1 == jumpState) {
            navigateNext();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        /**视图埋点,视图结束时需调用本方法**/
        TCAgent.onPageEnd(this, getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when the permission was never granted and initSplash never ran.
        if (welcomePresenter != null) {
            welcomePresenter.unsubscribe();
        }
        // Left by back during the countdown, the timer must not open the next screen later.
        stopCountdown();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initSplash() {

        // Each call creates a new presenter, which first shows a cached entry inside its window
        // and then refreshes from the network only when connected.
        welcomePresenter = new WelcomePresenter(this, mContext);

        //本地有缓存显示本地缓存
        welcomePresenter.showCachedSplash();

        progressBar.setOnClickListener(SplashActivity.this);

        //有网络再过去获取第三方广告数据
        if (NetworkUtils.isNetworkAvailable(this)) {
            welcomePresenter.loadWelcomePage(this);
        } else {
            // When offline, the bundled image is set directly and no server or banner request is
            // made.
            iv_splash.setImageResource(R.drawable.icon_splash);
        }

    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // After n ticks, elapsedTime is 9n. With splashDuration 9 * 360 = 3240, the limit
                // is reached on tick 360, about 3.24 seconds after the start.
                elapsedTime += tickInterval;

                if (progressBar != null) {

                    progressBar.incrementProgress();

                }

                // While jumpState is 1 the timer keeps counting but does not navigate; onResume
                // navigates when the user returns.
                if (elapsedTime >= splashDuration && 1 != jumpState) {
                    navigateNext();
                }
            }
        };

        if (timer != null && timerTask != null) {
            // The task first runs after 9 ms and then every 9 ms.
            timer.schedule(timerTask, tickInterval, tickInterval);
        }
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Cancelling stops all future runs. The fields are nulled, so a repeated call does
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 跳转到下一个页面
     */
    private void navigateNext() {

        // Reads the cached login object. If there is no object or the token is empty, the user
        // counts as logged out and the guide opens.
        LoginResponse response = (LoginResponse) CacheUtils.readObject(this, "user_info");

        if (response == null || TextUtils.isEmpty(response.getToken())) {
            Router.getInstance().open("yxb://guide");
        }
        else {

            // customerType 0 goes straight to main. Other types go to main only when isHasConfirm
            // is true; otherwise type 1 opens ConfirmBabyInfoActivity and any other value opens
            // ConfirmTeacherInfoActivity.
            int customerType = response.getLiteUserContext().getCustomerType();

            if (0 == customerType) {
                Router.getInstance().open("yxb://main");
            } else {
                if (response.isHasConfirm()) {
                    Router.getInstance().open("yxb://main");
                } else {
                    if (1 == customerType) {
                        startActivity(new Intent(this, ConfirmBabyInfoActivity.class));
                    }
                    else {
                        startActivity(new Intent(this, ConfirmTeacherInfoActivity.class));
                    }
                }
            }
        }

        // Stopping the countdown here keeps the timer from calling navigateNext a second time
        // after this screen has moved on.
        stopCountdown();
        finish();
    }

    /**
     * 加载所有会话信息
     */
    private void preloadConversations() {
        // Runs only for a user who has logged in before. Conversations and groups load on a new
        // thread so the splash is not held up.
        if (ImHelper.getInstance().isLoggedInBefore2()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //加载所有会话
                    EMClient.getInstance().chatManager().loadAllConversations();
                    //群组加载
                    EMClient.getInstance().groupManager().loadAllGroups();
                }
            }).start();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switch (requestCode) {

            case permissionRequestCode: {
                // The splash starts only if the phone-state permission is in the granted list.
                if (perms.contains(Manifest.permission.READ_PHONE_STATE)) {
                    initSplash();
                    startCountdown();
                    preloadConversations();
                }
            }
            break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case permissionRequestCode: {
                // Only a permanent denial opens the settings dialog, and its result comes back
                // through onActivityResult.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予知了电话权限，以防部分功能无法使用")
                            .build()
                            .show();
                }
            }
            break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //从系统设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Coming back from settings starts the splash only if the permission has now been
            // granted.
            if (EasyPermissions.hasPermissions(this, permissions)) {
                initSplash();
                startCountdown();
                preloadConversations();
            }
        }
    }

    /**
     * 显示启动页广告
     */
    @Override
    public void showWelcome(WelcomeData data) {
        // Kept so that a tap acts on the entry currently on screen; each later call replaces it.
        this.welcomeData = data;

        GlideImageDisplayer.display(mContext, iv_splash, data.getPhotoUrl(), R.drawable.icon_splash);
    }

    @OnClick(R.id.rl_splash)
    public void onClick() {
        // Taps are ignored until an entry with a url is shown, such as when the presenter has
        // fallen back to an empty entry. welcomeData is set only through the presenter, so
        // welcomePresenter is never null past this check.
        if (welcomeData != null && !TextUtils.isEmpty(welcomeData.getUrl())) {
            jumpState = 1;
            //跳转到广告页面
            new UrlNavigator(mContext).openUrl(welcomeData.getUrl());
            // Click reports are sent only for banner entries, type 2, that carry a code.
            if (2 == welcomeData.getType() && !TextUtils.isEmpty(welcomeData.getCode())) {
                welcomePresenter.reportAdsenseOperation(welcomeData.getCode(), "2");
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (EasyPermissions.hasPermissions(this, permissions)) {
            // jumpState 2 marks a skip. Because it is not 1, navigateNext runs at once and stops
            // the countdown.
            jumpState = 2;
            //跳转到下一个页面
            navigateNext();

        } else {
            EasyPermissions.requestPermissions(this, "请您授予知了电话权限，以防部分功能无法使用",
                    permissionRequestCode, permissions);
        }


    }
}
