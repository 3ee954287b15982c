/*
 * Shows a splash screen with a countdown progress wheel and an optional welcome photo, then moves
 * on to the main screen, the beginner guide or token verification. onCreate sets up the views and
 * presenter and starts a Timer that ticks every 9 ms. When 3240 ms have accumulated, the timer
 * calls enterNextPage; when already logged in, chat data is also loaded in the background. Tapping
 * the wheel skips the wait. Tapping a photo that has a link stops the countdown and opens the link
 * in WebViewActivity, and a RESULT_OK return continues.
 */
package com.torsalio.buisness.splashscreen.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.ui.view.ProgressWheel;
import com.hyphenate.chat.EMClient;
import com.torsalio.buisness.classinfo.view.ActivityView;
import com.torsalio.buisness.login_register.presenter.AccountPresenter;
import com.torsalio.buisness.main.view.impl.MainActivity;
import com.torsalio.buisness.message.MessageManager;
import com.torsalio.buisness.message.domain.RichTxtInfo;
import com.torsalio.buisness.splashscreen.presenter.SplashPresenter;
import com.torsalio.buisness.splashscreen.domain.SplashData;
import com.torsalio.buisness.splashscreen.view.SplashView;
import com.torsalio.buisness.webview.domain.TransferDataWebView;
import com.torsalio.buisness.webview.view.impl.WebViewActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements ActivityView, SplashView {
    private ProgressWheel progressWheel;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;
    private Context context;
    private SplashPresenter splashPresenter;
    private ImageView welcomePhoto;
    /**
     * Set by showWelcomePhoto; while it is null, a tap on the photo does nothing.
     */
    private SplashData splashData;

    /**
     * Set only by onBackPressed, so a timer tick arriving while the activity closes does not start
     * the next screen.
     */
    private boolean finishing = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.progress_bar:
                    enterNextPage();
                    break;
                case R.id.imageViewWelcomePhoto:
                    // Only a photo with a non-empty link opens a page; otherwise the tap is
                    // ignored and the countdown keeps running.
                    if (splashData != null && !TextUtils.isEmpty(splashData.getUrl())) {
                        MobclickAgent.onEvent(context, "click85");
                        Intent intent = new Intent(context, WebViewActivity.class);
                        TransferDataWebView data = new TransferDataWebView();
                        data.setShowActionBarType(1);
                        data.setShowWebTitle(true);
                        RichTxtInfo richTxtInfo = new RichTxtInfo();
                        richTxtInfo.setRichtxtType(1);
                        richTxtInfo.setContenturl(splashData.getUrl());
                        data.setRichTxtInfo(richTxtInfo);
                        intent.putExtra("transferData", data);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Request code 99999 is matched in onActivityResult to move on when the
                        // page returns RESULT_OK.
                        startActivityForResult(intent, 99999, null);

                        // The countdown is stopped, not paused, so it does not resume when the
                        // user comes back.
                        stopCountdown();
                    }
                    break;
            }
        }
    };
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * With a 9 ms tick and a 3240 ms limit, the wheel advances 360 times (3240 / 9) before the
     * next page opens.
     */
    private long tickInterval = 9;//毫秒
    private long maxElapsed = 3240;//毫秒
    /**
     * Only the timer task changes this value, on the Timer's own thread.
     */
    private int elapsed = 0;//毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_splash);
        hideBaseHeader();
        // initView must run first because it assigns context and splashPresenter, which the
        // version check and start() below use.
        initView();

        // The stored version code only moves forward; an equal or lower installed code leaves it
        // unchanged.
        if (DensityUtils.getVersionCode(context) > AppSharedPreferences.getInstance().getAppVersionCode()) {
            AppSharedPreferences.getInstance().setAppVersionCode(DensityUtils.getVersionCode(context));
        }
        splashPresenter.start();
        unRegisterNetWorkBroadCastReceiver();

        startCountdown();
        loadConversations();
    }

    private void initView() {
        AppSharedPreferences.getInstance().setVersionUpgrade(false);
        AppSharedPreferences.getInstance().setAppBackgroundToForeground(true);
        this.context = this;

        imageOptions = DisplayOptionsFactory.createOptions();
        splashPresenter = new SplashPresenter(this, this);
        splashPresenter.getWelcomePage();
        findViews();

        findViewById(R.id.progress_bar).setOnClickListener(clickListener);
        findViewById(R.id.imageViewWelcomePhoto).setOnClickListener(clickListener);
        findViewById(R.id.linearlayoutLogo).setOnClickListener(clickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCountdown();
        progressWheel = null;
    }

    private void enterNextPage() {
        if (!finishing) {
            Intent intent = getIntent();
            // With a non-empty xxt_token extra, moving on is left to AccountPresenter's token
            // check, and this method neither starts an activity nor finishes.
            String xxt_token = null;
            if (intent != null) {
                xxt_token = intent.getStringExtra("xxt_token");
                if (!TextUtils.isEmpty(xxt_token)) {
                    new AccountPresenter(context, this).verifyToken(
                            SplashActivity.this, xxt_token);
                }
            }

            // Without a token, a stored login goes to MainActivity and anyone else to
            // BeginnerActivity, and this activity then finishes.
            if (TextUtils.isEmpty(xxt_token)) {
                Intent nextIntent = new Intent();
                if (AppSharedPreferences.getInstance().getLoginStatus()) {
                    nextIntent.setClass(context, MainActivity.class);
                } else {
                    nextIntent.setClass(context, BeginnerActivity.class);
                }
                nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(nextIntent);
                finish();
            }
        }
        // Runs even when finishing is true, so every call ends the countdown and no later tick
        // calls this again.
        stopCountdown();
    }


    private void findViews() {
        welcomePhoto = (ImageView) findViewById(R.id.imageViewWelcomePhoto);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
    }

    @Override
    public void showWelcomePhoto(SplashData data) {
        splashData = data;
        // Null data leaves the view untouched; otherwise the photo fades from 40% to full opacity
        // over 2000 ms while the image loads.
        if (splashData != null) {
            AlphaAnimation animation = new AlphaAnimation(0.4f, 1.0f);
            animation.setDuration(2000);
            welcomePhoto.startAnimation(animation);
            imageLoader.displayImage(splashData.getPhotoUrl(), welcomePhoto, imageOptions);
        }
    }

    private void startCountdown() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, not the main thread; on the 360th tick elapsed reaches
                // 3240 and enterNextPage is called from here.
                elapsed += tickInterval;
                progressWheel.incrementProgress();

                if (elapsed >= maxElapsed) {
                    enterNextPage();
                }
            }
        };
        if (timer != null && timerTask != null) {
            timer.schedule(timerTask, tickInterval, tickInterval);
        }
    }

    private void stopCountdown() {
        if (timer != null) {
            // cancel stops future runs and purge drops cancelled tasks; nulling both fields makes
            // a repeat call to stopCountdown do nothing.
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Blocks navigation from any later tick; the timer itself is stopped in onDestroy.
        finishing = true;
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the page opened with 99999 continues; any other result
        // leaves the splash with its countdown already stopped.
        if (RESULT_OK == resultCode && 99999 == requestCode) {
            enterNextPage();
        }
    }

    private void loadConversations(){
        // 后台同步
        if(MessageManager.getInstance().isLoggedIn()){
            // Conversations load before groups, on a new thread, so the splash screen is not
            // blocked while they load.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    EMClient.getInstance().chatManager().loadAllConversations(); // step 1
                    EMClient.getInstance().groupManager().loadAllGroups(); // step 2
                }
            }).start();
        }
    }

}
