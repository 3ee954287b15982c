/*
 * Drives the timeline screen on top of the favorite/remove base presenter. It fetches children and
 * turns a page of messages into an ordered month list plus a month-to-messages map for the
 * adapter. It also saves health figures and deletes messages. Deletion reuses
 * removeFromGrowingUpPath, whose RemoveView is built in the constructor and forwards success to
 * the screen's onMessageDeleted. Saving health figures makes the screen reload its first page.
 */
package com.torsalio.buisness.babydrip.presenter;

import android.content.Context;

import com.renvovan.startup.common.http.domain.Request;
import com.renvovan.startup.common.util.CollectionUtils;
import com.torsalio.buisness.babydrip.domain.BabyDripMessage;
import com.torsalio.buisness.babydrip.domain.MonthHeath;
import com.torsalio.buisness.babydrip.view.BabyDripView;
import com.torsalio.buisness.babydrip.view.RemoveView;
import com.torsalio.http.LoadingHandler;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.http.RequestHelper;
import com.torsalio.http.api.BusinessChild;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 宝贝点滴页：孩子列表，按月分组的点滴（分页），录入身高体重，删除点滴。
 */
public class FavoritePresenter extends BabyDripPresenter {
	private BabyDripView view;

	public FavoritePresenter(final BabyDripView view, Context context) {
		// The anonymous RemoveView captures the parameter view, because the field is not assigned
		// until after the super call returns; favoriteView is passed as null.
		super(context, null, new RemoveView() {
			@Override
			public void onRemoveSuccess() {
				view.onMessageDeleted();
			}
		});
		this.view = view;
	}

	/**
	 * @param classId 班级id，0 表示全部孩子
	 */
	public void getChildrenList(long classId) {
		// The loaded children go straight to the view, with no filtering or sorting here.
		BusinessChild.childInfo(context, classId, new LoadingHandler<List<UserChildInfo>>(context, false) {
			@Override
			protected void onLoaded(List<UserChildInfo> data) {
				view.showChildren(data);
			}
		});
	}

	/**
	 * 没有点滴的月份带一条“记录”提示（needSendBtn），该月标为补录（needAdd）。
	 *
	 * @param pageTime 0 取第一页，否则取该发送时间之前的点滴
	 */
	public void loadMessages(long childId, long pageTime) {
		Request request = new Request.Builder()
				.withParam("childId", childId)
				.withParam("pageTime", pageTime)
				.build();
		addSubscription(RequestHelper.subscribe(api.queryMessages(request), new RequestHelper.WaitSubscriber<BabyDripMessage>(context, null) {
					@Override
					protected void onAnswer(BabyDripMessage page) {
						// months and messageMap are filled in step: each MessageInfo adds one
						// MonthHeath and one map entry under its month.
						List<MonthHeath> months = new ArrayList<MonthHeath>();
						// LinkedHashMap keeps the entries in the server's month order.
						Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap =
								new LinkedHashMap<String, List<BabyDripMessage.MessageInfo.Message>>();
						// A null list yields an empty month list and map, which the view still
						// receives together with the count.
						if (page.getMessageInfos() != null) {
							for (BabyDripMessage.MessageInfo info : page.getMessageInfos()) {
								MonthHeath month = new MonthHeath(info.getMonth(), info.getHealthInfo());
								List<BabyDripMessage.MessageInfo.Message> messages =
										new ArrayList<BabyDripMessage.MessageInfo.Message>();
								// Example: for two months where the second has no messages, months
								// gets two entries, the second with needAdd true. The map's list
								// for that second month then holds only the placeholder.
								if (CollectionUtils.isEmpty(info.getMessages())) {
									BabyDripMessage.MessageInfo.Message prompt = new BabyDripMessage.MessageInfo.Message();
									prompt.setNeedSendBtn(true);
									messages.add(prompt);
									month.setNeedAdd(true);
								} else {
									messages.addAll(info.getMessages());
								}
								months.add(month);
								// A repeated month string replaces the earlier map entry while
								// months keeps both entries, so both groups then show the later
								// messages.
								messageMap.put(info.getMonth(), messages);
							}
						}
						view.showMessages(page.getMessageCount(), months, messageMap);
					}
				}));
	}

	/**
	 * @param date 月份，如 2016-05
	 */
	public void setChildHealthInfo(long childId, String date, int weight, int height) {
		// weight comes before height in this parameter list; callers converting two text inputs
		// must keep that order.
		Request request = new Request.Builder()
				.withParam("childId", childId)
				.withParam("date", date)
				.withParam("weight", weight)
				.withParam("height", height)
				.build();
		call(api.setHealthInfo(request), new Runnable() {
			@Override
			public void run() {
				// On success the view reloads from the first page instead of patching the month
				// already shown.
				view.reloadFirstPage();
			}
		});
	}

	/**
	 * Success arrives through the RemoveView built in the constructor and ends in
	 * view.onMessageDeleted.
	 */
	public void deleteMessage(long childId, String messageId, int timeMachineMsgType) {
		removeFromGrowingUpPath(childId, messageId, timeMachineMsgType);
	}
}
