/*
 * Shows three ranking pages (week, day and total) as fragments in a ViewPager with an indicator,
 * plus back and help buttons. onCreate builds the fragments and the adapter before attaching the
 * adapter and binding the indicator at page 0.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ViewPagerIndicator;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动积分排行榜页
 * 
 * @类名 ActivityValueRankActivity
 */
public class ActivityValueRankActivity extends BaseActivity {
	private FragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * Filled once in initFragments; the adapter returns these instances rather than creating new
	 * ones.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPagerIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivityvalue_rank);
		initViews();
		initFragments();
		viewPager.setAdapter(pagerAdapter);
		// A limit of 2 keeps two pages on each side of the current one, so with three pages none
		// is torn down when swiping.
		viewPager.setOffscreenPageLimit(2);
		indicator.setViewPager(viewPager, 0);

	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_rank);
		indicator = (ViewPagerIndicator) findViewById(R.id.vp_indicator);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		findViewById(R.id.imageViewHelp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the ranking rules page through the web view launcher with a fixed
						// title.
						WebViewLauncher.openWebPage(
								ActivityValueRankActivity.this,
								AppConfig.getHelpRankingRulesURL(),
								"排名规则", 2);
					}
				});

	}

	private void initFragments() {
		fragments.add(WeekRankFragment.newInstance());
		fragments.add(DayRankFragment.newInstance());
		fragments.add(TotalRankFragment.newInstance());
		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int arg0) {
				return fragments.get(arg0);
			}
		};
	}

}
