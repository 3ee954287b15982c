/*
 * Shows the user's credit records in a pull-to-refresh list. The list header holds today's gain,
 * the total, and two buttons that open help and task pages in WebViewActivity. Every resume
 * requests the first page with a cursor of 0, and a pull requests the next page starting from the
 * last record's timestamp. The callbacks of getCreditDetailList share the list, adapter and
 * userCreditJson fields: a first page replaces the list, a later page is appended, and setViewData
 * then repaints the header. A scroll listener switches the title bar between transparent, shadowed
 * and solid red as the header moves under the status bar.
 */
package com.torsalio.ui.activity;

import com.torsalio.buisness.webview.view.impl.WebViewActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessCredit;
import com.torsalio.http.model.CreditDetailListJson;
import com.torsalio.http.model.UserCreditJson;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.ActiveValueRecordAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class ActiveValueActivity extends BaseActivity{

	private PullToRefreshListView listViewActiveValueRecord;

	private Context mContext;
	// 领取活力值任务
	private TextView textViewGetActiveValue;
	// 活力值
	private TextView textViewActiveValueAdd;
	// 活力值总数
	private TextView textViewActiveValueTotal;
	
	private TextView textViewTopSpace,textViewBottomSpace;

	//头布局
	private View viewHeaderActiveValue;
	// 标题栏
	private TextView textViewTitle;
	private View viewTitleBar;
	/**
	 * Records currently shown. initViews gives it an empty list that is also handed to the
	 * adapter, and a successful first-page load replaces it with the server's list.
	 */
	private List<CreditDetailListJson> listActiveValueRecord = null;
	private ActiveValueRecordAdapter mAdapter;
    /**
     * Paging cursor: 0 asks for the first page, and a pull sets it to the timestamp of the last
     * loaded record. getCreditDetailList has a parameter of the same name, which hides this field
     * inside that method.
     */
    private long lastTime = 0;
    /**
     * Latest response; setViewData reads today's and the total credit from it.
     */
    private UserCreditJson userCreditJson;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_active_value);
		mContext = this;
		AppManager.getInstance().addBusinessActivity(this);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume reloads from the first page. The loading dialog appears only while no record
		// is shown, so coming back to a filled list refreshes without it.
		lastTime = 0;
	    if(listActiveValueRecord == null || listActiveValueRecord.size() == 0){
	           getCreditDetailList(mContext,true,false,lastTime);
        }else{
            getCreditDetailList(mContext,false,false,lastTime);
        }
	}

	/*
	 * 初始化View
	 */
	private void initViews() {
		hideBaseHeader();
		viewTitleBar = findViewById(R.id.viewTitleBar);
		viewTitleBar.setOnClickListener(myOnClickListener);
		textViewTitle = (TextView) viewTitleBar.findViewById(R.id.textViewTitle);
		findViewById(R.id.buttonTitleBack).setOnClickListener(myOnClickListener);
		listActiveValueRecord = new ArrayList<CreditDetailListJson>();
		listViewActiveValueRecord = (PullToRefreshListView) findViewById(R.id.listViewActiveValueRecord);


		// 头布局
		viewHeaderActiveValue = View.inflate(mContext, R.layout.activity_active_value_head, null);
		textViewBottomSpace = (TextView)viewHeaderActiveValue.findViewById(R.id.textViewBottomSpace);
		textViewTopSpace = (TextView) viewHeaderActiveValue.findViewById(R.id.textViewTopSpace);		
		textViewActiveValueAdd = (TextView) viewHeaderActiveValue.findViewById(R.id.textViewActiveValueAdd);
		textViewActiveValueTotal = (TextView) viewHeaderActiveValue.findViewById(R.id.textViewActiveValueTotal);
		viewHeaderActiveValue.findViewById(R.id.buttonHelp).setOnClickListener(myOnClickListener);
		textViewGetActiveValue = (TextView) viewHeaderActiveValue.findViewById(R.id.textViewGetActiveValue);
		textViewGetActiveValue.setOnClickListener(myOnClickListener);

		// The header is wrapped in a centering LinearLayout and added as a list header so it
		// scrolls with the records. It is added before setAdapter, which older ListView versions
		// require.
		LayoutParams lp_LinearLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout headerParent = new LinearLayout(mContext);
		headerParent.setGravity(Gravity.CENTER);
		headerParent.addView(viewHeaderActiveValue, lp_LinearLayout);

		listViewActiveValueRecord.getRefreshableView().addHeaderView(headerParent);
		// The adapter starts with the same list object as the field; later, refreshData passes
		// whatever list the field holds at that time.
		mAdapter = new ActiveValueRecordAdapter(mContext, listActiveValueRecord, baseImageLoader);
		listViewActiveValueRecord.setAdapter(mAdapter);
		
		listViewActiveValueRecord.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			    // The next page continues after the timestamp of the last record. With no records
			    // there is no cursor to page from, so the spinner is only stopped.
			    if(listActiveValueRecord.size()>0){
		             lastTime =  listActiveValueRecord.get(listActiveValueRecord.size()-1).getTimeStamp();
			         getCreditDetailList(mContext,false, true, lastTime);
			     }else{
			         listViewActiveValueRecord.onRefreshComplete();
			     }
			}
		});

		listViewActiveValueRecord.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 获取可视区域的第一个item
				if (firstVisibleItem <= 1) {
					viewTitleBar.setBackgroundResource(R.color.transparent);
					textViewTitle.setText("");
					int[] location = new int[2];
					textViewBottomSpace.getLocationOnScreen(location);
					int y = location[1];
					int statusHeight = DeviceUtils.getScreenStatusBarHeight(ActiveValueActivity.this);
					// A bottom spacer lower than the status bar height means part of the header is
					// still visible below the status bar.
					if (y > statusHeight) {
						int[] topLocation =new int[2];
						textViewTopSpace.getLocationOnScreen(topLocation);
						int topY = topLocation[1];
						// The bar is transparent only while the top spacer sits within 5 px of the
						// status bar, for example topY 53 with statusHeight 50. At topY 20 the
						// difference is 30, so the shadow background is used.
						if (Math.abs(topY-statusHeight) <= 5) {
							viewTitleBar.setBackgroundResource(R.color.transparent);
						} else {
							viewTitleBar.setBackgroundResource(R.drawable.bg_shadow);
						}
						textViewTitle.setText("");
					} else {
						viewTitleBar.setBackgroundResource(R.color.toolbar_color_red);
						textViewTitle.setText(getString(R.string.activity_activevalue_title));
					}
				}else {
					viewTitleBar.setBackgroundResource(R.color.toolbar_color_red);
					textViewTitle.setText(getString(R.string.activity_activevalue_title));
				}
			}
		});
	}

	// 赋值
	private void setViewData() {

		// With no response yet, the header keeps its previous text. For a today value of 5 the
		// label shows "+5"; 0 or less hides it.
		if (userCreditJson != null) {
			if (userCreditJson.getTodayCredit() > 0) {
				textViewActiveValueAdd.setVisibility(View.VISIBLE);
				textViewActiveValueAdd.setText("+" + userCreditJson.getTodayCredit());
			} else {
				textViewActiveValueAdd.setVisibility(View.GONE);
				textViewActiveValueAdd.setText(userCreditJson.getTodayCredit() + "");
			}
		
			// The total is appended directly after the label string from resources.
			textViewActiveValueTotal.setText(getString(R.string.activity_activevalue_text_total_value) + userCreditJson.getTotalCredit());
		
		}
	}

	/**
	 * isShowDialog decides whether onStart builds a loading dialog, isLoadMore picks append over
	 * replace, and lastTime is the cursor sent to the server.
	 */
	private void getCreditDetailList(final Context context,final boolean isShowDialog,final boolean isLoadMore,long lastTime) {
		BusinessCredit.getCreditDetailList(context,lastTime,new RequestHandler<UserCreditJson>() {

			private CustomLoadDataDialog dialog = null;

			@Override
			public void onStart() {
				if (isShowDialog) {
					dialog = new CustomLoadDataDialog.Builder(context)
						.setMessage(getString(R.string.dialog_title_request))
						.setCanCancel(true)
						.setCanceledOnTouchOutside(false)
						.create();
				}
			}

			@Override
			public void onSuccess(UserCreditJson result) {
				// The response is applied only while the inherited shouldHandleResponseData flag
				// is true.
				if (shouldHandleResponseData) {
					CustomLoadDataDialog.dismiss(dialog);
					listViewActiveValueRecord.onRefreshComplete();
					userCreditJson = result;
					if(listActiveValueRecord == null){
					   listActiveValueRecord = new ArrayList<CreditDetailListJson>();
					}
					// A page with no records turns on the adapter's no-more-data view and leaves
					// the list unchanged; a non-empty page is appended and turns that view off.
					if (isLoadMore) {
						if(userCreditJson != null && userCreditJson.getCreditDetails() != null && userCreditJson.getCreditDetails().size() > 0){
						    listActiveValueRecord.addAll(userCreditJson.getCreditDetails());
						    mAdapter.setShowNoMoreDataView(false);
						}else{
                            mAdapter.setShowNoMoreDataView(true);
                        }
					} else {
					    // A fresh load always turns off the no-more-data view before the list is
					    // replaced.
					    mAdapter.setShowNoMoreDataView(false);
						// The field now refers to the result's own list, or to an empty list when
						// none came, so later load-more pages are appended into that list.
						listActiveValueRecord = (userCreditJson != null && userCreditJson.getCreditDetails() != null)
								? userCreditJson.getCreditDetails() : new ArrayList<CreditDetailListJson>();
					}
					// The adapter is refreshed from the field after either branch, because a fresh
					// load may have swapped in a different list object.
					mAdapter.refreshData(listActiveValueRecord);
					setViewData();
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage) {
				if (shouldHandleResponseData) {
					// On failure the spinner and dialog are still closed, and the error code and
					// message go to AppException.handleException.
					listViewActiveValueRecord.onRefreshComplete();
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}

	/*
	 * 点击监听器
	 */
	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.buttonTitleBack:
				AppManager.getInstance().finishActivity();
				break;

			case R.id.buttonHelp:// 帮助
				String url = getString(R.string.app_active_value_help_website);
				// Parameters are joined with '&', so the help address in the resource must already
				// contain a query string. The current time in milliseconds, the app version name
				// and the login token are appended in that order.
				url += "&systemTime=" + System.currentTimeMillis();
				url += "&version=" + DeviceUtils.getVersionName(mContext);
				url += "&token=" + AppSharedPreferences.getInstance().getLoginToken();

				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("title", getString(R.string.activity_webview_help_title));
				intent.putExtra("url", url);
				// FLAG_ACTIVITY_CLEAR_TOP makes an existing WebViewActivity in the task be reused,
				// with the activities above it cleared.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;

			case R.id.textViewGetActiveValue:
				// The task page gets the same three parameters as the help page, and also
				// show_actionbar set to true.
				String urlTask = BaseURL.getActiveValueTaskURL();
				urlTask += "&systemTime=" + System.currentTimeMillis();
				urlTask += "&version=" + DeviceUtils.getVersionName(mContext);
				urlTask += "&token=" + AppSharedPreferences.getInstance().getLoginToken();

				Intent intentTask = new Intent(mContext, WebViewActivity.class);
				intentTask.putExtra("title", getString(R.string.activity_getactivevalue_title));
				intentTask.putExtra("url", urlTask);
				intentTask.putExtra("show_actionbar",true);
				intentTask.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentTask);
				break;

			default:
				break;
			}

		}
	};

}
