/*
 * Shows one class's home page: a header with the class icon, name, school and class code, above a
 * list that switches between a settings and members section (ClassInfoAdapter) and the class's
 * message feed (MessageListAdapter, or an empty-state adapter when there is nothing to show).
 * onCreate reads the class id from the intent and loads members and the current user's contact row
 * from the local database. It draws cached class info and messages, then asks presenters for fresh
 * class details and members, and onResume asks for the first page of messages; their callbacks
 * replace the fields, write them back to the cache and redraw. Four broadcast receivers and two
 * sticky EventBus subscribers keep members, head-teacher state, class info and messages in step
 * with other screens, and onDestroy removes them. The order in onCreate matters: members must be
 * loaded before the member check, and views and adapters must exist before the cache is applied
 * and before EventBus delivers sticky events.
 */
package com.torsalio.buisness.classinfo.view.impl;

import com.umeng.analytics.MobclickAgent;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvovan.cicada.BackgroundExecutor;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.utils.DensityUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.torsalio.share.ClassMemberShareLauncher;
import com.torsalio.buisness.cicada.presenter.ChatMessageOperator;
import com.torsalio.buisness.cicada.presenter.ChatPresenter;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgDelete;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgRefresh;
import com.torsalio.buisness.cicada.domain.MessageAll;
import com.torsalio.buisness.cicada.view.ChatMessageCallback;
import com.torsalio.buisness.cicada.view.ChatMessageRefreshCallback;
import com.torsalio.buisness.cicada.view.impl.MessageListAdapter;
import com.torsalio.buisness.classinfo.presenter.ClassInfoPresenter;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.buisness.classinfo.domain.SubjectInfo;
import com.torsalio.buisness.classinfo.view.ClassContactCallback;
import com.torsalio.buisness.classinfo.view.ClassInfoCallback;
import com.torsalio.buisness.classinfo.view.ClassMemberRemoveListener;
import com.torsalio.buisness.classjoin.presenter.ClassJoinPresenter;
import com.torsalio.buisness.classjoin.view.ClassJoinCallback;
import com.torsalio.buisness.contact.presenter.ContactPresenter;
import com.torsalio.buisness.contact.view.ContactCallback;
import com.torsalio.buisness.me.view.impl.MyInfoEditNameActivity;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.torsalio.utils.ClickUtils;
import com.torsalio.utils.Logger;
import com.torsalio.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级主页
 * 
 */
public class MyClassInfoActivity extends BaseActivity implements
		ChatMessageCallback, ChatMessageRefreshCallback, ClassInfoCallback,
		ClassContactCallback, ClassInfoAdapter.ClassInfoHomePageInterface,
		ClassMemberRemoveListener, ClassJoinCallback, ContactCallback {

	/**
	 * Set to this in onCreate before getIntentValues, which passes it to the database helper.
	 */
	private Context context;

	private TextView classNameView;
	private TextView classCodeView;

	/**
	 * homeAdapter backs the first tab, and ClassInfoAdapter calls back into bindHomeHeader to fill
	 * it; emptyAdapter replaces the message adapter when the message tab has no messages.
	 */
	private ClassInfoAdapter homeAdapter;
	private EmptyStateAdapter emptyAdapter;

	/**
	 * Taken from the local group row and later replaced by the server's ClassInfo. It keys the
	 * no-disturb status and the chat conversation, and stays null if neither source has supplied
	 * it yet.
	 */
	private String groupId;
	private long classId = 0L;

	// 聊天消息
	private List<MessageAll> messages;
	private MessageListAdapter messageAdapter;
	/**
	 * Pixel width of one member cell, computed in initViews and handed to MemberGridAdapter.
	 */
	int itemSize;
	/**
	 * Set to 1 when the current user is head teacher of this class (see bindHomeHeader). The
	 * transfer broadcast resets it to 0, and it is passed to the member list screen.
	 */
	private int headerFlag = 0;
	/**
	 * The signed-in user's contact row for this class; it can be null, so most uses check for it
	 * first.
	 */
	private BaseContactsUser currentMember = null;
	private BroadcastReceiver memberRemoveReceiver;
	private BroadcastReceiver classInfoRefreshReceiver;
	private BroadcastReceiver headerTransferReceiver;
	private BroadcastReceiver contactsUsersReceiver;
	private ChatPresenter chatPresenter;

	// 初始化数据
	private ClassInfo classInfo;
	ClassInfoPresenter classInfoPresenter;
	private long currentUserId = 0;
	/**
	 * Created without an explicit Looper, so it posts to the thread that built the activity; the
	 * head-transfer receiver loads data on a background thread and uses it to refresh the adapter
	 * on the UI thread.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			homeAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_class_info);
		AppManager.getInstance().addActivity(this);
		context = this;
		defaultClassIcon = DisplayOptionsFactory
				.createOptions(R.drawable.default_image_head_class);
		// Must run before the member check below, because it fills classMembers from the database.
		getIntentValues();
		chatPresenter = new ChatPresenter(this, this);
		classInfoPresenter = new ClassInfoPresenter(this, this, this, this);
		initViews();
		// Runs after initViews because it pushes cached messages into messageAdapter, which
		// initViews creates.
		getDataCache();
		registerReceivers();
		new ClassJoinPresenter(this, this).getClassById(true, classId);
		// 班级成员数据
		if (CollectionUtils.isEmpty(classMembers))
			new ContactPresenter(this, this).getClassContacts(false, classId);
		// Registered last, because sticky events are delivered at registration and their handlers
		// use messageAdapter.
		EventBus.getDefault().register(this);
	}

	/**
	 * 获取上个页面传过来的参数
	 */
	private void getIntentValues() {
		Intent paramIntent = getIntent();
		// Without extras classId stays 0, and every later lookup and request uses that 0.
		if (paramIntent != null && paramIntent.getExtras() != null) {
			classId = paramIntent.getExtras().getLong("class_id", 0);
		}
		// 通过classId查找班级
		BaseContactsGroup bcg = DBContactsHelper
				.getInstance(context).findBaseGroupChatByClassId(
						String.valueOf(classId));
		// When a group row exists, its group id is kept and the class code, id and name are stored
		// in shared preferences for other screens; otherwise groupId stays null until
		// getClassInfoSuccess.
		if (bcg != null) {
			groupId = bcg.getGroupId();
			AppSharedPreferences.getInstance().setStringValue(
					"class_code",
					bcg.getClassCode());
			AppSharedPreferences.getInstance().setLongValue(
					"class_id", bcg.getClassId());
			AppSharedPreferences.getInstance().setStringValue(
					"class_name",
					bcg.getClassName());
		}
		loadClassData();
	}

	/**
	 * Rereads the class members and the current user's row from the database. It is called at
	 * startup, after a head-teacher transfer and from three receivers, one of which runs it on a
	 * background thread.
	 */
	private void loadClassData() {
		// 讀取班级成员
		classMembers = DBContactsHelper.getInstance(
				context).findClassMembers(classId);
		// 查找自己
		currentMember = DBContactsHelper.getInstance(
				context).findBaseContactNotNullByUserIdAndClassId(
				String.valueOf(AppSharedPreferences.getInstance().getUserId()),
				String.valueOf(classId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests the first page each time the activity resumes (send time 0, nextPage false), so
		// the loaded list replaces whatever is shown.
		classInfoPresenter.loadClassMessages(false, classId, 0, false);

	}

	private TextView titleTextView;
	private View titleBar;
	private LinearLayout contentLayout;
	private View headerView;
	private ImageView classIconView;
	private TextView schoolNameView;
	private TextView topSpaceView;
	private TextView bottomSpaceView;
	private PullToRefreshListView listView;
	private DisplayImageOptions defaultClassIcon;

	/**
	 * 初始化页面组件
	 */
	private void initViews() {
		// Kept invisible until showContent or bindHomeHeader has class data to show.
		contentLayout = (LinearLayout) findViewById(com.renvovan.image.R.id.linearLayoutContent);
		contentLayout.setVisibility(View.INVISIBLE);
		currentUserId = AppSharedPreferences.getInstance().getUserId();
		// title
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishCurrentActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText("");
		// The base header is hidden, and this layout's own title bar, back button and title text
		// take its place.
		hideBaseHeader();
		titleBar = findViewById(R.id.viewTitleBar);
		titleBar.setOnClickListener(clickListener);
		titleTextView = (TextView) findViewById(R.id.textViewTitleClassName);
		findViewById(R.id.buttonTitleBack).setOnClickListener(clickListener);
		// Worked example: with a device width of 1080 px and 10 dp = 30 px, (1080 - 7*30) / 6 =
		// 145, times 0.9 = 130.5, floored to 130. Seven gaps surround the six columns set in
		// bindHomeHeader.
		int dividerWidth = DensityUtils.dip2px(this, 10);
		itemSize = (int) Math
				.floor((AppSharedPreferences.getInstance().getDeviceWidth() - dividerWidth * 7) / 6f * 0.9f);
		// 设置班级信息
		initHeaderView();
		// 消息列表
		initMessageList();

	}

	/**
	 * 初始化消息列表
	 */
	private void initMessageList() {
		// 班级信息
		messages = new ArrayList<MessageAll>();
		// The adapter starts with this empty list; getDataCache and onMessagesLoaded later hand it
		// replacement lists.
		messageAdapter = new MessageListAdapter(context, messages,
				baseImageLoader, findViewById(R.id.mainLayout));
		messageAdapter.setMessageAtClassInfo(true);
		// 点赞事件
		messageAdapter
				.setOnClickMessagePraised(new MessageListAdapter.MessagePraiseListener() {
					@Override
					public void onPraiseClick(View view,
							MessageAll messageAll) {
						// This local classId hides the field: it is the first class in the
						// message's receiver info, or 0 when the message has none.
						long classId = 0;
						if (messageAll.getReceiverInfo() != null
								&& messageAll.getReceiverInfo()
										.getClasses() != null
								&& messageAll.getReceiverInfo()
										.getClasses().size() > 0) {
							classId = messageAll.getReceiverInfo()
									.getClasses().get(0).getClassId();
						}
						// Sends the praise through a ChatMessageOperator, with this activity as
						// callback and the operation code a ChatPresenter derives from the
						// message.
						new ChatMessageOperator(context,
								MyClassInfoActivity.this)
								.praiseMessage(
										false,
										messageAll.getMessageInfo()
												.getMessageId(),
										classId,
										new ChatPresenter(
												context)
												.getOpration(messageAll));
					}
				});

		listView = (PullToRefreshListView) findViewById(R.id.listViewDataShow);
		emptyAdapter = new EmptyStateAdapter(context);
		homeAdapter = new ClassInfoAdapter(context);
		homeAdapter.setClassInfoHomePageInterface(this);
		// The home tab starts active with pulling turned off. The header is added to the inner
		// ListView so it scrolls above whichever adapter is set later.
		listView.setAdapter(homeAdapter);
		((ListView) listView.getRefreshableView())
				.addHeaderView(headerView);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// While the list is at its first positions the header can still be on screen, so
				// the title bar's look depends on where the header's dividers sit relative to the
				// status bar.
				if (firstVisibleItem <= 1) {
					// 不是在显示消息列表
					titleBar.setBackgroundResource(com.renvovan.image.R.color.transparent);
					titleTextView.setText("");
					// 检查title上的虚线，是否已经显示（已经与header底部分隔线重合）
					int[] bottomSpaceLocation = new int[2];
					bottomSpaceView.getLocationOnScreen(bottomSpaceLocation);
					int bottomSpaceLocationY = bottomSpaceLocation[1];
					// 统一导航状态栏高度
					int statusBar = DensityUtils.getScreenStatusBarHeight(MyClassInfoActivity.this);
					// The bottom divider is still below the status bar, so the header's name is
					// visible and the title stays empty. The bar is transparent when the top
					// divider is within 5 px of the status bar height (header at rest), otherwise
					// shadowed; for example, a status bar of 72 and a top divider at 75 differ by
					// 3 and give transparent.
					if (bottomSpaceLocationY > statusBar) {
						int[] topSpaceLocation = new int[2];
	                    topSpaceView.getLocationOnScreen(topSpaceLocation);
	                    int topSpaceLocationY= topSpaceLocation[1];
	                    		                    
	                    if (Math.abs(topSpaceLocationY - statusBar) <= 5) {
	                        titleBar.setBackgroundResource(com.renvovan.image.R.color.transparent);
	                    } else {
	                        titleBar.setBackgroundResource(R.drawable.bg_shadow);
	                    }
						
						titleTextView.setText("");
					} else {
						titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
						if (classNameView != null) {
							boolean isClosed = AppCacheStore.getInstance().getChatShieldStatus(groupId);
							if (isClosed) {
								titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
							} else {
								titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							}
							titleTextView.setText(classNameView.getText()
									.toString());
						}
					}
				} else {
					// Any deeper scroll gets the same solid title as the branch above.
					titleBar.setBackgroundResource(com.renvovan.image.R.color.toolbar_color);
					if (classNameView != null) {
						boolean isClosed = AppCacheStore.getInstance().getChatShieldStatus(groupId);
						if (isClosed) {
							titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
						} else {
							titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
						titleTextView.setText(classNameView.getText()
								.toString());
					}
				}
			}
		});
		// Only reachable in PULL_FROM_END mode, which is set only while the message tab shows
		// messages. The last message's send time is the cursor, with nextPage true so results are
		// appended; an empty list falls back to a first-page load.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (CollectionUtils.isNotEmpty(messages)) {
					classInfoPresenter.loadClassMessages(false, classId, messages
							.get(messages.size() - 1).getMessageInfo()
							.getMessageSendTime(), true);
				} else {
					classInfoPresenter.loadClassMessages(false, classId, 0, false);
				}
			}
		});
	}

	/**
	 * Set in bindHomeHeader; onSubjectChanged writes the newly chosen subject name into it.
	 */
	private TextView teachSubjectView;

	/**
	 * 提示删除成员
	 * 
	 * @param member
	 */
	private void confirmRemoveMember(final BaseContactsUser member) {
		ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
		// The wording depends on whether the member is the current user (leaving the class) or
		// someone else (removal).
		builder.setMessage(
						member.getUserId().longValue() == currentUserId ? getString(R.string.activity_classinfo_dialog_message_remove_self)
										: getString(R.string.activity_classinfo_dialog_message_remove_other))
				.setPositiveButton(getString(com.renvovan.image.R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The presenter request is made only after the user confirms;
								// cancel just closes the dialog.
								classInfoPresenter.removeMember(Long
										.valueOf(member.getUserId()), classId,
										true);
							}
						})
				.setNegativeButton(getString(com.renvovan.image.R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * Filled from the database, then replaced by the server list; memberGridAdapter and
	 * memberCountView exist only after bindHomeHeader has run.
	 */
	private List<BaseContactsUser> classMembers;
	private MemberGridAdapter memberGridAdapter;
	private TextView memberCountView;

	/**
	 * 数据加载完成后显示
	 */
	private void showContent() {
		// Binds the header fields first, then reveals the content so it never appears blank.
		bindClassInfo();
		contentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化班级信息header
	 */
	private void initHeaderView() {
		// Inflated without a parent; initMessageList adds it to the list, so initViews calls this
		// method first.
		headerView = View
				.inflate(context, R.layout.activity_my_class_info_header, null);
		// 班级图标
		classIconView = (ImageView) headerView
				.findViewById(R.id.imageViewClassIcon);
		// 班级名称
		classNameView = ((TextView) headerView
				.findViewById(R.id.textViewClassName));
		// 学校名称
		schoolNameView = ((TextView) headerView
				.findViewById(R.id.textViewSchoolName));
		topSpaceView = ((TextView) headerView
				.findViewById(R.id.textViewTopSpace));
		bottomSpaceView = ((TextView) headerView
				.findViewById(R.id.textViewBottomSpace));
		classCodeView = ((TextView) headerView
				.findViewById(R.id.textViewClassCode));
		classNameView.setText("");
		schoolNameView.setText("");
		classCodeView.setText("");
		// 长按复制
		classCodeView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastUtils.show(context,
						getString(R.string.toast_copy_success),
						com.renvovan.image.R.drawable.app_icon);
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(classCodeView.getText().toString());
				return false;
			}
		});
		// 班级成员与消息列表切换按钮
		RadioGroup classInfoRadioGroup = (RadioGroup) headerView
				.findViewById(R.id.radioGroupClassInfo);
		classInfoRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// radioButton0 is the home tab. The other tab reloads the current messages
						// and pairs the message adapter with PULL_FROM_END, or the empty adapter
						// with DISABLED. onMessagesLoaded relies on this pairing to tell that the
						// empty state is showing.
						if (checkedId == R.id.radioButton0) {
							findViewById(R.id.viewDivider0).setVisibility(
									View.VISIBLE);
							findViewById(R.id.viewDivider1).setVisibility(
									View.INVISIBLE);
							listView.setAdapter(homeAdapter);
							listView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							findViewById(R.id.viewDivider0).setVisibility(
									View.INVISIBLE);
							findViewById(R.id.viewDivider1).setVisibility(
									View.VISIBLE);
							messageAdapter.setMessages(messages);
							if (messageAdapter.getCount() > 0) {
								listView.setAdapter(messageAdapter);
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							} else {
								listView.setAdapter(emptyAdapter);
								listView.setMode(PullToRefreshBase.Mode.DISABLED);
							}
						}
						// Moves focus to the header after each tab switch.
						headerView.setFocusable(true);
						headerView.setFocusableInTouchMode(true);
						headerView.requestFocus();
					}
				});
	}

	/**
	 * 获取班级详情并显示
	 */
	private void bindClassInfo() {
		try {
			// Does nothing while classInfo is null. The icon URL gets "!200" appended, and an
			// empty URL leaves the default image in place.
			if (classInfo != null) {
				// 班级名称
				classNameView.setText(classInfo.getClassName());
				// 学校名称
				schoolNameView.setText(classInfo.getSchoolName());
				// 班级码
				classCodeView.setText(classInfo.getClassCode());
				// 班级图标
				String url = classInfo.getClassIcon();
				if (!TextUtils.isEmpty(url)) {
					baseImageLoader.displayImage(url + "!200", classIconView,
							defaultClassIcon);
				}
				headerView.invalidate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据班级id获取班级信息
	 */
	@Override
	public void getClassInfoSuccess(ClassInfo classInfo) {
		this.classInfo = classInfo;
		// The server's group id replaces the one read from the local group row. The class is
		// cached under "ClassInfo" + classId and its id, code and name are mirrored into
		// preferences before the header is redrawn.
		groupId = this.classInfo.getGroupId();
		setDataCache_ClassInfo(this.classInfo);
		AppSharedPreferences.getInstance().setStringValue(
				"class_info",
				this.classInfo.toString());
		AppSharedPreferences.getInstance().setLongValue(
				"class_id",
				this.classInfo.getClassId());
		AppSharedPreferences.getInstance().setStringValue(
				"class_code",
				this.classInfo.getClassCode());
		AppSharedPreferences.getInstance().setStringValue(
				"class_name",
				this.classInfo.getClassName());
		showContent();
	}

	/**
	 * On failure the cached or database data already drawn stays on screen.
	 */
	@Override
	public void getClassInfoFailed() {
	}

	/**
	 * 获取班级成员FromServer
	 */
	@Override
	public void getOnClassContactSuccess(List<BaseContactsUser> contactUsers) {
		// The server list replaces the local one. This relies on bindHomeHeader having created the
		// grid adapter and count view. The count is rewritten only for a non-empty list, so an
		// empty result leaves the old text.
		this.classMembers = contactUsers;
		memberGridAdapter.setMembers(this.classMembers);
		if (CollectionUtils.isNotEmpty(this.classMembers)) {
			memberCountView.setText(this.classMembers.size()
					+ getString(com.renvovan.image.R.string.person));
		}
		// 查找自己
		currentMember = DBContactsHelper.getInstance(
				context).findBaseContactNotNullByUserIdAndClassId(
				String.valueOf(AppSharedPreferences.getInstance().getUserId()),
				String.valueOf(classId));
	}

	@Override
	public void onMemberRemoved(long classId, long userId) {
		// When the current user was removed, other screens are told that the class was deleted and
		// the class chat conversation is deleted; for any other member only the grid redraws.
		if (currentUserId == userId) {
			Intent intent = new Intent("action_class_add_or_delete");
			intent.putExtra("class_info", classInfo);
			intent.putExtra("action", "action_class_delete");
			sendBroadcast(intent);
			EMClient.getInstance().chatManager()
					.deleteConversation(groupId, true);
		} else {
			memberGridAdapter.notifyDataSetChanged();
		}
	}

	private SubjectInfo subjectInfo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes match the launches in clickListener: 100 is the subject picker, 999 the
		// class manager and 1000 the nickname editor.
		if (resultCode == Activity.RESULT_OK) {
			if (100 == requestCode) {
				// The chosen subject is kept in subjectInfo so onSubjectChanged can show and store
				// it after the presenter has updated it.
				subjectInfo = JSON.parseObject(
						data.getStringExtra("select_subject"),
						SubjectInfo.class);
				classInfoPresenter.updateTeachSubject(classInfo.getClassId(),
						subjectInfo.getSubjectId(), "1");
			} else if (999 == requestCode) {
				// After a successful head-teacher transfer the user no longer manages the class,
				// so the manager row is hidden and the members are reloaded from the database.
				if (data.getBooleanExtra(
						MyClassInfoTransferHeadTeacherActivity.extraTransferSuccess,
						false)) {
					classManagerView.setVisibility(View.GONE);
					loadClassData();
					memberGridAdapter.setMembers(classMembers);
				}
			} else if (1000 == requestCode) {
				// The database and currentMember are updated only when the row exists, but the
				// nickname row always shows the new name.
				String name = data.getStringExtra("name");
				if (currentMember != null) {
					currentMember.setUserNickName(name);
					DBContactsHelper.getInstance(context)
							.updateUserNickName(
									Long.valueOf(currentMember.getUserId()),
									currentMember.getClassId(), name);
				}
				ClickUtils
						.initItemView(nickNameView, -1,
								getString(R.string.activity_classinfo_text_nick),
								name, "", true, false);
			}
		}
	}

	@Override
	public void onSubjectChanged() {
		teachSubjectView.setText(subjectInfo.getSubjectName());
		DBContactsHelper.getInstance(context).updateTeachSubject(
				Long.valueOf(currentMember.getUserId()),
				currentMember.getClassId(), subjectInfo.getSubjectId(),
				subjectInfo.getSubjectName());
		EventBus.getDefault().post(new EventBusCicadaMsgRefresh(null));

	}

	@Override
	public void onMessagesLoaded(List<MessageAll> messages, boolean nextPage) {
		listView.e();
		if (this.messages == null) {
			this.messages = new ArrayList<MessageAll>();
		}
		// A next page is appended to the current list, while a first page replaces the list
		// reference outright.
		if (CollectionUtils.isNotEmpty(messages)) {
			if (nextPage) {
				this.messages.addAll(messages);
			} else {
				this.messages = messages;
			}
			messageAdapter.setMessages(this.messages);
			// The message tab leaves its empty state (the only one with pulling disabled).
			if (findViewById(R.id.viewDivider1).getVisibility() == View.VISIBLE
					&& listView.getMode() == PullToRefreshBase.Mode.DISABLED) {
				listView.setAdapter(messageAdapter);
				listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (!nextPage) {
			this.messages = new ArrayList<MessageAll>();
			messageAdapter.setMessages(this.messages);
			if (findViewById(R.id.viewDivider1).getVisibility() == View.VISIBLE) {
				if (messageAdapter.getCount() > 0) {
					listView.setAdapter(messageAdapter);
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				} else {
					listView.setAdapter(emptyAdapter);
					listView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}
		// The cache is rewritten after every load; an empty list stores an empty string, which
		// getDataCache treats as no cache.
		setDataCache_MessageListClass(this.messages);
	}

	@Override
	public void getClassMessageFailed() {
		listView.e();
	}

	@Override
	public void onDataUnchanged() {

	}

	@Override
	public void onRequestFailed() {
	}

	@Override
	public void onMessageUpdated(MessageAll messageAll) {
		// A null message redraws the whole list; otherwise only that message is updated in the
		// adapter.
		if (messageAll == null) {
			messageAdapter.setMessages(this.messages);
		} else {
			messageAdapter.updateMessage(messageAll);
		}
	}

	@Override
	public void loadConversation(String ownerId, long classId, int staffRole) {
		// staffRole is not used; the request goes to the chat presenter with the owner and class
		// ids.
		chatPresenter.requestConversation(false, ownerId, classId);
	}

	/**
	 * 设置ClassInfo数据到缓存
	 * 
	 * @param classInfo
	 */

	private void setDataCache_ClassInfo(ClassInfo classInfo) {
		// Keyed by the classId field, so classId must already be set. A null class stores an empty
		// string, which getDataCache treats as missing and then falls back to the database.
		if (classInfo == null) {
			AppCacheStore.getInstance().setStringValue("ClassInfo" + classId,
					"");
		} else {
			String classinfo = classInfo.toString();
			AppCacheStore.getInstance().setStringValue("ClassInfo" + classId,
					classinfo);
		}
	}

	/**
	 * 消息List数据缓存
	 * 
	 * @param messages
	 */
	private void setDataCache_MessageListClass(List<MessageAll> messages) {
		if (messages == null || messages.isEmpty()) {
			AppCacheStore.getInstance()
					.setStringValue("MessageListClass" + classId, "");
		} else {
			// Serialized with fastjson, and read back in getDataCache with a TypeReference for
			// List<MessageAll>.
			String com = JSON.toJSONString(messages);
			AppCacheStore.getInstance()
					.setStringValue("MessageListClass" + classId, com);
		}
	}

	/**
	 * 从缓存获取ClassInfo数据
	 */
	private void getDataCache() {
		// Class info is taken from the cache, or from the database when the cache is empty. If
		// parsing throws, the error is only logged and any field not yet assigned keeps its
		// earlier value.
		try {
			// 班级信息
			String classInfoData = AppCacheStore.getInstance().getStringValue(
					"ClassInfo" + classId, "");
			if (TextUtils.isEmpty(classInfoData)) {
				classInfo = DBContactsHelper.getInstance(
						context).findClassInfoByClassId(classId);
			} else {
				classInfo = JSON.parseObject(classInfoData, ClassInfo.class);
			}
			bindClassInfo(); // 显示班级名称、班级码、班级Icon
			// 班级消息记录
			String com = AppCacheStore.getInstance().getStringValue(
					"MessageListClass" + classId, "");
			if (TextUtils.isEmpty(com)) {
				messages = new ArrayList<MessageAll>();
			} else {
				messages = JSON.parseObject(com,
						new TypeReference<List<MessageAll>>() {
						});
			}
			messageAdapter.setMessages(messages);
		} catch (Exception e) {
			Logger.error(getTAG(), "get cache erroe");
		}
	}

	/**
	 * 打开班级成员
	 */
	private void openMemberList() {
		// Passes the member list as a Serializable extra, along with headerFlag and the class id.
		Intent intent = new Intent(context,
				MyClassInfoClassMemberActivity.class);
		intent.putExtra(MyClassInfoClassMemberActivity.extraClassMemberList,
				(Serializable) classMembers);
		intent.putExtra(MyClassInfoClassMemberActivity.extraIsHeader,
				headerFlag);
		intent.putExtra("class_id", classId);
		startActivity(intent);
	}

	/**
	 * 点击事件监听器
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.linearLayoutTeacher: // 班级老师
				openMemberList();
				break;
			case R.id.viewQRCode:
				Intent intent = new Intent(context,
						MyClassInfoQRCodeActivity.class);
				intent.putExtra("class_info", classInfo);
				startActivity(intent);
				break;
			case R.id.buttonTitleBack: // 回退
				AppManager.getInstance().finishCurrentActivity();
				break;
			case R.id.viewMyNickName: // 我的昵称
				intent = new Intent(context, MyInfoEditNameActivity.class);
				intent.putExtra("name",
						currentMember == null ? "" : currentMember
								.getUserNickName());
				intent.putExtra("come_from", 2);
				intent.putExtra("class_id", classId);
				// CLEAR_TOP brings back an existing copy of the editor from the back stack instead
				// of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1000);
				break;
			case R.id.viewClassManager: // 班级管理
				MobclickAgent.onEvent(context, "click26");
				if (classInfo != null) {
					intent = new Intent(context,
							MyClassInfoClassManagerActivity.class);
					intent.putExtra(
							MyClassInfoClassManagerActivity.classMemberExtra,
							(Serializable) classMembers);
					intent.putExtra(
							MyClassInfoClassManagerActivity.classInfoExtra,
							classInfo);
					startActivityForResult(intent, 999);
				}
				break;
			case R.id.viewClassSubject: // 执教学科
				intent = new Intent(context, ChooseSubjectActivity.class);
				intent.putExtra("select_subject",
						JSON.toJSONString(subjectInfo));
				intent.putExtra("class_id", classInfo.getClassId());
				startActivityForResult(intent, 100);
				break;
			case R.id.viewMessageClearCache: // 清空消息缓存
				new ConfirmDialog.Builder(context)
						.setMessage(
								getString(R.string.activity_classinfo_dialog_message_clear_chat_message))
						.setPositiveButton(getString(com.renvovan.image.R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										// The chat-room conversation for groupId is fetched,
										// created if absent, and emptied; the broadcast lets other
										// screens drop their shown messages.
										EMClient.getInstance()
												.chatManager()
												.getConversation(
														groupId,
														EMConversation.EMConversationType.ChatRoom,
														true)
												.clearAllMessages();
										sendBroadcast(
												new Intent(
														"action_chat_message_cleared"));
										ToastUtils
												.show(context,
														getString(R.string.toast_chat_record_cleared),
														com.renvovan.image.R.drawable.app_icon);
									}
								})
						.setNegativeButton(getString(com.renvovan.image.R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
				break;
			case R.id.buttonQuitClass:
				if (currentMember != null) {
					confirmRemoveMember(currentMember);
				}
			default:
				break;
			}
		}
	};
	private View classManagerView;
	private View nickNameView;

	/**
	 * Sticky, so a delete posted before this page opened is still applied on registration. The
	 * list is scanned from the end and only the first id match (ignoring case) is removed; the
	 * cache and adapter are rewritten even when nothing matched.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void messageDelete(EventBusCicadaMsgDelete messageDelete) {
		String messageId = "";
		if (messageDelete != null) {
			messageId = messageDelete.getMessageId();
		}
		if (!TextUtils.isEmpty(messageId)) {
			if (messages != null && messages.size() > 0) {
				for (int i = messages.size() - 1; i >= 0; i--) {
					String id = messages.get(i).getMessageInfo()
							.getMessageId();
					if (id.equalsIgnoreCase(messageId)) {
						messages.remove(i);
						break;
					}
				}
			}
			setDataCache_MessageListClass(messages);
			messageAdapter.setMessages(messages);
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void messageRefresh(EventBusCicadaMsgRefresh messageRefresh) {
		// Null events or events without a message, such as the one onSubjectChanged posts, are
		// ignored.
		MessageAll messgeInfo = null;
		if (messageRefresh != null) {
			messgeInfo = messageRefresh.getMessageAll();
		}
		if (messgeInfo != null) {
			messageAdapter.updateMessage(messgeInfo);
		}
	}

	/**
	 * 接收转让班主任、通讯录更新、班级信息修改、成员移除消息
	 */
	private void registerReceivers() {
		// 监听转让班主任
		headerTransferReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Members are reloaded off the main thread and the adapter is refreshed through
				// refreshHandler. headerFlag is reset to 0 at once, before the reload finishes.
				BackgroundExecutor.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						loadClassData();
						refreshHandler.sendEmptyMessage(0);
					}
				});
				headerFlag = 0;
			}
		};
		registerReceiver(headerTransferReceiver, new IntentFilter(
				"action_transfer_header_success"));
		// 监听通讯录接口更新
		contactsUsersReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Reads currentMember right after the reload, so the current user's row
						// must exist in the database. Only the class name is copied from the
						// database row into classInfo.
						loadClassData();
						headerFlag = currentMember.getIsHeader();
						ClassInfo clsInfo = DBContactsHelper.getInstance(
								MyClassInfoActivity.this.context).findClassInfoByClassId(classId);
						if (clsInfo != null && classInfo != null) {
							classInfo.setClassName(clsInfo.getClassName());
						}
						refreshHandler.sendEmptyMessage(0);
					}
				});

			}
		};
		registerReceiver(contactsUsersReceiver, new IntentFilter(
				"action_get_contacts_users_success"));

		// 监听班级消息更新
		classInfoRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a ClassInfo passed in the "class_info" extra is applied; the title text is
				// filled only while it is empty.
				ClassInfo refreshedClassInfo = null;
				if (intent != null && intent.getExtras() != null) {
					if (intent.hasExtra("class_info")) {
						refreshedClassInfo = (ClassInfo) intent
								.getSerializableExtra("class_info");
					}
				}
				if (refreshedClassInfo != null) {
					classInfo = refreshedClassInfo;
					showContent();
					if (TextUtils.isEmpty(titleTextView.getText())) {
						titleTextView.setText(refreshedClassInfo.getClassName());
					}
				}
			}
		};
		registerReceiver(classInfoRefreshReceiver, new IntentFilter(
				"action_refresh_classinfo"));

		// 监听成员移除通知
		memberRemoveReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads members from the database; this count shows the bare number, without the
				// suffix used elsewhere.
				loadClassData();
				memberCountView.setText("" + classMembers.size());
				memberGridAdapter.setMembers(classMembers);
			}
		};
		registerReceiver(memberRemoveReceiver, new IntentFilter(
				"action_remove_classmember"));
	}

	private void unregisterReceivers() {
		// All four are unregistered in one try block, so an exception from one call skips the ones
		// after it.
		try {
			unregisterReceiver(memberRemoveReceiver);
			unregisterReceiver(classInfoRefreshReceiver);
			unregisterReceiver(headerTransferReceiver);
			unregisterReceiver(contactsUsersReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Receivers and the EventBus registration from onCreate are both released here.
		unregisterReceivers();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void bindHomeHeader(ClassInfoAdapter.HomeViewHolder vh) {
		// A new grid adapter is built on every bind and stored in the field that the member
		// callbacks use. Tapping the last cell opens the share screen; any other cell opens the
		// full member list.
		memberGridAdapter = new MemberGridAdapter(context, classMembers,
				itemSize, baseImageLoader, true);// 显示班级成员
		vh.memberGridView.setNumColumns(6);
		vh.memberGridView.setColumnWidth(memberGridAdapter.getItemViewWidth());
		vh.memberGridView.setAdapter(memberGridAdapter);
		vh.memberGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (memberGridAdapter.getCount() - 1 == position) {
							ClassMemberShareLauncher.launch(context);
						} else {
							openMemberList();
						}
					}
				});
		vh.memberRow.setOnClickListener(clickListener);
		memberCountView = vh.memberCountView;
		if (classMembers != null) {
			memberCountView.setText("" + classMembers.size()
					+ getString(com.renvovan.image.R.string.person));
		}
		// 二维码
		ClickUtils.initItemWithIcon(vh.qrCodeRow, -1, getString(R.string.activity_classinfo_text_qr_code),
				"", "", true, false, R.drawable.icon_qr_code);
		vh.qrCodeRow.setOnClickListener(clickListener);
		// 班级信息
		contentLayout.setVisibility(View.VISIBLE);
		// 我的角色
		String myRole = getString(com.renvovan.image.R.string.parent);
		String teachSubject = "";
		if (currentMember != null) {
			if (currentMember.getUserType() == 1) {
				myRole = getString(com.renvovan.image.R.string.teacher2);
				subjectInfo = new SubjectInfo();
				subjectInfo.setSubjectName(currentMember.getTeach());
				subjectInfo.setSubjectId(currentMember.getSubjectId());
				teachSubject = currentMember.getTeach();
			} else if (currentMember.getUserType() == 0) {
				AppSharedPreferences.getInstance().setChildAddRelation(
						currentMember.getUserName());
			}
			headerFlag = currentMember.getIsHeader();
			if (1 == headerFlag) {
				myRole = getString(com.renvovan.image.R.string.head_teacher);
			}
		}
		// 我的昵称
		nickNameView = vh.nickNameRow;
		ClickUtils
				.initItemView(vh.nickNameRow,
						-1,
						getString(R.string.activity_classinfo_text_nick),
						currentMember == null ? "" : currentMember.getUserNickName(),
						"", true, false);
		vh.nickNameRow.setOnClickListener(clickListener);
		// 执教学科
		teachSubjectView = ((TextView) vh.teachSubjectRow
				.findViewById(R.id.textViewContent));
		// The role is compared through its localized string, so the subject row is hidden only for
		// the parent role.
		if (myRole.equalsIgnoreCase(getString(com.renvovan.image.R.string.parent))) {
			vh.teachSubjectRow.setVisibility(View.GONE);
		} else {
			vh.teachSubjectRow.setVisibility(View.VISIBLE);
			ClickUtils.initItem(vh.teachSubjectRow, -1,
					getString(R.string.activity_classinfo_text_my_teach_subject), teachSubject,
					"", true);
			vh.teachSubjectRow.setOnClickListener(clickListener);
		}
		// 班级管理
		classManagerView = vh.classManagerRow;
		if (myRole.equalsIgnoreCase(getString(com.renvovan.image.R.string.head_teacher))) {
			vh.classManagerRow.setVisibility(View.VISIBLE);
			ClickUtils.initItem(vh.classManagerRow, -1,
					getString(R.string.activity_classinfo_class_manager), "", "", true);
			vh.classManagerRow.setOnClickListener(clickListener);
		} else {
			vh.classManagerRow.setVisibility(View.GONE);
		}
		// 消息免打扰
		vh.noDisturbingLabel.setText(getString(R.string.activity_classinfo_text_chat_no_disturbing));
		// The switch shows the cached shield status for groupId.
		boolean isShieldClosed = AppCacheStore.getInstance().getChatShieldStatus(groupId);
		if (isShieldClosed) {
			vh.noDisturbingSwitch.setSwitchOn(true);
		} else {
			vh.noDisturbingSwitch.setSwitchOn(false);
		}
		vh.noDisturbingSwitch.setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener() {
			@Override
			public void onSwitchChanged(View v, boolean isChecked) {
				// 友盟
				MobclickAgent.onEvent(context, "click28");
				// Turning it on adds the title icon only when a title is showing; turning it off
				// always clears the icon.
				if (isChecked) {
					AppCacheStore.getInstance().setChatShieldStatus(groupId, true);
					if (!TextUtils.isEmpty(titleTextView.getText())) {
						titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
					}
				} else {
					AppCacheStore.getInstance().setChatShieldStatus(groupId, false);
					titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			}
		});
		// 清空消息
		ClickUtils.initItem(vh.clearChatRow, -1,
				getString(R.string.activity_classinfo_text_clear_chat_message), "", "", true);
		vh.clearChatRow.setOnClickListener(clickListener);
		// 退出班级
		vh.quitClassButton.setOnClickListener(clickListener);
	}
}
