/*
 * Shows one pager page per school from the locally stored contact context, with a row of radio
 * dots that follows the current page, and lets the user confirm the information from the title-bar
 * action. onCreate reads the ContextInfo, creates one fragment per school and attaches the
 * adapter, which fills each fragment's arguments when it is first requested. A title-bar click
 * checks the cached login, then asks InfoUploadPresenter to submit. The presenter replies through
 * onResult, showMessage and onConfirmed, and onConfirmed marks the cached user as confirmed, opens
 * the main route and finishes every activity in App.activities.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextSchoolInfo;
import com.renvovan.cicada.business.login.presenter.InfoUploadPresenter;
import com.renvovan.cicada.business.login.view.UploadView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's UploadView and as its own page-change and click listener. The token and
 * upload callbacks are left empty.
 */
public class ConfirmTeacherInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, UploadView {
    @BindView(R.id.confirmteacher_bannerpager)
    ViewPager banner;
    @BindView(R.id.radioGroupBanner)
    RadioGroup radioGroupBanner;

    private InfoUploadPresenter presenter;
    private List<Fragment> fragments;

    private ContextInfo contextInfo;
    private List<ContextSchoolInfo> schoolInfos;
    /**
     * Id of the dot that is currently checked; onPageSelected updates it.
     */
    private int selectedBannerId = R.id.radioButton0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmteacherinfo);
        ButterKnife.bind(this);

        StatusBarUtils.setColor(this, Color.WHITE);
        TextView tvRightTitle = getRightTitleView();
        tvRightTitle.setTextColor(Color.parseColor("#7BD500"));
        tvRightTitle.setText("立即进入");
        tvRightTitle.setOnClickListener(this);

        // Clears the toolbar navigation click handler, so the navigation icon does nothing on this
        // screen.
        getToolbar().setNavigationOnClickListener(null);

        this.presenter = new InfoUploadPresenter(this);
        this.fragments = new ArrayList<>();

        // Registered here so that onConfirmed can finish this screen together with every other
        // registered screen.
        App.activities.add(this);

        contextInfo = DBContactsHelper.getInstance(mContext).getContextInfo();
        // With no stored context the pager gets no adapter and the dots are not rebuilt.
        if (contextInfo != null) {
            this.schoolInfos = contextInfo.getSchoolDetailList();

            // Fragment i pairs with schoolInfos index i, and getItem relies on that pairing.
            for (int i = 0; i < schoolInfos.size(); i++) {
                fragments.add(new ConfirmTeacherFragment());
            }

            TeacherInfoPagerAdapter adapter = new TeacherInfoPagerAdapter(getSupportFragmentManager(), contextInfo);
            banner.setAdapter(adapter);
            banner.addOnPageChangeListener(this);

            // For example, 3 schools keep the layout's first dot and add 2 more, one dot per page.
            updateBannerPoints(fragments.size());
            radioGroupBanner.check(radioGroupBanner.getChildAt(0).getId());
        }
    }


    /**
     * Keeps child 0 from the layout as the template and removes the other children, last to first,
     * so each index stays valid while views are removed. It then adds size-1 copies that use child
     * 0's layout params, so size 0 or 1 leaves only the template dot.
     */
    private void updateBannerPoints(int size) {
        radioGroupBanner.clearCheck();

        int childCount = radioGroupBanner.getChildCount();
        for (int i = childCount - 1; i > 0; i--) {
            radioGroupBanner.removeViewAt(i);
        }

        for (int i = 1; i < size; i++) {
            RadioButton radio = new RadioButton(mContext);
            // A transparent button drawable hides the radio circle, so the background drawable
            // alone draws the dot.
            radio.setButtonDrawable(android.R.color.transparent);
            radio.setBackgroundResource(R.drawable.banner_point_drawable);
            radio.setLayoutParams(radioGroupBanner.getChildAt(0).getLayoutParams());
            radio.setPadding(10, 10, 10, 10);
            radio.setTag(i);
            // The dots only reflect the pager; tapping them does nothing.
            radio.setClickable(false);
            radio.setGravity(Gravity.CENTER);
            radioGroupBanner.addView(radio);
        }
    }


    @Override
    protected void onDestroy() {
        App.activities.remove(this);
        if (this.presenter != null) {
            // Unsubscribes so the presenter stops calling back into a destroyed screen.
            this.presenter.unsubscribe();
            this.presenter = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing. Other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page i maps to dot child i, because updateBannerPoints creates one child per fragment.
        selectedBannerId = radioGroupBanner.getChildAt(position).getId();
        radioGroupBanner.check(selectedBannerId);
    }


    @Override
    public void onTokenReceived(UploadToken tokenEntity) {
    }

    @Override
    public void onUploadFinished(UploadResult entity) {
    }

    @Override
    public void onResult(boolean show) {
        if (show) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showMessageWithTitle(String message, String title) {
        // Hides the wait dialog and toasts only the title; the message argument is not shown.
        onResult(false);
        showMessage(title);
    }

    @Override
    public void onConfirmed() {
        onResult(false);

        // Sets hasConfirm on the cached "user_info" and writes it back, so
        // LoginActivity.onContextInfo sends this user straight to the main screen on the next
        // login.
        LoginResponse info = (LoginResponse) CacheUtils.getObject(this, "user_info");
        info.setHasConfirm(true);
        CacheUtils.putObject(this, "user_info", info);

        Router.getInstance().open("yxb://main");
        // Finishes every registered screen, this one and the login screen included, then empties
        // the list.
        for (Activity activity : App.activities) {
            activity.finish();
        }
        App.activities.clear();
    }


    /**
     * Inner class that reads the outer fragments and schoolInfos lists.
     */
    public class TeacherInfoPagerAdapter extends FragmentPagerAdapter {

        private ContextInfo contextInfo;

        public TeacherInfoPagerAdapter(FragmentManager fm, ContextInfo entity) {
            super(fm);
            this.contextInfo = entity;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Attaches the school at the same index and the context's user info as arguments, then
            // returns the fragment that onCreate already created.
            Bundle data = new Bundle();
            data.putParcelable("school", schoolInfos.get(position));
            data.putParcelable("user", contextInfo.getUserInfo());
            fragments.get(position).setArguments(data);
            return fragments.get(position);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_title:
                // Nothing is submitted when no context was loaded.
                if (this.contextInfo == null) return;

                LoginResponse user = (LoginResponse) CacheUtils.getObject(this, "user_info");
                // A missing cached user or an empty token sends the user back to the login route
                // and closes this screen.
                if (user == null || TextUtils.isEmpty(user.getToken())) {
                    showMessage("登录信息失效，请重新登录");
                    Router.getInstance().open("yxb://login");
                    this.finish();
                    return;
                }

                // The submission result comes back through onResult and onConfirmed.
                presenter.submitStaffInfo();
                break;
        }
    }

}
