/*
 * Shows the praises the user has received, paged through BusinessMessage.messagePraiseList. The
 * page size comes from an Intent extra, and the paging cursor is the praise time of the last
 * loaded item. The first load and pull-to-refresh send time 0 and replace the list. Scrolling to
 * the end while idle sends the last item's time and appends the page. isLoadingMore blocks a
 * second load-more until the first one finishes or fails.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.torsalio.business.BusinessMessage;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.model.MessagePraise;
import com.torsalio.ui.adapter.MessagePraiseAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知的赞列表
 */
public class MessagePraiseActivity extends BaseActivity {

	/**
	 * Extra key carrying the page size sent as count.
	 */
	public static final String MESSAGE_PRAISE_COUNT = "message_praise_count";

	private Context mContext;

	private int intCount = 0;

	/**
	 * 控件
	 */
	private SwipeRefreshLayout swipeRefreshLayoutData;
	private ListView listViewDataShow;
	private MessagePraiseAdapter mMessagePraiseAdapter;
	private List<MessagePraise> listMessagePraise;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_praise);

		mContext = this;

		initViews();

		getIntentValues();

		// Initial load with a dialog, not a load-more, using time 0 to request the newest page.
		messagePraiseList(mContext, true, false, intCount, 0);
	}

	/**
	 *接受Intent传递的数据
	 */
	private void getIntentValues() {
		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null) {
			intCount = intent.getExtras().getInt(MESSAGE_PRAISE_COUNT);
		}
		// Values below 1, including an absent extra that reads as 0, fall back to 10. For example,
		// 0 becomes 10 and 20 stays 20.
		if(intCount < 1) {
			intCount = 10;
		}
	}

	/**
	 *初始化控件属性等
	 */
	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				listMessagePraise.clear();
				mMessagePraiseAdapter.refreshData(listMessagePraise);
			}
		});
		getHeaderButtonRight().setText("清空");
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText("收获的赞");

		swipeRefreshLayoutData = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutData);
		swipeRefreshLayoutData.setColorScheme(R.color.push_refresh_color1, R.color.push_refresh_color2,
				R.color.push_refresh_color1, R.color.push_refresh_color2);
		swipeRefreshLayoutData.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh resets the cursor to 0, and isShowDialog is true, so a dialog appears
				// alongside the swipe spinner.
				lastTime = 0;
				messagePraiseList(mContext, true, false, intCount, lastTime);
			}
		});

		listViewDataShow = (ListView) findViewById(R.id.listViewDataShow);
		mMessagePraiseAdapter = new MessagePraiseAdapter(mContext, listMessagePraise, baseImageLoader);
		listViewDataShow.setAdapter(mMessagePraiseAdapter);
		listViewDataShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes listMessagePraise directly, which relies on the adapter showing
				// that list in the same order.
				MessagePraise messagePraise = listMessagePraise.get(arg2);
				Intent intent = new Intent(mContext, MessageDetailActivity.class);
				intent.putExtra(MessageDetailActivity.MESSAGE_ID, messagePraise.getPraiseMessage().getMessageId());
				intent.putExtra(MessageDetailActivity.MESSAGE_CLASS_ID, messagePraise.getClassInfo().getClassId());
				startActivity(intent);
			}
		});
		listViewDataShow.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The index just past the last visible row, and "+ 0" leaves it unchanged. For
				// example, first 12 plus 8 visible gives 20.
				lastVisibleIndex = firstVisibleItem + visibleItemCount + 0;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling has stopped, no load-more is pending, and the
				// last visible index has reached the list size. For example, with 20 items, an
				// index of 20 triggers a load. A null list counts as size 0.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore
						&& lastVisibleIndex >= (listMessagePraise == null ? 0 : listMessagePraise.size())) {
					if (listMessagePraise != null && listMessagePraise.size() > 0) {
						// The cursor is the praise time of the last loaded item, which is sent as
						// praiseTime for the next page.
						lastTime = listMessagePraise.get(listMessagePraise.size() - 1).getPraiser().getPraiseTime();
					} else {
						lastTime = 0;
					}
					// Set before the request, and cleared in onSuccess or onFailure only when the
					// call was a load-more.
					isLoadingMore = true;
					messagePraiseList(mContext, false, true, intCount, lastTime);
				}
			}
		});
	}

	private int lastVisibleIndex = 0;
	private long lastTime = 0;
	private boolean isLoadingMore = false;

	private void messagePraiseList(final Context context, final boolean isShowDialog,
	                                final boolean isLoadMore, int count, final long praiseTime) {
		BusinessMessage.messagePraiseList(context, count, praiseTime,
				new RequestHandler<List<MessagePraise>>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if(isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false)
									.create();
						}
					}

					@Override
					public void onSuccess(List<MessagePraise> result) {
						// Clears the guard so the next scroll to the end can load again.
						if(isLoadMore) {
							isLoadingMore = false;
						}
						CustomLoadDataDialog.dismiss(dialog);
						// Stops the pull-to-refresh spinner whichever path started the request.
						swipeRefreshLayoutData.setRefreshing(false);

						if(listMessagePraise == null) {
							listMessagePraise = new ArrayList<MessagePraise>();
						}
						// Load-more appends a non-null page, while the first load or a refresh
						// replaces the list with the result.
						if(isLoadMore) {
							if(result != null) {
								listMessagePraise.addAll(result);
							}
						} else {
							listMessagePraise = result;
						}
						mMessagePraiseAdapter.refreshData(listMessagePraise);
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// The guard is cleared on failure too, so a failed page can be retried by
						// scrolling again.
						if(isLoadMore) {
							isLoadingMore = false;
						}
						CustomLoadDataDialog.dismiss(dialog);
						swipeRefreshLayoutData.setRefreshing(false);
						AppException.handleException(context, errorCode, errorMessage);
					}
				});
	}



}
