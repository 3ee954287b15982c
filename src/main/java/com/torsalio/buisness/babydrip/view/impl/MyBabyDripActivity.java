/*
 * Shows one child's messages, grouped by month, in a pull-to-refresh expandable list with a header
 * that fades as it scrolls away. onCreate builds the views and asks the presenter for the
 * children. showChildren picks the first child, and showCurrentChild loads page one. The presenter
 * answers through showMessages, which either replaces or merges into monthHealthList, messageMap
 * and messageList, and then refreshMessageList rebinds the adapter. pageTime is the shared paging
 * cursor: 0 means the first page, and otherwise it holds the send time of the last loaded message.
 * The activity is registered with EventBus between onCreate and onDestroy, and sticky refresh
 * events reload page one.
 */
package com.torsalio.buisness.babydrip.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.ui.view.ChildSelectPopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torsalio.buisness.babydrip.presenter.FavoritePresenter;
import com.torsalio.buisness.babydrip.domain.BabyDripMessage;
import com.torsalio.buisness.babydrip.domain.MonthHeath;
import com.torsalio.buisness.babydrip.view.BabyDripView;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgRefresh;
import com.torsalio.buisness.cicada.domain.TransferDataSendCicadaMessage;
import com.torsalio.ui.activity.MessageSendActivity;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.torsalio.utils.NetworkUtils;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebViewLauncher;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBabyDripActivity extends BaseActivity implements BabyDripView {

	private Context                                                   context;
	private PullToRefreshExpandableListView                                    listView;
	private FavoritePresenter                                         presenter;
	private Button                                                    backButton;
	private Button                                                    sendButton;
	private View                                                      headerView;
	private LinearLayout selectChildLayout;
	private LinearLayout  titleSelectChildLayout;
	private ImageView                                                 avatarImage;
	private ImageView                                                 arrowImage;
	private TextView                                                  childNameText;
	private TextView                                                  descriptionText;
	private TextView                                                  babyBookText;
	
	private TextView                                                  bottomSpaceText;
	
	private LinearLayout                                                  titleBar;
	private TextView                                                  titleChildNameText;
	private ImageView                                                 titleArrowImage;
	
	/**
	 * Set once, after the header's first layout, and used as the divisor for the header fade
	 * ratio; it stays 0 until that layout pass runs.
	 */
	private int                                                       headerHeight;
	
	private List<UserChildInfo>                                       childList;
	private UserChildInfo                                             currentChild;

	private BabyDripAdapter                                                  adapter;
	
	private DisplayImageOptions imageOptions = DisplayOptionsFactory.getDisplayOptions(R.drawable.default_image_head,1000);
	
	// 数据体
	private List<MonthHeath>                                            monthHealthList  = new ArrayList<MonthHeath>();
	/**
	 * Keyed by month. It starts as a LinkedHashMap so months keep insertion order, is replaced by
	 * the presenter's map on page one, and later pages append into it.
	 */
	private Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap       = new LinkedHashMap<String, List<BabyDripMessage.MessageInfo.Message>>();	
	/**
	 * A flat list of the loaded messages without the send-button entries; it is used only as the
	 * paging cursor source and for empty checks.
	 */
	private List<BabyDripMessage.MessageInfo.Message>                   messageList      = new ArrayList<BabyDripMessage.MessageInfo.Message>();
	/**
	 * 0 requests the first page; any other value is the send time of the last message already
	 * loaded, and the next page is requested from that point.
	 */
	private long                                                      pageTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_baby_drip);
		// init fields
		context = this;
		initViews();
		presenter = new FavoritePresenter(this, context);
		// The result arrives asynchronously through showChildren, which also triggers the first
		// message load.
		presenter.getChildrenList(0);
		// 第一次打开此话题，弹出提示录入身高体重
		if(AppCacheStore.getInstance().isFirstOpenBabyDrip()){
			showHealthInputDialog();
			// The flag is cleared right after showing, so the prompt appears only on the first
			// visit.
			AppCacheStore.getInstance().setIsFirstOpenBabyDrip(false);
		}
		// The subscriber is sticky, so a refresh event posted before this point is delivered on
		// registration; at that moment currentChild may still be null, and messageRefresh then
		// only resets state.
		EventBus.getDefault().register(this);
	}
	@Override
	public void showHealthInputDialog(){
		HealthInputDialog dialog;
		dialog = new HealthInputDialog(this);
		dialog.setInputDoneListener(new InputDialog.OnInputDoneListener() {
			@Override
			public void onInputDone(String inputOne, String inputTwo) {
				int height;
				int weight;
				// Empty or non-numeric input in either field makes the dialog close without
				// sending anything.
				try {
					height = Integer.parseInt(inputOne);
					weight = Integer.parseInt(inputTwo);
				} catch (NumberFormatException e) {
					return;
				}
				onHealthInputDone(height, weight);
			}
		});
		dialog.show();
	}
	private void initViews() {
		
		hideBaseHeader();
		listView = (PullToRefreshExpandableListView) findViewById(R.id.lv_data);
		backButton = (Button) findViewById(R.id.btn_back);
		sendButton = (Button) findViewById(R.id.btn_send);
		titleBar = (LinearLayout) findViewById(R.id.ll_title_bar);
		titleSelectChildLayout = (LinearLayout) findViewById(R.id.ll_title_bar_select_child);
		titleChildNameText = (TextView) findViewById(R.id.tv_title_bar_child_name);
		titleArrowImage = (ImageView) findViewById(R.id.iv_title_bar_arrow);
		
		// The header is inflated with no parent because setupListView adds it to the list as a
		// header row; its child views must be found before setListener attaches click handlers.
		headerView = View.inflate(context, R.layout.activity_my_baby_drip_header, null);
		avatarImage = (ImageView) headerView.findViewById(R.id.iv_avatar);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
		childNameText = (TextView) headerView.findViewById(R.id.tv_child_name);
		descriptionText = (TextView) headerView.findViewById(R.id.tv_description);
		babyBookText = (TextView) headerView.findViewById(R.id.tv_baby_book);
		selectChildLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_child);
		bottomSpaceText = (TextView) headerView.findViewById(R.id.tv_bottom_space);
		setListener();
		setupListView();
	}
	
	private void setListener() {
		
		headerView.findViewById(R.id.ll_select_child).setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChildSelector(v);
				}
			}
		);
		
		titleSelectChildLayout.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showChildSelector(v);
				}
			}
		);
		
		backButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.getInstance().finishCurrentActivity();
				}
			}
		);
		
		sendButton.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMessageSend();
				}
			}
		);
		
		babyBookText.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openBabyBook();
				}
			}
		);
	}
	
	private void openBabyBook() {
		
		if (currentChild != null) {
			WebViewLauncher.open(this, com.renvovan.cicada.AppConfig.getBabyGrowthPath(currentChild.getChildId()));
		}
	}
	
	private void setupListView() {
		
		ExpandableListView lv = listView.getRefreshableView();
		// The header is added before setAdapter, which older Android versions require for list
		// headers.
		lv.addHeaderView(headerView);
		//取消分组指示器
		lv.setGroupIndicator(null);
		
		adapter = new BabyDripAdapter(context, this);
		lv.setAdapter(adapter);
		// Returning true consumes group clicks, so groups stay expanded and cannot be collapsed by
		// tapping.
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				//取消点击事件
				return true;
			}
		});
		setupScrollAndExpand(lv);
		
		listView.setOnRefreshListener(
			new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
					// When offline or before any child is known, nothing is requested, and the
					// spinner is stopped after one second so it does not stay on indefinitely.
					if (NetworkUtils.isNetworkAvailable(context) && currentChild != null) {
						// 获取第一页
						pageTime = 0;
						presenter.loadMessages(currentChild.getChildId(), pageTime);
					} else {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1000);
					}
				}
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
					// The next page is requested from the send time of the last flat-list message,
					// so an empty list gives no cursor and the pull is simply ended.
					if (NetworkUtils.isNetworkAvailable(context) && currentChild != null && CollectionUtils.isNotEmpty(messageList)) {
						// 获取下一页
						pageTime = messageList.get(messageList.size() - 1).getMessageSendTime();
						presenter.loadMessages(currentChild.getChildId(), pageTime);
					} else {
						listView.postDelayed(new Runnable() {
							@Override
							public void run() {
								listView.onRefreshComplete();
							}
						}, 1000);
					}
				}
			}
		);
	}
	
	private void setupScrollAndExpand(ExpandableListView lv) {
		
		// 展开所有group
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			lv.expandGroup(i);
		}
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { }
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int[] locations = new int[2];
				// The screen Y of the header's bottom spacer shows how far the header has scrolled
				// up.
				bottomSpaceText.getLocationOnScreen(locations);
				int desY = locations[1];
				int statusHeight = DensityUtils.getScreenStatusBarHeight(MyBabyDripActivity.this);
				// Once position 0 (the header) and the next row are off screen, the bar is kept
				// opaque without checking the spacer position.
				if (firstVisibleItem > 1) {
					titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
				} else {
					// While the spacer is still below the status bar, the header is visible, so
					// the title bar stays transparent and its child selector stays hidden and
					// disabled; once the spacer passes under the status bar, the bar becomes
					// opaque and the selector is usable.
					if (desY > statusHeight) {
						// background
						titleBar.setBackgroundResource(com.renvovan.image.R.color.transparent);
						// select child
						com.nineoldandroids.view.ViewHelper.setAlpha(titleSelectChildLayout, 0f);
						titleSelectChildLayout.setEnabled(false);
					} else {
						// background
						titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
						// select child
						com.nineoldandroids.view.ViewHelper.setAlpha(titleSelectChildLayout, 1f);
						titleSelectChildLayout.setEnabled(true);
					}
				}
				// The ratio drives the header's fade. For example, with headerHeight 600 and desY
				// 300, the avatar, book link and selector are drawn at alpha 0.5.
				float ratio = (float) desY / headerHeight;
				// avatar image
				com.nineoldandroids.view.ViewHelper.setAlpha(avatarImage, ratio);
				// baby book
				com.nineoldandroids.view.ViewHelper.setAlpha(babyBookText, ratio);
				// select child
				com.nineoldandroids.view.ViewHelper.setAlpha(selectChildLayout, ratio);
			}
		});
		
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself, so the height is measured only on the first layout.
				headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// For example, a header 800 px tall on a density-3 screen (48 dp = 144 px) with a
				// 72 px status bar gives 800 - 144 + 72 = 728.
				headerHeight = headerView.getHeight() - DensityUtils.dp2px(context, 48) + DensityUtils.getScreenStatusBarHeight(MyBabyDripActivity.this);
			}
		});
	}
	
	////////////////////////////////////////////////前端展示逻辑///////////////////////////////////////////////////
	
	@Override
	public void showChildren(List<UserChildInfo> childrenList) {
		
		// A null or empty list is ignored, which leaves currentChild null, so later loads and the
		// health input are skipped.
		if (CollectionUtils.isNotEmpty(childrenList)) {
			childList = childrenList;
			currentChild = childList.get(0);
			// The dropdown arrows are shown only when there is another child to switch to.
			int arrowVisibility = childrenList.size() > 1 ? View.VISIBLE : View.GONE;
			arrowImage.setVisibility(arrowVisibility);
			titleArrowImage.setVisibility(arrowVisibility);
			showCurrentChild();
		}
	}
	
	@Override
	public void reloadFirstPage() {
		
		pageTime = 0;
		// currentChild must already be set here; no null check is made.
		presenter.loadMessages(currentChild.getChildId(), pageTime);
	}
	
	@Override
	public void showMessages(int messageCount, 
			List<MonthHeath> monthHealthList,
			Map<String, List<BabyDripMessage.MessageInfo.Message>> messageMap) {
		
		// Messages that need a send button are left out of the flat list, so they never become the
		// paging cursor, although they remain in the map handed to the adapter.
		List<BabyDripMessage.MessageInfo.Message> messages = new ArrayList<BabyDripMessage.MessageInfo.Message>();
		for (Map.Entry<String, List<BabyDripMessage.MessageInfo.Message>> ret : messageMap.entrySet()) {
			List<BabyDripMessage.MessageInfo.Message> ms = ret.getValue();
			for (BabyDripMessage.MessageInfo.Message m : ms) {
				if (!m.isNeedSendBtn()) {
					messages.add(m);
				}
			}
		}
		// On the first page the presenter's data replaces everything; on later pages it is merged
		// into what is already loaded.
		if (pageTime == 0) {
			messageList = messages;
			this.monthHealthList = monthHealthList;
			this.messageMap = messageMap;
		} else {
			messageList.addAll(messages);
			// Existing months keep their entries, and a month from the new page is added only when
			// its name is not already present, compared case-insensitively. For example, existing
			// ["2-a", "2-b"] merged with new ["2-B", "2-c"] gives ["2-a", "2-b", "2-c"].
			List<MonthHeath> mergedMonths = new ArrayList<MonthHeath>(this.monthHealthList);
			for (MonthHeath monthHealth : monthHealthList) {
				if (!containsMonth(monthHealth, this.monthHealthList)) {
					mergedMonths.add(monthHealth);
				}
			}
			this.monthHealthList = mergedMonths;
			for (Map.Entry<String, List<BabyDripMessage.MessageInfo.Message>> ret : messageMap.entrySet()) {
				String key = ret.getKey();
				List<BabyDripMessage.MessageInfo.Message> value = ret.getValue();
				// The back-fill check runs against the already merged month list; when a matching
				// flagged entry exists, the new page's messages for that month are dropped.
				if (this.messageMap.containsKey(key)) {
					// 该月是否已添加过补录的健康时间提示。
					if(!isNoNeedAddMessage(key, this.monthHealthList)){
						this.messageMap.get(key).addAll(value);
					}
				} else {
					// A month not yet seen takes the new page's list as its own entry.
					this.messageMap.put(key, value);
				}
			}
		}
		refreshMessageList(messageCount);
	}
	
	/**
	 * 该月份补录信息是否已被添加到动态列表
	 */
	private boolean isNoNeedAddMessage(String month, List<MonthHeath> monthHealthList) {
		
		// Null entries are skipped; the result is true at the first entry that is flagged as
		// back-filled and whose month matches, ignoring case.
		boolean noNeed = false;
		for (MonthHeath monthHealth : monthHealthList) {
			if (null == monthHealth) {
				continue;
			}
			if (monthHealth.isNeedAdd() && month.equalsIgnoreCase(monthHealth.getMonth())) {
				noNeed = true;
				break;
			}
		}
		return noNeed;
	}
	
	private boolean containsMonth(MonthHeath test, List<MonthHeath> monthHealthList) {
		
		// This is a linear, case-insensitive scan by month, so it costs one pass over the list for
		// each new month checked.
		boolean contains = false;
		for (MonthHeath monthHealth : monthHealthList) {
			if (test.getMonth().equalsIgnoreCase(monthHealth.getMonth())) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	private void refreshMessageList(int messageCount) {
		
		// This ends a pull gesture that triggered the load; loads started in other ways find no
		// refresh running.
		if (listView.isRefreshing()) {
			listView.onRefreshComplete();
		}
		descriptionText.setText(messageCount + getString(R.string.growing_path_count));

		// The adapter receives the activity's current month list and map, then is set again so the
		// list rebuilds with the merged data.
		adapter.setData(this,MyBabyDripActivity.this,monthHealthList,messageMap,currentChild);
		ExpandableListView lv = listView.getRefreshableView();
		lv.setAdapter(adapter);
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				//取消点击事件
				return true;
			}
		});
		// Groups start collapsed after setAdapter, so each group is expanded again to show every
		// message.
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			lv.expandGroup(i);
		}
		// After a later page loads, the selection moves to the last child of the last group, which
		// keeps the newly appended rows in view.
		if (pageTime > 0) {
			int groupPosition = count - 1;
			int childPosition = adapter.getChildrenCount(groupPosition) - 1;
			listView.getRefreshableView().setSelectedChild(groupPosition, childPosition, true);
		}
		// Pull-up is turned off when the reported count is zero or when the last message's send
		// time still equals the cursor. For example, after loading from pageTime 1000, a last
		// message still stamped 1000 means nothing older arrived.
		if (messageCount == 0 || (CollectionUtils.isNotEmpty(messageList) && pageTime == messageList.get(messageList.size() - 1).getMessageSendTime())) {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			listView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	
	private void showCurrentChild() {
		// The name goes to both the header and the title bar, since either one is visible
		// depending on the scroll position.
		childNameText.setText(currentChild.getChildName());
		titleChildNameText.setText(currentChild.getChildName());
		ImageLoader.getInstance().displayImage(currentChild.getChildIcon(), avatarImage,imageOptions);
		// Switching children restarts paging from the first page.
		pageTime = 0;
		presenter.loadMessages(currentChild.getChildId(), pageTime);
	}
	
	private void showChildSelector(View v) {
		
		// With zero or one child there is nothing to choose, so no popup opens.
		if (CollectionUtils.isEmpty(childList)) {
			return;
		}
		if (childList.size() <= 1) {
			return;
		}
		// Both arrows turn 0→180 degrees while the popup is open and 180→360 on dismiss, ending
		// where they started.
		AnimationHelper.setRotateAnimation(arrowImage, 0f, 180f, 0.5f, 0.5f, 0, 1, true);
		AnimationHelper.setRotateAnimation(titleArrowImage, 0f, 180f, 0.5f, 0.5f, 0, 1, true);
		ChildSelectPopup selectPopup = new ChildSelectPopup(MyBabyDripActivity.this, getChildNameList());
		selectPopup.setOnClassSelectedListener(new ChildSelectPopup.OnChildSelectedListener() {
			@Override
			public void onChildSelected(int position) {
				// The position indexes childList directly, because getChildNameList builds the
				// names in the same order.
				currentChild = childList.get(position);
				showCurrentChild();
			}
		});
		selectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				AnimationHelper.setRotateAnimation(arrowImage, 180f, 360f, 0.5f, 0.5f, 0, 1, true);
				AnimationHelper.setRotateAnimation(titleArrowImage, 180f, 360f, 0.5f, 0.5f, 0, 1, true);
			}
		});
		selectPopup.show(v);
	}
	private List<String> getChildNameList() {
		List<String> list = new ArrayList<String>();
		for (UserChildInfo child : childList) {
			list.add(child.getChildName());
		}
		return list;
	}

	private void onHealthInputDone(int height, int weight) {
		if (currentChild == null) {
			return;
		}
		// The record is stored under the current month, as a year-month string.
		String date = DateUtils.format(new Date().getTime(), "yyyy-MM");
		// Weight is passed before height in this call.
		presenter.setChildHealthInfo(currentChild.getChildId(), date, weight, height);
	}
	
	@Override
	public void confirmDeleteMessage(final BabyDripMessage.MessageInfo.Message message) {
		
		ConfirmDialog dialog = new ConfirmDialog.Builder(context)
			.setTitle("")
			.setMessage("确定删除该条宝贝点滴内容?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The list is reloaded by onMessageDeleted after the presenter reports
					// success.
					presenter.deleteMessage(currentChild.getChildId(), message.getMessageId(), message.getTimeMachineMsgType());
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create();
		// Outside taps and the back key are ignored, so the dialog closes only through its
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	public void onMessageDeleted() {
		
		ToastUtils.show(context, "已删除", Toast.LENGTH_SHORT);
		// After a delete, the list reloads from the first page instead of removing the row
		// locally.
		pageTime = 0;
		presenter.loadMessages(currentChild.getChildId(), pageTime);
	}
	
	@Override
	public void openMessageSend() {
		
		TransferDataSendCicadaMessage transferData = new TransferDataSendCicadaMessage();
		transferData.setBabyDripMessage(true);
		Intent intent = new Intent(context, MessageSendActivity.class);
		intent.putExtra("transferData", transferData);
		// The request code 10001 is the value onActivityResult checks for.
		startActivityForResult(intent, 10001);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 10001) {
				// The wait dialog stays up until a refresh event reaches messageRefresh, which
				// hides it.
				showWaitDialog(true);
			}
		}
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void messageRefresh(EventBusCicadaMsgRefresh e) {

		// This is delivered on the main thread. The guards cover a sticky event that arrives
		// during registration, before any child has been loaded.
		pageTime = 0;
		hideWaitDialog();
		if (presenter != null && currentChild != null) {
			presenter.loadMessages(currentChild.getChildId(), pageTime);
		}
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregistering here matches the registration in onCreate, so events stop being delivered
		// to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
}
