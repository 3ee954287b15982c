/*
 * Shows a first-run guide as a ViewPager of three images with a row of radio-button dots. On the
 * last page it offers either an enter button or the login layout, depending on the stored login
 * status. initViews wires the adapter, the page listener, the buttons and the dots. It must assign
 * pointGroup and enterButton before any page selection fires, because the listener reads both.
 * onDestroy records that the guide has been seen, and later launches use that flag to open
 * directly on the last page.
 */
package com.torsalio.buisness.splashscreen.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.torsalio.buisness.login_register.view.impl.LoginActivity;
import com.torsalio.buisness.login_register.view.impl.RegisterStep1Activity;
import com.torsalio.buisness.setting.view.impl.ServerConfigActivity;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;

/**
 * 初次启动APP时显示的主页面，显示APP功能简介等
 *
 */
public class BeginnerActivity extends BaseActivity {
    /**
     * Static, so the count carries across instances of this activity; it only returns to zero when
     * it reaches 10, and other keys do not reset it.
     */
    private static int menuPressCount = 0;
    /**
     * Page order follows this array, and its length sets the adapter count, the number of dots and
     * the index of the last page.
     */
    private int[] guideImages = {R.drawable.beginner_guide1, R.drawable.beginner_guide2, R.drawable.beginner_guide3};
    private ViewPager guidePager;
    private LayoutInflater inflater;
    private RadioGroup pointGroup = null;
    private int selectedPointId = R.id.radioButton0;
    private Context context;
    private Button enterButton;
    /**
     * Made visible only on the last page, and only when the stored login status is false.
     */
    private LinearLayout unLoginLayout;
    /**
     * Register and login open with FLAG_ACTIVITY_CLEAR_TOP and leave this activity on the stack;
     * only entering the main screen also finishes it.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.buttonRegister:
                    intent = new Intent(context, RegisterStep1Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.buttonLogin:
                    intent = new Intent(context, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case R.id.buttonEnter:
                    intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };
    /*APP功能简介显示使用的适配器*/
    private PagerAdapter guideAdapter = new PagerAdapter() {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added at index 0 and returned, so the view itself is
            // the page key that isViewFromObject compares by identity.
            View v = inflater.inflate(R.layout.activity_beginner_guide_page, null);
            ImageView imageView = (ImageView) v.findViewById(R.id.imageViewShow);
            ImageLoader.getInstance().displayImage(
                    "drawable://" + guideImages[position], imageView);
            container.addView(v, 0);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_beginner);

        // context must be set before initViews, since addPointIndicators builds its RadioButtons
        // from it.
        context = this;
        hideBaseHeader();
        initViews();
    }

    /**
     * 初始化试图
     */
    private void initViews() {
        unLoginLayout = (LinearLayout) findViewById(R.id.linearLayoutUnLogin);
        inflater = LayoutInflater.from(this);
        guidePager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Dot index matches page index; for example, moving to page 2 checks the third
                // dot.
                selectedPointId = pointGroup.getChildAt(position).getId();
                pointGroup.check(selectedPointId);
                // True only for the last page, which is index 2 with three images.
                if (selectedPointId == pointGroup.getChildAt(guideImages.length - 1).getId()) {
                    if (AppSharedPreferences.getInstance().getLoginStatus()) {
                        unLoginLayout.setVisibility(View.GONE);
                        showViewAnimated(enterButton);
                    } else {
                        showViewAnimated(unLoginLayout);
                        enterButton.setVisibility(View.GONE);
                    }

                } else {
                    // INVISIBLE keeps the login layout's space reserved, while GONE leaves the
                    // enter button taking no space.
                    unLoginLayout.setVisibility(View.INVISIBLE);
                    enterButton.setVisibility(View.GONE);
                }
            }
        });
        enterButton = (Button) findViewById(R.id.buttonEnter);
        findViewById(R.id.buttonLogin).setOnClickListener(buttonClickListener);
        findViewById(R.id.buttonRegister).setOnClickListener(buttonClickListener);
        enterButton.setOnClickListener(buttonClickListener);
        pointGroup = (RadioGroup) findViewById(R.id.radioGroupBanner);

        // The dots must exist before the pager moves, because onPageSelected looks up the dot at
        // the new position.
        addPointIndicators(guideImages.length);
        if (AppSharedPreferences.getInstance().hasShowGuaidedView()) {
            // Moving from page 0 to the last page fires onPageSelected, which checks the last dot
            // and reveals the enter button or the login layout.
            guidePager.setCurrentItem(guideImages.length - 1);
        } else {
            // Page 0 is the pager's starting page and fires no onPageSelected, so the first dot is
            // checked here by hand.
            pointGroup.check(pointGroup.getChildAt(0).getId());
        }
    }

    private void showViewAnimated(final View view) {
        // The runnable runs after 150 ms on a Handler created on this thread; the view becomes
        // visible just before AnimationHelper animates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
                AnimationHelper.setTranslateAnimationToParent(view,0.0f,0.0f,1.0f,0.0f,500,false);
            }
        }, 150);
    }

    /**
     * 增加轮播图的显示圆点
     *
     * @param count
     */
    private void addPointIndicators(int count) {
        // Keeps the layout's first dot as a template and removes the rest, so repeated calls do
        // not pile up dots. For a count of 3 it then adds dots 1 and 2, giving three; for 0 or 1
        // only the template stays.
        pointGroup.clearCheck();
        for (int i = pointGroup.getChildCount() - 1; i > 0; i--) {
            pointGroup.removeViewAt(i);
        }
        for (int i = 1; i < count; i++) {
            RadioButton rb = new RadioButton(context);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setBackgroundResource(R.drawable.selector_baby_point);
            // Each added dot copies the template's layout params so it lines up with the one
            // defined in the layout.
            rb.setLayoutParams(pointGroup.getChildAt(0).getLayoutParams());
            rb.setPadding(10, 10, 10, 10);
            rb.setTag(i);
            // Dots only reflect the current page; tapping them never changes it.
            rb.setClickable(false);
            rb.setGravity(Gravity.CENTER);
            pointGroup.addView(rb);
        }
    }

    /**
     * 连续按10次菜单键打开服务器配置页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            menuPressCount++;
            if (menuPressCount == 10) {
                menuPressCount = 0;
                Intent intent = new Intent(BeginnerActivity.this, ServerConfigActivity.class);
                startActivity(intent);
            }
        }

        // The key still goes to BaseActivity, so menu and other keys keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Runs whenever the activity is destroyed, so the guide counts as seen even if the user
        // never reached the last page.
        super.onDestroy();

        //保存已显示过简单功能介绍的标致
        AppSharedPreferences.getInstance().setHasShowGuaidView(true);
    }
}
