/*
 * Lists the pay-assistant bills for one school in a pull-to-refresh list that loads page by page
 * through BillPresenter. onCreate reads school_id, registers a receiver for
 * "action_new_pay_assistant", requests page 1, and then marks the pay-assistant chat conversation
 * as read and clears its messages. showBillList replaces or appends pages and moves pageIndex
 * forward, while showEmptyState and onLoadError can trigger a single school-orders load. Those
 * orders are appended to the same bills list. The header link opens PayRecordActivity for the same
 * school.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.payassistant.presenter.BillPresenter;
import com.torsalio.buisness.payassistant.domain.BillInfo;
import com.torsalio.buisness.payassistant.domain.BillListInfo;
import com.torsalio.buisness.payassistant.view.PayBillView;
import com.torsalio.buisness.payassistant.view.SchoolOrderView;
import com.torsalio.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PayBillActivity extends BaseActivity implements PayBillView, SchoolOrderView {
	private PullToRefreshListView listView;
	private LinearLayout noDataLayout;

	private PayBillAdapter adapter;

	private BillPresenter presenter;
	/**
	 * Next page to request: starts at 1, goes back to 1 on a pull from the start, and is
	 * incremented after each page arrives.
	 */
	private int pageIndex = 1;
	private List<BillInfo> bills;
	private Context context;

	/**
	 * Defaults to 0 when the intent has no school_id extra.
	 */
	private long schoolId;

	private BroadcastReceiver newPayReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bill);

		context = this;
		// setupViews creates the presenter, so it must run before loadBills.
		setupViews();
		schoolId = getIntent().getLongExtra("school_id", 0);
		// PayResultActivity sends this action whenever it shows a result, so the list refreshes
		// after a payment while this screen is still alive.
		registerNewPayReceiver();
		presenter.loadBills(true, schoolId, pageIndex);
		
		// reset assistant message
		EMConversation conversation = EMClient.getInstance().chatManager()
				.getConversation(CustomConversation.PAY_ASSISTANT.getConversationId(),
						EMConversation.EMConversationType.Chat, true);
		conversation.markAllMessagesAsRead();
		conversation.clearAllMessages();
	}

	private void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.paymentListView);
		noDataLayout = (LinearLayout) findViewById(R.id.linearLayoutNoData);
		findViewById(R.id.textViewPayRecord).setOnClickListener(clickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupViews() {
		setHeaderStyleWhiteWithoutLine();
		getHeaderButtonLeft().setOnClickListener(clickListener);
		getHeaderTextViewTitle().setText(getString(R.string.pay_assistant));
		hideHeaderButtonRight(true);
		initViews();

		listView = (PullToRefreshListView) findViewById(R.id.paymentListView);
		adapter = new PayBillAdapter(context, baseImageLoader);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the start reloads page 1, so showBillList replaces the list; a pull
				// from the end keeps pageIndex and fetches the next page.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					pageIndex = 1;
				}
				presenter.loadBills(false, schoolId, pageIndex);
			}

		});

		// The same activity serves as both the bill-list view and the school-order view; the
		// refresh listener above only fires after this assignment.
		presenter = new BillPresenter(this, this, this);
	}
	
	private void registerNewPayReceiver() {
		newPayReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Puts the list into its refreshing state, as a user pull would.
				listView.setRefreshing();
			}
		};
		registerReceiver(newPayReceiver,
				new IntentFilter("action_new_pay_assistant"));
	}

	private void unregisterNewPayReceiver() {
		// unregisterReceiver throws if the receiver is not registered; the exception is printed so
		// onDestroy still completes.
		try {
			unregisterReceiver(newPayReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterNewPayReceiver();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonLeft:
				finish();
				break;
			case R.id.textViewPayRecord:
				Intent intent = new Intent(context, PayRecordActivity.class);
				intent.putExtra("school_id", schoolId);
				startActivity(intent);
				break;
			}
		}

	};

	@Override
	public void showEmptyState(boolean empty) {
		if (empty) {
			// An empty result disables pulling, shows the no-payment tip and hides the list.
			listView.setMode(Mode.DISABLED);
			noDataLayout.setVisibility(View.VISIBLE);
			((TextView) noDataLayout.findViewById(R.id.textViewNodataTip))
					.setText(getResources().getString(R.string.pay_no_payment));
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			noDataLayout.setVisibility(View.GONE);
		}

		// School orders are requested once page 1 of the bills has loaded, empty or not
		// (showBillList has already moved pageIndex on to 2), and after a load error while no list
		// is shown yet, so a further page does not add them again.
		if (pageIndex == 2) {
			presenter.loadSchoolOrders(true, schoolId);
		}
	}

	@Override
	public void showBillList(BillListInfo pageDatas) {
		listView.onRefreshComplete();
		// pageIndex has not been incremented yet: with a total of 3, page 1 gives BOTH so pulling
		// up loads more, while page 3 gives PULL_FROM_START only.
		if (pageDatas.getTotal() > pageIndex) {
			listView.setMode(Mode.BOTH);
		} else {
			listView.setMode(Mode.PULL_FROM_START);
		}

		// Page 1 replaces the whole list, which also drops any school orders appended earlier;
		// later pages are appended.
		if (pageIndex > 1) {
			bills.addAll(pageDatas.getRows());
		} else {
			bills = pageDatas.getRows();
		}
		pageIndex++;
		adapter.setData(bills);
	}

	@Override
	public void onLoadError() {
		// The refresh indicator is closed in every case, whether or not school orders are
		// requested.
		if (bills == null) {
			presenter.loadSchoolOrders(true, schoolId);
		}
		listView.onRefreshComplete();
	}

	@Override
	public void getSchoolOrderListSuccess(List<BillInfo> schooOrderList) {
		// Orders can arrive before any bill page, as on the error path, so the list is created
		// here when needed; orders always go after the bills.
		if (bills == null) {
			bills = new ArrayList<BillInfo>();
		}
		bills.addAll(schooOrderList);
		adapter.setData(bills);
	}

	@Override
	public void getSchoolOrderListFailed() {
	}

}
