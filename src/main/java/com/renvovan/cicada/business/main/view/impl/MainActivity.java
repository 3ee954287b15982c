package com.renvovan.cicada.business.main.view.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.about.presenter.AboutPresenter;
import com.renvovan.cicada.business.about.view.AboutView;
import com.renvovan.cicada.business.appliance.fresh.view.impl.FreshFragment;
import com.renvovan.cicada.business.appliance.home.view.impl.ApplianceFragment;
import com.renvovan.cicada.business.contact.domain.EMsgGetUserContextSuccess;
import com.renvovan.cicada.business.contact.view.impl.ContactFragment;
import com.renvovan.cicada.business.main.domain.PopBanner;
import com.renvovan.cicada.business.main.presenter.MainPresenter;
import com.renvovan.cicada.business.main.presenter.UrlNavigator;
import com.renvovan.cicada.business.main.view.MainView;
import com.renvovan.cicada.business.mine.view.impl.MineFragment;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.business.msg.view.MessageActionListener;
import com.renvovan.cicada.business.msg.view.impl.MsgFragment;
import com.renvovan.cicada.business.splash.view.impl.GuideActivity;
import com.renvovan.cicada.im.ImHelper;
import com.renvovan.cicada.im.NotificationSender;
import com.renvovan.cicada.service.ServiceKeeper;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.helper.UpdateDialogHelper;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.VersionUpdate;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.dialog.PopBannerDialog;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.ScreenUtils;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:主页
 */
public class MainActivity extends BaseActivity implements MainView
        , AboutView
        , MessageActionListener
        {

    /** Broadcast actions the older version's screens send when their data changes. */
    public static String ACTION_MESSAGEDATA_INSERT = "action_messagedata_insert";
    public static String ACTION_MESSAGEDATA_UPDATE = "action_messagedata_update";
    public static String ACTION_MESSAGEDATA_DELETE = "action_messagedata_delete";
    public static String ACTION_MESSAGEDATA_REFRESH = "action_messagedata_refresh";
    public static String ACTION_USERDATA_REFRESH = "action_userdata_refresh";
    public static String ACTION_SWITCHTO_HOME = "action_switchto_home";
    public static String ACTION_SWITCHTO_CHAT = "action_switchto_chat";
    public static String ACTION_REFRESH_CHAT = "action_refresh_chat";
    public static String ACTION_SYSTEM_MESAGE_RED_POINT_CLEAR = "action_system_mesage_red_point_clear";
    @BindView(R.id.iv_tab_msg)
    ImageView ivTabMsg;
    @BindView(R.id.tv_tab_msg)
    TextView tvTabMsg;
    @BindView(R.id.iv_tab_app)
    ImageView ivTabApp;
    @BindView(R.id.tv_tab_app)
    TextView tvTabApp;
    @BindView(R.id.tv_tab_contact)
    TextView tvTabContact;
    @BindView(R.id.tv_tab_me)
    TextView tvTabMe;
    @BindView(R.id.iv_tab_contact)
    ImageView ivTabContact;
    @BindView(R.id.iv_tab_me)
    ImageView ivTabMe;
    @BindView(R.id.tv_unread_msg)
    TextView tvUnreadMsg;
    @BindView(R.id.home_viewpager)
    ViewPager homeViewPager;
    @BindView(R.id.iv_tab_fresh)
    ImageView ivTabFresh;
    @BindView(R.id.tv_tab_fresh)
    TextView tvTabFresh;
    @BindView(R.id.rl_tab_fresh)
    RelativeLayout rlTabFresh;
    private List<Fragment> fragments;
    private int lastSelectedPage = -1;
    private int msgIndex;
    private int appIndex;
    private int contactIndex;
    private int meIndex;
    private long lastBackPressTime = 0;
    private boolean conflictHandling = false;
    private boolean hasAccountConflict = false;
    private ApplianceFragment applianceFragment;
    private boolean skipMsgAnimation = true;
    private int freshIndex = -1;
    protected VersionUpdate versionUpdate;
    private LoginResponse loginResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && (getIntent().getBooleanExtra("conflict", false)
                || getIntent().getBooleanExtra("account_removed", false)
                || getIntent().getBooleanExtra("user_forbidden", false)) && !conflictHandling) {
            showConflictDialog();
        } else {
            setContentView(R.layout.activity_main);
            setToolbarVisible(false);
            setupViewPager();
            ImHelper.getInstance().autoLogin();
            EventBus.getDefault().register(this);
            if (null != loginResponse && !TextUtils.isEmpty(loginResponse.getToken())) {
                new MainPresenter(mContext, this).checkDeviceId();
            }
            startSyncService();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        conflictHandling = false;
        hasAccountConflict = false;
        EventBus.getDefault().unregister(this);
    }

    private void setupViewPager() {
        fragments = new ArrayList<>();
        loginResponse = (LoginResponse) CacheUtils.getObject(mContext, "user_info");
        if (null != loginResponse && 1 == loginResponse.getLiteUserContext().getCustomerType()) {
            rlTabFresh.setVisibility(View.VISIBLE);
            FreshFragment freshFragment = new FreshFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("switchSchool", true);
            freshFragment.setArguments(bundle);
            fragments.add(freshFragment);
            freshIndex = 0;
            msgIndex = 1;
            appIndex = 2;
            contactIndex = 3;
            meIndex = 4;
        } else {
            rlTabFresh.setVisibility(View.GONE);
            msgIndex = 0;
            appIndex = 1;
            contactIndex = 2;
            meIndex = 3;
        }
        applianceFragment = new ApplianceFragment();

        fragments.add(new MsgFragment());
        fragments.add(applianceFragment);
        fragments.add(new ContactFragment());
        fragments.add(new MineFragment());
        homeViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (fragments.get(position) instanceof FreshFragment) {
                    selectFreshTab();
                }
                if (fragments.get(position) instanceof MsgFragment) {
                    selectMsgTab();
                }
                if (fragments.get(position) instanceof ApplianceFragment) {
                    selectAppTab();
                }
                if (fragments.get(position) instanceof ContactFragment) {
                    selectContactTab();
                }
                if (fragments.get(position) instanceof MineFragment) {
                    selectMeTab();
                }
            }
        });

        if (freshIndex == 0) {
            selectTab(R.id.rl_tab_fresh);
        } else {
            selectTab(R.id.rl_tab_msg);
        }
        homeViewPager.setOffscreenPageLimit(contactIndex + 1);
        refreshAppTabTitle();

    }

    private void refreshAppTabTitle() {
        if (null != loginResponse && 2 == loginResponse.getLiteUserContext().getCustomerType()) {
            tvTabApp.setText(mContext.getResources().getText(R.string.tab_manager));
        } else {
            tvTabApp.setText(mContext.getResources().getText(R.string.tab_app));
        }
    }

    /**
     * 选择Fresh tab
     */
    private void selectFreshTab() {
        if (!ivTabFresh.isSelected()) {
            ivTabFresh.setSelected(true);
            ivTabMsg.setSelected(false);
            ivTabApp.setSelected(false);
            ivTabContact.setSelected(false);
            ivTabMe.setSelected(false);
            tvTabFresh.setSelected(true);
            tvTabMsg.setSelected(false);
            tvTabApp.setSelected(false);
            tvTabContact.setSelected(false);
            tvTabMe.setSelected(false);
            ivTabFresh.bringToFront();
            AnimationUtils2.animateScale(ivTabFresh, 1.3f, 1f, 1.3f, 1f, 0.5f, 0.5f, 300, 1, false);
            homeViewPager.setCurrentItem(freshIndex);
            //设置状态栏
            StatusBarUtils.setColor(this, Color.WHITE);
        }
    }

    /**
     * 选择我的tab
     */
    private void selectMeTab() {
        if (!ivTabMe.isSelected()) {
            ivTabFresh.setSelected(false);
            ivTabMsg.setSelected(false);
            ivTabApp.setSelected(false);
            ivTabContact.setSelected(false);
            ivTabMe.setSelected(true);
            tvTabFresh.setSelected(false);
            tvTabMsg.setSelected(false);
            tvTabApp.setSelected(false);
            tvTabContact.setSelected(false);
            tvTabMe.setSelected(true);
            ivTabMe.bringToFront();
            AnimationUtils2.animateScale(ivTabMe, 1.3f, 1f, 1.3f, 1f, 0.5f, 0.5f, 300, 1, false);
            homeViewPager.setCurrentItem(meIndex);
            //设置状态栏
            StatusBarUtils.setColor(this, Color.WHITE);
        }
    }

    /**
     * 选择通讯录tab
     */
    private void selectContactTab() {
        if (!ivTabContact.isSelected()) {
            ivTabFresh.setSelected(false);
            ivTabMsg.setSelected(false);
            ivTabApp.setSelected(false);
            ivTabContact.setSelected(true);
            ivTabMe.setSelected(false);
            tvTabFresh.setSelected(false);
            tvTabMsg.setSelected(false);
            tvTabApp.setSelected(false);
            tvTabContact.setSelected(true);
            tvTabMe.setSelected(false);
            ivTabContact.bringToFront();
            AnimationUtils2.animateScale(ivTabContact, 1.3f, 1f, 1.3f, 1f, 0.5f, 0.5f, 300, 1, true);
            homeViewPager.setCurrentItem(contactIndex);
            //设置状态栏
            StatusBarUtils.setColor(this, Color.WHITE);
        }
    }

    /**
     * 选择应用tab
     */
    private void selectAppTab() {
        if (!ivTabApp.isSelected()) {
            ivTabFresh.setSelected(false);
            ivTabMsg.setSelected(false);
            ivTabApp.setSelected(true);
            ivTabContact.setSelected(false);
            ivTabMe.setSelected(false);
            tvTabFresh.setSelected(false);
            tvTabMsg.setSelected(false);
            tvTabApp.setSelected(true);
            tvTabContact.setSelected(false);
            tvTabMe.setSelected(false);
            ivTabApp.bringToFront();
            AnimationUtils2.animateScale(ivTabApp, 1.3f, 1f, 1.3f, 1f, 0.5f, 0.5f, 300, 1, false);
            homeViewPager.setCurrentItem(appIndex);
            if (applianceFragment.showNoUpdate() == 0) {
                //设置状态栏
                StatusBarUtils.setColor(this, Color.WHITE);
            } else {
                StatusBarUtils.setColor(this, getResources().getColor(R.color.status_color_blue));
            }
        }
    }

    /**
     * 选择消息tab
     */
    private void selectMsgTab() {
        if (!ivTabMsg.isSelected()) {
            ivTabFresh.setSelected(false);
            ivTabMsg.setSelected(true);
            ivTabApp.setSelected(false);
            ivTabContact.setSelected(false);
            ivTabMe.setSelected(false);
            tvTabFresh.setSelected(false);
            tvTabMsg.setSelected(true);
            tvTabApp.setSelected(false);
            tvTabContact.setSelected(false);
            tvTabMe.setSelected(false);
            if (skipMsgAnimation) {
                skipMsgAnimation = false;
            } else {
                AnimationUtils2.animateScale(ivTabMsg, 1.3f, 1f, 1.3f, 1f, 0.5f, 0.5f, 300, 1, true);
            }
            homeViewPager.setCurrentItem(msgIndex);
            //设置状态栏
            StatusBarUtils.setColor(this, Color.WHITE);
        }
    }

    private void selectTab(int viewId) {
        switch (viewId) {
            case R.id.rl_tab_fresh:
                selectFreshTab();
                break;
            case R.id.rl_tab_msg:
                selectMsgTab();
                break;
            case R.id.rl_tab_app:
                selectAppTab();
                break;
            case R.id.rl_tab_contact:
                selectContactTab();
                break;
            case R.id.rl_tab_me:
                selectMeTab();
                break;
            default:
        }
    }

    private void showConflictDialog() {
        conflictHandling = true;
        hasAccountConflict = true;
        try {
            AppSessionHelper.clearUserInfo(this);
            AppPreferences.getInstance().setLogin(false);
            UserPreferences.getInstance().setHasShowPopBanner(0);
            ImHelper.getInstance().logout2(false, null, 3);
            CommonDialog dialog = new CommonDialog.Builder(this)
                    .setTitle("")
                    .setMessage(mContext.getResources().getString(R.string.dialog_message_accout_conflict))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            conflictHandling = false;
                            hasAccountConflict = false;
                            Intent intent = new Intent(mContext, GuideActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            ActivityStack.getInstance().finishAll();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSyncService() {
        if (UserPreferences.getInstance().getCustomType() > 0 && Build.VERSION.SDK_INT < 26) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ServiceKeeper.getInstance().startCoreServices();
            } else {
                ServiceKeeper.getInstance().scheduleJob();
            }
        }
    }

    @Override
    public void showNoUpdate() {
        if (null != loginResponse && !TextUtils.isEmpty(loginResponse.getToken())) {
            new MainPresenter(mContext, this).loadPopBanner();
        }
    }

    @Override
    public void onItemAction(int actionType, ConversationListManager manager) {
        tvUnreadMsg.setVisibility(View.GONE);
        String unreadMsgString;
        if (actionType > 0) {
            tvUnreadMsg.setVisibility(View.VISIBLE);
            unreadMsgString = String.valueOf(actionType);
            if (actionType < 10) {
                tvUnreadMsg.setBackgroundResource(R.drawable.bg_red_round);
            } else {
                tvUnreadMsg.setBackgroundResource(R.drawable.bg_red_oval);
                if (actionType > 99) {
                    unreadMsgString = "99+";
                }
            }
            tvUnreadMsg.setText(unreadMsgString);
        } else {
            tvUnreadMsg.setText("");
            tvUnreadMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPopBanner(final PopBanner popBanner) {
        if (ActivityStack.getInstance().getTopActivity() != null) {
            new PopBannerDialog.PopBannerDialogBuilder(ActivityStack.getInstance().getTopActivity())
                    .setImage(popBanner.getImage())
                    .build().setListener(new PopBannerDialog.PopBannerListener() {
                @Override
                public void onConfirm() {
                    UserPreferences.getInstance().setHasShowPopBanner(popBanner.getId());
                    UrlNavigator nav = new UrlNavigator(mContext);
                    nav.openUrl(popBanner.getUrl());
                    //点击是我们需要告诉服务端
                    if (2 == popBanner.getStatus() && !TextUtils.isEmpty(popBanner.getTitle())) {
                        new MainPresenter(mContext, MainActivity.this).reportAdsenseOperation(popBanner.getTitle(), "2");
                    }
                }

                @Override
                public void onCancel() {
                    UserPreferences.getInstance().setHasShowPopBanner(popBanner.getId());
                }
            });
        }
    }

    @Override
    public void showUpdate(VersionUpdate versionUpdate) {
        this.versionUpdate = versionUpdate;
        if (ActivityStack.getInstance().getTopActivity() != null) {
            new UpdateDialogHelper(ActivityStack.getInstance().getTopActivity()).show(versionUpdate);
        }
    }

    @Override
    public void showDeviceBound(boolean isBound) {
        if (isBound) {
            if (null != loginResponse && !TextUtils.isEmpty(loginResponse.getToken())) {
                new AboutPresenter(mContext, this).checkVersion(false);
            }
        } else {
            showConflictDialog();
        }
    }

    /**
     * 登录完成后 更新分组名称
     *
     * @param msg 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getUserContextSuccess(EMsgGetUserContextSuccess msg) {
        if (null != tvTabApp) {
            refreshAppTabTitle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000L) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, getResources().getString(R.string.pressAgainexit), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ((intent.getBooleanExtra("conflict", false) || intent.getBooleanExtra("account_removed", false) || intent.getBooleanExtra("user_forbidden", false)) && !conflictHandling) {
            showConflictDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationSender.cancelNotification();
        if (null != versionUpdate
                && 2 == versionUpdate.getUpdateType()
                && ScreenUtils.getAppVersionCode(mContext) < versionUpdate.getVersionCode()
                && ActivityStack.getInstance().getTopActivity() != null) {
            new UpdateDialogHelper(ActivityStack.getInstance().getTopActivity()).show(versionUpdate);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("conflict", hasAccountConflict);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.rl_tab_msg, R.id.rl_tab_app, R.id.rl_tab_contact, R.id.rl_tab_me, R.id.rl_tab_fresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_tab_fresh:
            case R.id.rl_tab_msg:
            case R.id.rl_tab_app:
            case R.id.rl_tab_contact:
            case R.id.rl_tab_me:
                selectTab(view.getId());
                break;
            default:
        }
    }

    class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void finishUpdate(ViewGroup ParentViewGroup) {
            super.finishUpdate(ParentViewGroup);
            if (homeViewPager.getCurrentItem() != lastSelectedPage) {
                lastSelectedPage = homeViewPager.getCurrentItem();
            }
        }
    }
}
