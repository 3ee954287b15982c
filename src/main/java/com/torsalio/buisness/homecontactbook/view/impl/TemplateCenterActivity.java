/*
 * Two-tab template screen: a ViewPager with a title indicator shows a recommended page and a
 * personal page, each a TemplateFragment chosen by position. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. It jumps to the personal tab when an
 * action_mytemplate_update broadcast arrives. The header buttons close the screen or open
 * AddContactBookActivity to create a template.
 */
package com.torsalio.buisness.homecontactbook.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TemplateCenterActivity extends BaseActivity {
    @BindView(R.id.pager)
    ViewPager viewPager;
    @BindView(com.renvovan.image.R.id.indicator)
    TitlePageIndicator indicator;

    /**
     * The array order sets the tab order: index 0 is recommended and index 1 is my templates, the
     * page the update receiver selects.
     */
    private int[] titleIds = {R.string.recommend_template, R.string.my_template};
    private List<String> titles = new ArrayList<>();
    /**
     * Stays null when the launching intent has no child_info extra.
     */
    private UserChildInfo childInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_center);
        ButterKnife.bind(this);

        readChildExtra();
        setupPager();
        registerUpdateReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void readChildExtra() {
        final Intent intent = getIntent();
        if (intent.getSerializableExtra("child_info") != null) {
            childInfo = (UserChildInfo) intent.getSerializableExtra("child_info");
        }
    }

    /**
     * May return null when no child was passed in.
     */
    public UserChildInfo getChildInfo() {
        return childInfo;
    }

    private void setupPager() {
        viewPager.setAdapter(new TemplatePagerAdapter(this.getSupportFragmentManager()));
        // The indicator starts on the first tab.
        indicator.setViewPager(viewPager, 0);
    }

    @OnClick(R.id.buttonLeft)
    public void onBackClick(View v) {
        AppManager.getInstance().finishCurrentActivity();
    }

    @OnClick(R.id.btn_ok)
    public void onNewTempClick(View v) {
        Intent intent = new Intent(this, AddContactBookActivity.class);
        intent.putExtra("create_type", "create_type_template");
        intent.putExtra("come_from_teacher", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private class TemplatePagerAdapter extends FragmentPagerAdapter {

        public TemplatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position, 0 or 1, is passed through unchanged and matches titleIds.
            return TemplateFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows titleIds, so adding a title adds a page.
            return titleIds.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleIds[position]);
        }
    }

    private BroadcastReceiver updateReceiver;
    public void registerUpdateReceiver() {
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switches without animation to index 1, the my-template tab.
                viewPager.setCurrentItem(1, false);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_mytemplate_update");
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(updateReceiver);
    }
}
