/*
 * Connects the homework screens to HomeWorkApi. Each load or send method builds a Request, runs
 * the call on the io scheduler and delivers the result on the Android main thread. The result then
 * goes to the list view or the detail view, and the subscription is handed to addSubscription.
 * Which view is set depends on the constructor used, so loadList needs the list constructor, while
 * loadDetail, sendReply and loadReplies dereference detailView and need the detail constructor.
 * showOwnDisplayName scans replies on its own thread and posts the match back to the main thread.
 */
package com.renvovan.cicada.business.appliance.homework.presenter;

import android.os.Handler;
import android.os.Looper;

import com.renvovan.cicada.app.AppSessionHelper;
import com.renvovan.cicada.business.appliance.fresh.domain.Reply;
import com.renvovan.cicada.business.appliance.homework.api.HomeWorkApi;
import com.renvovan.cicada.business.appliance.homework.domain.HomeWorkInfo;
import com.renvovan.cicada.business.appliance.homework.view.HomeWorkDetailView;
import com.renvovan.cicada.business.appliance.homework.view.HomeWorkListView;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.startup.common.http.mvp.BasePresenter;
import com.renvovan.startup.common.http.network.HttpSubscriber;
import com.renvovan.startup.common.http.network.ServiceFactory;
import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.http.domain.ResponseEmpty;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeWorkPresenter extends BasePresenter {

	private HomeWorkApi api;
	private HomeWorkListView listView;
	private HomeWorkDetailView detailView;
	/**
	 * Leaves listView null, so only the detail-side methods can be used with this instance.
	 */
	public HomeWorkPresenter(HomeWorkDetailView detailView) {
		this.detailView = detailView;
		initApi();
	}

	public HomeWorkPresenter(HomeWorkListView listView) {
		this.listView = listView;
		initApi();
	}

	private void initApi() {
		api = ServiceFactory.create(HomeWorkApi.class);
	}

	/**
	 * Tells the view onResult(true) before the request starts. On error the view gets the code
	 * with an empty message, while the full message goes to AppSessionHelper.handleErrorCode.
	 */
	public void loadDetail(Long id) {
		this.detailView.onResult(true);
		addSubscription(api
				.queryDetail(new Request.Builder()
						.withParam("id", id)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<HomeWorkInfo>() {
					@Override
					public void onSuccess(HomeWorkInfo data) {
						if(detailView.isDestroy()||detailView==null)
							return;
						detailView.showHomeWorkInfo(data);
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						if(detailView.isDestroy()||detailView==null)
							return;
						detailView.showError(errorCode, "");
						AppSessionHelper.handleErrorCode(errorCode,errorMsg);
					}
				}));
	}

	/**
	 * Sends userId as schoolId, itemId as customerType, updateTime as queryTime and count as
	 * count. The list from the server is handed to showHomeWorkList as is.
	 */
	public void loadList(Long userId, int itemId, String updateTime, int count) {
		addSubscription(api
				.queryList(new Request.Builder()
						.withParam("schoolId",userId)
						.withParam("customerType",itemId)
						.withParam("queryTime",updateTime)
						.withParam("count",count)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<HomeWorkInfo>>() {
					@Override
					public void onError(String errorCode, String errorMsg) {
						if (listView.isDestroy() || listView == null) {
							return;
						}
						listView.showMessageWithTitle(errorCode, "");
						AppSessionHelper.handleErrorCode(errorCode, errorMsg);
					}

					@Override
					public void onSuccess(List<HomeWorkInfo> list) {
						if (listView.isDestroy() || listView == null) {
							return;
						}
						listView.showHomeWorkList(list);
					}
				}));
	}


	/**
	 * Searches the replies on a new thread for the first one whose user id equals the stored
	 * preference user id, then stops at that match. If no reply matches, the view is never called.
	 */
	public void showOwnDisplayName(final List<Reply> replies) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				for (Reply reply : replies) {
					if (AppPreferences.getInstance().getUserId() == reply.getUserInfo().getUserId()) {
						final String displayName = reply.getUserInfo().getDisplayName();


						// The display name is applied through a main-looper Handler because the
						// search runs off the UI thread and view updates must run on it.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (detailView != null) {
									detailView.setDisplayName(displayName);
								}
							}
						});

						return;
					}
				}
			}
		}.start();
	}

	/**
	 * The caller's params map becomes the request data unchanged. On success the view only gets
	 * showNoUpdate; no reply list is reloaded here.
	 */
	public void sendReply(Map<String, Object> params) {
		this.detailView.onResult(true);
		addSubscription(api
				.sendReply(new Request.Builder().withData(params)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<ResponseEmpty>() {
					@Override
					public void onSuccess(ResponseEmpty data) {
						if (detailView.isDestroy() || detailView == null) {
							return;
						}
						detailView.showNoUpdate();
					}

					@Override
					public void onError(String errorCode, String errorMsg) {
						if (detailView.isDestroy() || detailView == null) {
							return;
						}
						detailView.showMessageWithTitle(errorCode, "");
						AppSessionHelper.handleErrorCode(errorCode, errorMsg);
					}
				}));
	}

	/**
	 * Requests replies for the given id under the messageId key. Success hands them to
	 * appendReplies, so the view adds them to what it already shows.
	 */
	public void loadReplies(Long id) {
		addSubscription(api
				.queryReplies(new Request.Builder()
						.withParam("messageId", id)
						.build())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpSubscriber<List<Reply>>() {
					@Override
					public void onError(String errorCode, String errorMsg) {
						if (detailView.isDestroy() || detailView == null) {
							return;
						}
						detailView.showMessageWithTitle(errorCode, "");
						AppSessionHelper.handleErrorCode(errorCode, errorMsg);
					}

					@Override
					public void onSuccess(List<Reply> replies) {
						if (detailView.isDestroy() || detailView == null) {
							return;
						}
						detailView.appendReplies(replies);

					}
				}));
	}
}
