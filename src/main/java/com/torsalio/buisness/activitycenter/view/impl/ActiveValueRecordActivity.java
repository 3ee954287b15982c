/*
 * Lists the user's credit records in a pull-to-refresh list that loads in both directions. Pages
 * are keyed by a timestamp: 0 asks for the newest records, and pulling from the end sends the
 * timestamp of the last record held so that older ones follow. Results come back through
 * getActivityDetailSuccess, which either appends (load more) or replaces the held list and then
 * refreshes the adapter. getActivityDetailFailed only ends the refresh spinner.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.http.model.CreditDetailListJson;
import com.torsalio.http.model.UserCreditJson;
import com.torsalio.buisness.activitycenter.presenter.ActivityCenterPresenter;
import com.torsalio.buisness.activitycenter.view.ActiveValueRecordView;
import com.torsalio.ui.adapter.ActiveValueRecordAdapter;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动积分记录
 * 
 * @类名 ActiveValueRecordActivity
 */
public class ActiveValueRecordActivity extends BaseActivity implements
		ActiveValueRecordView {
	private Context context;
	private PullToRefreshListView listView;
	private List<CreditDetailListJson> creditDetails = null;
	private ActiveValueRecordAdapter adapter;
	private LinearLayout container;
	private ActivityCenterPresenter presenter;
	private UserCreditJson creditJson;
	/**
	 * Timestamp of the page being requested; 0 means start from the newest record.
	 */
	private long lastTimeStamp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context must be set first because getListView uses it to get the inflater, and
		// getListView must run before setContentLayout because it creates the container.
		context = this;
		getListView();
		setContentLayout(container);
		AppManager.getInstance().addActivity(this);
		initHeader();
		presenter = new ActivityCenterPresenter(this, this);
		loadCreditDetails();
		setListener();
	}

	private void getListView() {
		container = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalter.inflate(R.layout.pull_to_refresh_listview, null);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.listViewActivityData);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Adds the root of the inflated layout, which holds the list, to the container at full
		// width and height.
		container.addView(listView.getRootView(), params);
	}

	private void initHeader() {
		showBaseHeader();
		getHeaderButtonRight().setVisibility(View.GONE);
		setHeaderTextViewTitle(getResources().getString(
				R.string.values_of_active));
		// creditDetails is still null here; the adapter gets its data later through refreshData.
		adapter = new ActiveValueRecordAdapter(context, creditDetails,
				baseImageLoader);
		listView.setAdapter(adapter);
	}

	private void loadCreditDetails() {
		lastTimeStamp = 0;
		// The first flag is true only when no records are held yet, and the last flag is false
		// because this is a fresh load from timestamp 0.
		if (CollectionUtils.isEmpty(creditDetails)) {
			presenter.getCreditDetailList(lastTimeStamp, true, false);
		} else {
			presenter.getCreditDetailList(lastTimeStamp, false, false);
		}
	}

	private void setListener() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity(
						ActiveValueRecordActivity.this);
			}
		});
		// 下拉刷新，上拉加载
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				switch (refreshView.getCurrentMode()) {
				case PULL_FROM_START:
					lastTimeStamp = 0;
					presenter.getCreditDetailList(lastTimeStamp, false, false);
					break;
				case PULL_FROM_END:
					if (CollectionUtils.isNotEmpty(creditDetails)) {
						// Uses the oldest shown record as the cursor, e.g. with 20 records the
						// timestamp of the 20th is sent and the last flag marks the request as
						// load more. With no records there is nothing to page from, so the spinner
						// is just stopped.
						lastTimeStamp = creditDetails.get(creditDetails.size() - 1)
								.getTimeStamp();
						presenter.getCreditDetailList(lastTimeStamp,
								false, true);
					} else {
						listView.onRefreshComplete();
					}
					break;
				default:
					break;
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void getActivityDetailSuccess(UserCreditJson creditJson,
			boolean isLoadMore) {
		listView.onRefreshComplete();
		this.creditJson = creditJson;

		if (creditDetails == null) {
			creditDetails = new ArrayList<CreditDetailListJson>();
		}

		// On load more a non-empty page is appended, e.g. 20 held plus 10 returned gives 30. An
		// empty or missing page keeps the 20 and shows the no-more-data view.
		if (isLoadMore) {
			if (this.creditJson != null
					&& CollectionUtils.isNotEmpty(this.creditJson.getCreditDetails())) {
				creditDetails.addAll(this.creditJson.getCreditDetails());
				adapter.setShowNoMoreDataView(false);
			} else {
				adapter.setShowNoMoreDataView(true);
			}
		} else {
			adapter.setShowNoMoreDataView(false);
			// On refresh the list is replaced by the response list, or by an empty list when
			// none came.
			creditDetails = (this.creditJson != null && this.creditJson.getCreditDetails() != null)
					? this.creditJson.getCreditDetails() : new ArrayList<CreditDetailListJson>();
		}

		adapter.refreshData(creditDetails);
	}

	@Override
	public void getActivityDetailFailed() {
		listView.onRefreshComplete();
	}
}
