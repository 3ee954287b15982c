/*
 * Shows one bill and lets the user pay it through Alipay. The bill comes either as a parcelable
 * intent extra or, when that is absent, from BillPresenter by order id. The presenter then calls
 * showBillDetail back. showBillDetail fills the header texts, a footer listing the bill's items
 * and a list of label/value rows. The static fields billDetailInfo, orderId and hasBillDetail
 * carry the bill and how it arrived to the click handler and the payment callbacks. Payment
 * results from AliPayHelper come back through onPayResult or onPaymentSuccess, and both paths end
 * by opening PayResultActivity with the current bill.
 */
package com.torsalio.buisness.payassistant.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.DateUtils;
import com.torsalio.buisness.payassistant.presenter.BillPresenter;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo;
import com.torsalio.buisness.payassistant.domain.BillDetailInfo.DetailBean;
import com.torsalio.buisness.payassistant.view.BillDetailView;
import com.torsalio.pay.aliaypay.helper.AliPayHelper;
import com.torsalio.pay.aliaypay.callback.AliPayCallback;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.utils.bus.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Implements BillDetailView so BillPresenter can deliver the loaded bill, and AliPayCallback so
 * AliPayHelper can report the payment outcome.
 */
public class BillDetailActivity extends BaseActivity implements
		BillDetailView, AliPayCallback {

	private TextView tipView;
	private TextView billNameView;
	private TextView priceView;
	private TextView dateView;
	private TextView totalView;
	private LinearLayout payWayLayout;
	private Button payButton;
	private ListView detailListView;
	private LinearLayout billStatusLayout;
	private TextView alipayView;
	private TextView wechatPayView;

	/**
	 * Static, so it is shared by every instance; each showBillDetail call replaces it, and the pay
	 * button and payment callbacks read it.
	 */
	private static BillDetailInfo billDetailInfo;
	Observable<Boolean> wxPayResult;
	private static String orderId;
	/**
	 * True only when the bill arrived in the intent; it then selects the status layout over the
	 * pay layout and adds the pay-way row in getData.
	 */
	private static boolean hasBillDetail = false;
	private BillPresenter presenter;
	private Context context;
	private AliPayHelper alipayHelper;
	/**
	 * Set only on the "8000" result path; once true, every later showBillDetail in this instance
	 * also opens the result screen.
	 */
	private boolean returnedFromPay = false;
	private int paymentState = 0;
	private View footerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_bill_detail);
		// Other activities tracked by AppManager are finished before this one registers;
		// PayResultActivity's done button later calls finishAllActivities on the same manager.
		AppManager.getInstance().finishOtherActivities();
		AppManager.getInstance().addActivity(this);
		orderId = getIntent()
				.getStringExtra("order_id");
		billDetailInfo = (BillDetailInfo) getIntent()
				.getParcelableExtra("bill_detail");
		context = this;

		// Must run before showBillDetail, because setupHeader calls initViews, which binds every
		// view that showBillDetail writes to.
		setupHeader();
		presenter = new BillPresenter(this, this);

		// Without a bill extra, the bill is fetched by order id and hasBillDetail stays false, so
		// the pay way and pay button will be shown.
		if (billDetailInfo == null) {
			hasBillDetail = false;
			presenter.loadBillDetail(true, orderId);
		} else {
			hasBillDetail = true;
			showBillDetail(billDetailInfo);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		tipView = (TextView) findViewById(R.id.textViewTip);
		totalView = (TextView) findViewById(R.id.textViewTotal);
		priceView = (TextView) findViewById(R.id.textViewPrice);
		dateView = (TextView) findViewById(R.id.textViewDate);
		billNameView = (TextView) findViewById(R.id.textViewBillName);
		payButton = (Button) findViewById(R.id.buttonPay);
		detailListView = (ListView) findViewById(R.id.listViewBillDetail);
		billStatusLayout = (LinearLayout) findViewById(R.id.linearLayoutBillStatus);
		payWayLayout = (LinearLayout) findViewById(R.id.linearLayoutPayWay);
		alipayView = (TextView) findViewById(R.id.textViewAliayPay);
		wechatPayView = (TextView) findViewById(R.id.textViewWechatPay);
		// WeChat Pay is hidden, and the Alipay row gets its icon on the left and a checkbox
		// drawable on the right.
		wechatPayView.setVisibility(View.GONE);
		alipayView.setCompoundDrawablesWithIntrinsicBounds(
				com.renvovan.pay.R.drawable.icon_alipay, 0,
				R.drawable.checkbox_down, 0);
	}

	private void setupHeader() {
		setHeaderStyleWhiteWithoutLine();
		getHeaderButtonLeft().setOnClickListener(clickListener);
		getHeaderTextViewTitle().setText(
				getString(R.string.pay_detail));
		hideHeaderButtonRight(true);
		initViews();
		payButton.setOnClickListener(clickListener);
	}

	/**
	 * Detaches wxPayResult from the RxBus "wxpay_result" topic; onDestroy calls it.
	 */
	private void removeWxPayObserver() {
		RxBus.get()
				.removeObserver("wxpay_result", wxPayResult);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeWxPayObserver();
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonLeft:
				finish();
				break;
			case R.id.buttonPay:
				// Pays only once a bill is loaded; a new AliPayHelper is made on each tap with
				// this activity as its callback, passing the bill name twice plus price, order id
				// and school id, with the literals 0 and 2 passed as they stand.
				if (billDetailInfo != null) {
					alipayHelper = new AliPayHelper(BillDetailActivity.this,
							BillDetailActivity.this);
					alipayHelper.pay(BillDetailActivity.this,
							billDetailInfo.getName(),
							billDetailInfo.getPrice(),
							billDetailInfo.getName(), 0,
							billDetailInfo.getOrderId(),
							2, billDetailInfo.getSchoolId());
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPayResult(String resultStatus) {
		// For "8000" the bill is reloaded and returnedFromPay is set, so the refreshed
		// showBillDetail opens the result screen; any other status opens it at once with the
		// bill's unchanged status.
		if (TextUtils.equals(resultStatus, "8000")) {
			returnedFromPay = true;
			presenter.loadBillDetail(true, orderId);
		} else {
			PayResultActivity.start(context, billDetailInfo);
		}
	}

	@Override
	public void onPaymentSuccess() {
		// Marks the local bill as status 2 before opening the result screen, which shows its
		// success view only for that value; billDetailInfo must be non-null here.
		billDetailInfo.setPaymentStatus(2);
		PayResultActivity.start(context, billDetailInfo);
	}

	@Override
	public void showBillDetail(BillDetailInfo billDetail) {
		// Replaces the static bill even when billDetail is null, in which case only the layout
		// toggling and the returnedFromPay check run.
		billDetailInfo = billDetail;
		if (hasBillDetail) {
			billStatusLayout.setVisibility(View.VISIBLE);
			payWayLayout.setVisibility(View.GONE);
			payButton.setVisibility(View.GONE);
		} else {
			billStatusLayout.setVisibility(View.GONE);
			payWayLayout.setVisibility(View.VISIBLE);
			payButton.setVisibility(View.VISIBLE);
		}

		if (billDetailInfo != null) {
			// Statuses 1 and 3 show the failure tip and 2 shows the success tip; any other value
			// leaves the tip text as it was.
			switch (billDetailInfo.getPaymentStatus()) {
			case 1:
			case 3:
				tipView.setText(context.getResources().getString(
						R.string.pay_failed));
				break;
			case 2:
				tipView.setText(context.getResources().getString(
						R.string.pay_success));
				break;
			}
			billNameView.setText(billDetailInfo.getName());
			priceView.setText(billDetailInfo.getPrice()
					+ context.getResources().getString(R.string.money_yuan));

			// Builds one line per item with no trailing newline, e.g. items (Tuition, 100) and
			// (Meals, 20) give "Tuition  100" + money_yuan + "\n" + "Meals  20" + money_yuan.
			StringBuilder builder = new StringBuilder();
			
			if(billDetailInfo.getDetail() != null) {
				for (int i = 0; i < billDetailInfo.getDetail().size(); i++) {
					DetailBean bean = billDetailInfo.getDetail().get(i);
					builder.append(bean.getName())
						.append("  ")
						.append(bean.getPrice())
						.append(context.getResources().getString(R.string.money_yuan));
					
					if (i != billDetailInfo.getDetail().size() - 1) {
						builder.append("\n");
					}
				}
			}
			
			totalView.setText(context.getResources().getString(R.string.total)
					+ "  " + billDetailInfo.getPrice()
					+ context.getResources().getString(R.string.money_yuan));
			dateView.setText(DateUtils.formatDate(
					context,
					billDetailInfo.getCreateDate()));

			if (footerView == null) {
				footerView = View.inflate(context,
						R.layout.activity_bill_detail_list_footer, null);
				// The footer is added once, before the first setAdapter, because older Android
				// versions reject addFooterView once an adapter is set.
				detailListView.addFooterView(footerView);
			}
			// The footer text is rewritten on every call, so a reload shows the latest items.
			TextView detailView = (TextView) footerView
					.findViewById(R.id.textViewDetail);
			detailView.setText(builder.toString());
			// A fresh adapter is set on every call, mapping each row's "title" and "content" keys
			// onto textViewTitle and textViewContent.
			SimpleAdapter adapter = new SimpleAdapter(context,
					getData(billDetailInfo),
					R.layout.activity_bill_detail_item, new String[] { "title",
							"content" }, new int[] { R.id.textViewTitle,
							R.id.textViewContent });
			detailListView.setAdapter(adapter);
		}

		// Runs after the views are filled, even if the bill is null, in which case
		// PayResultActivity finishes itself at once.
		if (returnedFromPay) {
			PayResultActivity.start(context, billDetailInfo);
		}
	}

	/**
	 * Returns four rows, or five when hasBillDetail is true: bill number, pay way (only when
	 * hasBillDetail), school, class, student name.
	 */
	private List<Map<String, String>> getData(BillDetailInfo billDetailInfo) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> orderIdRow = new HashMap<String, String>();
		orderIdRow.put("title", getResources().getString(R.string.bill_number));
		orderIdRow.put("content", billDetailInfo.getOrderId());
		list.add(orderIdRow);
		if (hasBillDetail) {
			Map<String, String> payWayRow = new HashMap<String, String>();
			payWayRow.put("title", getResources().getString(R.string.pay_way));
			payWayRow.put("content", billDetailInfo.getPayWay());
			list.add(payWayRow);
		}
		Map<String, String> schoolRow = new HashMap<String, String>();
		schoolRow.put("title", getResources().getString(R.string.bill_school));
		schoolRow.put("content", billDetailInfo.getSchoolName());
		list.add(schoolRow);
		Map<String, String> classRow = new HashMap<String, String>();
		classRow.put("title", getResources().getString(R.string.bill_class));
		classRow.put("content", billDetailInfo.getClassName());
		list.add(classRow);
		Map<String, String> childNameRow = new HashMap<String, String>();
		childNameRow.put("title", getResources().getString(R.string.bill_student_name));
		childNameRow.put("content", billDetailInfo.getChildName());
		list.add(childNameRow);

		return list;

	}

}
