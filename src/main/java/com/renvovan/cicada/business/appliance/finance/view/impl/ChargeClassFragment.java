/*
 * Hosts two tabs for one class: students who have paid and students who have not. Each page
 * fragment receives a copy of this fragment's school, class, date and class-info arguments. The
 * tab strip and the pager follow each other through the listeners set in initView. The class info
 * also becomes the host activity's title.
 */
package com.renvovan.cicada.business.appliance.finance.view.impl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.renvovan.cicada.Protocol.CompontentActivity;
import com.renvovan.cicada.R;
import com.renvovan.startup.common.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChargeClassFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.fr_chargeclass_tablay)TabLayout tabLayout;
    @BindView(R.id.fr_chargeclass_container)ViewPager viewPager;

    /**
     * The order must match tabTitles: index 0 is the paid list and index 1 is the unpaid list.
     */
    private List<Fragment> fragments;
    private String[] tabTitles = {"已收费学生","未收费学生"};

    public ChargeClassFragment() {
        super(R.layout.fr_chargeclass);
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new ChargeChildFragment());
        fragments.add(new PlanChargeChildFragment()); //未收费学生

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));

        ChargeClassPagerAdapter pagerAdapter = new ChargeClassPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Because the pager has an adapter, the tabs are rebuilt from getPageTitle, so tabTitles
        // supplies the visible labels.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);

        // The host activity must be a CompontentActivity; any other host makes this cast throw.
        CompontentActivity compontentActivity = (CompontentActivity) getActivity();
        compontentActivity.setViewTitle(getArguments().getString("class_info"));

    }
    /**
     * Tab选中
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    public class ChargeClassPagerAdapter extends FragmentPagerAdapter {

        public ChargeClassPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int index) {
            // Each page gets a fresh Bundle copied from this fragment's arguments. This fills the
            // keys that ChargeChildFragment.initView reads.
            Bundle bundle = new Bundle();
            bundle.putLong("schoolId",getArguments().getLong("schoolId"));
            bundle.putLong("class_id",getArguments().getLong("class_id"));
            bundle.putLong("start_date",getArguments().getLong("start_date"));
            bundle.putLong("end_date",getArguments().getLong("end_date"));
            bundle.putString("class_info",getArguments().getString("class_info"));
            fragments.get(index).setArguments(bundle);
            return fragments.get(index);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from getCount, which is 2, so they stay within the two titles.
            return tabTitles[position];
        }
    }
}
