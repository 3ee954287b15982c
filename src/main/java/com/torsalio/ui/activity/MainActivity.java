/*
 * Runs the app's main three-tab screen: a home feed split into all, teacher and parent message
 * lists inside a ViewPager, a chat conversation list backed by the EaseMob chat SDK, and a
 * personal "me" panel whose rows depend on the user profile. onCreate first restores the cached
 * profile and lists from user preferences so the screen fills at once. It then registers broadcast
 * receivers and chat listeners and starts network requests; their callbacks replace or append list
 * data, refresh the adapters and write the caches back. Push and app broadcasts update the shared
 * pushMessageMain counters, which drive the red points and decide what each refresh reloads.
 * onDestroy unregisters the receivers and the SDK listeners registered here.
 */
package com.torsalio.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.AppThreadManager;
import com.renvovan.cicada.AppUpdateManager;
import com.renvovan.cicada.R;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.GroupChangeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.easemob.HXSDKHelper;
import com.torsalio.http.BaseURL;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessCredit;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.AppUpgradeInfo;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.GroupChat;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.http.model.PushMessageBusiness;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageMain;
import com.torsalio.http.model.UserInfoAll;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ChatListAdapter;
import com.torsalio.ui.adapter.HomeViewPageAdapter;
import com.torsalio.ui.adapter.MessageAdapter;
import com.torsalio.ui.adapter.MessageAdapter.OnClickMessagePraised;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.AddPopUpWindowHelper;
import com.torsalio.utils.AnimationsUtils;
import com.torsalio.utils.DeviceUtils;
import com.torsalio.utils.EaseMobUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.NetworkUtils;
import com.torsalio.utils.NetworkUtils.SelfNetState;
import com.torsalio.utils.NotificationUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements BaseActivity.OnNetworkChanged {

	/**
	 * Broadcast actions this activity listens for. They are public so other screens can trigger
	 * list inserts, single-message reloads, deletions, full refreshes, profile reloads, tab
	 * switches, chat refreshes and badge clearing. getMessagePraiser also sends
	 * ACTION_MESSAGEDATA_REFRESH to this same activity.
	 */
	public static String ACTION_MESSAGEDATA_INSERT = "action_messagedata_insert";
	public static String ACTION_MESSAGEDATA_UPDATE = "action_messagedata_update";
	public static String ACTION_MESSAGEDATA_DELETE = "action_messagedata_delete";
	public static String ACTION_MESSAGEDATA_REFRESH = "action_messagedata_refresh";
	public static String ACTION_USERDATA_REFRESH = "action_userdata_refresh";
	public static String ACTION_SWITCHTO_HOME = "action_switchto_home";
	public static String ACTION_SWITCHTO_CHAT = "action_switchto_chat";
	public static String ACTION_REFRESH_CHAT = "action_refresh_chat";
	public static String ACTION_SYSTEM_MESAGE_RED_POINT_CLEAR = "action_system_mesage_red_point_clear";
	/**
	 * 新点赞、评论提示的显示时长（毫秒）
	 */
	private static final int SHOW_NEWPRAISEVIEW_TIME = 6000;
	// 定时消息显示，变量
	private int intMessageTimerCount = 0;

	private Context mContext;
	private View viewHome;
	private ImageView imageViewIndicatorAll;
	private ImageView imageViewIndicatorTeacher;
	private ImageView imageViewIndicatorParent;
	private ImageView imageViewRedPointAll;
	private ImageView imageViewRedPointTeacher;
	private ImageView imageViewRedPointParent;
	private View viewMessage;
	private LinearLayout linearLayoutDialog;
	private PullToRefreshListView listViewChat;
	private View viewMe;
	private View viewMeInfo;
	private View viewChild;
	private View viewClass;
	private View viewMessageRemind;
	private View viewCicadaMall;
	private View viewFeedback;
	private View viewSetting;
	private View lineViewBettwenChildAndClass;
	private View lineViewChildBottom;
	private View lineViewClassTop;
	private ImageView imageViewUserIcon;
	private TextView textViewUserName;
	private View viewAddClassGuaidStep1Home;
	private ImageView imageViewAddClassGuaidTip1Home;
	private View viewAddClassGuaidStep1Chat;
	private ImageView imageViewAddClassGuaidTip1Chat;
	private View viewAddClassGuaidStep2;
	private ImageView imageViewAddClassGuaidTip2;
	private TextView textViewPraise;
	/**
	 * Set true once a profile response or any of the three message queries succeeds. After that,
	 * selecting the "me" tab redraws from m_UserInfoAll instead of requesting the profile again
	 * behind a loading dialog.
	 */
	private boolean hasGetUserInfo = false;
	/**
	 * Backing lists for the three home tabs. A fresh load assigns a new list to these fields
	 * rather than clearing the old one, so every change must be followed by the matching
	 * update*MessageData or adapter refreshData call before it reaches the screen.
	 */
	private List<MessageAll> listMessageAll;
	private List<MessageAll> listMessageTeacher;
	private List<MessageAll> listMessageParent;

	/**
	 * One adapter per home tab, each built over its tab's list and given the main layout view;
	 * refreshData and updateData feed them new data.
	 */
	private MessageAdapter mAllMessageAdapter;
	private MessageAdapter mTeacherMessageAdapter;
	private MessageAdapter mParentMessageAdapter;

	private PullToRefreshListView listViewDataShowAll;
	private PullToRefreshListView listViewDataShowTeacher;
	private PullToRefreshListView listViewDataShowParent;
	/**
	 * Recent conversations shown on the chat tab. refreshChatView swaps in a fresh list from
	 * EaseMobUtils and hands it to chatListAdapter.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ChatListAdapter chatListAdapter = null;
	private DisplayImageOptions mDisplayImageOptionsHead;
	/**
	 * Mirrors a preference flag that this activity only ever clears. While it is true, the next
	 * praise/comment count result may slide the banner in. showNewPraiseView and a tap on the
	 * banner clear both the field and the preference, so the banner shows once per return.
	 */
	private boolean isAppBackgroundToForeground = false;
	/**
	 * Set false whenever onNetChange or checkNetworkStatus sees no network. Only onNetChange sets
	 * it back to true. onNetChange uses the false-to-connected change to reload every data source
	 * exactly once.
	 */
	private boolean boolNetStatusActive = true;
	/**
	 * True until the first main-push broadcast arrives. That first broadcast only resets
	 * pushMessageMain and shows no notification or red point.
	 */
	private boolean pushNewMessageFirst = true;
	/**
	 * The last upgrade dialog created. onResume checks whether it is showing before opening
	 * another for an update of type 2.
	 */
	private Dialog updateDialog = null;
	/**
	 * Last upgrade response from checkVersion, kept so onResume can reopen the dialog without a
	 * new request.
	 */
	private AppUpgradeInfo appUpgradeInfo = null;

	/**
	 * Shared counters for unseen teacher and parent messages and for new praises and comments.
	 * Main-push broadcasts and getPraiseCount set them; the red points and pull-to-refresh
	 * handlers read them. They are zeroed when the user views or refreshes the matching tab. The
	 * field stays null until one of those sources sets it, and every reader checks for null.
	 */
	private PushMessageMain pushMessageMain = null;
	/**
	 * Latest command push payload; this activity only stores it.
	 */
	private PushMessageBusiness pushMessageBusiness = null;
	private View viewHeaderTeacherEmpty;
	/**
	 * Header row of the "all" list that shows the scheduled-message count; showMessageTimer hides
	 * it when the count is zero.
	 */
	private LinearLayout viewMessageTimerHeader;
	private TextView textViewMessageTimerCount;
	/**
	 * Current profile. getDataCache first restores it from preferences, and each successful
	 * userInfo call replaces it. Null means no profile is known, which setNoClassView treats as
	 * showing the normal home header and setViewMeData treats as nothing to draw.
	 */
	private UserInfoAll m_UserInfoAll;
	/**
	 * Each receiver below is created and registered in registerBroadCastReceiver and unregistered
	 * in unRegisterBroadCastReceiver, which onDestroy calls.
	 */
	private BroadcastReceiver receiveMessageDataInsertBroadcast;
	private BroadcastReceiver receiveMessageDataDeleteBroadcast;
	private BroadcastReceiver receiveMessageDataRefreshBroadcast;
	private BroadcastReceiver receiveMessageDataUpdateBroadcast;
	private BroadcastReceiver receiveUserDataRefreshBroadcast;
	private BroadcastReceiver receivePushMainDataBroadcast;
	private BroadcastReceiver receivePushBusinessDataBroadcast;
	private BroadcastReceiver receivePushChatDataBroadcast;
	private BroadcastReceiver offlineMessageBroadcast;
	private BroadcastReceiver easeMobLoginSuccessBroadcast;
	private BroadcastReceiver easeMobLoginFailBroadcast;
	private BroadcastReceiver switchToHomeBroadcast;
	private BroadcastReceiver switchToChatBroadcast;
	private BroadcastReceiver refreshChatBroadcast;
	private BroadcastReceiver systemMessageBroadcast;
	private BroadcastReceiver systemMessageClearRedPointBroadcast;
	private BroadcastReceiver pickupAssistantBroadcast;

	/**
	 * Set before the conflict dialog is built, so onCreate and onNewIntent show it at most once.
	 */
	private boolean isConflictDialogShow;// 账号冲突
	/**
	 * Chat SDK listeners. setEMChat creates them only once even though it reruns after each
	 * reconnect, and onDestroy removes them.
	 */
	private MyConnectionListener connectionListener;
	private MyGroupChangeListener groupChangeListener;
	private LinearLayout linearLayoutPraise;
	private FrameLayout frameLayoutNoClass;
	/**
	 * Created on the first tap of the header button in the "me" tab, anchored to the base header,
	 * and reused afterwards.
	 */
	private AddPopUpWindowHelper popupViewHelper;
	// 首页新增ListView相关
	private int intViewHomeClick = 1;
	/**
	 * Pages 0, 1 and 2 are the all, teacher and parent lists, in the order initViewPage adds them.
	 */
	private ViewPager homeViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated instance whose saved state carries isConflict is not rebuilt. It finishes
		// the current activity and restarts at BeginnerActivity with activities above it cleared,
		// returning before any view or receiver is set up.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			AppManager.getInstance().finishActivity();
			Intent intent = new Intent(this, BeginnerActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return;
		}

		// Views must exist before getDataCache runs, because restoring the cache pushes lists into
		// the adapters and changes header visibility.
		setContentLayout(R.layout.activity_main);
		mContext = this;
		// 头像
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head_boy, 1000);
		showBaseFooter();
		initViews();
		// Cached data is shown immediately; the requests started below overwrite it as their
		// responses arrive.
		getDataCache();
		// 账号在别处登录
		if (getIntent().getBooleanExtra("conflict", false)
				&& !isConflictDialogShow)
			showConnectionConflictDialog();
		else {
			// 注册
			registerBroadCastReceiver();
			// 环信
			setEMChat();
			// 获取用户信息
			userInfo(mContext, false, AppSharedPreferences.getInstance()
					.getUserId());
			// With a non-empty cached "all" list, setRefreshing starts the pull-to-refresh
			// animation on all three lists. The library then calls each list's refresh listener,
			// which issues that list's query. With an empty cache, only the "all" query runs,
			// behind a loading dialog; the teacher and parent lists then load when their page is
			// first selected.
			if ((listMessageAll != null) && (listMessageAll.size() > 0)) {
				this.listViewDataShowAll.setRefreshing();
				this.listViewDataShowTeacher.setRefreshing();
				this.listViewDataShowParent.setRefreshing();
			} else
				queryMessage(mContext, true, false, 0);
			// 查询点赞、评论数
			getPraiseCount(mContext, false, 0, false);

			// The scheduled-message count is also re-fetched on every onResume and every pull on
			// the "all" list.
			delayMessageCount(mContext, false, false);

			// 查询版本号
			checkVersion(mContext, false);
			if (!NetworkUtils.isNetworkAvailable(mContext))
				showTextViewShowMessageBar(true, getResources().getString(
						R.string.app_exception_network_no));
		}
	}

	@Override
	public void onNetChange(SelfNetState netWorkState) {
		// Reloads every data source only on a reconnect, that is, when an outage was recorded
		// before. Repeated connected events with no outage in between reload nothing here.
		if (!netWorkState.equals(SelfNetState.NET_NO)) {// 有网
			if (!boolNetStatusActive) {
				setEMChat();
				queryMessage(mContext, false, false, 0);
				queryParentMessage(mContext, false, false, 0);
				queryTeacherMessage(mContext, false, false, 0);
				userInfo(mContext, false, AppSharedPreferences.getInstance()
						.getUserId());
				checkVersion(mContext, false);
				getPraiseCount(mContext, false, 0, false);
				delayMessageCount(mContext, false, false);
			}
		}
		// The bar and flag are updated after the reload check, so the check above still sees the
		// previous state.
		if (netWorkState == SelfNetState.NET_NO) {// 无网
			if (linearLayoutDialog != null)
				linearLayoutDialog.setVisibility(View.GONE);
			showTextViewShowMessageBar(true, getResources().getString(
					R.string.app_exception_network_no));
			boolNetStatusActive = false;
		} else {
			boolNetStatusActive = true;
			showTextViewShowMessageBar(false, "");
		}
	}

	/**
	 * Returns whether a network is available and keeps the offline bar in step with it. With no
	 * network, it hides the chat login overlay, shows the bar and records the outage; otherwise it
	 * only hides the bar. It never sets boolNetStatusActive back to true, so the reconnect reload
	 * in onNetChange still fires.
	 */
	private boolean checkNetworkStatus() {
		boolean boolNetworkActive = true;
		if (!NetworkUtils.isNetworkAvailable(mContext)) {// 无网
			if (linearLayoutDialog != null)
				linearLayoutDialog.setVisibility(View.GONE);
			showTextViewShowMessageBar(true, getResources().getString(
					R.string.app_exception_network_no));
			boolNetStatusActive = false;
			boolNetworkActive = false;
		} else {
			// 隐藏
			boolNetworkActive = true;
			showTextViewShowMessageBar(false, getResources().getString(
					R.string.app_exception_network_no));
		}
		return boolNetworkActive;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen cancels any pending double-back exit window.
		isExit = false;
		hasTask = false;
		// 检查网络
		checkNetworkStatus();
		// The conversation list and chat badge are refreshed on every resume while the chat SDK is
		// logged in.
		if (EMChat.getInstance().isLoggedIn()) {
			refreshChatView();
		}
		// The flag is read from preferences because this activity only ever clears it, so a true
		// value comes from outside the activity. When it is set, the praise count is fetched so
		// showNewPraiseView can slide the banner in.
		isAppBackgroundToForeground = AppSharedPreferences.getInstance()
				.getAppBackgroundToForeground();
		if (isAppBackgroundToForeground) {
			getPraiseCount(mContext, false, 0, false);
		}

		// 程序更新
		if (appUpgradeInfo != null && appUpgradeInfo.getUpdateType() == 2) {
			if (updateDialog == null || updateDialog.isShowing() == false) {
				AppSharedPreferences.getInstance().setVersionUpgrade(true);
				updateDialog = new AppUpdateManager(this).updateDialog(
						appUpgradeInfo, true);
			}
		}

		delayMessageCount(mContext, false, false);
	}

	@Override
	protected void onDestroy() {
		// Receivers are removed before the SDK listeners and before super.onDestroy.
		unRegisterBroadCastReceiver();
		if (connectionListener != null)
			EMChatManager.getInstance().removeConnectionListener(
					connectionListener);
		if (groupChangeListener != null)
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupChangeListener);
		super.onDestroy();
	}

	/**
	 * 设置环信
	 */
	private void setEMChat() {
		// 初始化环信数据
		initEeseMobData();
		// When the chat SDK is not logged in, the blocking overlay is shown and a login broadcast
		// is sent. The login success and fail receivers hide the overlay again.
		if (!EMChat.getInstance().isLoggedIn()) {
			linearLayoutDialog.setVisibility(View.VISIBLE);
			sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));
		} else {
			linearLayoutDialog.setVisibility(View.GONE);
			refreshChatView();
		}
		// These guards keep the listeners from being added twice when setEMChat reruns after a
		// reconnect.
		if (connectionListener == null) {
			connectionListener = new MyConnectionListener();
			EMChatManager.getInstance().addConnectionListener(
					connectionListener);
		}
		if (groupChangeListener == null) {
			groupChangeListener = new MyGroupChangeListener();
			EMGroupManager.getInstance().addGroupChangeListener(
					groupChangeListener);
		}
		// 通知sdk，UI 已经初始化完毕，注册了相应的receiver和listener, 可以接受broadcast了
		EMChat.getInstance().setAppInited();
	}

	/**
	 * 初始化环信数据
	 */
	private void initEeseMobData() {
		// Fetches contacts and groups only when online and when the local contacts table is
		// missing or empty, so an existing table is not reloaded each time the chat tab opens.
		if (checkNetworkStatus()) {
			List<BaseContacts> contactsList = DBContactsHelper.getInstance(
					mContext).getBaseContacts();
			if (contactsList == null || contactsList.size() == 0) {
				getContactsData(false);
			}
		}
	}

	/**
	 * <li>函数名：initViews</li><br>
	 * <li>功能：初始化绑定视图</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void initViews() {
		OnClickListener headerClickListener = null;
		// Shared by the header right button. On the "me" tab it hides the step-2 guide and opens
		// the add popup; on the chat tab it opens the contacts screen; on the home tab it does
		// nothing.
		headerClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getRadioGroupTools().getCheckedRadioButtonId() == R.id.radioButton2) {
					imageViewAddClassGuaidTip2.setVisibility(View.GONE);
					viewAddClassGuaidStep2.setVisibility(View.GONE);
					if (popupViewHelper == null) {
						popupViewHelper = new AddPopUpWindowHelper(mContext);
						popupViewHelper.initPopup(base_header, 0, 0, false,
								true);
					}
					popupViewHelper.show();
				} else if (getRadioGroupTools().getCheckedRadioButtonId() == R.id.radioButton1) {
					Intent intent = new Intent(MainActivity.this,
							ContactsActivity.class);
					startActivity(intent);
				}
			}
		};

		// 修改、增加
		getHeaderButtonRight().setOnClickListener(headerClickListener);
		// Handles a re-tap on home. A RadioButton toggles before its click listener runs, so a tap
		// that switches to home first runs onCheckedChanged, which sets intViewHomeClick to 0;
		// this listener then only resets it to 1. A tap while home is already checked changes
		// nothing, finds 1 and runs clickZhiliao.
		findViewById(R.id.radioButton0).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (intViewHomeClick > 0) {
							clickZhiliao();
						} else {
							intViewHomeClick = 1;
						}
					}
				});

		// Every tab switch sets intViewHomeClick to 0, shows one of the three content views and
		// rebuilds the shared header for that tab.
		getRadioGroupTools().setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (R.id.radioButton0 == checkedId) {// 只
							intViewHomeClick = 0;
							viewHome.setVisibility(View.VISIBLE);
							viewMessage.setVisibility(View.GONE);
							viewMe.setVisibility(View.GONE);
							// Restores the header and the no-class panel for the home tab, then
							// redraws the red points from pushMessageMain.
							setNoClassView();
							showRedPointMessage();
						} else if (R.id.radioButton1 == checkedId) {// 聊
							intViewHomeClick = 0;
							// The chat tab uses the base header with a contacts icon on the right
							// button. Its text is cleared so only the drawable shows.
							hideHeaderButtonLeft(true);
							showBaseHeader();
							hideCustomHeaderView();
							// 修改标题
							getHeaderTextViewTitle()
									.setText(
											getString(R.string.activity_main_chat_title));
							// 显示通讯录按钮
							getHeaderButtonRight().setText("");
							getHeaderButtonRight()
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.selector_button_contacts,
											0, 0, 0);
							hideHeaderButtonRight(false);
							// 显示聊天View
							viewHome.setVisibility(View.GONE);
							viewMessage.setVisibility(View.VISIBLE);
							viewMe.setVisibility(View.GONE);
							// 环信数据
							initEeseMobData();
						} else if (R.id.radioButton2 == checkedId) {// 我
							// Opening "me" dismisses the step-1 guides on home and chat, stopping
							// their animations before hiding them.
							imageViewAddClassGuaidTip1Home.clearAnimation();
							imageViewAddClassGuaidTip1Home
									.setVisibility(View.GONE);
							viewAddClassGuaidStep1Home.setVisibility(View.GONE);
							imageViewAddClassGuaidTip1Chat.clearAnimation();
							imageViewAddClassGuaidTip1Chat
									.setVisibility(View.GONE);
							viewAddClassGuaidStep1Chat.setVisibility(View.GONE);
							intViewHomeClick = 0;
							showBaseHeader();
							hideCustomHeaderView();
							// 修改标题
							getHeaderTextViewTitle()
									.setText(
											getString(R.string.activity_main_me_title));
							// 显示添加按钮
							hideHeaderButtonLeft(true);
							getHeaderButtonRight().setText("");
							getHeaderButtonRight()
									.setCompoundDrawablesWithIntrinsicBounds(
											R.drawable.selector_button_me_add,
											0, 0, 0);
							hideHeaderButtonRight(false);
							// 显示“我”View
							viewHome.setVisibility(View.GONE);
							viewMessage.setVisibility(View.GONE);
							viewMe.setVisibility(View.VISIBLE);

							// With no profile loaded yet, the profile is requested behind a
							// dialog; otherwise the held profile is redrawn.
							if (!hasGetUserInfo) {
								userInfo(mContext, true, AppSharedPreferences
										.getInstance().getUserId());
							} else {
								setViewMeData();
							}

						}
					}
				});

		linearLayoutPraise = (LinearLayout) this
				.findViewById(R.id.linearLayoutPraise);
		textViewPraise = (TextView) this.findViewById(R.id.textViewPraise);
		// Tapping the praise banner hides it and clears the background-to-foreground flag. It then
		// opens the reminder screen with the pending praise and comment counts. With no
		// pushMessageMain, both counts default to 10. Negative counts become 0, and the stored
		// counters are zeroed once read.
		linearLayoutPraise.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isAppBackgroundToForeground = false;
				AppSharedPreferences.getInstance()
						.setAppBackgroundToForeground(false);
				linearLayoutPraise.setVisibility(View.GONE);
				linearLayoutPraise.clearAnimation();
				int intCountPraise = 10;
				int intCountComment = 10;
				if (pushMessageMain != null) {
					intCountPraise = pushMessageMain.getPraiseCount();
					intCountComment = pushMessageMain.getCommentCount();
					pushMessageMain.setPraiseCount(0);
					pushMessageMain.setCommentCount(0);
				}
				if (intCountComment < 0) {
					intCountComment = 0;
				}
				if (intCountPraise < 0) {
					intCountPraise = 0;
				}

				Intent intent = new Intent(mContext,
						MessageRemindActivity.class);
				intent.putExtra("message_praise_count",
						intCountPraise);
				intent.putExtra("message_comment_count",
						intCountComment);
				intent.putExtra("message_praise_new", true);

				intent.putExtra("selected_message_tab", true);
				startActivity(intent);
			}
		});

		viewHome = findViewById(R.id.viewHome);
		viewMessage = findViewById(R.id.viewMessage);
		viewMe = findViewById(R.id.viewMe);

		// The custom header layout must be set before initViewHome, which looks up the tab
		// indicators and red points inside it.
		setCustomHeaderViewContentLayout(R.layout.activity_base_header_view_custom);
		initViewHome();
		initViewChat();
		initViewMe();
		// The screen starts on the home tab, which uses the custom header instead of the base one.
		hideBaseHeader();
		showCustomHeaderView();
		setViewMeData();
	}

	/**
	 * Redraws the home red points from pushMessageMain. Each tab's point shows when its count is
	 * positive. The badge shows the sum, written as "99+" above 99: 80 teacher plus 30 parent
	 * gives 110, shown as "99+". With pushMessageMain null, only the badge is hidden and the
	 * points keep their state.
	 */
	private void showRedPointMessage() {
		getTextViewNewMessage().setVisibility(View.INVISIBLE);
		if (pushMessageMain != null) {
			int teacherCount = pushMessageMain.getTeacherSendCount();
			int parentCount = pushMessageMain.getParentSendCount();
			if (teacherCount > 0) {
				imageViewRedPointTeacher.setVisibility(View.VISIBLE);
			} else {
				imageViewRedPointTeacher.setVisibility(View.INVISIBLE);
			}
			if (parentCount > 0) {
				imageViewRedPointParent.setVisibility(View.VISIBLE);
			} else {
				imageViewRedPointParent.setVisibility(View.INVISIBLE);
			}
			int totalCount = teacherCount + parentCount;
			if (totalCount > 0) {
				if (totalCount > 99) {
					getTextViewNewMessage().setText("99+");
				} else {
					getTextViewNewMessage().setText("" + totalCount);
				}
				getTextViewNewMessage().setVisibility(View.VISIBLE);
				imageViewRedPointAll.setVisibility(View.VISIBLE);
			} else {
				imageViewRedPointAll.setVisibility(View.INVISIBLE);
				getTextViewNewMessage().setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Shows the chat tab badge with the unread count, written as "99+" above 99. Zero or a
	 * negative count hides and empties it.
	 */
	private void showRedPointChat(int intCount) {
		if (intCount > 0) {
			getTextViewNewChat().setVisibility(View.VISIBLE);
			if (intCount > 99) {
				getTextViewNewChat().setText("99+");
			} else {
				getTextViewNewChat().setText("" + intCount);
			}
		} else {
			getTextViewNewChat().setVisibility(View.INVISIBLE);
			getTextViewNewChat().setText("");
		}
	}

	/**
	 * 切换回来的逻辑
	 */
	private void clickZhiliao() {
		// With unseen teacher or parent messages pending, jumps to the "all" page and reloads
		// every list. Otherwise it scrolls the current page's list back to its first row, if the
		// list has data.
		if (pushMessageMain != null
				&& (pushMessageMain.getTeacherSendCount() > 0 || pushMessageMain
						.getParentSendCount() > 0)) {
			clearAllRedPointAndRefreshAllData();
		} else if (homeViewPager.getCurrentItem() == 0) {
			if (listMessageAll != null && listMessageAll.size() > 0) {
				this.listViewDataShowAll.getRefreshableView().setSelection(0);
			}
		} else if (homeViewPager.getCurrentItem() == 1) {
			if (listMessageTeacher != null && listMessageTeacher.size() > 0) {
				this.listViewDataShowTeacher.getRefreshableView()
						.setSelection(0);
			}
		} else if (homeViewPager.getCurrentItem() == 2) {
			if (listMessageParent != null && listMessageParent.size() > 0) {
				this.listViewDataShowParent.getRefreshableView().setSelection(0);
			}
		}
	}

	/**
	 * 清除所有红点并刷新全部数据
	 * */
	private void clearAllRedPointAndRefreshAllData() {
		// Zeroes the teacher, parent and praise counters before refreshing. The teacher and parent
		// pull handlers and queries read these counters, so with them at zero they take their
		// plain reload paths.
		if (pushMessageMain != null) {
			pushMessageMain.setTeacherSendCount(0);
			pushMessageMain.setParentSendCount(0);
			pushMessageMain.setPraiseCount(0);
		}
		// Jumps to the "all" page and hides the badge and all three points before the reloads
		// start.
		homeViewPager.setCurrentItem(0);
		getTextViewNewMessage().setVisibility(View.GONE);
		imageViewRedPointAll.setVisibility(View.INVISIBLE);
		imageViewRedPointTeacher.setVisibility(View.INVISIBLE);
		imageViewRedPointParent.setVisibility(View.INVISIBLE);
		// setRefreshing calls each list's refresh listener, so the queries run through the same
		// pull-from-start path as a manual pull.
		this.listViewDataShowAll.setRefreshing();
		this.listViewDataShowTeacher.setRefreshing();
		this.listViewDataShowParent.setRefreshing();
	}

	/**
	 * 清除所有红点并刷新全部数据（无下拉刷新动画）
	 * */
	private void clearAllRedPointAndRefreshAllDataWithoutAnim() {
		// Same reset as clearAllRedPointAndRefreshAllData, but queries the three lists directly,
		// so no pull animation plays and no refresh listener runs.
		if (pushMessageMain != null) {
			pushMessageMain.setTeacherSendCount(0);
			pushMessageMain.setParentSendCount(0);
			pushMessageMain.setPraiseCount(0);
		}
		homeViewPager.setCurrentItem(0);
		getTextViewNewMessage().setVisibility(View.GONE);
		imageViewRedPointAll.setVisibility(View.INVISIBLE);
		imageViewRedPointTeacher.setVisibility(View.INVISIBLE);
		imageViewRedPointParent.setVisibility(View.INVISIBLE);
		queryMessage(mContext, false, false, 0);
		queryParentMessage(mContext, false, false, 0);
		queryTeacherMessage(mContext, false, false, 0);
	}

	/**
	 * <li>函数名：initViewHome</li><br>
	 * <li>功能：初始化绑定“首页”视图UI</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void initViewHome() {
		imageViewIndicatorAll = (ImageView) getCustomHeaderView().findViewById(
				R.id.imageViewIndicatorAll);
		imageViewRedPointAll = (ImageView) getCustomHeaderView().findViewById(
				R.id.imageViewRedPointAll);
		imageViewRedPointTeacher = (ImageView) getCustomHeaderView()
				.findViewById(R.id.imageViewRedPointTeacher);
		imageViewIndicatorParent = (ImageView) getCustomHeaderView()
				.findViewById(R.id.imageViewIndicatorParent);
		imageViewIndicatorTeacher = (ImageView) getCustomHeaderView()
				.findViewById(R.id.imageViewIndicatorTeacher);
		imageViewRedPointParent = (ImageView) getCustomHeaderView()
				.findViewById(R.id.imageViewRedPointParent);

		initViewPage();

		// The "all" header tab clears every counter and reloads when teacher or parent messages
		// are pending. The teacher and parent tabs below clear only their own counter, reload
		// their own list and redraw the badge total.
		getCustomHeaderView().findViewById(R.id.linearLayoutAll)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						homeViewPager.setCurrentItem(0);
						if (pushMessageMain != null
								&& (pushMessageMain.getTeacherSendCount() > 0 || pushMessageMain
										.getParentSendCount() > 0)) {
							clearAllRedPointAndRefreshAllData();
						}
					}
				});
		getCustomHeaderView().findViewById(R.id.linearLayoutTeacher)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						homeViewPager.setCurrentItem(1);
						if (pushMessageMain != null
								&& pushMessageMain.getTeacherSendCount() > 0) {
							imageViewRedPointTeacher
									.setVisibility(View.INVISIBLE);
							pushMessageMain.setTeacherSendCount(0);
							listViewDataShowTeacher.setRefreshing();
							showRedPointMessage();
						}
					}
				});
		getCustomHeaderView().findViewById(R.id.linearLayoutParent)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						homeViewPager.setCurrentItem(2);
						if (pushMessageMain != null
								&& pushMessageMain.getParentSendCount() > 0) {
							pushMessageMain.setParentSendCount(0);
							imageViewRedPointParent
									.setVisibility(View.INVISIBLE);
							listViewDataShowParent.setRefreshing();
							showRedPointMessage();
						}
					}
				});

		// 定时消息 事件
		getCustomHeaderView().findViewById(R.id.imageViewMessageTimer)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Both the timer icon and the scheduled-count label in the "all" list
						// header open the scheduled-messages screen.
						Intent intent = new Intent(mContext,
								MessageTimerActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		// 发布消息 事件
		getCustomHeaderView().findViewById(R.id.imageViewPublish)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext,
								MessageSendActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

		findViewById(R.id.textViewAll).setSelected(true);

		frameLayoutNoClass = (FrameLayout) viewHome
				.findViewById(R.id.frameLayoutNoClass);
		frameLayoutNoClass.setOnTouchListener(null);
		frameLayoutNoClass.setOnClickListener(null);
		viewAddClassGuaidStep1Home = viewHome
				.findViewById(R.id.viewAddClassGuaidStep1Home);
		imageViewAddClassGuaidTip1Home = (ImageView) viewHome
				.findViewById(R.id.imageViewAddClassTipStep1Home);
	}

	/**
	 * 初始化 Viewpage
	 */
	private void initViewPage() {
		// The page order here fixes the indexes used by onPageSelected, clickZhiliao, the header
		// tabs and the switch-to-home receiver.
		List<View> pageViews = new ArrayList<View>();
		pageViews.add(initHomeTabAllView());
		pageViews.add(initHomeTabTeacherView());
		pageViews.add(initHomeTabParentView());
		homeViewPager = (ViewPager) viewHome.findViewById(R.id.viewPagerHome);
		HomeViewPageAdapter pageAdapter = new HomeViewPageAdapter(pageViews);
		homeViewPager.setAdapter(pageAdapter);
		homeViewPager
				.setOnPageChangeListener(new HomeViewPageChangeListener());
		// The analytics event for the default page is sent here directly.
		homeViewPager.setCurrentItem(0);// 默认显示“总”
		MobclickAgent.onEvent(mContext, "click_tab_all");
	}

	/**
	 * Keeps the header indicators and the selected labels in step with the visible page. It also
	 * loads a page's list behind a dialog the first time that page is shown while its list is
	 * empty.
	 */
	private final class HomeViewPageChangeListener implements
			OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				if (listMessageAll == null || listMessageAll.size() == 0) {
					queryMessage(mContext, true, false, 0);
				}
				imageViewIndicatorAll.setVisibility(View.VISIBLE);
				imageViewIndicatorTeacher.setVisibility(View.INVISIBLE);
				imageViewIndicatorParent.setVisibility(View.INVISIBLE);
				findViewById(R.id.textViewAll).setSelected(true);
				findViewById(R.id.textViewTeacher).setSelected(false);
				findViewById(R.id.textViewParent).setSelected(false);

				MobclickAgent.onEvent(mContext, "click_tab_all");
				break;
			case 1:
				if (listMessageTeacher == null || listMessageTeacher.size() == 0) {
					queryTeacherMessage(mContext, true, false, 0);
				}
				imageViewIndicatorAll.setVisibility(View.INVISIBLE);
				imageViewIndicatorTeacher.setVisibility(View.VISIBLE);
				imageViewIndicatorParent.setVisibility(View.INVISIBLE);
				findViewById(R.id.textViewAll).setSelected(false);
				findViewById(R.id.textViewTeacher).setSelected(true);
				findViewById(R.id.textViewParent).setSelected(false);

				MobclickAgent.onEvent(mContext, "click_tab_teacher");
				break;
			case 2:
				if (listMessageParent == null || listMessageParent.size() == 0) {
					queryParentMessage(mContext, true, false, 0);
				}
				imageViewIndicatorAll.setVisibility(View.INVISIBLE);
				imageViewIndicatorTeacher.setVisibility(View.INVISIBLE);
				imageViewIndicatorParent.setVisibility(View.VISIBLE);
				findViewById(R.id.textViewAll).setSelected(false);
				findViewById(R.id.textViewTeacher).setSelected(false);
				findViewById(R.id.textViewParent).setSelected(true);

				MobclickAgent.onEvent(mContext, "click_tab_parent");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化 Viewpage-总
	 */
	private View initHomeTabAllView() {
		View view = View.inflate(mContext, R.layout.activity_main_home_view,
				null);
		// Starts with an empty list; getDataCache later assigns the cached list to the field and
		// refreshes the adapter with it.
		listMessageAll = new ArrayList<MessageAll>();
		mAllMessageAdapter = new MessageAdapter(mContext, listMessageAll,
				baseImageLoader, findViewById(R.id.mainLayout));
		// A praise tap sends operation 1001 when the message is already praised and 1000
		// otherwise; getMessagePraiser treats a stored 1001 as removing the praise. The class id
		// is the first receiver class's id, or 0 when the message has no receiver classes.
		mAllMessageAdapter
				.setOnClickMessagePraised(new OnClickMessagePraised() {
					@Override
					public void onClick(View v, MessageAll messageAll) {
						int opration = 1000;
						if (messageAll.getIsPraised()) {
							opration = 1001;
						}
						long classId = 0;
						if (messageAll.getReceiverInfo() != null
								&& messageAll.getReceiverInfo().getClasses() != null
								&& messageAll.getReceiverInfo().getClasses()
										.size() > 0) {
							classId = messageAll.getReceiverInfo().getClasses()
									.get(0).getClassId();
						}
						sendMessagePraise(mContext, false, messageAll
								.getMessageInfo().getMessageId(), classId,
								opration, messageAll);
					}
				});
		listViewDataShowAll = (PullToRefreshListView) view
				.findViewById(R.id.listViewDataShow);

		// Builds the scheduled-message header in code: a timer icon sized to the small text
		// dimension plus a tappable count label. It is wrapped in a centred parent, so hiding the
		// inner row leaves an empty list header instead of removing it.
		viewMessageTimerHeader = new LinearLayout(mContext);
		viewMessageTimerHeader.setGravity(Gravity.CENTER);
		viewMessageTimerHeader.setPadding(10, 10, 10, 10);
		ImageView imageViewTimerLogo = new ImageView(mContext);
		imageViewTimerLogo.setImageResource(R.drawable.icon_message_timer2_down);
		viewMessageTimerHeader.addView(imageViewTimerLogo);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageViewTimerLogo
				.getLayoutParams();
		layoutParams.width = (int) getResources().getDimension(
				R.dimen.text_size_small);
		layoutParams.height = (int) getResources().getDimension(
				R.dimen.text_size_small);
		imageViewTimerLogo.setLayoutParams(layoutParams);

		textViewMessageTimerCount = new TextView(mContext);
		textViewMessageTimerCount.setPadding(10, 10, 10, 10);
		textViewMessageTimerCount.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textViewMessageTimerCount.setGravity(Gravity.CENTER);
		textViewMessageTimerCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimension(R.dimen.text_size_small));
		textViewMessageTimerCount.setTextColor(getResources().getColor(
				R.color.text_color_blue));
		textViewMessageTimerCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MessageTimerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		viewMessageTimerHeader.addView(textViewMessageTimerCount);
		viewMessageTimerHeader.setVisibility(View.GONE);
		LinearLayout headerParent = new LinearLayout(mContext);
		headerParent.setGravity(Gravity.CENTER);
		headerParent.addView(viewMessageTimerHeader);
		listViewDataShowAll.getRefreshableView().addHeaderView(headerParent);

		listViewDataShowAll.setAdapter(mAllMessageAdapter);
		// A pull from the start refreshes the scheduled count and reloads the list. It takes the
		// clear-all path when teacher or parent messages are pending, and reloads the profile when
		// none is held. A pull from the end loads older messages, using the last item's send time
		// as the cursor; with an empty list it just ends the refresh.
		listViewDataShowAll
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							delayMessageCount(mContext, false, false);
							listViewDataShowAll.setVisibility(View.VISIBLE);

							// 根据Top提示，刷新数据
							if (pushMessageMain != null
									&& (pushMessageMain.getTeacherSendCount() > 0 || pushMessageMain
											.getParentSendCount() > 0)) {
								clearAllRedPointAndRefreshAllDataWithoutAnim();
							} else {
								// 查询历史信息
								queryMessage(mContext, false, false, 0);
							}
							if (m_UserInfoAll == null) {
								userInfo(
										mContext,
										false,
										AppSharedPreferences.getInstance()
												.getUserId());
							}
						} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							if (listMessageAll.size() > 0) {
								queryMessage(
										mContext,
										false,
										true,
										listMessageAll
												.get(listMessageAll.size() - 1)
												.getMessageInfo()
												.getMessageSendTime());
							} else {
								if (listViewDataShowAll.isRefreshing()) {
									listViewDataShowAll.onRefreshComplete();
								}
							}
						}
					}
				});
		return view;
	}

	/**
	 * 初始化 Viewpage-老师
	 */
	private View initHomeTabTeacherView() {
		View view = View.inflate(mContext, R.layout.activity_main_home_view,
				null);
		listMessageTeacher = new ArrayList<MessageAll>();
		mTeacherMessageAdapter = new MessageAdapter(mContext,
				listMessageTeacher, baseImageLoader,
				findViewById(R.id.mainLayout));
		// Same praise handling as the "all" tab: 1001 for an already-praised message, first
		// receiver class id or 0.
		mTeacherMessageAdapter
				.setOnClickMessagePraised(new OnClickMessagePraised() {
					@Override
					public void onClick(View v, MessageAll messageAll) {
						int opration = 1000;
						if (messageAll.getIsPraised()) {
							opration = 1001;
						}
						long classId = 0;
						if (messageAll.getReceiverInfo() != null
								&& messageAll.getReceiverInfo().getClasses() != null
								&& messageAll.getReceiverInfo().getClasses()
										.size() > 0) {
							classId = messageAll.getReceiverInfo().getClasses()
									.get(0).getClassId();
						}
						sendMessagePraise(mContext, false, messageAll
								.getMessageInfo().getMessageId(), classId,
								opration, messageAll);
					}
				});
		listViewDataShowTeacher = (PullToRefreshListView) view
				.findViewById(R.id.listViewDataShow);

		// 添加老师今日无消息时的提示头部
		viewHeaderTeacherEmpty = View.inflate(mContext,
				R.layout.activity_main_home_header, null);
		LinearLayout headerParent = new LinearLayout(mContext);
		headerParent.setGravity(Gravity.CENTER);
		headerParent.addView(viewHeaderTeacherEmpty);
		listViewDataShowTeacher.getRefreshableView().addHeaderView(
				headerParent);

		listViewDataShowTeacher.setAdapter(mTeacherMessageAdapter);
		// A pull from the start zeroes the teacher counter and redraws the points when it was
		// positive, then reloads. A pull from the end pages back from the last item's send time,
		// or ends the refresh at once when the list is empty.
		listViewDataShowTeacher
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							listViewDataShowTeacher.setVisibility(View.VISIBLE);
							// 根据Top提示，刷新数据
							if (pushMessageMain != null
									&& pushMessageMain.getTeacherSendCount() > 0) {
								imageViewRedPointTeacher
										.setVisibility(View.INVISIBLE);
								pushMessageMain.setTeacherSendCount(0);
								queryTeacherMessage(mContext, false, false, 0);
								showRedPointMessage();
							} else {
								// 查询历史信息
								queryTeacherMessage(mContext, false, false, 0);
							}
						} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							if (listMessageTeacher != null
									&& listMessageTeacher.size() > 0) {
								queryTeacherMessage(
										mContext,
										false,
										true,
										listMessageTeacher
												.get(listMessageTeacher.size() - 1)
												.getMessageInfo()
												.getMessageSendTime());
							} else {
								listViewDataShowTeacher.onRefreshComplete();
							}
						}
					}
				});
		return view;
	}

	/**
	 * 初始化 Viewpage-家长
	 */
	private View initHomeTabParentView() {
		View view = View.inflate(mContext, R.layout.activity_main_home_view,
				null);
		listMessageParent = new ArrayList<MessageAll>();
		mParentMessageAdapter = new MessageAdapter(mContext, listMessageParent,
				baseImageLoader, findViewById(R.id.mainLayout));
		// Same praise handling as the other two tabs.
		mParentMessageAdapter
				.setOnClickMessagePraised(new OnClickMessagePraised() {
					@Override
					public void onClick(View v, MessageAll messageAll) {
						int opration = 1000;
						if (messageAll.getIsPraised()) {
							opration = 1001;
						}
						long classId = 0;
						if (messageAll.getReceiverInfo() != null
								&& messageAll.getReceiverInfo().getClasses() != null
								&& messageAll.getReceiverInfo().getClasses()
										.size() > 0) {
							classId = messageAll.getReceiverInfo().getClasses()
									.get(0).getClassId();
						}
						sendMessagePraise(mContext, false, messageAll
								.getMessageInfo().getMessageId(), classId,
								opration, messageAll);
					}
				});
		listViewDataShowParent = (PullToRefreshListView) view
				.findViewById(R.id.listViewDataShow);

		listViewDataShowParent.setAdapter(mParentMessageAdapter);
		// Parent counterpart of the teacher handler. A pull from the start clears the parent
		// counter and points when they were positive, then reloads. A pull from the end pages back
		// from the last item's send time, or ends a running refresh when the list is empty.
		listViewDataShowParent
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
							listViewDataShowParent.setVisibility(View.VISIBLE);
							// 根据Top提示，刷新数据
							if (pushMessageMain != null
									&& pushMessageMain.getParentSendCount() > 0) {
								pushMessageMain.setParentSendCount(0);
								imageViewRedPointParent
										.setVisibility(View.INVISIBLE);
								queryParentMessage(mContext, false, false, 0);
								showRedPointMessage();
							} else {
								// 查询历史信息
								queryParentMessage(mContext, false, false, 0);
							}
						} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							if (listMessageParent != null
									&& listMessageParent.size() > 0) {
								queryParentMessage(
										mContext,
										false,
										true,
										listMessageParent
												.get(listMessageParent.size() - 1)
												.getMessageInfo()
												.getMessageSendTime());
							} else {
								if (listViewDataShowParent.isRefreshing()) {
									listViewDataShowParent.onRefreshComplete();
								}
							}
						}
					}
				});
		return view;
	}

	/**
	 * <li>函数名：initViewChat</li><br>
	 * <li>功能：初始化绑定“聊天”视图UI</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void initViewChat() {
		// 环信Dialog内容
		TextView textDialogProgressMsg = (TextView) findViewById(R.id.text_dialog_progress_msg);
		textDialogProgressMsg.setText(getResources().getString(
				R.string.dialog_title_request));
		linearLayoutDialog = (LinearLayout) findViewById(R.id.linearLayoutDialog);
		// An empty click listener makes the overlay consume taps, so the chat list beneath cannot
		// be used while chat login is pending.
		linearLayoutDialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		listViewChat = (PullToRefreshListView) viewMessage
				.findViewById(R.id.listViewChat);
		// The adapter shares conversationList at first; refreshChatView later hands it each new
		// list through setData.
		chatListAdapter = new ChatListAdapter(mContext, 1, conversationList,
				baseImageLoader);
		listViewChat.setAdapter(chatListAdapter);
		// Pull-to-refresh is enabled only while the first row is at the top, so dragging down in
		// the middle of the list scrolls instead of refreshing.
		listViewChat.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0
						&& listViewChat.getScrollY() <= 0) {
					listViewChat.setMode(Mode.PULL_FROM_START);
				} else {
					listViewChat.setMode(Mode.DISABLED);
				}
			}
		});
		// When logged in, resets getContactsFlag so the refresh ends after both the contacts and
		// the group responses. Otherwise it starts a chat login; the login success and fail
		// receivers end the refresh.
		listViewChat.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (EMChat.getInstance().isLoggedIn()) {
					getContactsFlag = 0;
					getContactsData(false);
				} else {
					linearLayoutDialog.setVisibility(View.VISIBLE);
					sendBroadcast(new Intent("com.renvovan.cicada.action_emchat_login"));
				}
			}
		});

		// 添加一个指引View
		viewAddClassGuaidStep1Chat = viewMessage
				.findViewById(R.id.viewAddClassGuaidStep1Chat);
		imageViewAddClassGuaidTip1Chat = (ImageView) viewMessage
				.findViewById(R.id.imageViewAddClassTipStep1Chat);
	}

	/**
	 * <li>函数名：initViewMe</li><br>
	 * <li>功能：初始化绑定“我”视图UI</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void initViewMe() {
		viewMeInfo = viewMe.findViewById(R.id.viewMeInfo);
		// Opens the profile screen only once a profile is known; until then taps do nothing.
		viewMeInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_UserInfoAll != null) {
					Intent intent = new Intent(mContext,
							MyMessageActivity.class);
					intent.putExtra(MyMessageActivity.USER_ID_AFFERENT,
							m_UserInfoAll.getUserInfo().getUserId());
					intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT,
							m_UserInfoAll.getUserInfo().getUserName());
					intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT,
							m_UserInfoAll.getUserInfo().getUserIcon());
					startActivity(intent);
				}
			}
		});

		lineViewBettwenChildAndClass = findViewById(R.id.lineViewBettwenChildAndClass);
		lineViewChildBottom = findViewById(R.id.lineViewChildBottom);
		lineViewClassTop = findViewById(R.id.lineViewClassTop);
		imageViewUserIcon = (ImageView) viewMe
				.findViewById(R.id.imageViewUserIcon);
		textViewUserName = (TextView) viewMe
				.findViewById(R.id.textViewUserName);
		viewChild = viewMe.findViewById(R.id.viewChild);
		ViewUtils.loadPublicBarData(viewChild, R.drawable.icon_me_child,
				getString(R.string.activity_my_family_title), "", "", true);
		viewChild.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyFamilyActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		viewClass = viewMe.findViewById(R.id.viewClass);
		ViewUtils.loadPublicBarData(viewClass, R.drawable.icon_me_class,
				getString(R.string.activity_teachclass_title), "", "", true);
		viewClass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MyTeachOrChildClassActivity.class);
				intent.putExtra(MyTeachOrChildClassActivity.CLASS_TYPE,
						MyTeachOrChildClassActivity.CLASS_TYPE_MY_TEACH);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		viewMessageRemind = viewMe.findViewById(R.id.viewPraised);
		// The reminder row's red point follows the stored system-message flag, so it survives
		// recreation; the system-message receivers flip it later.
		if (AppSharedPreferences.getInstance().getHasSystemMessage()) {
			ViewUtils.loadPublicBarData(viewMessageRemind,
					R.drawable.icon_me_praised,
					getString(R.string.activity_message_remind_title), "", "",
					true, true);
		} else {
			ViewUtils.loadPublicBarData(viewMessageRemind,
					R.drawable.icon_me_praised,
					getString(R.string.activity_message_remind_title), "", "",
					true, false);
		}
		viewMessageRemind.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						MessageRemindActivity.class);
				// Opened from the "me" panel with fixed counts of 10 and message_praise_new false,
				// unlike the banner, which passes the real pending counts.
				intent.putExtra("message_praise_count", 10);
				intent.putExtra("message_comment_count", 10);
				intent.putExtra("message_praise_new", false);
				intent.putExtra("selected_message_tab", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		viewCicadaMall = viewMe.findViewById(R.id.viewCicadaMall);
		ViewUtils.loadPublicBarData(viewCicadaMall, R.drawable.icon_credit,
				getString(R.string.activity_cicadastore_webview_title), "", "",
				true);
		viewCicadaMall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Below API level 11 only a toast is shown. Otherwise the store URL gets the
				// current time, the app version name and the login token appended as query
				// parameters and is opened in a web view.
				if (Build.VERSION.SDK_INT < 11) {
					ToastUtils.showToastImage(
							mContext,
							getString(R.string.activity_main_me_cicadastore_not_support),
							R.drawable.app_icon);
				} else {
					String url = BaseURL.getCicadaStoreURL();
					url = url + "&systemTime="
							+ String.valueOf(System.currentTimeMillis());
					url = url
							+ "&version="
							+ DeviceUtils.getVersionName(mContext);
					url = url
							+ "&token="
							+ AppSharedPreferences.getInstance()
									.getLoginToken();

					Intent intent = new Intent(mContext,
							CicadaStoreWebViewActivity.class);
					intent.putExtra("url", url);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		viewFeedback = viewMe.findViewById(R.id.viewFeedback);
		ViewUtils.loadPublicBarData(viewFeedback, R.drawable.icon_me_feedback,
				getString(R.string.activity_webview_help_title1), "", "", true);
		viewFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Help opens a web view with the title and the local help address taken from
				// string resources.
				Intent intent = new Intent(mContext, WebViewHelpActivity.class);
				intent.putExtra("title",
						getString(R.string.activity_webview_help_title1));
				intent.putExtra("url",
						getString(R.string.app_help_local));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		viewSetting = viewMe.findViewById(R.id.viewSetting);
		ViewUtils.loadPublicBarData(viewSetting, R.drawable.icon_me_setting,
				getString(R.string.activity_setting_title), "", "", true);
		viewSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MySettingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		viewAddClassGuaidStep2 = viewMe
				.findViewById(R.id.viewAddClassGuaidStep2);
		imageViewAddClassGuaidTip2 = (ImageView) viewMe
				.findViewById(R.id.imageViewAddClassTipStep2);
		imageViewAddClassGuaidTip2.setOnClickListener(null);
		viewMe.findViewById(R.id.imageViewAddClassStep2).setOnClickListener(
				null);
	}

	/**
	 * <li>函数名：setViewMeData</li><br>
	 * <li>功能：设置个人中心的各种布局</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void setViewMeData() {
		// Chooses which of the child and class rows, and their divider lines, are shown, based on
		// the teacher and child flags. Both set shows both rows with a divider between them.
		// Teacher only shows the class row, and child only shows the child row. Any other
		// combination hides them all. Nothing happens while the profile is null.
		if (null != m_UserInfoAll) {
			if (m_UserInfoAll.getIsTeacher() == 1
					&& m_UserInfoAll.getHasChild() == 1) {
				viewChild.setVisibility(View.VISIBLE);
				lineViewChildBottom.setVisibility(View.GONE);

				viewClass.setVisibility(View.VISIBLE);
				lineViewClassTop.setVisibility(View.GONE);
				lineViewBettwenChildAndClass.setVisibility(View.VISIBLE);
			} else if (m_UserInfoAll.getIsTeacher() == 1
					&& m_UserInfoAll.getHasChild() == 0) {
				viewChild.setVisibility(View.GONE);
				lineViewChildBottom.setVisibility(View.VISIBLE);
				viewClass.setVisibility(View.VISIBLE);
				lineViewClassTop.setVisibility(View.VISIBLE);
				lineViewBettwenChildAndClass.setVisibility(View.GONE);
			} else if (m_UserInfoAll.getIsTeacher() == 0
					&& m_UserInfoAll.getHasChild() == 1) {
				lineViewBettwenChildAndClass.setVisibility(View.GONE);
				viewChild.setVisibility(View.VISIBLE);
				lineViewChildBottom.setVisibility(View.VISIBLE);
				viewClass.setVisibility(View.GONE);
				lineViewClassTop.setVisibility(View.VISIBLE);
				lineViewBettwenChildAndClass.setVisibility(View.GONE);
			} else {
				viewChild.setVisibility(View.GONE);
				lineViewChildBottom.setVisibility(View.GONE);
				viewClass.setVisibility(View.GONE);
				lineViewClassTop.setVisibility(View.GONE);
				lineViewBettwenChildAndClass.setVisibility(View.GONE);
			}
			// After the rows change, the panel is given full-size layout and the background colour
			// and redrawn.
			viewMe.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			viewMe.setBackgroundColor(getResources().getColor(
					R.color.background_color));
			viewMe.invalidate();
			viewMe.postInvalidate();

			setMyIcon(m_UserInfoAll.getUserInfo().getUserIcon());
			textViewUserName.setText(m_UserInfoAll.getUserInfo().getUserName());
			// A user who is neither a teacher nor has a child class has the user-scoped
			// preferences cleared.
			if (m_UserInfoAll.getHasChildClass() == 0 && m_UserInfoAll
					.getIsTeacher() == 0) {
				UserSharedPreferences.getInstance().clearData();
			}
		}
	}

	/**
	 * <li>函数名：setMyIcon</li><br>
	 * <li>功能：设置个人头像</li><br>
	 * <li>参数：
	 * <li>返回类型：void</li><br>
	 */
	private void setMyIcon(String url) {
		// A non-empty URL is loaded with "!200" appended, using the head display options. An empty
		// one falls back to the girl default head when the stored sex equals "女", and the boy
		// default head otherwise.
		if (!TextUtils.isEmpty(url)) {
			baseImageLoader.displayImage(url + "!200", imageViewUserIcon,
					mDisplayImageOptionsHead);
		} else {
			if (AppSharedPreferences.getInstance().getUserSex()
					.equalsIgnoreCase("女"))
				imageViewUserIcon
						.setImageResource(R.drawable.default_image_head_girl);
			else
				imageViewUserIcon
						.setImageResource(R.drawable.default_image_head_boy);
		}
	}

	/**
	 * <li>函数名：checkVersion</li><br>
	 * <li>功能：版本检查更新</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void checkVersion(final Context context, final boolean isShowDialog) {
		// Runs only when a network is available. The loading dialog is created only when
		// isShowDialog is true.
		if (checkNetworkStatus()) {
			BusinessUser.checkVersion(context,
					new RequestHandler<AppUpgradeInfo>() {
						private CustomLoadDataDialog dialog = null;

						@Override
						public void onStart() {
							if (isShowDialog) {
								dialog = new CustomLoadDataDialog.Builder(
										context)
										.setMessage(
												getString(R.string.dialog_title_updatecheck))
										.setCanCancel(true)
										.setCanceledOnTouchOutside(false)
										.create();
							}
						}

						@Override
						public void onSuccess(AppUpgradeInfo result) {
							// Responses are applied only while shouldHandleResponseData is true;
							// otherwise they are dropped without touching the view.
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								appUpgradeInfo = result;
								// A nonzero update type means an upgrade is available. If an
								// earlier check already set the upgrade flag, only type 2 reopens
								// the dialog; on first detection, any type shows it. The flag is
								// then set, or cleared when no upgrade exists.
								if (appUpgradeInfo != null
										&& appUpgradeInfo.getUpdateType() != 0) {// 需要升级
									if (AppSharedPreferences.getInstance()
											.getVersionUpgrade()) {
										if (appUpgradeInfo.getUpdateType() == 2) {
											updateDialog = new AppUpdateManager(
													context)
													.updateDialog(
															appUpgradeInfo,
															true);
										}
									} else {
										updateDialog = new AppUpdateManager(
												context).updateDialog(
												appUpgradeInfo, true);
									}
									AppSharedPreferences.getInstance()
											.setVersionUpgrade(true);
								} else {
									// 无需升级
									AppSharedPreferences.getInstance()
											.setVersionUpgrade(false);
								}
								// While an upgrade is flagged, the settings row gets its red point
								// and the "me" badge shows. Without one, the badge is hidden only
								// if no system message is pending, since both notices share it.
								if (AppSharedPreferences.getInstance()
										.getVersionUpgrade()) {
									ViewUtils.loadPublicBarData(
											viewSetting,
											R.drawable.icon_me_setting,
											getString(R.string.activity_setting_title),
											"", "", true, true);
									getTextViewNewMe().setVisibility(
											View.VISIBLE);
								} else {
									if (!AppSharedPreferences.getInstance()
											.getHasSystemMessage()) {
										getTextViewNewMe().setVisibility(
												View.INVISIBLE);
									}
								}
							}
						}

						@Override
						public void onFailure(String errorCode,
								String errorMessage) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								AppException.handleException(context,
										errorCode, errorMessage);
							}
						}
					});
		}
	}

	/**
	 * 老师今天没有发送消息时显示提示头部
	 */
	private void showTeacherDataNull() {
		// Hides the header only if some message in the list has sender user type 1 and a send date
		// equal to today's. For example, a list whose only type-1 message was sent yesterday still
		// shows the header. An empty or missing list always shows it.
		if (listMessageTeacher != null && listMessageTeacher.size() > 0) {
			boolean boolExists = false;
			String strDateNow = StringUtil
					.getDateAll(System.currentTimeMillis());
			String strDateLast = StringUtil.getDateAll(listMessageTeacher.get(0)
					.getMessageInfo().getMessageSendTime());
			for (MessageAll messageAll : listMessageTeacher) {
				String strDateSend = StringUtil.getDateAll(messageAll
						.getMessageInfo().getMessageSendTime());
				if (messageAll.getSender().getUserType() == 1
						&& strDateNow.equalsIgnoreCase(strDateSend)) {// 老师+今天
					boolExists = true;
				}
			}
			if (boolExists) {
				viewHeaderTeacherEmpty.setVisibility(View.GONE);
			} else {
				viewHeaderTeacherEmpty.setVisibility(View.VISIBLE);
			}
		} else {
			viewHeaderTeacherEmpty.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * With null, the adapter is refreshed from the whole list; with a message, only that message
	 * is updated in place. Either way the list field is written to the cache, so the cache follows
	 * every adapter change made through here.
	 */
	private void updateAllMessageData(MessageAll messageAll) {
		if (messageAll == null) {
			mAllMessageAdapter.refreshData(listMessageAll);
		} else {
			mAllMessageAdapter.updateData(messageAll);
		}

		this.setDataCache_All(listMessageAll);
	}

	/**
	 * Teacher counterpart of updateAllMessageData; it caches the teacher list.
	 */
	private void updateTeacherMessageData(MessageAll messageAll) {
		if (messageAll == null) {
			mTeacherMessageAdapter.refreshData(listMessageTeacher);
		} else {
			mTeacherMessageAdapter.updateData(messageAll);
		}
		this.setDataCache_Teacher(listMessageTeacher);
	}

	/**
	 * Parent counterpart of updateAllMessageData; it caches the parent list.
	 */
	private void updateParentMessageData(MessageAll messageAll) {
		if (messageAll == null) {
			mParentMessageAdapter.refreshData(listMessageParent);
		} else {
			mParentMessageAdapter.updateData(messageAll);
		}
		this.setDataCache_Parent(listMessageParent);
	}

	/**
	 * <li>函数名：detailMessage</li><br>
	 * <li>功能：详细信息</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void detailMessage(final Context context,
			final boolean isShowDialog, final String messageId,
			final long classId) {
		// Fetches one message and applies it to all three adapters, because the same message can
		// appear in more than one tab.
		BusinessMessage.detailMessage(mContext, messageId, classId,
				new RequestHandler<MessageAll>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(MessageAll result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							updateAllMessageData(result);
							updateParentMessageData(result);
							updateTeacherMessageData(result);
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

	/**
	 * <li>函数名：sendMessagePraise</li><br>
	 * <li>功能：赞或删除赞</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void sendMessagePraise(Context context, boolean isShowDialog,
			String messageId, long classId, int operate, MessageAll messageAll) {
		// The praise is saved to the local send database first. Only when that save returns true
		// is the message's praiser list rebuilt and an ordered praise broadcast sent.
		if (DBSendMessageHelp.getInstance(context).saveSendMessagePraise(
				context, messageId, classId, operate)) {
			getMessagePraiser(messageAll);
			Intent intentRefresh = new Intent(
					"com.renvovan.cicada.ACTION_SEND_MESSAGE_PRAISE");
			sendOrderedBroadcast(intentRefresh, null);
		}
	}

	/**
	 * Rebuilds a message's praisers from the first locally stored praise record for it. Every
	 * praiser with that record's user id is removed. Operation 1001 then marks the message
	 * unpraised, while any other operation appends a praiser generated from the record and marks
	 * it praised. Without a stored record the list is left as it is.
	 */
	private void getMessagePraiser(MessageAll messageAll) {
		List<MessagePraiser> listMessagePraisers = messageAll.getPraisers();
		if (listMessagePraisers == null) {
			listMessagePraisers = new ArrayList<MessagePraiser>();
		}
		List<BaseSendMessagePraise> listBaseSendMessagePraises = DBSendMessageHelp
				.getInstance(mContext)
				.findSendMessagePraiseByMessageId(
						messageAll.getMessageInfo().getMessageId());
		if (listBaseSendMessagePraises != null
				&& listBaseSendMessagePraises.size() > 0) {
			// Removal walks backwards, so removing index i does not shift the entries still to be
			// checked.
			int size = listMessagePraisers.size();
			for (int i = size - 1; i >= 0; i--) {
				if (listMessagePraisers.get(i).getUserId() == listBaseSendMessagePraises
						.get(0).getUserId()) {
					listMessagePraisers.remove(i);
				}
			}
			if (listBaseSendMessagePraises.get(0).getOperate() == 1001) {// 取消
				messageAll.setIsPraised(false);
			} else {// 添加尾部
				listMessagePraisers.add(DBSendMessageHelp.getInstance(mContext)
						.generateMessagePraise(
								listBaseSendMessagePraises.get(0)
										.getLocalPraiseID()));
				messageAll.setIsPraised(true);
			}
		}
		// The count is taken from the rebuilt list. The broadcast then reaches this activity's own
		// refresh receiver, which updates the message in all three adapters.
		messageAll.setPraiserCount(listMessagePraisers.size());
		messageAll.setPraisers(listMessagePraisers);
		// 发送消息，表示数据刷新
		Intent intentRefresh = new Intent(ACTION_MESSAGEDATA_REFRESH);
		intentRefresh.putExtra("message_all", messageAll);
		sendBroadcast(intentRefresh, null);
	}

	/**
	 * <li>函数名：userInfo</li><br>
	 * <li>功能：获取用户信息</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void userInfo(final Context context, final boolean isShowDialog,
			long targetUserId) {
		if (checkNetworkStatus()) {// 如果有网络再进行请求
			BusinessUser.userMyInfo(context, targetUserId,
					new RequestHandler<UserInfoAll>() {
						private CustomLoadDataDialog dialog = null;

						@Override
						public void onStart() {
							if (isShowDialog) {
								dialog = new CustomLoadDataDialog.Builder(
										context)
										.setMessage(
												getString(R.string.dialog_title_request))
										.setCanCancel(true)
										.setCanceledOnTouchOutside(false)
										.create();
							}
						}

						@Override
						public void onSuccess(UserInfoAll result) {
							// Copies the profile into the cache and the app preferences, then
							// redraws the "me" panel, the no-class view and the add-class guides,
							// all of which read m_UserInfoAll.
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								hasGetUserInfo = true;
								m_UserInfoAll = result;
								setDataCache_UserInfo(m_UserInfoAll);
								AppSharedPreferences app = AppSharedPreferences
										.getInstance();
								app.setUserIcon(result.getUserInfo().getUserIcon());
								app.setUserId(result.getUserInfo().getUserId());
								app.setUserName(result.getUserInfo().getUserName());
								app.setUserSex(result.getUserInfo().getUserSex());
								app.setIsTeacher(result.getIsTeacher());
								app.setHasChild(result.getHasChild());
								app.setHasChildClass(result.getHasChildClass());
								app.setUserNameComment(result.getUserInfo().getUserNameComment());
								app.setUserNameChatComment(result.getUserInfo().getUserNameChatComment());
								setViewMeData();
								setNoClassView();
								setAddClassGuaidView();
							}
						}

						@Override
						public void onFailure(String errorCode,
								String errorMessage) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								AppException.handleException(context,
										errorCode, errorMessage);
							}
						}
					});
		}
	}

	/**
	 * 刷新会话列表
	 */
	private void refreshChatView() {
		// Reloads recent conversations, passes the new list to the adapter and sets the chat badge
		// from the summed unread count.
		conversationList = EaseMobUtils.loadConversationsWithRecentChat();
		chatListAdapter.setData(conversationList);
		chatListAdapter.notifyDataSetChanged();
		listViewChat.invalidate();
		showRedPointChat(EaseMobUtils
				.getConversationTotalUnreadCout(conversationList));
	}

	/**
	 * 显示定时消息个数
	 */
	private void showMessageTimer() {
		// The label is the prefix string, the count and the suffix string; a count of 3 gives
		// prefix, "3", suffix.
		if (intMessageTimerCount > 0) {
			textViewMessageTimerCount.setText(String.format(
					getString(R.string.activity_main_cicada_time_message_pre)
							.concat("%d")
							.concat(getString(R.string.activity_main_cicada_time_message_suf)),
					intMessageTimerCount));
			viewMessageTimerHeader.setVisibility(View.VISIBLE);
		} else {
			viewMessageTimerHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * 定时消息个数
	 */
	private void delayMessageCount(final Context context,
			final boolean isShowDialog, final boolean isLoadMore) {
		if (checkNetworkStatus()) {// 判断网络环境
			BusinessMessage.delayMessageCount(context,
					new RequestHandler<AppPublicResponse>() {
						private CustomLoadDataDialog dialog = null;

						@Override
						public void onStart() {
							if (isShowDialog) {
								dialog = new CustomLoadDataDialog.Builder(
										context)
										.setMessage(
												getString(R.string.dialog_title_request))
										.setCanCancel(true)
										.setCanceledOnTouchOutside(false)
										.create();
							}
						}

						@Override
						public void onSuccess(AppPublicResponse result) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								// A null result counts as zero scheduled messages, which hides the
								// header. A failure leaves the previous count showing.
								if (result != null) {
									intMessageTimerCount = result
											.getDelayMessageCount();
								} else {
									intMessageTimerCount = 0;
								}
								showMessageTimer();
							}
						}

						@Override
						public void onFailure(String errorCode,
								String errorMessage) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
							}
						}
					});
		}
	}

	/**
	 * <li>函数名：queryMessage</li><br>
	 * <li>功能：消息列表</li><br>
	 * <li>参数：</li><br>
	 * <li>返回类型：void</li><br>
	 */
	private void queryMessage(final Context context,
			final boolean isShowDialog, final boolean boolLoadMore,
			long queryTime) {
		// Unlike most requests here, it is not gated on checkNetworkStatus. A queryTime of 0 asks
		// for the newest page; with boolLoadMore, a message send time asks for the page after that
		// message.
		BusinessMessage.queryMessage(mContext, queryTime,
				new RequestHandler<List<MessageAll>>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<MessageAll> result) {
						if (shouldHandleResponseData) {
							// The refresh indicator is ended before the result is applied.
							if (listViewDataShowAll.isRefreshing()) {
								listViewDataShowAll.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
							hasGetUserInfo = true;
							if (listMessageAll == null) {
								listMessageAll = new ArrayList<MessageAll>();
							}
							// A non-empty fresh result replaces the list, and
							// getLocalData2MessageAll then prepends the locally stored messages. A
							// non-empty load-more result is appended. An empty fresh result
							// empties the list, while an empty load-more leaves it unchanged.
							if (result != null && result.size() > 0) {
								if (boolLoadMore) {
									listMessageAll.addAll(result);
								} else {
									listMessageAll = result;
									getLocalData2MessageAll();
								}
								updateAllMessageData(null);
							} else {
								if (!boolLoadMore) {
									listMessageAll = new ArrayList<MessageAll>();
									updateAllMessageData(null);
								}
							}

							if (listMessageAll != null
									&& listMessageAll.size() > 0) {
								// A fresh load scrolls back to the first row.
								if (!boolLoadMore) {
									((ListView) listViewDataShowAll
											.getRefreshableView())
											.setSelection(0);
								} else if (listViewDataShowAll.isRefreshing()) {
									listViewDataShowAll.onRefreshComplete();
								}
							}
							setDataCache_All(listMessageAll);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							if (listViewDataShowAll.isRefreshing()) {
								listViewDataShowAll.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	/**
	 * 查询老师数据
	 */
	private void queryTeacherMessage(final Context context,
			final boolean isShowDialog, final boolean boolLoadMore,
			long queryTime) {
		// When only teacher messages are pending, for example 3 teacher and 0 parent, a fresh
		// teacher load also reloads the "all" list. With parent messages also pending, or on
		// load-more, only the teacher list is queried.
		if (!boolLoadMore && pushMessageMain != null
				&& pushMessageMain.getParentSendCount() == 0
				&& pushMessageMain.getTeacherSendCount() > 0) {
			queryMessage(mContext, false, false, 0);
		}
		BusinessMessage.queryTeacherMessage(mContext, queryTime,
				new RequestHandler<List<MessageAll>>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<MessageAll> result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// Unlike the "all" query, the refresh is ended unconditionally here,
							// on success and on failure.
							listViewDataShowTeacher.onRefreshComplete();
							hasGetUserInfo = true;
							if (listMessageTeacher == null) {
								listMessageTeacher = new ArrayList<MessageAll>();
							}
							if (result != null && result.size() > 0) {
								if (boolLoadMore) {
									listMessageTeacher.addAll(result);
								} else {
									listMessageTeacher = result;
								}
								updateTeacherMessageData(null);
							} else {
								if (!boolLoadMore) {
									listMessageTeacher = new ArrayList<MessageAll>();
									updateTeacherMessageData(null);
								}
							}

							if (listMessageTeacher != null
									&& listMessageTeacher.size() > 0
									&& !boolLoadMore) {
								((ListView) listViewDataShowTeacher
										.getRefreshableView()).setSelection(0);
							}

							// Re-evaluated after each teacher load, so the no-message-today header
							// reflects the new list.
							showTeacherDataNull();
							setDataCache_Teacher(listMessageTeacher);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							listViewDataShowTeacher.onRefreshComplete();
						}
					}
				});
	}

	/**
	 * 查询家长数据
	 */
	private void queryParentMessage(final Context context,
			final boolean isShowDialog, final boolean boolLoadMore,
			long queryTime) {
		// Parent counterpart: a fresh load also reloads the "all" list when only parent messages
		// are pending.
		if (!boolLoadMore && pushMessageMain != null
				&& pushMessageMain.getTeacherSendCount() == 0
				&& pushMessageMain.getParentSendCount() > 0) {
			queryMessage(mContext, false, false, 0);
		}
		BusinessMessage.queryParentMessage(mContext, queryTime,
				new RequestHandler<List<MessageAll>>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<MessageAll> result) {
						// Here the refresh indicator is ended before the shouldHandleResponseData
						// check, so it stops even when the rest of the response is ignored.
						if (listViewDataShowParent.isRefreshing()) {
							listViewDataShowParent.onRefreshComplete();
						}
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);

							hasGetUserInfo = true;
							if (listMessageParent == null) {
								listMessageParent = new ArrayList<MessageAll>();
							}
							if (result != null && result.size() > 0) {
								if (boolLoadMore) {
									listMessageParent.addAll(result);
								} else {
									listMessageParent = result;
								}
								updateParentMessageData(null);
							} else {
								if (!boolLoadMore) {
									listMessageParent = new ArrayList<MessageAll>();
									updateParentMessageData(null);
								}
							}

							if (listMessageParent != null
									&& listMessageParent.size() > 0
									&& !boolLoadMore) {
								((ListView) listViewDataShowParent
										.getRefreshableView()).setSelection(0);
							}

							setDataCache_Parent(listMessageParent);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (listViewDataShowParent.isRefreshing()) {
							listViewDataShowParent.onRefreshComplete();
						}
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
						}
					}
				});
	}

	/**
	 * 获取老师和家长的评论和点赞数显示
	 */
	private void getPraiseCount(final Context context,
			final boolean isShowDialog, long queryTime, boolean boolLoadMore) {
		if (checkNetworkStatus()) {
			// Credits are updated first, with no callback, each time the counts are fetched.
			BusinessCredit.updateCreditByHand(mContext, null);
			BusinessMessage.getPraiseCount(mContext, queryTime,
					new RequestHandler<AppPublicResponse>() {
						private CustomLoadDataDialog dialog = null;

						@Override
						public void onStart() {
							if (isShowDialog) {
								dialog = new CustomLoadDataDialog.Builder(
										context)
										.setMessage(
												getString(R.string.dialog_title_request))
										.setCanCancel(true)
										.setCanceledOnTouchOutside(false)
										.create();
							}
						}

						@Override
						public void onSuccess(AppPublicResponse result) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
								// Stores the praise and reply counts in pushMessageMain, creating
								// it if needed. A zero total hides the banner. A positive total
								// shows it only while the home view is visible and the banner is
								// currently hidden, so a visible banner is not restarted.
								if (result != null) {
									if (pushMessageMain == null) {
										pushMessageMain = new PushMessageMain();
									}
									pushMessageMain
											.setPraiseCount(result.getCount());
									pushMessageMain
											.setCommentCount(result
													.getReplyCount());
									if ((result.getCount() + result
											.getReplyCount()) < 1) {
										linearLayoutPraise.setVisibility(View.GONE);
									}
									if ((pushMessageMain.getPraiseCount() > 0 || pushMessageMain
											.getCommentCount() > 0)
											&& viewHome.getVisibility() == View.VISIBLE
											&& linearLayoutPraise
													.getVisibility() == View.GONE) {
										showNewPraiseView(pushMessageMain.getPraiseCount(), pushMessageMain.getCommentCount());
									}
								}
							}
						}

						@Override
						public void onFailure(String errorCode,
								String errorMessage) {
							if (shouldHandleResponseData) {
								CustomLoadDataDialog.dismiss(dialog);
							}
						}
					});
		}
	}

	/**
	 * Builds the banner text and slides the banner in, but only when isAppBackgroundToForeground
	 * is set. For 3 praises and 2 comments, the text is the praise prefix, "3", the praise suffix,
	 * a comma, "2" and the comment suffix. The comment prefix is used only when there are no
	 * praises.
	 */
	private void showNewPraiseView(final int intPraisecount,
			final int intCommentcount) {
		// 点赞
		String strShowText = "";
		if (intPraisecount > 0) {
				strShowText = getString(
						R.string.activity_main_cicada_parise_message_pre)
						.concat(String.valueOf(intPraisecount))
						.concat(getString(R.string.activity_main_cicada_parise_message_suf));
		}
		if (intCommentcount > 0) {
			if (TextUtils.isEmpty(strShowText)) {
					strShowText = getString(
							R.string.activity_main_cicada_comment_message_pre)
							.concat(String.valueOf(intCommentcount))
							.concat(getString(R.string.activity_main_cicada_comment_message_suf));
			} else {
					strShowText = strShowText
							.concat(",")
							.concat(String.valueOf(intCommentcount))
							.concat(getString(R.string.activity_main_cicada_comment_message_suf));
			}
		}
		textViewPraise.setText(strShowText);
		// The flag is cleared in both the field and preferences before showing, so the banner
		// appears once per return to the foreground.
		if (isAppBackgroundToForeground) {
			isAppBackgroundToForeground = false;
			AppSharedPreferences.getInstance()
					.setAppBackgroundToForeground(false);
			linearLayoutPraise.setVisibility(View.VISIBLE);
			AnimationsUtils.setTranslateAnimationToParent(linearLayoutPraise,
					0, 0, 1.0f, 0, 1000, false);
			// After SHOW_NEWPRAISEVIEW_TIME the banner is hidden, and the slide-out animation runs
			// only while counts are still pending.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					linearLayoutPraise.setVisibility(View.GONE);
					if (pushMessageMain != null
							&& (pushMessageMain.getPraiseCount() > 0 || pushMessageMain
									.getCommentCount() > 0)) {
						AnimationsUtils.setTranslateAnimationToParent(
								linearLayoutPraise, 0, 0, 0, 1.0f, 1000, true);
					}
				}
			}, SHOW_NEWPRAISEVIEW_TIME);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("test", "onActivityResult");
		// Request code 1001 refreshes the name and icon from preferences; other codes and
		// cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				textViewUserName.setText(AppSharedPreferences.getInstance()
						.getUserName());
				setMyIcon(AppSharedPreferences.getInstance().getUserIcon());
				break;
			default:
				break;
			}
		}
	}

	private void registerBroadCastReceiver() {
		/**
		 * 发布消息成功（从数据库中取出刚加入的消息）
		 */
		receiveMessageDataInsertBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Inserts the message generated from the local database for the given id at the
				// top of the "all" list only. The teacher and parent lists and the caches are not
				// touched here.
				String localMessageId = "";
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("message_id")) {
						localMessageId = intent.getStringExtra("message_id");
					}
				}
				if (!TextUtils.isEmpty(localMessageId)) {
					MessageAll messageAll = DBSendMessageHelp.getInstance(
							context).generateMessageAll(localMessageId);
					if (messageAll != null) {
						listMessageAll.add(0, messageAll);
						mAllMessageAdapter.refreshData(listMessageAll);
					}
				}
			}
		};
		registerReceiver(receiveMessageDataInsertBroadcast, new IntentFilter(
				ACTION_MESSAGEDATA_INSERT));

		receiveMessageDataUpdateBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String messageId = "";
				long classId = 0;
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("message_id")) {
						messageId = intent.getStringExtra("message_id");
					}
					if (intent.hasExtra("class_id")) {
						classId = intent.getLongExtra("class_id", 0);
					}
				}
				// A message id triggers a single-message reload through detailMessage; the class
				// id defaults to 0 when absent.
				if (!TextUtils.isEmpty(messageId)) {
					detailMessage(context, false, messageId, classId);
				}
			}
		};
		registerReceiver(receiveMessageDataUpdateBroadcast, new IntentFilter(
				ACTION_MESSAGEDATA_UPDATE));

		receiveMessageDataDeleteBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String messageID = "";
				if (null != intent && intent.getExtras() != null
						&& intent.hasExtra("message_id")) {
					messageID = intent.getStringExtra("message_id");
				}
				// Removes the first entry whose id matches, ignoring case, from each of the three
				// lists. It then re-evaluates the teacher header and refreshes all adapters. The
				// caches are not rewritten here.
				if (!TextUtils.isEmpty(messageID)) {
					int i;
					// 从“总”列表中判断是否删除
					if (listMessageAll != null && listMessageAll.size() > 0) {
						int intSize = listMessageAll.size();
						for (i = 0; i < intSize; i++) {
							if (listMessageAll.get(i).getMessageInfo()
									.getMessageId()
									.equalsIgnoreCase(messageID)) {// 存在，跳出
								listMessageAll.remove(i);
								break;
							}
						}
					}
					// 从老师列表中判断是否删除
					if (listMessageTeacher != null
							&& listMessageTeacher.size() > 0) {
						int intSize = listMessageTeacher.size();
						for (i = 0; i < intSize; i++) {
							if (listMessageTeacher.get(i).getMessageInfo()
									.getMessageId()
									.equalsIgnoreCase(messageID)) {// 存在，跳出
								listMessageTeacher.remove(i);
								break;
							}
						}
					}
					// 从家长列表中判断是否删除
					if (listMessageParent != null
							&& listMessageParent.size() > 0) {
						int intSize = listMessageParent.size();
						for (i = 0; i < intSize; i++) {
							if (listMessageParent.get(i).getMessageInfo()
									.getMessageId()
									.equalsIgnoreCase(messageID)) {// 存在，跳出
								listMessageParent.remove(i);
								break;
							}
						}
					}
					showTeacherDataNull();
					mAllMessageAdapter.refreshData(listMessageAll);
					mTeacherMessageAdapter.refreshData(listMessageTeacher);
					mParentMessageAdapter.refreshData(listMessageParent);
				}
			}
		};
		registerReceiver(receiveMessageDataDeleteBroadcast, new IntentFilter(
				ACTION_MESSAGEDATA_DELETE));

		receiveMessageDataRefreshBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				MessageAll messageAll = null;
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("message_all")) {
						messageAll = (MessageAll) intent
								.getSerializableExtra("message_all");
					}
				}
				// With a message payload, only that item is updated in every tab; without one, all
				// counters are cleared and the three lists reloaded.
				if (messageAll != null) {
					updateAllMessageData(messageAll);
					updateParentMessageData(messageAll);
					updateTeacherMessageData(messageAll);
				} else {
					clearAllRedPointAndRefreshAllDataWithoutAnim();
				}
			}
		};
		registerReceiver(receiveMessageDataRefreshBroadcast,
				new IntentFilter(ACTION_MESSAGEDATA_REFRESH));

		receiveUserDataRefreshBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A profile change reloads the profile and all three lists without animation.
				userInfo(mContext, false, AppSharedPreferences.getInstance()
						.getUserId());
				clearAllRedPointAndRefreshAllDataWithoutAnim();
			}
		};
		registerReceiver(receiveUserDataRefreshBroadcast, new IntentFilter(
				ACTION_USERDATA_REFRESH));

		/**
		 * 处理首页推送消息
		 */
		receivePushMainDataBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PushMessageMain pushMain = null;
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("main")) {
						pushMain = (PushMessageMain) intent
								.getSerializableExtra("main");
					}
				}
				// A payload replaces pushMessageMain. The first broadcast after creation then
				// resets it to a fresh object and stops. Later ones look up the chat message named
				// by the msgid extra, hand it to the notification helper and redraw the red
				// points.
				if (pushMain != null) {
					pushMessageMain = pushMain;
				}

				if (pushNewMessageFirst) {
					pushNewMessageFirst = false;
					pushMessageMain = new PushMessageMain();
				} else {
					String msgId = intent.getStringExtra("msgid");
					EMMessage message = EMChatManager.getInstance().getMessage(msgId);
					//通知栏显示新消息
					NotificationUtils.handleNotofication(message);
					showRedPointMessage();
				}

				// Stops delivery to lower-priority receivers when the broadcast is sent as
				// ordered.
				abortBroadcast();
			}
		};
		registerReceiver(receivePushMainDataBroadcast, new IntentFilter(
				"com.renvovan.cicada.action_message_push_main"));

		receivePushBusinessDataBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PushMessageBusiness pushBusiness = null;
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("cmd")) {
						pushBusiness = (PushMessageBusiness) intent
								.getSerializableExtra("cmd");
					}
				}
				// A command payload is stored as is; delivery to lower-priority receivers then
				// stops.
				if (pushBusiness != null) {
					pushMessageBusiness = pushBusiness;
				}
				abortBroadcast();
			}
		};
		registerReceiver(receivePushBusinessDataBroadcast, new IntentFilter(
				"com.renvovan.cicada.action_message_push_cmd"));

		receivePushChatDataBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 判断页面
				if (AppManager.getInstance().currentActivity() instanceof MainActivity) {
					abortBroadcast();
				}

				PushMessageChat messageChat = (PushMessageChat) intent
						.getSerializableExtra("chat");
				String from = String.valueOf(messageChat.getSenderInfo()
						.getUserId());
				// 如果不是当前正在聊天对象的消息
				if (ChatActivity.activityInstance == null
						|| (messageChat.getGroupInfo() != null ? !messageChat
								.getReceiverInfo().getReceiverId()
								.equals(ChatActivity.activityInstance
										.getToChatUserId()) : !from
								.equals(ChatActivity.activityInstance
										.getToChatUserId()))) {
					// 刷新会话列表
					refreshChatView();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(
				"com.renvovan.cicada.action_message_push_chat");
		intentFilter.setPriority(3);
		registerReceiver(receivePushChatDataBroadcast, intentFilter);

		offlineMessageBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
			}
		};
		IntentFilter offlineMessageIntentFilter = new IntentFilter(
				EMChatManager.getInstance().getOfflineMessageBroadcastAction());
		registerReceiver(offlineMessageBroadcast, offlineMessageIntentFilter);

		easeMobLoginSuccessBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Login success hides the overlay, ends a running chat pull and reloads the
				// conversations. Login failure below only hides the overlay and ends the pull.
				linearLayoutDialog.setVisibility(View.GONE);
				if (listViewChat != null) {
					listViewChat.onRefreshComplete();
				}
				refreshChatView();
			}
		};
		IntentFilter easeMobLoginSuccessIntentFilter = new IntentFilter(
				"com.renvovan.cicada.action_emchat_login_success");
		registerReceiver(easeMobLoginSuccessBroadcast,
				easeMobLoginSuccessIntentFilter);

		easeMobLoginFailBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				linearLayoutDialog.setVisibility(View.GONE);
				if (listViewChat != null) {
					listViewChat.onRefreshComplete();
				}
			}
		};
		IntentFilter easeMobLoginFailIntentFilter = new IntentFilter(
				"com.renvovan.cicada.action_emchat_login_fail");
		registerReceiver(easeMobLoginFailBroadcast,
				easeMobLoginFailIntentFilter);

		switchToHomeBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 切换到首页
				((RadioButton) findViewById(R.id.radioButton0)).setChecked(true);
				// Switching to home also forces the "all" page.
				homeViewPager.setCurrentItem(0);
			}
		};
		IntentFilter gotoHomeBroadcastIntentFilter = new IntentFilter(
				ACTION_SWITCHTO_HOME);
		registerReceiver(switchToHomeBroadcast, gotoHomeBroadcastIntentFilter);

		switchToChatBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 切换到聊天
				((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
			}
		};
		IntentFilter switchToChatBroadcastIntentFilter = new IntentFilter(
				ACTION_SWITCHTO_CHAT);
		registerReceiver(switchToChatBroadcast,
				switchToChatBroadcastIntentFilter);

		refreshChatBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 刷新会话列表
				refreshChatView();
			}
		};
		IntentFilter refreshChatUnReadCountBroadcastIntentFilter = new IntentFilter(
				ACTION_REFRESH_CHAT);
		registerReceiver(refreshChatBroadcast,
				refreshChatUnReadCountBroadcastIntentFilter);

		systemMessageBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Records the pending system message in preferences, so initViewMe can restore the
				// reminder red point after recreation, and shows the "me" badge.
				AppSharedPreferences.getInstance().setHasSystemMessage(true);
				getTextViewNewMe().setVisibility(View.VISIBLE);
				ViewUtils.loadPublicBarData(viewMessageRemind,
						R.drawable.icon_me_praised,
						getString(R.string.activity_message_remind_title), "",
						"", true, true);
			}
		};
		IntentFilter systemMessageBroadcastIntentFilter = new IntentFilter(
				"com.renvovan.cicada.action_message_push_system");
		registerReceiver(systemMessageBroadcast,
				systemMessageBroadcastIntentFilter);

		systemMessageClearRedPointBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "me" badge is shared with the upgrade notice, so it is hidden only when no
				// upgrade is flagged.
				if (!AppSharedPreferences.getInstance().getVersionUpgrade()) {
					getTextViewNewMe().setVisibility(View.INVISIBLE);
				}
				AppSharedPreferences.getInstance().setHasSystemMessage(false);
				ViewUtils.loadPublicBarData(viewMessageRemind,
						R.drawable.icon_me_praised,
						getString(R.string.activity_message_remind_title), "",
						"", true, false);
			}
		};
		IntentFilter systemMessageClearRedPointBroadcastIntentFilter = new IntentFilter(
				ACTION_SYSTEM_MESAGE_RED_POINT_CLEAR);
		registerReceiver(systemMessageClearRedPointBroadcast,
				systemMessageClearRedPointBroadcastIntentFilter);

		// 检测是否是认领小助手
		pickupAssistantBroadcast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 如果主页面显示，则丢弃消息
				if (AppManager.getInstance().currentActivity() instanceof MainActivity) {
					abortBroadcast();
				}

				// Each pickup push makes the assistant entry show in the chat list and adds one to
				// its unread count before the list is redrawn.
				UserSharedPreferences user = UserSharedPreferences
						.getInstance();
				user.setShowAssistantAtChatList(true);
				user.setAssistantUnReadCount(user.getAssistantUnReadCount() + 1);
				refreshChatView();
			}
		};
		IntentFilter pickupAssistantBroadcastBroadcastIntentFilter = new IntentFilter(
				"com.renvovan.cicada.action_message_push_card");
		pickupAssistantBroadcastBroadcastIntentFilter.setPriority(3);
		registerReceiver(pickupAssistantBroadcast,
				pickupAssistantBroadcastBroadcastIntentFilter);
	}

	private void unRegisterBroadCastReceiver() {
		// A single try covers every call, so an exception from any of them is printed and the
		// calls after it are skipped.
		try {
			unregisterReceiver(pickupAssistantBroadcast);
			unregisterReceiver(receiveMessageDataInsertBroadcast);
			unregisterReceiver(receiveMessageDataDeleteBroadcast);
			unregisterReceiver(receiveMessageDataRefreshBroadcast);
			unregisterReceiver(receiveUserDataRefreshBroadcast);
			unregisterReceiver(receivePushMainDataBroadcast);
			unregisterReceiver(receivePushBusinessDataBroadcast);
			unregisterReceiver(receivePushChatDataBroadcast);
			unregisterReceiver(offlineMessageBroadcast);
			unregisterReceiver(easeMobLoginSuccessBroadcast);
			unregisterReceiver(easeMobLoginFailBroadcast);
			unregisterReceiver(switchToHomeBroadcast);
			unregisterReceiver(refreshChatBroadcast);
			unregisterReceiver(switchToChatBroadcast);
			unregisterReceiver(systemMessageBroadcast);
			unregisterReceiver(systemMessageClearRedPointBroadcast);
			unregisterReceiver(receiveMessageDataUpdateBroadcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static flags for the double-back exit. isExit marks that one back press was seen; hasTask is
	 * set once the reset timer has run. onResume clears both.
	 */
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	Timer tExit = new Timer();

	@Override
	public void onBackPressed() {
		// The first press shows a toast and, if no reset has run yet, schedules isExit to clear
		// after 2000 ms. A second press while isExit is set finishes every activity. Once the
		// timer has run, hasTask stays true until onResume, so later first presses schedule no
		// reset.
		if (!isExit) {
			isExit = true;
			ToastUtils.toastShort(mContext,
					mContext.getResources().getString(R.string.toast_app_eixt));
			if (!hasTask) {
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
						hasTask = true;
					}
				}, 2000);
			}
		} else {
			AppManager.getInstance().finishAllActivity();
		}
	}

	/**
	 * Stores info.toString(), which getDataCache parses back as JSON. Null stores an empty string,
	 * which getDataCache reads as no profile.
	 */
	private void setDataCache_UserInfo(UserInfoAll info) {
		if (null == info) {
			UserSharedPreferences.getInstance().setStringValue("UserInfoAll",
					"");
		} else {
			String jsonString = info.toString();
			UserSharedPreferences.getInstance().setStringValue("UserInfoAll",
					jsonString);
		}
	}

	/**
	 * Skips the leading run of entries whose getLocalStatus is true, then serialises the rest with
	 * fastjson. For [local, local, server, server], intCopy ends at 2 and subList(2, 4) is saved.
	 * A list whose first entry is not local is saved whole, and an all-local list saves an empty
	 * JSON array.
	 */
	private void setDataCache_All(List<MessageAll> list) {
		if (null == list || list.isEmpty()) {
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListAll", "");
		} else {
			int intSize = list.size();
			int intCopy = 0;
			for (int i = 0; i < intSize && list.get(i).getLocalStatus(); i++) {
				intCopy = i + 1;
			}
			List<MessageAll> listSaveAlls = list.subList(intCopy, intSize);
			String jsonString = JSON.toJSONString(listSaveAlls);
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListAll", jsonString);
		}
	}

	/**
	 * Stores the whole teacher list as JSON. An empty or null list stores an empty string, which
	 * getDataCache reads back as an empty list.
	 */
	private void setDataCache_Teacher(List<MessageAll> list) {
		if (null == list || list.isEmpty()) {
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListTeacher", "");
		} else {
			String jsonString = JSON.toJSONString(list);
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListTeacher", jsonString);
		}
	}

	/**
	 * Parent counterpart of setDataCache_Teacher, under its own preference key.
	 */
	private void setDataCache_Parent(List<MessageAll> list) {
		if (null == list || list.isEmpty()) {
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListParent", "");
		} else {
			String jsonString = JSON.toJSONString(list);
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListParent", jsonString);
		}
	}

	/**
	 * Prepends the messages generated from the local send database to the "all" list, creating the
	 * list if it is null. Both shown callers invoke it right after assigning a new list, so the
	 * local entries are added once per load.
	 */
	private void getLocalData2MessageAll() {
		if (listMessageAll == null) {
			listMessageAll = new ArrayList<MessageAll>();
		}
		listMessageAll.addAll(0, DBSendMessageHelp.getInstance(mContext)
				.generateMessageAll());
	}

	private void getDataCache() {
		// Restores the profile and the three lists from user preferences, redrawing each part as
		// it goes. An empty string yields a null profile and an empty list for each tab. Any
		// exception, such as unparseable JSON, is logged and stops the restore at that point,
		// leaving the later parts unchanged.
		try {
			// UserInfo
			String jsonStringUserInfoAll = UserSharedPreferences.getInstance()
					.getStringValue("UserInfoAll", "");
			if (TextUtils.isEmpty(jsonStringUserInfoAll)) {
				m_UserInfoAll = null;
			} else {
				m_UserInfoAll = JSON.parseObject(jsonStringUserInfoAll,
						UserInfoAll.class);
			}
			setViewMeData();

			// MessageListAll
			String jsonStringAll = UserSharedPreferences.getInstance()
					.getStringValue("MessageListAll", "");
			if (TextUtils.isEmpty(jsonStringAll)) {
				listMessageAll = new ArrayList<MessageAll>();
			} else {
				listMessageAll = JSON.parseObject(jsonStringAll,
						new TypeReference<List<MessageAll>>() {
						});
			}
			// 取出本地信息
			getLocalData2MessageAll();
			// updateAllMessageData(null) refreshes the adapter and also writes the cache back
			// immediately.
			updateAllMessageData(null);

			// MessageListTeacher
			String jsonStringTeacher = UserSharedPreferences.getInstance()
					.getStringValue("MessageListTeacher", "");
			if (TextUtils.isEmpty(jsonStringTeacher)) {
				listMessageTeacher = new ArrayList<MessageAll>();
			} else {
				listMessageTeacher = JSON.parseObject(jsonStringTeacher,
						new TypeReference<List<MessageAll>>() {
						});
			}
			updateTeacherMessageData(null);

			// MessageListParent
			String jsonStringParent = UserSharedPreferences.getInstance()
					.getStringValue("MessageListParent", "");
			if (TextUtils.isEmpty(jsonStringParent)) {
				listMessageParent = new ArrayList<MessageAll>();
			} else {
				listMessageParent = JSON.parseObject(jsonStringParent,
						new TypeReference<List<MessageAll>>() {
						});
			}
			updateParentMessageData(null);

			// The no-class view depends on the restored profile, so it runs after all the lists
			// are restored.
			setNoClassView();
		} catch (Exception e) {
			LogUtils.e(getTAG(), "get cache failed");
		}
	}

	private void setNoClassView() {
		// Three states. With no profile, the custom home header stays and the no-class panel is
		// hidden. A non-teacher with no child class gets the no-class panel, plus a plain titled
		// header with both buttons hidden while home is visible. Anyone else, while home is
		// visible, gets the custom header back and the panel hidden.
		if (m_UserInfoAll == null) {
			// 修改标题
			hideBaseHeader();
			showCustomHeaderView();
			frameLayoutNoClass.setVisibility(View.GONE);
		} else if ((m_UserInfoAll.getHasChildClass() == 0 && m_UserInfoAll
				.getIsTeacher() == 0)) {

			Animation animationScale = AnimationsUtils
					.getScaleAnimation(1f, 1.1f, 1f, 1.1f, 1f, 1f, 800, -1,
							false);
			animationScale.setRepeatMode(Animation.REVERSE);

			if (viewHome.getVisibility() == View.VISIBLE) {// 首页
				// 修改标题
				showBaseHeader();
				getHeaderTextViewTitle().setText(
						getString(R.string.activity_main_cicada_title));
				// 隐藏“修改、编辑”
				hideHeaderButtonLeft(true);
				hideCustomHeaderView();
				hideHeaderButtonRight(true);
			}
			frameLayoutNoClass.setVisibility(View.VISIBLE);
		} else {
			// 添加班级成功
			if (viewHome.getVisibility() == View.VISIBLE) {
				// 修改标题
				hideBaseHeader();
				showCustomHeaderView();
				frameLayoutNoClass.setVisibility(View.GONE);
			}
		}
	}

	private void setAddClassGuaidView() {
		// For a non-teacher without a child class, shows the step-1 guides on home and chat and
		// the step-2 guide on "me", each tip running the same reversing scale animation. Otherwise
		// it stops and hides all of them. Nothing changes while the profile is null.
		if (m_UserInfoAll != null) {
			if ((m_UserInfoAll.getHasChildClass() == 0 && m_UserInfoAll
					.getIsTeacher() == 0)) {
				Animation animationScale = AnimationsUtils
						.getScaleAnimation(1f, 1.1f, 1f, 1.1f, 1f, 1f, 800, -1,
								false);
				animationScale.setRepeatMode(Animation.REVERSE);

				viewAddClassGuaidStep1Home.setVisibility(View.VISIBLE);
				imageViewAddClassGuaidTip1Home.startAnimation(animationScale);
				imageViewAddClassGuaidTip1Home.setVisibility(View.VISIBLE);
				viewAddClassGuaidStep1Chat.setVisibility(View.VISIBLE);
				imageViewAddClassGuaidTip1Chat.startAnimation(animationScale);
				imageViewAddClassGuaidTip1Chat.setVisibility(View.VISIBLE);
				viewAddClassGuaidStep2.setVisibility(View.VISIBLE);
				imageViewAddClassGuaidTip2.startAnimation(animationScale);
				imageViewAddClassGuaidTip2.setVisibility(View.VISIBLE);
			} else {
				imageViewAddClassGuaidTip1Home.clearAnimation();
				imageViewAddClassGuaidTip1Home.setVisibility(View.GONE);
				viewAddClassGuaidStep1Home.setVisibility(View.GONE);
				imageViewAddClassGuaidTip1Chat.clearAnimation();
				imageViewAddClassGuaidTip1Chat.setVisibility(View.GONE);
				viewAddClassGuaidStep1Chat.setVisibility(View.GONE);
				imageViewAddClassGuaidTip2.clearAnimation();
				imageViewAddClassGuaidTip2.setVisibility(View.GONE);
				viewAddClassGuaidStep2.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 连接监听listener
	 * 
	 */
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {
		}

		/**
		 * runOnUiThread moves the dialog onto the UI thread when the callback comes from another
		 * thread; any other disconnect code is ignored.
		 */
		@Override
		public void onDisconnected(final int error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 账号在其他设备登录
					if (error == -1014) {
						showConnectionConflictDialog();
					}
				}
			});
		}
	}

	/**
	 * 账号在其他设备登录
	 */
	private void showConnectionConflictDialog() {
		// Marks the dialog as shown first, then logs out of the chat SDK and records both the chat
		// and the app login as failed. The dialog is built on the current top activity and cannot
		// be dismissed by back or an outside touch. Its only button clears user data, opens the
		// login screen and finishes all activities. Exceptions are printed and swallowed.
		isConflictDialogShow = true;
		try {
			HXSDKHelper.getInstance().logout(null);
			UserSharedPreferences.getInstance().setEaseMobLoginStatus(AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
			AppSharedPreferences.getInstance().setLoginStatus(false);

			Activity activity = AppManager.getInstance().currentActivity();
			CustomDialog dialog = new CustomDialog.Builder(activity)
					.setTitle("")
					.setMessage(
							getString(R.string.dialog_message_accout_conflict))
					.setPositiveButton(getString(R.string.yes),
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									UserSharedPreferences.getInstance()
											.clearData();
									AppSharedPreferences.getInstance()
											.clearUserInfo();
									startActivity(new Intent(MainActivity.this,
											LoginActivity.class));
									AppManager.getInstance()
											.finishAllActivity();
								}
							}).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A conflict intent delivered to the running activity shows the dialog, unless it is
		// already shown.
		if (intent.getBooleanExtra("conflict", false)
				&& !isConflictDialogShow)
			showConnectionConflictDialog();
	}

	private class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		/**
		 * Being removed from a group reloads the profile, the three message lists and the contacts
		 * on the UI thread. Every other group event here has an empty handler.
		 */
		@Override
		public void onUserRemoved(String groupId, String groupName) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					userInfo(mContext, false, AppSharedPreferences
							.getInstance().getUserId());
					queryMessage(mContext, false, false, 0);
					queryParentMessage(mContext, false, false, 0);
					queryTeacherMessage(mContext, false, false, 0);
					getContactsData(false);
				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {
			// 群被解散

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}

	}

	/**
	 * Only a chat pull-to-refresh resets it to 0, and the refresh ends only when it equals exactly
	 * 2.
	 */
	private int getContactsFlag = 0;// 已返回的请求数，两个请求都返回后结束刷新

	/**
	 * 从服务器加载联系人数据
	 */
	private void getContactsData(boolean isShowDialog) {
		// Sends the class-member and group-chat requests in parallel. Each success or failure
		// increments getContactsFlag, and each success also refreshes the conversations. Class
		// members are merged teachers first, then parents, and inserted into the contacts table; a
		// null side counts as empty.
		BusinessRelation.classMembers(mContext, -1,
				new RequestHandler<ClassMemberAll>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(mContext)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(ClassMemberAll result) {
						if (shouldHandleResponseData) {
							refreshChatView();
							getContactsFlag++;
							if (getContactsFlag == 2) {
								listViewChat.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
							List<ClassMember> contactTeaches = new ArrayList<ClassMember>();
							List<ClassMember> contactParents = new ArrayList<ClassMember>();
							List<ClassMember> allList = new ArrayList<ClassMember>();
							if (result.getParents() != null) {
								contactParents = result.getParents();
							}
							if (result.getTeachers() != null) {
								contactTeaches = result.getTeachers();
							}
							allList.addAll(contactTeaches);
							allList.addAll(contactParents);
							DBContactsHelper.getInstance(mContext)
									.insertContactsData(allList);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							getContactsFlag++;
							if (getContactsFlag == 2) {
								listViewChat.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
						}
					}
				});

		/**
		 * 获取群聊信息
		 */
		BusinessRelation.groupChat(mContext, AppSharedPreferences
				.getInstance().getUserId(),
				new RequestHandler<List<GroupChat>>() {
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(mContext)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<GroupChat> result) {
						if (shouldHandleResponseData) {
							refreshChatView();
							getContactsFlag++;
							if (getContactsFlag == 2) {
								listViewChat.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
							// Group chats are written to the database only for a non-null result.
							if (result != null) {
								DBContactsHelper.getInstance(mContext)
										.setBaseGroupChatToDB(result);
							}
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							getContactsFlag++;
							if (getContactsFlag == 2) {
								listViewChat.onRefreshComplete();
							}
							CustomLoadDataDialog.dismiss(dialog);
						}
					}
				});
	}
}
