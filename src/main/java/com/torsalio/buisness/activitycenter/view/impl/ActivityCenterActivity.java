/*
 * Hosts two pages in a ViewPager under two header tabs: page 0 is a pull-to-refresh list of
 * activities filled by the presenter, and page 1 is a web page with a loading overlay. The
 * presenter calls back getActivitySuccess or getActivityFailed, and both end the list's refresh.
 * The web page talks to the app through a JS bridge whose operation strings open the credit page,
 * a share sheet or a send-me page. Opening the credit or send-me page sets a flag so that onResume
 * reloads the web page behind the overlay. A handler hides the overlay when loading reaches 100 or
 * the network is reported absent.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import com.torsalio.ui.activity.ActiveValueActivity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.activitycenter.domain.ActivityInfo;
import com.torsalio.buisness.activitycenter.presenter.ActivityCenterPresenter;
import com.torsalio.buisness.activitycenter.view.ActivityCenterView;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.bridge.JsBridge;
import com.renvovan.startup.common.ui.view.AppWebView;
import com.torsalio.utils.WebViewLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页活动页
 * 
 * @类名 ActivityCenterActivity
 */
@SuppressLint("JavascriptInterface")
public class ActivityCenterActivity extends BaseActivity implements
		ActivityCenterView {
	private Context context;
	private TextView dayTab;
	private TextView hotTab;
	private PullToRefreshListView listView;
	private ActivityListAdapter listAdapter;
	private AppWebView webView;
	private ViewPager viewPager;
	private List<View> pages;
	private ActivityPagerAdapter pagerAdapter;
	private View headView;
	private LinearLayout dialogLayout;

	private ActivityCenterPresenter presenter;
	/**
	 * Set when the web page sends the user to another screen; onResume checks it and clears it.
	 */
	private boolean jumpedToCredit = false;

	/**
	 * Every message hides the overlay, whatever its contents, so callers send an empty message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialogLayout.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_activity_center_layout);
		context = this;
		initHeadView();
		setListener();
		presenter = new ActivityCenterPresenter(
				context, this);
		presenter.getActivityInfos(true);
	}

	/**
	 * 初始化头部viewpager左右Tab切换
	 * 
	 * @名称 initHeadView
	 */
	private void initHeadView() {
		hideHeaderButtonRight(true);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabHead = layoutInflater.inflate(
				R.layout.activity_active_center_head_view, null);
		dayTab = (TextView) tabHead.findViewById(R.id.day_activitys);
		hotTab = (TextView) tabHead.findViewById(R.id.hot_activitys);
		setHeadCenterView(tabHead);

		viewPager = (ViewPager) findViewById(R.id.activity_center_viewpager);
		// Page index 0 is the activity list and 1 is the web page, matching the positions
		// setChangeTab colours.
		viewPager.setCurrentItem(0);
		pages = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pull_to_refresh_listview, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.listViewActivityData);
		// initWebView must run before headView is added to the pages, because that method is what
		// creates headView.
		initWebView();
		pages.add(listView);
		pages.add(headView);
		pagerAdapter = new ActivityPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		listAdapter = new ActivityListAdapter(context, baseImageLoader);
		listView.setAdapter(listAdapter);
	}

	private void initWebView() {
		headView = View.inflate(context, R.layout.activity_activity_center_webview,
				null);
		webView = (AppWebView) headView.findViewById(R.id.appWebview);
		dialogLayout = (LinearLayout) headView
				.findViewById(R.id.linearlayoutDialog);
		webView.loadUrl(AppConfig.getActiveValueURL());
		setWebListeners();
	}

	/**
	 * 设置web的监听事件
	 * 
	 * @名称 setWebListeners
	 */
	private void setWebListeners() {
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Hides the overlay only once loading reaches 100; partial progress leaves it
				// showing.
				if (100 == progress) {
					handler.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, progress);
			}
		});

		webView.addJsInterface(new JsBridge() {
			@Override
			protected void goToOperation(String operation, Object object) {
				if (operation.equals("myCredit://")) {
					jumpedToCredit = true;
					MobclickAgent.onEvent(context, "click15");
					Intent intent = new Intent(context,
							ActiveValueActivity.class);
					// With clear-top, an existing credit screen in the task is brought forward and
					// the screens above it are closed, instead of a second copy being stacked.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (operation.equals("share://")) {
					MobclickAgent.onEvent(context, "click16");
					// 友盟监听分享事件
					MobclickAgent.onEvent(context, "click17");
					// For share the object is cast to a string list whose first element is the
					// link base and whose second is the title. The current time, user id and app
					// version are appended to the base as query parameters, e.g. base?x=1 becomes
					// base?x=1&systemTime=…&uId=…&version=….
					ArrayList<String> arrayList = (ArrayList<String>) object;
					String courseId = arrayList.get(0);
					String videoTitle = arrayList.get(1);

					String shareUrl = courseId + "&systemTime="
							+ System.currentTimeMillis() + "&uId="
							+ AppSharedPreferences.getInstance().getUserId()
							+ "&version="
							+ DensityUtils.getVersionName(ActivityCenterActivity.this);
					ClassMemberShareLauncher.share(context, videoTitle,
							shareUrl);
				} else if (operation.equals("sendMe://")) {
					jumpedToCredit = true;
					// 友盟事件监听
					MobclickAgent.onEvent(context, "click14");
					WebViewLauncher.openSendMePage(
							context, null, null, "");
				}
			}
		});
	}

	/**
	 * 获取活动列表
	 * 
	 * @param activityInfos
	 */
	@Override
	public void getActivitySuccess(List<ActivityInfo> activityInfos) {
		listView.onRefreshComplete();
		listAdapter.setData(activityInfos);
	}

	@Override
	public void getActivityFailed() {
		listView.onRefreshComplete();
	}

	private void setListener() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity(
						ActivityCenterActivity.this);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull always reloads the full list; the false flag tells it apart from the
				// first load in onCreate, which passes true.
				presenter.getActivityInfos(false);
			}
		});

		hotTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The hot tab shows page 0 and the day tab page 1; onPageSelected applies the same
				// colours when the user swipes instead of tapping.
				setChangeTab(0);
				viewPager.setCurrentItem(0);
			}
		});

		dayTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//友盟事件分析
				MobclickAgent.onEvent(context, "click13");
				setChangeTab(1);
				viewPager.setCurrentItem(1);
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setChangeTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Highlights the tab for the given page with a white background and toolbar-coloured text and
	 * dims the other tab; positions other than 0 and 1 change nothing.
	 */
	private void setChangeTab(int position) {
		switch (position) {
		case 0:
			hotTab.setBackgroundColor(getResources().getColor(com.renvovan.image.R.color.white));
			hotTab.setTextColor(getResources().getColor(
					com.renvovan.image.R.color.toolbar_color));

			dayTab.setBackgroundColor(getResources().getColor(
					com.renvovan.image.R.color.transparent));
			dayTab.setTextColor(getResources().getColor(
					com.renvovan.image.R.color.text_color_white));
			break;
		case 1:
			dayTab.setBackgroundColor(getResources().getColor(com.renvovan.image.R.color.white));
			dayTab.setTextColor(getResources().getColor(
					com.renvovan.image.R.color.toolbar_color));
			hotTab.setBackgroundColor(getResources().getColor(
					com.renvovan.image.R.color.transparent));
			hotTab.setTextColor(getResources().getColor(
					com.renvovan.image.R.color.text_color_white));
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (jumpedToCredit) {
			// After returning from a screen the web page opened, the overlay is shown again and
			// the page reloaded; the progress callback hides it once loading reaches 100.
			dialogLayout.setVisibility(View.VISIBLE);
			webView.reload();
			jumpedToCredit = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.setVisibility(View.GONE);
			viewPager.removeView(webView);
			webView.destroyView();
		}
	}

	@Override
	protected void netWorkNo() {
		super.netWorkNo();
		// With no network the overlay is hidden here, so it does not wait for a page load to
		// finish.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 内部类，viewpager适配器
	 * 
	 */
	public class ActivityPagerAdapter extends PagerAdapter {

		private List<View> views;

		public ActivityPagerAdapter(List<View> views) {
			super();
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page view is added to the container and is itself returned as the page key,
			// which is why isViewFromObject compares by identity.
			container.addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
