/*
 * Shows the user's children, owned ones first and then related ones, on a banner that cannot be
 * scrolled, lets the user replace a child's photo, and submits all photos before the main page
 * opens. A photo change runs as a chain. An UploadData event selects the child and its ImageView,
 * and the presenter is asked to choose an avatar image. onActivityResult processes and previews
 * the picked file and asks for a token, onTokenReceived uploads it, and onUploadFinished writes
 * the URL into the matching child and the contacts database. The right title button sends every
 * child's id and icon, and onConfirmed marks the cached login as confirmed and closes all recorded
 * activities.
 */
package com.renvovan.cicada.business.login.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.contact.domain.ChildInfo;
import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.login.domain.UploadData;
import com.renvovan.cicada.business.login.presenter.InfoUploadPresenter;
import com.renvovan.cicada.business.login.view.UploadView;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.FileUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.http.domain.UploadResult;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.BannerPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 此页面展示已经关联/仅仅普通关联的儿童信息
 */
public class ConfirmBabyInfoActivity extends BaseActivity implements View.OnClickListener,UploadView {

    /**
     * Request code matched in onActivityResult; because it is a final constant it can serve as a
     * switch case.
     */
    public final int requestType = 2;

    private ChildPagerAdapter bannerAdapter;

    /**
     * initBanner replaces this with the list it hands to the adapter, and loadContextInfo fills
     * that same list.
     */
    private List<ChildInfo> childInfos;

    @BindView(R.id.confirminfo_bannerpager)
    BannerPager banner;

    @BindView(R.id.confirminfo_banner_dots)
    LinearLayout ll_dots;

    /**
     * Child and ImageView from the latest UploadData event; the upload result is matched against
     * this child's id, and the preview goes into photoView.
     */
    private ChildInfo childInfo;

    private ImageView photoView;

    /**
     * Set in onActivityResult and read once the upload token arrives.
     */
    private String photoPath;

    /**
     * Stays null when the database has nothing stored; then the enter button submits nothing.
     */
    private ContextInfo contextInfo;

    private InfoUploadPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmbabyinfo);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, 0xFFFFFFFF);

        // Registered here and unregistered in onDestroy, so UploadData events reach onRefreshData
        // only while the page lives.
        EventBus.getDefault().register(this);

        TextView rightTitle = getRightTitleView();
        rightTitle.setTextColor(Color.parseColor("#7BD500"));
        rightTitle.setText("立即进入");

        childInfos = new ArrayList<>();

        presenter = new InfoUploadPresenter(this);

        rightTitle.setOnClickListener(this);
        //取消返回事件
        getToolbar().setNavigationOnClickListener(null);

        //记录打开的Activity
        App.activities.add(this);

        // initBanner must come first, because loadContextInfo adds to the list created there and
        // then notifies the adapter.
        initBanner();
        loadContextInfo();
    }

    private void initBanner() {
        childInfos = new ArrayList<>();
        bannerAdapter = new ChildPagerAdapter(this, childInfos);
        banner.setAdapter(bannerAdapter);
        banner.setCanScroll(false);     //此处设置成不能滚动
        banner.init(this);
        banner.setFocusable(true);
        banner.setFocusableInTouchMode(true);
        banner.requestFocus();
    }

    private void loadContextInfo() {
        // If this returns null, the banner stays empty and no dots are built.
        contextInfo = DBContactsHelper.getInstance(mContext).getContextInfo();
        if (contextInfo != null) {
            if (CollectionUtils.isNotEmpty(contextInfo.getChildInfoList())) {
                childInfos.addAll(contextInfo.getChildInfoList());
            }
            if (CollectionUtils.isNotEmpty(contextInfo.getRelativeChildInfoList())) {
                childInfos.addAll(contextInfo.getRelativeChildInfoList());
            }
            //banner中添加小点
            banner.initDots(this, ll_dots, childInfos.size(), R.drawable.banner_point_drawable);
            // A dot is marked only when there are two or more children, e.g. two owned and one
            // related child give three pages and three dots with the first one selected, while a
            // single child gets a dot with no selection.
            if (childInfos.size() > 1) {
                ll_dots.getChildAt(0).setSelected(true);
            }
            bannerAdapter.notifyDataSetChanged();
            banner.setCurrentItem(0);       //设置当前所在的位置
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);      //注销
        // Removed here so that a later onConfirmed does not finish a destroyed page.
        App.activities.remove(this);
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each posted UploadData; without a cached login token it opens
     * login and closes this page, otherwise it asks the presenter for an avatar image.
     */
    @Subscribe(threadMode=ThreadMode.MAIN)
    public void onRefreshData(UploadData uploadData) {

        childInfo = uploadData.info;
        photoView = uploadData.photo;

        LoginResponse response = (LoginResponse) CacheUtils.getObject(this, "user_info");

        if (response == null || TextUtils.isEmpty(response.getToken())) {
            showMessage("登录信息失效，请重新登录");

            Router.getInstance().open("yxb://login");
            finish();

        } else {
            presenter.chooseAvatarImage(this);
        }
    }

    /**
     * Hides the wait dialog, saves hasConfirm into the cached login, opens the main page, then
     * finishes every recorded activity, including this one, and empties the list.
     */
    @Override
    public void onConfirmed() {
        onResult(false);
        LoginResponse response = (LoginResponse) CacheUtils.getObject(this, "user_info");
        response.setHasConfirm(true);
        CacheUtils.putObject(this, "user_info", response);
        Router.getInstance().open("yxb://main");
        //关闭记录的所有Activity
        for (Activity activity : App.activities) {
            activity.finish();
        }
        App.activities.clear();
    }

    @Override
    public void onTokenReceived(UploadToken uploadToken) {
        // A null token ends the flow with a server error toast; otherwise the image at photoPath
        // is uploaded.
        if (uploadToken == null) {
            onResult(false);
            showMessage(getString(R.string.app_exception_server));
        } else {
            presenter.uploadImage(this, uploadToken, photoPath);
        }
    }

    @Override
    public void onUploadFinished(UploadResult uploadResult) {

        onResult(false);

        // The dialog is hidden before this check, so a failed upload or one with no URL ends with
        // no message.
        if (uploadResult == null || TextUtils.isEmpty(uploadResult.getUrl())) {
            return;
        }
        //图片上传成功后，取出url赋值给childIcon
        for (ChildInfo info : childInfos) {
            // Ids are compared as strings, so the match works whatever type getChildId returns;
            // each matching entry is updated in memory and in the database.
            if (TextUtils.equals("" + info.getChildId(), "" + childInfo.getChildId())) {
                info.setChildIcon(uploadResult.getUrl());
                DBContactsHelper.getInstance(mContext).updateChildInfo(info);
            }
        }
        showMessage("修改成功");
    }

    /**
     * True shows the wait dialog and false hides it; the callbacks in this class call it with
     * false to end a loading state.
     */
    @Override
    public void onResult(boolean success) {
        if (success) {
            showWaitDialog();
        } else {
            dismissWaitDialog();
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    /**
     * A titled error also ends loading; the title is dropped and only the message is shown.
     */
    @Override
    public void showMessageWithTitle(String title, String message) {
        onResult(false);
        showMessage(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and only the requestType request code is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestType:
                    // Only the first selected path is used; a missing or empty list shows a
                    // failure toast instead.
                    List<String> paths =  (List<String>) data.getSerializableExtra("selected_image_set");
                    if (paths == null || paths.isEmpty()) {
                        showToast(R.string.toast_get_picture_failed);
                    } else {
                        String path = paths.get(0);
                        photoPath = path;
                        if (!TextUtils.isEmpty(path)) {
                            // Processing errors are printed and then ignored, so the flow goes on
                            // with the same path.
                            try {
                                FileUtils.processImage(path);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GlideImageDisplayer.displayRoundedImage(ConfirmBabyInfoActivity.this, photoView, "file://" + path, R.drawable.default_image,10);
                            // Asks for an upload token; onTokenReceived relies on photoPath having
                            // been set just above.
                            presenter.loadUploadToken();
                        } else {
                            showToast(R.string.toast_get_picture_failed);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the right title button is handled, and with no context info a tap does nothing.
        switch (v.getId()) {
            case R.id.tv_right_title: {
                if (contextInfo != null) {
                    LoginResponse response = (LoginResponse) CacheUtils.getObject(this, "user_info");

                    if (response == null || TextUtils.isEmpty(response.getToken())) {
                        showMessage("登录信息失效，请重新登录");

                        Router.getInstance().open("yxb://login");
                        finish();
                    } else {

                        // Builds one object per child in banner order, e.g. [{childId, childIcon},
                        // ...], including any icons replaced by uploads.
                        JSONArray array = new JSONArray();
                        for (ChildInfo info : childInfos) {
                            JSONObject obj = new JSONObject();
                            obj.fluentPut("childId", info.getChildId());
                            obj.fluentPut("childIcon", info.getChildIcon());
                            array.add(obj);
                        }
                        presenter.submitChildrenInfo(array);
                    }
                }
            }
        }
    }


    /**
     * Back returns true and is consumed, so the page cannot be left with it; other keys return
     * false and never reach the base class handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //只拦截返回键，其余按键不处理
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
