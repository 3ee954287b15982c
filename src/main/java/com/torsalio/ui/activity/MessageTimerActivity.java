/*
 * Lists the user's scheduled (delayed) messages with pull-to-refresh and lets each one be deleted
 * after a confirmation dialog. Every load goes through queryDelayMessage, and its success handler
 * replaces listMessageTimer and pushes it to the adapter. A successful delete removes the matching
 * entry from that same list. The screen closes itself whenever a full load or a delete leaves the
 * list empty, so it is only shown while scheduled messages exist.
 */
package com.torsalio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.MessageAll;
import com.torsalio.ui.adapter.MessageTimerAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时消息
 */
public class MessageTimerActivity extends BaseActivity {
	private Context mContext;
	private MessageTimerAdapter mMessageTimerAdapter;
	private List<MessageAll> listMessageTimer;
	private PullToRefreshListView listViewDataShow;
	/**
	 * Passed as the query time. Every shown call resets it to 0 first, so each load asks for the
	 * list from the start.
	 */
	private long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_message_timer);
		mContext = this;
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume; the blocking loading dialog appears only when there is nothing
		// on screen yet.
		lastTime = 0;
		if (listMessageTimer == null || listMessageTimer.isEmpty()) {
			queryDelayMessage(mContext, true, false, lastTime);
		} else {
			queryDelayMessage(mContext, false, false, lastTime);
		}
	}

	private void initViews() {
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		getHeaderButtonRight().setText(getString(R.string.clear));
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText(
				getString(R.string.activity_messagetimer_title));
		listViewDataShow = (PullToRefreshListView) findViewById(R.id.listViewDataShow);
		// Only the pull-down gesture is enabled, and it triggers a full reload.
		listViewDataShow.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The adapter is created before any data has loaded; refreshData supplies the list later.
		mMessageTimerAdapter = new MessageTimerAdapter(mContext,
				listMessageTimer, baseImageLoader, findViewById(R.id.mainLayout));
		listViewDataShow.setAdapter(mMessageTimerAdapter);

		mMessageTimerAdapter
				.setOnClickMessageDelete(new MessageTimerAdapter.OnClickMessageDelete() {

					@Override
					public void onClick(View v, MessageAll messageAll) {
						if (messageAll != null) {
							// Passes only the message id, since deletion and the later removal
							// from the list both match on that id.
							showDeleteDialog(messageAll.getMessageInfo()
									.getMessageId());
						}
					}
				});

		listViewDataShow
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						lastTime = 0;
						queryDelayMessage(mContext, false, false, lastTime);
					}

				});
	}

	/**
	 * isShowDialog decides whether a loading dialog blocks the screen; isLoadMore decides whether
	 * the result is appended or replaces the list.
	 */
	private void queryDelayMessage(final Context context,
			final boolean isShowDialog, final boolean isLoadMore,
			final long queryTime) {
		BusinessMessage.queryDelayMessage(context, queryTime,
				new RequestHandler<List<MessageAll>>() {
					// Each request has its own dialog reference, which stays null when no dialog
					// was requested.
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											MessageTimerActivity.this
													.getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<MessageAll> result) {
						// The response is applied only while shouldHandleResponseData is true;
						// otherwise the dialog and the refresh state are left as they are.
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							listViewDataShow.onRefreshComplete();
							if (listMessageTimer == null) {
								listMessageTimer = new ArrayList<MessageAll>();
							}
							// On a full load the list is replaced by the result as given. A
							// non-null empty result means nothing is scheduled, so the screen
							// closes.
							if (isLoadMore) {
								if (result != null) {
									listMessageTimer.addAll(result);
								}
							} else {
								listMessageTimer = result;
								if (listMessageTimer != null
										&& listMessageTimer.size() < 1) {
									AppManager.getInstance().finishActivity();
								}
							}
							mMessageTimerAdapter.refreshData(listMessageTimer);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						// A failure also ends the pull-to-refresh animation, so the list does not
						// stay stuck in its refreshing state.
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							listViewDataShow.onRefreshComplete();
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	/**
	 * Only the positive button starts the delete, with a loading dialog; the negative button just
	 * closes the prompt.
	 */
	private void showDeleteDialog(final String messageId) {
		CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
		dialog.setMessage(getString(R.string.dialog_delete_message))
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								deleteMessage(mContext, true, messageId);
							}
						})

				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void deleteMessage(final Context context,
			final boolean isShowDialog, final String messageId) {
		BusinessMessage.deleteMessage(context, messageId,
				new RequestHandler<String>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											context.getString(R.string.dialog_title_submit))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(String result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							if (listMessageTimer != null) {
								// Removes only the first entry whose id matches, ignoring case.
								// The break stops the loop right after remove(i) shifts the later
								// indexes.
								for (int i = 0; i < listMessageTimer.size(); i++) {
									if (messageId.equalsIgnoreCase(listMessageTimer
											.get(i).getMessageInfo()
											.getMessageId())) {
										listMessageTimer.remove(i);
										break;
									}
								}
							}
							mMessageTimerAdapter.refreshData(listMessageTimer);
							// Deleting the last scheduled message closes the screen, the same as
							// an empty full load.
							if (listMessageTimer == null
									|| listMessageTimer.size() < 1) {
								AppManager.getInstance().finishActivity();
							}
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}
}
