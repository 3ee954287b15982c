/*
 * Hosts a two-tab pager of recipe lists, with one list fragment per tab, both created in initView.
 * The tabs are added by hand and then tied to the ViewPager, so a page change moves the tab and a
 * tab selection moves the page. The adapter passes each page the school id and name from this
 * fragment's own arguments, plus the page's index. The pager opens on the second page.
 */
package com.renvovan.cicada.business.appliance.recipe.view.impl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RecipeHomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.fr_chargeclass_tablay)
    TabLayout tabLayout;

    @BindView(R.id.fr_chargeclass_container)
    ViewPager viewPager;
    private List<Fragment> fragments;
    /**
     * Indexed by page position, so the order must match the order of the fragments added in
     * initView.
     */
    private String[] tabTitles = {"未发布","已发布"};
    public RecipeHomeFragment() {
        super(R.layout.fr_chargeclass);
    }

    @Override
    protected void initView() {
        // Index 0 holds WaitPublishRecipeFragment and index 1 holds HasPublishRecipeFragment;
        // getCount reads the size of this list, so it decides how many pages exist.
        fragments = new ArrayList<>();
        fragments.add(new WaitPublishRecipeFragment());
        fragments.add(new HasPublishRecipeFragment());

        UserPreferences.getInstance().getCustomType();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]));
        RecipeHomeFragment.RecipePagerAdapter adapter = new RecipeHomeFragment.RecipePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Position 1 makes the second page the initial one.
        viewPager.setCurrentItem(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the chosen tab; the opposite direction comes from the page-change
        // listener added in initView.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public class RecipePagerAdapter extends FragmentPagerAdapter {
        public RecipePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Fresh arguments are built on each call, and transfer_data carries the page index,
            // which the list fragment reads as its dataType. This needs this fragment's own
            // arguments to be set, or getArguments() returns null and the call throws.
            Bundle args = new Bundle();
            args.putLong("schoolId",getArguments().getLong("schoolId"));
            args.putString("schoolName",getArguments().getString("schoolName"));
            args.putInt("transfer_data", position);
            // Returns the instance already in the list, so the pager gets the same two fragments
            // every time.
            fragments.get(position).setArguments(args);
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
