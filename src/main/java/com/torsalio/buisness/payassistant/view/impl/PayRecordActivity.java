/*
 * Shows the school's payment records in a pull-to-refresh list that BillPresenter loads page by
 * page, using the same paging scheme as the bill list. onCreate reads school_id, builds the views
 * and requests page 1. The presenter answers through showRecordList, showEmptyState and
 * onLoadError.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.payassistant.presenter.BillPresenter;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;
import com.torsalio.buisness.payassistant.domain.BillRecordListInfo;
import com.torsalio.buisness.payassistant.view.PayRecordView;
import com.torsalio.ui.base.BaseActivity;

import java.util.List;

public class PayRecordActivity extends BaseActivity implements PayRecordView {
	private PullToRefreshListView recordListView;
	private LinearLayout noDataLayout;

	private PayRecordAdapter adapter;

	private BillPresenter presenter;
	/**
	 * Next page to request; reset to 1 on a pull from the start and incremented after each page is
	 * shown.
	 */
	private int pageIndex = 1;
	private List<BillDetailInfo> records;
	private Context context;

	private long schoolId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bill_record);
		schoolId = getIntent().getLongExtra("school_id", 0);
		context = this;
		setupViews();
		// Created after setupViews; the refresh listener reads it only when the user pulls, by
		// which time it is set.
		presenter = new BillPresenter(this, this);
		presenter.loadRecords(true, schoolId, pageIndex);
	}

	private void initViews() {
		recordListView = (PullToRefreshListView) findViewById(R.id.recordListView);
		noDataLayout = (LinearLayout) findViewById(R.id.linearLayoutNoData);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupViews() {
		setHeaderStyleWhiteWithoutLine();
		getHeaderButtonLeft().setOnClickListener(clickListener);
		getHeaderTextViewTitle().setText(getString(R.string.pay_record));
		hideHeaderButtonRight(true);
		initViews();

		recordListView = (PullToRefreshListView) findViewById(R.id.recordListView);
		adapter = new PayRecordAdapter(context, baseImageLoader);
		recordListView.setAdapter(adapter);
		recordListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the start reloads page 1 so showRecordList replaces the records; a
				// pull from the end requests the next page.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					pageIndex = 1;
				}
				
				presenter.loadRecords(false, schoolId, pageIndex);
			}

		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonLeft:
				finish();
				break;
			}
		}

	};

	@Override
	public void showEmptyState(boolean empty) {
		if (empty) {
			// Pulling is disabled and the no-record tip shown; the list's own visibility is not
			// changed here.
			recordListView.setMode(Mode.DISABLED);
			noDataLayout.setVisibility(View.VISIBLE);
			((TextView) noDataLayout.findViewById(R.id.textViewNodataTip))
					.setText(getResources().getString(R.string.pay_no_record));
		} else {
			// Only hides the tip; the pull mode stays as showRecordList set it.
			noDataLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadError() {
		// Only stops the refresh indicator; the records already shown stay.
		recordListView.onRefreshComplete();
	}

	@Override
	public void showRecordList(BillRecordListInfo pageData) {
		recordListView.onRefreshComplete();
		// Compared before the increment: with a total of 2, page 1 allows pulling up for more and
		// page 2 allows only a pull from the start.
		if (pageData.getTotal() > pageIndex) {
			recordListView.setMode(Mode.BOTH);
		} else {
			recordListView.setMode(Mode.PULL_FROM_START);
		}

		// Page 1 replaces the list and later pages are appended, so records must already be set by
		// page 1 before page 2 arrives.
		if (pageIndex > 1) {
			records.addAll(pageData.getRows());
		} else {
			records = pageData.getRows();
		}
		pageIndex++;
		adapter.setData(records);
	}

}
