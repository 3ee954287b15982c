/*
 * Full-screen guide that pages through three drawable images in a ViewPager and ends with a start
 * button on the last page. initViews prepares shared BitmapFactory options, then an inline
 * PagerAdapter inflates each page, decodes its image as the background and adds the page to the
 * pager. Pressing start records that the guide was shown and finishes into the next screen.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvovan.cicada.R;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;

/**
 * 引导界面
 */
public class BeginnerGuideActivity extends BaseActivity {

	private ViewPager mGuidePager;
	private PagerAdapter mGuideAdapter;
	private LayoutInflater mInflater;
	private BitmapFactory.Options mOptions;
	/**
	 * Array order is page order, and getCount returns its length, so adding an id adds a page and
	 * moves the start button to the new last page.
	 */
	private int[] mGuideResIds = { R.drawable.beginner_guide1, R.drawable.beginner_guide2, R.drawable.beginner_guide3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_beginner_guide);

		hideBaseHeader();

		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mInflater = LayoutInflater.from(this);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 720x1280 guide
		// image takes about 1.8 MB instead of 3.7 MB; these options are reused for every page
		// decode.
		mOptions = new BitmapFactory.Options();
		// 设置图片密度
		mOptions.inDensity = getResources().getDisplayMetrics().densityDpi;
		// 设置图片可回收
		mOptions.inPurgeable = true;
		// 设置文件标识符可用于多个文件图片资源文件
		mOptions.inInputShareable = true;
		// 设置图片Bitmap格式.
		mOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		mGuidePager = (ViewPager) findViewById(R.id.viewpager_beginner_guide_guidePager);

		mGuideAdapter = new PagerAdapter() {

			@SuppressWarnings("deprecation")
			@Override
			public Object instantiateItem(ViewGroup container, int position) {

				// Each call decodes a fresh bitmap for mGuideResIds[position]; nothing is cached,
				// so a page that is destroyed and built again is decoded again.
				View pageView = mInflater.inflate(R.layout.activity_beginner_guide_page, null);
				// 注意：在资源文件较多的情况下，推荐使用这种方式给View设置背景。此方法可节省内存
				// 设置背景
				pageView.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
						mGuideResIds[position], mOptions)));

				View startView = pageView.findViewById(R.id.btn_layout_beginner_guide_start);

				// With three images only position 2 shows the start button; other pages use GONE
				// so the button takes no space.
				if (position == getCount() - 1) {
					startView.setVisibility(View.VISIBLE);
					startView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppSharedPreferences.getInstance().setGuideShow(true);
							Class<?> clz = null;
							// Logged-in users go to MainActivity, others to
							// BeginnerActivity. finish() drops the guide so Back does
							// not return to it.
							if (AppSharedPreferences.getInstance().getLoginStatus()) {
								clz = MainActivity.class;
							} else {
								clz = BeginnerActivity.class;
							}
							Intent intent = new Intent(BeginnerGuideActivity.this, clz);
							startActivity(intent);
							finish();

						}
					});
				} else {
					startView.setVisibility(View.GONE);
				}
				container.addView(pageView, 0);
				return pageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so an identity check
				// matches a view to its page.
				return view == object;
			}

			@Override
			public int getCount() {
				return mGuideResIds.length;
			}
		};
		mGuidePager.setAdapter(mGuideAdapter);
	}

	@Override
	protected String getTAG() {
		return super.getTAG();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
