/*
 * Shows the user's activity credit: a header with today's gain, the total, a sign-in button and a
 * sign-count animation sits above a pull-to-refresh list fed by an adapter. onCreate builds the
 * views, then asks the presenter for the credit home page. The presenter reports back through
 * getCreditHomePageSuccess, showSignInSuccess or showSignedState, because the activity passes
 * itself as both view interfaces. The sign-in image's tag is the state these callbacks share with
 * the click listener: 0 means not signed today and allows a sign-in request, and 1 means signed.
 * Each update also stores the total credit in shared preferences, so the header can show it before
 * the network answers.
 */
package com.torsalio.buisness.activitycenter.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovan.cicada.AppConfig;
import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.buisness.activitycenter.domain.ActivityCenter;
import com.torsalio.buisness.activitycenter.presenter.ActivityCenterPresenter;
import com.torsalio.buisness.activitycenter.view.ActiveValueView;
import com.torsalio.buisness.activitycenter.view.SignInView;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.ui.view.PassAnimationView;
import com.torsalio.utils.DialogUtils;
import com.torsalio.utils.WebViewLauncher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 活动积分页
 * 
 * @类名 ActiveValueActivity
 */
public class ActiveValueActivity extends BaseActivity implements
		ActiveValueView, SignInView {
	private Context context;
	private TextView backButton;
	private TextView titleText;

	private TextView addValueText;
	private TextView totalValueText;

	private LinearLayout activeValueButton;
	private ImageView signInImage;

	private Animation signInAnimation;
	private ActivityCenterPresenter presenter;
	private ActiveValueAdapter adapter;
	private PullToRefreshListView listView;
	private View headView;
	/**
	 * Count of sign-ins handed to the pass animation. Each home page load replaces it with the
	 * server value, and each successful sign-in raises it by one, e.g. 3 becomes 4.
	 */
	private int signTimes = 0;

	private PassAnimationView passAnimationView;
	private RelativeLayout passAnimationParent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_active_value);
		context = this;
		AppManager.getInstance().addActivity(this);
		initViews();
		// initViews runs first so that the header views and the adapter that the presenter
		// callbacks write into already exist.
		presenter = new ActivityCenterPresenter(this,
				this,
				this);
		presenter.getCreditHomePage();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		hideBaseHeader();
		backButton = (TextView) findViewById(R.id.back);
		backButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.selector_button_back, 0, 0, 0);
		
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getResources().getString(R.string.activity_activevalue_title));
		
		listView = (PullToRefreshListView) findViewById(R.id.listViewActiveValueRecord);
		// The header layout is inflated on its own and wrapped in a centered LinearLayout before
		// it is added as a list header, so it scrolls together with the records.
		headView = View.inflate(context, R.layout.activity_active_value_head,
				null);
		addValueText = (TextView) headView
				.findViewById(R.id.textViewActiveValueAdd);
		totalValueText = (TextView) headView
				.findViewById(R.id.textViewActiveValueTotal);
		passAnimationParent = (RelativeLayout) headView.
				findViewById(R.id.pass_animation_parent);
		passAnimationView = new PassAnimationView(context);
		passAnimationParent.addView(passAnimationView);
		activeValueButton = (LinearLayout) headView
				.findViewById(R.id.get_active_value);
		headView.findViewById(R.id.active_value_help).setOnClickListener(clickListener);
		signInImage = (ImageView) headView.findViewById(R.id.sign_in_image);
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(headView, listParams);
		((ListView) listView.getRefreshableView()).addHeaderView(layout);
		adapter = new ActiveValueAdapter(context);
		listView.setAdapter(adapter);

		// Tag 0 marks the not-yet-signed state; the click handler only sends a sign-in while the
		// tag is still 0.
		signInImage.setTag(0);
		signInImage.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		activeValueButton.setOnClickListener(clickListener);

		signInAnimation = AnimationUtils.loadAnimation(context,
				R.anim.sign_in_anim);
		LinearInterpolator lin = new LinearInterpolator();
		signInAnimation.setInterpolator(lin);
		// Shows the total last stored in preferences until the home page response replaces it.
		totalValueText.setText(getResources().getString(
				R.string.total_values_of_active)
				+ AppSharedPreferences.getInstance().getUserCredit());
	}

	/**
	 * 获取积分主页成功 刷新界面
	 * 
	 * @名称 getCreditHomePageSuccess
	 * @param activityCenter
	 */
	@Override
	public void getCreditHomePageSuccess(ActivityCenter activityCenter) {
		if (activityCenter != null) {
			updateCreditInfo(activityCenter);
		}
	}

	/**
	 * 签到成功
	 * 
	 * @名称 showSignInSuccess
	 * @param activityCenter
	 */
	@Override
	public void showSignInSuccess(ActivityCenter activityCenter) {
		// Builds the success dialog content, switches the button to the signed look and advances
		// the sign count by one before the dialog is shown.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activity_activity_dialog_layout,
				null);
		TextView textViewMessage = (TextView) layout
				.findViewById(R.id.textViewSuccessMessage);

		textViewMessage.setText(activityCenter.getMessage());
		signInImage.setImageResource(R.drawable.icon_signed);
		signInImage.setTag(1);
		signTimes++;
		passAnimationView.setSignTime(signTimes);
		ArrayList<Integer> idList = new ArrayList<Integer>();
		// Only the view with id operaction is registered as a confirm target, so onConfirm below
		// is only handed that id.
		idList.add(layout.findViewById(R.id.operaction).getId());
		DialogUtils.showDialog(context, layout,
				new ConfirmDialog.OnConfirmListener() {

					@Override
					public void onConfirm(Object v) {
						switch (((View) v).getId()) {
						case R.id.operaction:
							signInImage.setImageResource(R.drawable.icon_signed);
							signInImage.setTag(1);
							passAnimationView.setSignTime(signTimes);
							break;
						default:
							break;
						}
					}
				}, idList);

		// Stores and shows the new totals the same way updateCreditInfo does, with today's gain
		// prefixed by a plus sign, e.g. 5 shows as +5.
		AppSharedPreferences.getInstance().setUserCredit(
				String.valueOf(activityCenter.getTotalCredit()));
		addValueText.setText("+"
				+ String.valueOf(activityCenter.getTodayCredit()));
		totalValueText.setText(getResources().getString(
				R.string.total_values_of_active)
				+ String.valueOf(activityCenter.getTotalCredit()));
	}

	/**
	 * 已签到状态
	 * 
	 * @名称 showSignedState
	 */
	@Override
	public void showSignedState() {
		signInImage.setImageResource(R.drawable.icon_signed);
		signInImage.setTag(1);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				AppManager.getInstance().finishCurrentActivity();
				break;
			case R.id.active_value_help:
				// 活动积分帮助页面
				WebViewLauncher.openWebPage(
						context, AppConfig.getHelpActiveValueURL(),
						context.getResources().getString(R.string.activity_values_rule),
						2);
				break;
				
			case R.id.sign_in_image:
				// The tag is an Integer set only in this class and is unboxed here; a second tap
				// after signing finds 1 and does nothing.
				if ((Integer) signInImage.getTag() == 0) {
					//友盟监听事件
					MobclickAgent.onEvent(context, "click49");
					presenter
							.signIn();
				}
				break;
			case R.id.get_active_value:
				Intent lastWeekIntent = new Intent(context,
						ActiveValueRecordActivity.class);
				startActivity(lastWeekIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Applies a home page response: stores the total, fills the header texts, resets signTimes to
	 * the server count and hands the whole object to the list adapter.
	 */
	private void updateCreditInfo(ActivityCenter activityCenter) {
		AppSharedPreferences.getInstance().setUserCredit(
				String.valueOf(activityCenter.getTotalCredit()));
		addValueText.setText("+"
				+ String.valueOf(activityCenter.getTodayCredit()));
		totalValueText.setText(getResources().getString(
				R.string.total_values_of_active)
				+ String.valueOf(activityCenter.getTotalCredit()));
		signTimes = activityCenter.getSignTimes();
		passAnimationView.setSignTime(signTimes);
		adapter.setInfoData(activityCenter);
		// Today's sign flag arrives as a string. Only the text true, after trimming, switches to
		// the signed state, so null or any other value leaves the current tag unchanged.
		if (activityCenter.getTodayHasSign() != null
				&& activityCenter.getTodayHasSign().trim().equals("true")) {
			signInImage.setImageResource(R.drawable.icon_signed);
			signInImage.setTag(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
