/*
 * Shows the outcome of a payment for a bill handed over through a static field that start sets
 * before launching. If no bill was set, onCreate finishes at once. Otherwise it broadcasts
 * "action_new_pay_assistant" so the bill list refreshes, then shows success details for status 2
 * or a failure view otherwise. Back is swallowed, and the done button finishes every activity
 * tracked by AppManager.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;
import com.torsalio.ui.base.BaseActivity;

public class PayResultActivity extends BaseActivity {
	private LinearLayout detailLayout;
	private TextView billNumberView;
	private TextView moneyView;
	private ImageView statusImage;
	private TextView statusView;
	/**
	 * Set by start and read in onCreate; being static, it keeps the last bill passed in until
	 * start is called again.
	 */
	private static BillDetailInfo billDetail;
	private Context context;

	/**
	 * Launches with a plain intent and no extras or flags, so the bill travels only through the
	 * static field and context should be an activity.
	 */
	public static void start(Context context, BillDetailInfo billDetail) {
		PayResultActivity.billDetail = billDetail;

		context.startActivity(new Intent(context, PayResultActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a bill there is nothing to show, so the screen closes before any layout is set.
		if (billDetail == null) {
			finish();
			return;
		}
		setContentLayout(R.layout.activity_bill_pay_result);
		AppManager.getInstance().addActivity(this);
		context = this;
		setupViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		statusImage = (ImageView) findViewById(R.id.imageViewStatus);
		statusView = (TextView) findViewById(R.id.textViewStatus);
		detailLayout = (LinearLayout) findViewById(R.id.relativeLayoutDetail);
		billNumberView = (TextView) findViewById(R.id.textViewBillNumber);
		moneyView = (TextView) findViewById(R.id.textViewMoney);
	}

	private void setupViews() {
		setHeaderStyleWhiteWithoutLine();
		hideHeaderButtonLeft(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.pay_assistant));
		hideHeaderButtonRight(false);
		getHeaderButtonRight().setText(context.getResources().getString(R.string.done));
		getHeaderButtonRight().setOnClickListener(clickListener);
		initViews();
		// Runs after initViews because it writes into the views bound there.
		setViewData();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonLeft:
				finish();
				break;
			case R.id.buttonRight:
				// Closes every activity AppManager tracks, including this one and the bill detail
				// screen, both registered in their onCreate.
				AppManager.getInstance().finishAllActivities();
				break;
			}
		}
	};

	private void setViewData() {
		// Sent on every result, success or failure; PayBillActivity's receiver refreshes its list
		// in response.
		sendBroadcast(new Intent("action_new_pay_assistant"));
		// Only status 2 counts as success and shows the order id and amount; any other value shows
		// the failure icon and hides the detail block.
		if (2 == billDetail.getPaymentStatus()) {
			statusImage
					.setImageResource(R.drawable.icon_success);
			statusView
					.setText(context.getResources().getString(R.string.pay_success));
			detailLayout.setVisibility(View.VISIBLE);
			billNumberView.setText(billDetail.getOrderId());
			moneyView.setText(billDetail.getPrice() + context.getResources().getString(R.string.money_yuan));
		} else {
			statusImage
					.setImageResource(R.drawable.icon_failure);
			statusView
					.setText(context.getResources().getString(R.string.pay_failed));
			detailLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * The header's left button is hidden as well, so the done button is the only way to leave this
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		// back navigation is disabled on the result screen
	}
}
