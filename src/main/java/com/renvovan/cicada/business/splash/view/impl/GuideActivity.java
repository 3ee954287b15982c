/*
 * Shows three full-screen guide images in a pager and, on the last page, slides in the login and
 * register buttons. Storage read and write permissions are requested on create and again before
 * either button navigates. The chosen action is remembered in pendingAction, so a grant from the
 * system dialog continues to login or registration. onDestroy marks the guide as shown, and later
 * visits start on the last page.
 */
package com.renvovan.cicada.business.splash.view.impl;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.renvovan.cicada.R;
import com.renvovan.cicada.app.App;
import com.renvovan.cicada.business.login.view.impl.VerifyPhoneActivity;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.util.AnimationUtils2;
import com.renvovan.startup.common.util.StatusBarUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新手引导界面
 */

public class GuideActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    /**
     * ViewPager对象
     */
    private ViewPager viewPager;

    /**
     * 布局对象
     */
    private LayoutInflater layoutInflater;

    /**
     * 登录和注册按钮布局
     */
    private LinearLayout unloginLayout;

    /**
     * Set to this activity in onCreate. It is used to build the registration intent both here and
     * in onPermissionsGranted.
     */
    private Context context;
    /**
     * 首次加载权限请求Code
     */
    private final int permissionRequestCode = 10;
    /**
     * 等待操作类型。1为登录，2为注册
     */
    private int pendingAction = 0;

    /**
     * 需要显示的引导图片资源文件
     */
    private int[] guideImages = new int[]{
            R.drawable.beginner_guide1,
            R.drawable.beginner_guide2,
            R.drawable.beginner_guide3
    };

    /**
     * 需要动态申请的权限
     * 默认读写权限
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * 页面点击事件
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.buttonLogin:
                {
                    // Recorded before the permission check, so onPermissionsGranted knows to open
                    // login if the pending request is granted.
                    pendingAction = 1;
                    if (!EasyPermissions.hasPermissions(GuideActivity.this, permissions)) {
                        EasyPermissions.requestPermissions(GuideActivity.this, "请您授予知了SD卡读写权限，以防部分功能无法使用",
                                permissionRequestCode, permissions);
                        // Returns without navigating. Navigation then happens only in
                        // onPermissionsGranted, and a denial leaves the user on this page.
                        return;
                    }
                    Router.getInstance().open("yxb://login");
                }
                break;

                case R.id.buttonRegister:
                {
                    // Follows the same pattern as login, with the value 2 selecting registration.
                    pendingAction = 2;
                    if (!EasyPermissions.hasPermissions(GuideActivity.this, permissions)) {
                        EasyPermissions.requestPermissions(GuideActivity.this, "请您授予知了SD卡读写权限，以防部分功能无法使用",
                                permissionRequestCode, permissions);
                        return;
                    }

                    // Opens the phone verification activity with the "tag" extra set to
                    // "register". The grant path in onPermissionsGranted builds the same intent.
                    Intent intent = new Intent(context, VerifyPhoneActivity.class);
                    intent.putExtra("tag", "register");
                    GuideActivity.this.startActivity(intent);
                }
                break;
            }
        }
    };

    /**
     * ViewPager的适配器
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // There is one page per image: three pages, indexes 0 to 2.
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own view, because instantiateItem returns the inflated
            // view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new page view is inflated on every call. destroyItem removes it from the
            // container, so pages that leave the pager are not kept.
            View view = layoutInflater.inflate(R.layout.activity_beginner_guide_page, null);
            ImageView imageViewShow = (ImageView) view.findViewById(R.id.imageViewShow);
            // Loads the drawable resource id through Glide, center-cropped, at immediate priority
            // and without animation. It uses the context from StartupConfig rather than this
            // activity.
            Glide.with(StartupConfig.getContext())
                    .load(Integer.valueOf(guideImages[position]))
                    .centerCrop()
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .into(imageViewShow);
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beginner);
        // Assigned before initViews, so the click listener and the permission callbacks have it
        // when they build intents.
        context = this;
        setToolbarVisible(false);

        //初始化页面资源
        initViews();

        //如果还没有获得读写权限，则申请
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // Requested here with pendingAction still 0, so a grant from this dialog navigates
            // nowhere.
            EasyPermissions.requestPermissions(this, "请您授予知了SD卡读写权限，以防部分功能无法使用",
                    permissionRequestCode, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared App.activities list that initViews added it to.
        if (App.activities.contains(this)) {
            App.activities.remove(this);
        }

        super.onDestroy();

        // Runs on every destroy, however the page is left, so every later visit starts on the last
        // page.
        AppPreferences.getInstance().setHasShowGuaidView(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, GuideActivity.this);
    }

    /**
     * 初始化页面控件和资源
     */
    private void initViews() {
        // Registers this activity in App.activities; onDestroy removes it again.
        App.activities.add(this);
        StatusBarUtils.setColor(this, Color.WHITE);

        this.unloginLayout = (LinearLayout) findViewById(R.id.linearLayoutUnLogin);
        this.layoutInflater =  LayoutInflater.from(this);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three images, only index 2 shows the buttons. Any other page hides them
                // with INVISIBLE, which keeps their space in the layout.
                if (position == guideImages.length - 1) {
                    showWithAnimation(unloginLayout);
                }
                else {
                    unloginLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //按钮点击事件
        findViewById(R.id.buttonLogin).setOnClickListener(buttonClickListener);
        findViewById(R.id.buttonRegister).setOnClickListener(buttonClickListener);

        /*如果已经开启过引导界面，则直接显示到最后一页*/
        if (AppPreferences.getInstance().hasShowGuaidedView()) {
            // Moves straight to index 2 when the guide has been shown before.
            this.viewPager.setCurrentItem(this.guideImages.length - 1);
        }
    }

    /**
     * 以动画效果显示某个视图
     */
    private void showWithAnimation(final View view) {
        // Waits 150 ms, then checks the current page again. If the user has already swiped away
        // from the last page, the buttons do not appear.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewPager.getCurrentItem() != guideImages.length - 1) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                AnimationUtils2.translate(view, 0, 0, 1, 0, 500, false);
            }
        }, 150);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        switch (requestCode) {
            case permissionRequestCode:
            {
                // Acts only when both storage permissions are in the granted list; a partial grant
                // does nothing.
                if (perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        && perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    // A pendingAction of 0, from the onCreate request, leads nowhere. The value is
                    // never reset, so a later grant repeats the last chosen action.
                    if (1 == pendingAction) {
                        Router.getInstance().open("yxb://login");
                    } else if (2 == pendingAction) {
                        Intent intent = new Intent(context, VerifyPhoneActivity.class);
                        intent.putExtra("tag", "register");
                        GuideActivity.this.startActivity(intent);
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        switch (requestCode) {
            case permissionRequestCode:
            {
                // Only a permanent denial opens the settings dialog. After an ordinary denial the
                // page stays as it is, and the next button tap asks again.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle("警告")
                            .setRationale("请您授予知了SD卡读写权限，以防部分功能无法使用")
                            .build()
                            .show();
                }
            }
            break;
        }
    }
}
