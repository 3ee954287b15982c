/*
 * Pages a ViewPager through a list of prebuilt views. instantiateItem adds the view at a position
 * to the pager and returns that view as the page key, isViewFromObject matches keys by identity,
 * and destroyItem removes the same view.
 */
package com.renvovan.im.chat.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

	/**
	 * Held by reference, not copied; getCount reads its current size.
	 */
	private List<View> views;

	public ViewListPagerAdapter(List<View>views) {
		this.views = views;
	}

	/****************** Adapter需要重载的方法 ********************/
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
