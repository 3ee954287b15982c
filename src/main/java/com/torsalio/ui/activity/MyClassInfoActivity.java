/*
 * Shows one class's home screen: a header with the class name, school and class code, and two
 * tabs, one holding membership and settings rows and one holding the class's message list. Class
 * info, teachers, parents and messages are first filled from per-class preference caches keyed by
 * the class id, then replaced by server requests whose success callbacks write those caches again.
 * The settings rows are built in handleHomePage, which the home page adapter calls back; it works
 * out the current user's role and memberships from the teacher and parent lists, and the quit,
 * nickname, subject and head-teacher transfer actions depend on that state. Broadcast receivers
 * registered in onCreate and removed in onDestroy keep members and messages in step with changes
 * made on other screens.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.msg.view.impl.ChatActivity;
import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessRelation;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.ClassMember;
import com.torsalio.http.model.ClassMemberAll;
import com.torsalio.http.model.MessageAll;
import com.torsalio.http.model.SubjectInfo;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ClassInfoHomePageAdapter;
import com.torsalio.ui.adapter.ClassMemberAdapter;
import com.torsalio.ui.adapter.MessageAdapter;
import com.torsalio.ui.adapter.MyClassInfoNoDataAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.renvovan.cicada.ui.view.CustomSwitchButton;
import com.torsalio.utils.ChooseExitClassHelper;
import com.torsalio.utils.DeviceUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.ShareUtils;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyClassInfoActivity extends BaseActivity implements ClassInfoHomePageAdapter.ClassInfoHomePageInterface
{
	/**
	 * Child id of the membership the user last chose to leave; a value above zero sends the
	 * removal through delClassChild, otherwise through delClassTeacher.
	 */
	private long childId;
	
	/**
	 * Broadcast action whose intent carries a "class_member" extra; the receiver registered below
	 * drops that member from the local teacher or parent list.
	 */
	public static final String ACTION_REMOVE_CLASSMEMBER = "action_remove_classmember";
	/**
	 * Request code for the head-teacher transfer screen, matched again in onActivityResult.
	 */
	public static final int TRANSFER_HEADTEACHER = 999;
	/**
	 * Intent extra keys read in getIntentValues; CLASS_ID sets classId_Input, which every request
	 * and every cache key in this class uses.
	 */
	public static String CLASS_ID = "class_id";
	/**
	 * GROUP_ID is the key passed to the chat shield (no-disturbing) status calls in the title bar
	 * and the switch row.
	 */
	public static String GROUP_ID = "group_id";
	
	private Context mContext;
	
	/**
	 * 是否是班主任
	 */
	private boolean isHeader = false;
	
	/**
	 * Id of the signed-in user, read once in initViews; compared with member user ids to find the
	 * user's own memberships and to tell leaving the class apart from removing someone else.
	 */
	private long currentUserId = 0;
	
	/**
	 * Class shown by this screen; stays 0 when the intent has no extras.
	 */
	private long classId_Input = 0;
	
	private String groupId;
	
	/**
	 * 主体容器
	 */
	private LinearLayout linearLayoutContent;
	
	private PullToRefreshListView listViewDataShowAll;
	private MessageAdapter mAllMessageAdapter;
	/**
	 * Messages shown on the message tab; replaced rather than appended on a fresh load, so
	 * adapters are refreshed with the new reference each time.
	 */
	private List<MessageAll> listMessageAll;
	
	/**
	 * Adapter used on the message tab when there are no messages, with pull-to-refresh turned off.
	 */
	private MyClassInfoNoDataAdapter myClassInfoNoDataAdapter;
	
	private View viewClassInfoHeader;
	/**
	 * Never null after getDataCache succeeds, since an empty cache yields a blank ClassInfo; the
	 * click handlers that read its class id rely on that until the server answers.
	 */
	private ClassInfo m_ClassInfo;
	private TextView textViewTitleClassName, textViewClassName, textViewSchoolName, textViewClassCode;
	/**
	 * Head-teacher transfer row, kept so onActivityResult can hide it once a transfer succeeds.
	 */
	private View viewClassRole;
	/**
	 * Nickname row, kept so onActivityResult can write the edited nickname into it.
	 */
	private View viewMyNick;
	
	private ClassInfoHomePageAdapter classInfoHomePageAdapter;
	/**
	 * Created anew on every handleHomePage call, so it stays null until the home page adapter has
	 * asked for its rows at least once.
	 */
	private ClassMemberAdapter mClassMemberAdapter;
	/***
	 * 标题栏
	 */
	private View viewTitleBar;
	private TextView textViewTopSpace, textViewBottomSpace;
	private ImageView imageViewClassIcon;
	
	/**
	 * 临时变量
	 */
	private List<ClassMember> listMyClassMembers = new ArrayList<ClassMember>();
	/**
	 * Teacher and parent lists are kept separately and also merged (teachers first) into
	 * listClassMembers, which feeds the member grid and the transfer screen.
	 */
	private List<ClassMember> listClassMemberTeachers;
	private List<ClassMember> listClassMemberParents;
	
	private List<ClassMember> listClassMembers;
	private SubjectInfo subjectInfo;
	
	/**
	 * Both views come from the home page rows, so they are set only after handleHomePage has run.
	 */
	private TextView textViewClassMemberCount, textViewSubject;
	private DisplayImageOptions mDisplayImageOptionsHead;
	
	/**
	 * 接收移除班级成员的广播
	 */
	private BroadcastReceiver receiveClassMemberDeleteBroadcast;
	/**
	 * 接收更新消息的广播
	 */
	private BroadcastReceiver receiveMessageDataRefreshBroadcast;
	/**
	 * 接收删除消息的广播
	 */
	private BroadcastReceiver receiveMessageDataDeleteBroadcast;
	
	/**
	 * Pixel size of one member avatar, worked out in initViews from the screen width.
	 */
	int ImageSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.activity_my_class_info);
		AppManager.getInstance().addBusinessActivity(this);
		mContext = this;
		
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class);
		
		// Cache keys include classId_Input, so the intent values must be read before the cache is
		// loaded. The cache fills the views and adapters that initViews creates.
		getIntentValues();
		
		initViews();

		getDataCache();
		
		registerBroadCastReceiver();
		
		// Reset to 0 here; handleHomePage sets it to 1 again when the user is found among the
		// class teachers.
		AppSharedPreferences.getInstance().setIsTeacherInClass(0);
		// The class info request shows no loading dialog while the member request does; both rely
		// on views and adapters built by initViews.
		getClassById(mContext, false, classId_Input);
		classMembers(mContext, true, classId_Input);
	}
	
	/**
	 * Only reads extras when the intent has a Bundle; otherwise classId_Input stays 0 and groupId
	 * stays null.
	 */
	private void getIntentValues()
	{
		Intent data = getIntent();
		if (data != null && data.getExtras() != null)
		{
			classId_Input = data.getExtras().getLong(CLASS_ID, 0);
			groupId = data.getStringExtra(GROUP_ID);
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the message list is
		// reloaded from the start whenever the screen comes back into view.
		queryClassMessage(mContext, false, false, 0, classId_Input);
	}
	
	/**
	 * Builds the custom title bar, the header view and the list; the header must exist before
	 * InitListView, which adds it to the list.
	 */
	private void initViews()
	{
		linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayoutContent);
		// Content stays hidden until class info or the home page rows arrive and set it visible.
		linearLayoutContent.setVisibility(View.INVISIBLE);
		
		this.currentUserId = AppSharedPreferences.getInstance().getUserId();
		
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AppManager.getInstance().finishActivity();
			}
		});
		
		hideHeaderButtonRight(true);
		
		getHeaderTextViewTitle().setText("");
		// The base header is hidden and its title cleared because this screen draws its own title
		// bar, whose background and title follow the scroll position.
		hideBaseHeader();
		
		viewTitleBar = findViewById(R.id.viewTitleBar);
		viewTitleBar.setOnClickListener(myOnClickListener);
		textViewTitleClassName = (TextView) findViewById(R.id.textViewTitleClassName);
		findViewById(R.id.buttonTitleBack).setOnClickListener(myOnClickListener);
		
		// Avatar size is one sixth of the width left after 70 px, shrunk to 90 percent; for a 1080
		// px screen, (1080 - 70) / 6 = 168.3 rounds to 168, and 168 * 0.9 = 151.2 rounds to 151.
		int screenWidth = AppSharedPreferences.getInstance().getDeviceWidth();
		ImageSize = Math.round((screenWidth - 70) / 6f);
		ImageSize = Math.round(ImageSize * 0.9f);
		initViewClassInfoHeader();
		InitListView();
	}
	
	/**
	 * Sets up the message adapter, the home page adapter and the scroll and refresh listeners; the
	 * list starts on the home page adapter with pull-to-refresh off.
	 */
	private void InitListView()
	{
		listMessageAll = new ArrayList<MessageAll>();
		mAllMessageAdapter = new MessageAdapter(mContext, listMessageAll, baseImageLoader, findViewById(R.id.mainLayout));
		mAllMessageAdapter.setMessageAtClassInfo(true);
		mAllMessageAdapter.setOnClickMessagePraised(new MessageAdapter.OnClickMessagePraised()
		{
			@Override
			public void onClick(View v, MessageAll messageAll)
			{
				// Sends 1001 for a message the user has already praised and 1000 for one not yet
				// praised, so the server request toggles the current state.
				int opration = 0;
				if (messageAll.getIsPraised())
					opration = 1001;
				else
					opration = 1000;
				// The praise request uses the first class in the message's receiver info, or 0
				// when there is none.
				long classId = 0l;
				if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null
						&& messageAll.getReceiverInfo().getClasses().size() > 0)
					classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
				praiseMessage(mContext, false, messageAll.getMessageInfo().getMessageId(), classId, opration);
			}
		});
		
		listViewDataShowAll = (PullToRefreshListView) findViewById(R.id.listViewDataShow);
		myClassInfoNoDataAdapter = new MyClassInfoNoDataAdapter(mContext);
		classInfoHomePageAdapter = new ClassInfoHomePageAdapter(mContext);
		classInfoHomePageAdapter.setClassInfoHomePageInterface(this);
		listViewDataShowAll.setAdapter(classInfoHomePageAdapter);
		// The class header is added as a list header, so it stays in place when the tab switch
		// swaps adapters.
		listViewDataShowAll.getRefreshableView().addHeaderView(viewClassInfoHeader);
		listViewDataShowAll.setMode(PullToRefreshBase.Mode.DISABLED);
		
		listViewDataShowAll.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// While the list is at or near its top, the title bar look depends on where the
				// header's two spacer views sit relative to the status bar; further down it always
				// shows the solid toolbar with the class name.
				if (firstVisibleItem <= 1)
				{
					
					viewTitleBar.setBackgroundResource(R.color.transparent);
					textViewTitleClassName.setText("");
					
					int[] location = new int[2];
					textViewBottomSpace.getLocationOnScreen(location);
					int y = location[1];
					int statusHeight = DeviceUtils.getScreenStatusBarHeight(MyClassInfoActivity.this);
					// Example: with a 50 px status bar, a bottom spacer at y = 120 means the
					// header is still on screen; a top spacer at y = 53 is within 5 px of the
					// status bar, so the bar stays transparent, while one at y = 30 gives the
					// shadow background. Once the bottom spacer is at or above y = 50, the solid
					// toolbar and class name are shown.
					if (y > statusHeight)
					{
						int[] topLocation = new int[2];
						textViewTopSpace.getLocationOnScreen(topLocation);
						int topY = topLocation[1];
						if (Math.abs(topY - statusHeight) <= 5)
						{
							viewTitleBar.setBackgroundResource(R.color.transparent);
						}
						else
						{
							viewTitleBar.setBackgroundResource(R.drawable.bg_shadow);
						}
						
						textViewTitleClassName.setText("");
					}
					else
					{
						viewTitleBar.setBackgroundResource(R.color.toolbar_color);
						if (textViewClassName != null)
						{
							//判断消息免打扰设置  开启显示消息图标
							if(UserSharedPreferences.getInstance().getChatShieldStatus(groupId)){
								textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
							}else{
								textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
							}
							
							textViewTitleClassName.setText(textViewClassName.getText().toString());
						}
					}
				}
				else
				{
					viewTitleBar.setBackgroundResource(R.color.toolbar_color);
					if (textViewClassName != null)
					{
						//判断消息免打扰设置  开启显示消息图标
						if(UserSharedPreferences.getInstance().getChatShieldStatus(groupId)){
							textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
						}else{
							textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
						textViewTitleClassName.setText(textViewClassName.getText().toString());
					}
				}
			}
		});
		
		// Only reachable on the message tab with a non-empty list, where pull-from-end is enabled;
		// it asks for messages older than the last one loaded by passing that message's send time.
		listViewDataShowAll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if (listMessageAll != null && listMessageAll.size() > 0)
					queryClassMessage(mContext, false, true, listMessageAll.get(listMessageAll.size() - 1).getMessageInfo()
							.getMessageSendTime(), classId_Input);
				else
					queryClassMessage(mContext, false, false, 0, classId_Input);
			}
		});
		
	}
	
	/**
	 * Single click handler shared by the title bar back button and every row set up in
	 * handleHomePage, chosen by view id.
	 */
	public View.OnClickListener myOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.viewMyNickName:
					Intent intentNick = new Intent(mContext, MyInfoEditNameActivity.class);
					// Passes the first of the user's memberships as the current nickname, matching
					// the nickname row; the edited name comes back with request code 1000.
					intentNick.putExtra("name",
							listMyClassMembers.size() > 0 ? listMyClassMembers.get(0).getUserNickName() : "");
					intentNick.putExtra("come_from", 2);
					intentNick.putExtra("class_id", m_ClassInfo.getClassId());
					intentNick.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intentNick, 1000);
					break;
				case R.id.viewQRCode:
					Intent intent = new Intent(mContext, MyClassInfoQRCodeActivity.class);
					intent.putExtra("class_info", m_ClassInfo);
					startActivity(intent);
					break;
				case R.id.viewClassSubject:
					Intent intentSelectSubject = new Intent(mContext, ChooseSubjectActivity.class);
					// The currently chosen subject goes out as JSON and comes back the same way
					// under request code 100.
					intentSelectSubject.putExtra("select_subject", JSON.toJSONString(subjectInfo));
					intentSelectSubject.putExtra("class_id", m_ClassInfo.getClassId());
					startActivityForResult(intentSelectSubject, 100);
					break;
				case R.id.viewClassRole:
					Intent intentTransfer = new Intent(mContext, MyClassInfoTransferHeadTeacherActivity.class);
					// The merged teacher and parent list is passed whole to the transfer screen.
					intentTransfer.putExtra(MyClassInfoTransferHeadTeacherActivity.CLASS_MEMEBER, (Serializable) listClassMembers);
					intentTransfer.putExtra(MyClassInfoTransferHeadTeacherActivity.CLASS_ID, classId_Input);
					startActivityForResult(intentTransfer, TRANSFER_HEADTEACHER);
					break;
				case R.id.buttonQuitClass:
					// With one membership the user only confirms; with several, a popup lets them
					// pick which membership to leave; with none, nothing happens.
					if (listMyClassMembers == null)
						return;

					if (listMyClassMembers.size() == 1)
						showDialog(listMyClassMembers.get(0));
					else if(listMyClassMembers.size() > 1){
						ChooseExitClassHelper chooseExitClassHelper = new ChooseExitClassHelper(mContext, listMyClassMembers);
						chooseExitClassHelper.initChooseExitClassPopup(findViewById(R.id.mainLayout));
						chooseExitClassHelper.setChooseExitClassInterface(new ChooseExitClassHelper.ChooseExitClassInterface()
						{
							@Override
							public void choosedExitClass(ClassMember classMember)
							{
								// childId above zero marks a parent-side membership tied to a
								// child; zero or less is treated as a teacher membership.
								childId = classMember.getChildId();
								if (childId > 0)
									delClassChild(mContext, true, classId_Input, childId, classMember);
								else
									delClassTeacher(mContext, true, classId_Input, classMember);
							}
						});
						chooseExitClassHelper.exitClassChoosePopupShow();
					}
					break;
				case R.id.linearLayoutTeacher:
					gotoClassMemberActivity();
					break;
				case R.id.viewSensitiveWord:
					Intent intentSensitiveWord = new Intent(mContext, SensitiveWordActivity.class);
					intentSensitiveWord.putExtra("class_id", classId_Input);
					intentSensitiveWord.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intentSensitiveWord);
					break;
				case R.id.viewMessageClearCache:
					CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
					dialog.setMessage(getString(R.string.activity_classinfo_dialog_message_clear_chat_message))
							.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									// 清空聊天记录
									EMChatManager.getInstance().clearConversation(m_ClassInfo.getHxId());
									ToastUtils.showToastImage(mContext, getString(R.string.toast_chat_record_cleared),
											R.drawable.app_icon);
								}
							}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
								}
							}).create().show();
					break;
				case R.id.buttonTitleBack:
					AppManager.getInstance().finishActivity();
					break;
				default:
					break;
			}
		}
	};
	
	// 弹出“退出班级”确认对话框
	private void showDialog(final ClassMember classMember)
	{
		CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
		String message = getString(R.string.activity_classinfo_dialog_message_remove_other);
		if (classMember.getUserId() == currentUserId)
			message = getString(R.string.activity_classinfo_dialog_message_remove_self);
		dialog.setMessage(message).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				childId = classMember.getChildId();
				if (childId > 0)
					delClassChild(mContext, true, classId_Input, childId, classMember);
				else
					delClassTeacher(mContext, true, classId_Input, classMember);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Called only after class info arrives from the server, which is when the hidden content is
	 * first revealed.
	 */
	private void loadDataClassInfo()
	{
		loadClassInfoData();
		// 加载成功，显示隐藏的线性布局
		linearLayoutContent.setVisibility(View.VISIBLE);
	}
	
	// 初始化班级信息头部
	private void initViewClassInfoHeader()
	{
		// The header is inflated without a parent because the list adds it later as a header view.
		viewClassInfoHeader = View.inflate(mContext, R.layout.activity_my_class_info_header, null);
		
		imageViewClassIcon = (ImageView) viewClassInfoHeader.findViewById(R.id.imageViewClassIcon);
		textViewClassName = (TextView) viewClassInfoHeader.findViewById(R.id.textViewClassName);
		textViewSchoolName = (TextView) viewClassInfoHeader.findViewById(R.id.textViewSchoolName);
		textViewTopSpace = (TextView) viewClassInfoHeader.findViewById(R.id.textViewTopSpace);
		textViewBottomSpace = (TextView) viewClassInfoHeader.findViewById(R.id.textViewBottomSpace);
		textViewClassCode = (TextView) viewClassInfoHeader.findViewById(R.id.textViewClassCode);
		
		textViewClassName.setText("");
		textViewSchoolName.setText("");
		textViewClassCode.setText("");
		
		// 班级号码复制
		textViewClassCode.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				ToastUtils.showToastImage(mContext,
						getString(R.string.toast_copy_success), R.drawable.app_icon);
				// 得到剪贴板管理器
				ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(textViewClassCode.getText().toString());
				// Returns false, so the long click is not marked as consumed after the code is
				// copied.
				return false;
			}
		});
		
		RadioGroup radioGroupClassInfo = (RadioGroup) viewClassInfoHeader.findViewById(R.id.radioGroupClassInfo);
		radioGroupClassInfo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Tab 0 shows the home page rows; the other tab shows messages, using the no-data
				// adapter and no pull-to-refresh when the message list is empty.
				if (checkedId == R.id.radioButton0)
				{
					findViewById(R.id.viewDivider0).setVisibility(View.VISIBLE);
					findViewById(R.id.viewDivider1).setVisibility(View.INVISIBLE);
					listViewDataShowAll.setAdapter(classInfoHomePageAdapter);
					listViewDataShowAll.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				else
				{
					findViewById(R.id.viewDivider0).setVisibility(View.INVISIBLE);
					findViewById(R.id.viewDivider1).setVisibility(View.VISIBLE);
					mAllMessageAdapter.refreshData(listMessageAll);
					if (mAllMessageAdapter.getCount() > 0)
					{
						listViewDataShowAll.setAdapter(mAllMessageAdapter);
						listViewDataShowAll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
					else
					{
						listViewDataShowAll.setAdapter(myClassInfoNoDataAdapter);
						listViewDataShowAll.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				// Focus is moved to the header after each adapter swap.
				viewClassInfoHeader.setFocusable(true);
				viewClassInfoHeader.setFocusableInTouchMode(true);
				viewClassInfoHeader.requestFocus();
			}
		});
	}
	
	/**
	 * Errors while filling the header are printed and ignored, so a bad cached ClassInfo leaves
	 * the header partly filled instead of crashing.
	 */
	private void loadClassInfoData()
	{
		try
		{
			if (null != m_ClassInfo)
			{
				textViewClassName.setText(m_ClassInfo.getClassName());
				textViewSchoolName.setText(m_ClassInfo.getSchoolName());
				textViewClassCode.setText(m_ClassInfo.getClassCode());
				
				// 班级图标
				String icon = m_ClassInfo.getClassIcon();
				if (!TextUtils.isEmpty(icon))
					baseImageLoader.displayImage(icon + "!200", imageViewClassIcon, mDisplayImageOptionsHead);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// 获取班级信息
	private void getClassById(final Context context, final boolean isShowDialog, long classId)
	{
		// Each request below follows the same pattern: onStart builds a loading dialog only when
		// isShowDialog is true, and both callbacks act only while shouldHandleResponseData is set,
		// dismissing that dialog first.
		BusinessSchool.getClassById(context, classId, new RequestHandler<ClassInfo>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(ClassInfo result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					m_ClassInfo = result;

					// The class info is written both to the per-class cache and to shared
					// preference keys class_info, class_id, class_code and class_name, so other
					// screens can read the last opened class.
					setDataCache_ClassInfo(m_ClassInfo);
					// 保存班级信息在本地
					AppSharedPreferences.getInstance().setStringValue("class_info", m_ClassInfo.toString());
					AppSharedPreferences.getInstance().setLongValue("class_id",
							m_ClassInfo.getClassId());
					AppSharedPreferences.getInstance().setStringValue("class_code",
							m_ClassInfo.getClassCode());
					AppSharedPreferences.getInstance().setStringValue("class_name",
							m_ClassInfo.getClassName());
					
					// Fills the header and reveals the content now that fresh info is present.
					loadDataClassInfo();
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 班级成员列表
	private void classMembers(final Context context, final boolean isShowDialog, long classId)
	{
		BusinessRelation.classMembers(context, classId, new RequestHandler<ClassMemberAll>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(ClassMemberAll result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					// The merged list is rebuilt from scratch, teachers first then parents; a
					// missing half becomes an empty list so the later loops and counts never see
					// null.
					listClassMembers = new ArrayList<ClassMember>();
					if (result != null)
					{
						if (result.getTeachers() != null)
						{
							listClassMemberTeachers = result.getTeachers();
							listClassMembers.addAll(listClassMemberTeachers);
						}
						else
						{
							listClassMemberTeachers = new ArrayList<ClassMember>();
						}

						if (result.getParents() != null)
						{
							listClassMemberParents = result.getParents();
							listClassMembers.addAll(listClassMemberParents);
						}
						else
						{
							listClassMemberParents = new ArrayList<ClassMember>();
						}

						// Notifying the home page adapter lets it redraw the rows, which is how
						// handleHomePage gets the new lists.
						classInfoHomePageAdapter.notifyDataSetChanged();
					}
					// If the result itself is null, the merged list is now empty but the old
					// teacher and parent lists are kept and written back to the cache.
					setDataCache_Teacher(listClassMemberTeachers);
					setDataCache_Parent(listClassMemberParents);
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 老师移除班级 或成员（家长）移除班级
	private void delClassTeacher(final Context context, final boolean isShowDialog, long classId,
			final ClassMember classMember)
	{
		BusinessRelation.delClassTeacher(context, classId, classMember.getUserId(), new RequestHandler<AppPublicResponse>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_submit)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(AppPublicResponse result)
			{
				if (shouldHandleResponseData)
				{
					// Success handling differs by who was removed: the signed-in user leaving, or
					// another member.
					CustomLoadDataDialog.dismiss(dialog);
					
					// 本人退出班级
					if (currentUserId == classMember.getUserId())
					{
						// Tells other screens that this class was deleted for the user and that
						// user data should be reloaded.
						Intent intentDeleteClass = new Intent("action_class_add_or_delete");
						intentDeleteClass.putExtra("class_info", m_ClassInfo);
						intentDeleteClass.putExtra("action", "action_class_delete");
						MyClassInfoActivity.this.sendBroadcast(intentDeleteClass);
						Intent intentRefreshInfo = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
						MyClassInfoActivity.this.sendBroadcast(intentRefreshInfo);
						
						// 本人在班级中只有一个身份时，删除该班级联系人
						if (listMyClassMembers.size() == 1)
						{
							DBContactsHelper.getInstance(mContext).deleteContactsByClassId(String.valueOf(classMember.getClassId()));
							//删除聊天记录
							DBContactsHelper.getInstance(mContext).deleteBaseGroupChatByClassId(String.valueOf(classId));
							AppSharedPreferences.getInstance().setIsTeacherInClass(0);
							if (AppManager.getInstance().findActivity(ChatActivity.class) != null)
								AppManager.getInstance().finishActivity(ChatActivity.class);
							
							// If the server reports the user has no classes left, user preferences
							// are cleared and navigation returns to the main screen; otherwise
							// only this screen closes.
							if (!result.isHasClass())
							{
								UserSharedPreferences.getInstance().clearData();
								gotoChooseMainActivity();
							}
							else
								AppManager.getInstance().finishActivity();
						}
						else
							classMembers(mContext, false, classId_Input);
					}
					else
					{
						// 刷新数据
						classMembers(mContext, false, classId_Input);
					}
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 学生移除班级
	private void delClassChild(final Context context, final boolean isShowDialog, long classId, long childId,final ClassMember classMember)
	{
		// Same flow as delClassTeacher, but the request also names the child, and removing another
		// member only refreshes the member grid instead of reloading it.
		BusinessRelation.delClassChild(context, classId, childId, classMember.getUserId(),
				new RequestHandler<AppPublicResponse>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_submit)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(AppPublicResponse result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					
					// 本人退出班级
					if (currentUserId == classMember.getUserId())
					{
						Intent intentDeleteClass = new Intent("action_class_add_or_delete");
						intentDeleteClass.putExtra("class_info", m_ClassInfo);
						intentDeleteClass.putExtra("action", "action_class_delete");
						sendBroadcast(intentDeleteClass);
						Intent intentRefreshInfo = new Intent(MainActivity.ACTION_USERDATA_REFRESH);
						sendBroadcast(intentRefreshInfo);
						
						// 本人在班级中只有一个身份时，删除该班级联系人
						if (listMyClassMembers.size() == 1)
						{
							// 删除聊天记录
							DBContactsHelper.getInstance(mContext).deleteBaseGroupChatByClassId(String.valueOf(classMember.getClassId()));
							DBContactsHelper.getInstance(mContext).deleteContactsByClassId(String.valueOf(classMember.getClassId()));
							if (AppManager.getInstance().findActivity(ChatActivity.class) != null)
								AppManager.getInstance().finishActivity(ChatActivity.class);
							
							if (!result.isHasClass())
							{
								UserSharedPreferences.getInstance().clearData();
								gotoChooseMainActivity();
							}
							else
								AppManager.getInstance().finishActivity();
						}
						else
							classMembers(mContext, false, classId_Input);
					}
					else
					{
						// 刷新列表
						mClassMemberAdapter.notifyDataSetChanged();
					}
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is handled only when the launched screen returned RESULT_OK; the request
		// code decides which row to update.
		if (resultCode == RESULT_OK)
			if (requestCode == 100)
			{
				subjectInfo = JSON.parseObject(data.getStringExtra("select_subject"), SubjectInfo.class);
				// Sends the newly chosen subject for this class with role type "1".
				updateSubject(true, m_ClassInfo.getClassId(), subjectInfo.getSubjectId(), "1");
			}
			else if (requestCode == TRANSFER_HEADTEACHER)
			{
				boolean transfer_headteacher_success = data.getBooleanExtra(
						MyClassInfoTransferHeadTeacherActivity.TRANSFER_HEADTEACHER_SUCCESS, false);
				if (transfer_headteacher_success)
				{
					// After a successful transfer the user is no longer head teacher here, so the
					// transfer row is hidden and members are reloaded to pick up the new roles.
					viewClassRole.setVisibility(View.GONE);
					classMembers(mContext, false, classId_Input);
				}
			}
			else if (requestCode == 1000)
			{
				String nick = data.getStringExtra("name");
				// Writes the new nickname into the first membership, the same one the nickname row
				// shows.
				listMyClassMembers.get(0).setUserNickName(nick);
				ViewUtils.loadPublicBarData(viewMyNick, -1, getString(R.string.activity_classinfo_text_nick), nick, "", true,
						false);
			}
	}
	
	// 更新学科
	private void updateSubject(final boolean isShowDialog, long classId, long subjectId, String roleType)
	{
		BusinessRelation.updateSubject(mContext, classId, subjectId, roleType, new RequestHandler<String>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(mContext).setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_submit)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(String result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					
					// On success the subject row shows the new subject name and a message refresh
					// broadcast goes out; a failure only closes the dialog.
					textViewSubject.setText(subjectInfo.getSubjectName());
					
					Intent intentRefreshMessageData = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
					sendBroadcast(intentRefreshMessageData);
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
				}
			}
		});
	}
	
	/**
	 * Broadcasts a switch to the home tab, then closes every activity above MainActivity.
	 */
	private void gotoChooseMainActivity()
	{
		Intent intentSwitchToHome = new Intent(MainActivity.ACTION_SWITCHTO_HOME);
		sendBroadcast(intentSwitchToHome);
		AppManager.getInstance().finishToActivity(MainActivity.class);
	}
	
	// 获取通知消息列表
	private void queryClassMessage(final Context context, final boolean isShowDialog, final boolean boolLoadMore, long queryTime,
			long classId)
	{
		// boolLoadMore decides how results are merged: appended after the current list when true,
		// or replacing it when false; queryTime is the last message's send time for load-more and
		// 0 for a fresh load.
		BusinessMessage.queryClassMessage(mContext, classId, queryTime, new RequestHandler<List<MessageAll>>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(List<MessageAll> result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					// Ends the pull-to-refresh animation on both success and failure.
					listViewDataShowAll.onRefreshComplete();
					
					if (listMessageAll == null)
						listMessageAll = new ArrayList<MessageAll>();
					if (result != null && result.size() > 0)
					{
						if (boolLoadMore)
							listMessageAll.addAll(result);
						else
							listMessageAll = result;
						mAllMessageAdapter.refreshData(listMessageAll);
					}
					else
					{
						
						// An empty load-more result leaves the list unchanged, while an empty
						// fresh result clears it and, if the message tab is showing, swaps in the
						// no-data adapter.
						if (!boolLoadMore)
						{
							listMessageAll = new ArrayList<MessageAll>();
							mAllMessageAdapter.refreshData(listMessageAll);
							if (findViewById(R.id.viewDivider1).getVisibility() == View.VISIBLE)
							{
								if (mAllMessageAdapter.getCount() > 0)
								{
									listViewDataShowAll.setAdapter(mAllMessageAdapter);
									listViewDataShowAll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								}
								else
								{
									listViewDataShowAll.setAdapter(myClassInfoNoDataAdapter);
									listViewDataShowAll.setMode(PullToRefreshBase.Mode.DISABLED);
								}
							}
						}
					}
					
					// Whatever list results is cached again, including an empty one, which stores
					// an empty string.
					setDataCache_MessageListClass(listMessageAll);
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					listViewDataShowAll.onRefreshComplete();
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 赞
	private void praiseMessage(final Context context, final boolean isShowDialog, final String messageId, final long classId, int operate)
	{
		BusinessMessage.praiseMessage(mContext, messageId, classId, operate, new RequestHandler<String>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_submit)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(String result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					// After praising, the single message is fetched again so its praise state and
					// count can be updated in place.
					detailMessage(mContext, false, messageId, classId);// 刷新数据
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 通知消息详情
	private void detailMessage(final Context context, final boolean isShowDialog, String messageId, long classId)
	{
		BusinessMessage.detailMessage(mContext, messageId, classId, new RequestHandler<MessageAll>()
		{
			private CustomLoadDataDialog dialog = null;
			
			@Override
			public void onStart()
			{
				if (isShowDialog)
				{
					dialog = new CustomLoadDataDialog.Builder(context)
							.setMessage(MyClassInfoActivity.this.getString(R.string.dialog_title_request)).setCanCancel(true)
							.setCanceledOnTouchOutside(false).create();
				}
			}
			
			@Override
			public void onSuccess(MessageAll result)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					// A null detail falls back to redrawing the whole list; otherwise only the
					// matching message is replaced in the adapter.
					if (result == null) // 为空的时候刷新
						mAllMessageAdapter.refreshData(listMessageAll);
					else
						mAllMessageAdapter.updateData(result);
				}
			}
			
			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				if (shouldHandleResponseData)
				{
					CustomLoadDataDialog.dismiss(dialog);
					AppException.handleException(context, errorCode, errorMessage);
				}
			}
		});
	}
	
	// 缓存班级信息
	private void setDataCache_ClassInfo(ClassInfo info)
	{
		// Cache keys are a fixed prefix plus the class id, for example "ClassInfo42" for class 42;
		// a null value stores an empty string, which getDataCache reads back as "no cache".
		if (info == null)
			UserSharedPreferences.getInstance().setStringValue("ClassInfo" + classId_Input, "");
		else
		{
			String jsonString = info.toString();
			UserSharedPreferences.getInstance().setStringValue("ClassInfo" + classId_Input, jsonString);
		}
	}
	
	// 缓存老师信息
	private void setDataCache_Teacher(List<ClassMember> list)
	{
		// An empty or null teacher list is cached as an empty string rather than "[]".
		if (list == null || list.isEmpty())
			UserSharedPreferences.getInstance().setStringValue("ClassMemberTeacher" + classId_Input, "");
		else
		{
			String jsonString = JSON.toJSONString(list);
			UserSharedPreferences.getInstance().setStringValue("ClassMemberTeacher" + classId_Input, jsonString);
		}
	}
	
	// 缓存家长信息
	private void setDataCache_Parent(List<ClassMember> list)
	{
		if (list == null || list.isEmpty())
			UserSharedPreferences.getInstance().setStringValue("ClassMemberParent" + classId_Input, "");
		else
		{
			String jsonString = JSON.toJSONString(list);
			UserSharedPreferences.getInstance().setStringValue("ClassMemberParent" + classId_Input, jsonString);
		}
	}
	
	// 缓存通知消息列表
	private void setDataCache_MessageListClass(List<MessageAll> list)
	{
		// The message cache follows the same rule, so a class with no messages keeps an empty
		// string under its key.
		if (list == null || list.isEmpty())
			UserSharedPreferences.getInstance().setStringValue("MessageListClass" + classId_Input, "");
		else
		{
			String jsonString = JSON.toJSONString(list);
			UserSharedPreferences.getInstance().setStringValue("MessageListClass" + classId_Input, jsonString);
		}
	}
	
	// 加载缓存数据
	private void getDataCache()
	{
		// All four caches are read in one try block, so a parse failure in one of them is logged
		// and the caches after it are not loaded.
		try
		{
			// 班级信息
			String jsonStringClassInfo = UserSharedPreferences.getInstance().getStringValue("ClassInfo" + classId_Input, "");
			// An empty cache gives a blank ClassInfo rather than null, so the header is cleared
			// and later code can read the object safely.
			if (TextUtils.isEmpty(jsonStringClassInfo))
				m_ClassInfo = new ClassInfo();
			else
				m_ClassInfo = JSON.parseObject(jsonStringClassInfo, ClassInfo.class);
			loadClassInfoData();
			
			// 老师、家长信息
			String jsonStringClassMemberTeacher = UserSharedPreferences.getInstance().getStringValue(
					"ClassMemberTeacher" + classId_Input, "");
			if (TextUtils.isEmpty(jsonStringClassMemberTeacher))
				listClassMemberTeachers = new ArrayList<ClassMember>();
			else
				listClassMemberTeachers = JSON.parseObject(jsonStringClassMemberTeacher,
						new TypeReference<List<ClassMember>>()
						{
						});
			
			String jsonStringClassMemberParent = UserSharedPreferences.getInstance().getStringValue(
					"ClassMemberParent" + classId_Input, "");
			if (TextUtils.isEmpty(jsonStringClassMemberParent))
				listClassMemberParents = new ArrayList<ClassMember>();
			else
				listClassMemberParents = JSON.parseObject(jsonStringClassMemberParent,
						new TypeReference<List<ClassMember>>()
						{
						});
			
			// The merged list is rebuilt in the same order as in classMembers: teachers first,
			// then parents.
			listClassMembers = new ArrayList<ClassMember>();
			listClassMembers.addAll(listClassMemberTeachers);
			listClassMembers.addAll(listClassMemberParents);
			
			// On first creation the member adapter does not exist yet, so this refresh only
			// applies if the home page rows have already been built.
			if (mClassMemberAdapter != null)
				mClassMemberAdapter.refreshData(listClassMemberTeachers);
			
			// 通知消息列表
			String jsonStringMessageListClass = UserSharedPreferences.getInstance().getStringValue(
					"MessageListClass" + classId_Input, "");
			if (TextUtils.isEmpty(jsonStringMessageListClass))
				listMessageAll = new ArrayList<MessageAll>();
			else
				listMessageAll = JSON.parseObject(jsonStringMessageListClass, new TypeReference<List<MessageAll>>()
				{
				});
			// The message adapter exists by now because initViews runs before this method in
			// onCreate.
			mAllMessageAdapter.refreshData(listMessageAll);
		}
		catch (Exception e)
		{
			LogUtils.e(getTAG(), "get cache erroe");
		}
	}
	
	/**
	 * Passes both member lists and the head-teacher flag worked out in handleHomePage to the
	 * member list screen.
	 */
	private void gotoClassMemberActivity()
	{
		Intent intent = new Intent(mContext, MyClassInfoClassMemberActivity.class);
		intent.putExtra(MyClassInfoClassMemberActivity.CLASS_MEMBER_LIST_PARENTS, (Serializable) listClassMemberParents);
		intent.putExtra(MyClassInfoClassMemberActivity.CLASS_MEMBER_LIST_TEACHERS, (Serializable) listClassMemberTeachers);
		intent.putExtra(MyClassInfoClassMemberPatriarchActivity.IS_HEADER, isHeader);
		intent.putExtra("class_id", classId_Input);
		startActivity(intent);
	}
	
	// 注册广播
	private void registerBroadCastReceiver()
	{
		// 更新 某条信息
		receiveMessageDataRefreshBroadcast = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				MessageAll messageAll = null;
				// Only a MessageAll carried in the "message_all" extra is applied; intents without
				// it are ignored.
				if (null != intent && null != intent.getExtras())
					if (intent.hasExtra("message_all"))
						messageAll = (MessageAll) intent.getSerializableExtra("message_all");
				
				if (messageAll != null)
					mAllMessageAdapter.updateData(messageAll);
			}
		};
		registerReceiver(receiveMessageDataRefreshBroadcast, new IntentFilter(MainActivity.ACTION_MESSAGEDATA_REFRESH));
		
		// 移除班级成员
		receiveClassMemberDeleteBroadcast = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				ClassMember classMemberData = null;
				if (null != intent && null != intent.getExtras())
					classMemberData = (ClassMember) intent.getSerializableExtra("class_member");
				
				if (classMemberData != null)
					if (classMemberData.getUserType() == 1)
					{
						if (listClassMemberTeachers != null && listClassMemberTeachers.size() > 0)
							for (int i = listClassMemberTeachers.size() - 1; i >= 0; i--)
							{
								ClassMember classMember = listClassMemberTeachers.get(i);
								if (classMember.getUserId() == classMemberData.getUserId())
								{
									listClassMemberTeachers.remove(i);
									listClassMembers = new ArrayList<ClassMember>();
									listClassMembers.addAll(listClassMemberTeachers);
									listClassMembers.addAll(listClassMemberParents);
									mClassMemberAdapter.refreshData(listClassMembers);
									break;
								}
							}
						else
							return;
						
						// The count shown is the sum of both lists after removal; for example 3
						// teachers and 20 parents gives "23".
						textViewClassMemberCount.setText(String.valueOf(listClassMemberParents.size() + listClassMemberTeachers.size()));
						
						setDataCache_Teacher(listClassMemberTeachers);
					}
					else
					{
						if (listClassMemberParents != null && listClassMemberParents.size() > 0)
							for (int i = listClassMemberParents.size() - 1; i >= 0; i--)
							{
								ClassMember classMember = listClassMemberParents.get(i);
								if (classMember.getUserId() == classMemberData.getUserId())
								{
									listClassMemberParents.remove(i);
									listClassMembers = new ArrayList<ClassMember>();
									listClassMembers.addAll(listClassMemberTeachers);
									listClassMembers.addAll(listClassMemberParents);
									mClassMemberAdapter.refreshData(listClassMembers);
									break;
								}
							}
						else
							return;
						
						textViewClassMemberCount.setText(String.valueOf(listClassMemberParents.size() + listClassMemberTeachers.size()));
						
						setDataCache_Parent(listClassMemberParents);
					}
			}
		};
		registerReceiver(receiveClassMemberDeleteBroadcast, new IntentFilter(ACTION_REMOVE_CLASSMEMBER));
		
		// 删除 某条信息
		receiveMessageDataDeleteBroadcast = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String messageID = "";
				if (null != intent && null != intent.getExtras())
					if (intent.hasExtra("message_id"))
						messageID = intent.getStringExtra("message_id");
				
				// An intent without a "message_id" extra leaves messageID empty and nothing
				// changes.
				if (!TextUtils.isEmpty(messageID))
				{
					int i, intSize;
					if (listMessageAll != null && listMessageAll.size() > 0)
					{
						intSize = listMessageAll.size();
						for (i = intSize - 1; i >= 0; i--)
						{
							// Ids are compared ignoring case; only the last matching message in
							// the list is removed.
							if (listMessageAll.get(i).getMessageInfo().getMessageId().equalsIgnoreCase(messageID))
							{
								listMessageAll.remove(i);
								break;
							}
						}
						
					}
					// The cache and the adapter are updated even when no message matched.
					setDataCache_MessageListClass(listMessageAll);
					
					mAllMessageAdapter.refreshData(listMessageAll);
				}
			}
		};
		registerReceiver(receiveMessageDataDeleteBroadcast, new IntentFilter(MainActivity.ACTION_MESSAGEDATA_DELETE));
	}
	
	private void unRegisterBroadCastReceiver()
	{
		try
		{
			// The three receivers share one try block, so an exception from one call skips the
			// calls after it.
			unregisterReceiver(receiveClassMemberDeleteBroadcast);
			unregisterReceiver(receiveMessageDataDeleteBroadcast);
			unregisterReceiver(receiveMessageDataRefreshBroadcast);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unRegisterBroadCastReceiver();
	}
	
	/**
	 * Callback from the home page adapter that builds the member grid and every settings row from
	 * the current member lists; it also recomputes isHeader, listMyClassMembers and subjectInfo,
	 * which the click handlers use.
	 */
	@Override
	public void handleHomePage(final ClassInfoHomePageAdapter.ViewHolder holder)
	{
		mClassMemberAdapter = new ClassMemberAdapter(mContext, listClassMembers, ImageSize, baseImageLoader, true);
		holder.customGridViewClassMember.setNumColumns(6);
		holder.customGridViewClassMember.setColumnWidth(mClassMemberAdapter.getItemViewWidth());
		holder.customGridViewClassMember.setAdapter(mClassMemberAdapter);
		holder.customGridViewClassMember.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The grid's last cell opens sharing; any other cell opens the full member list.
				if (mClassMemberAdapter.getCount() - 1 == position)
					ShareUtils.showShare(mContext);
				else
					gotoClassMemberActivity();
			}
		});
		
		holder.linearLayoutClassMember.setOnClickListener(myOnClickListener);
		
		textViewClassMemberCount = holder.textViewClassMemberCount;
		// The count text uses the merged list size followed by the localized "person" string.
		if (listClassMemberTeachers != null)
			textViewClassMemberCount.setText(new StringBuilder(String.valueOf(listClassMembers.size()))
					.append(getString(R.string.person)).toString());
		
		// 二维码
		ViewUtils.loadPublicBarData(holder.viewQRCode, -1, getString(R.string.activity_classinfo_text_qr_code), "", "", true,
				false, R.drawable.icon_qr_code);
		holder.viewQRCode.setOnClickListener(myOnClickListener);
		
		// 显示隐藏的线性布局
		linearLayoutContent.setVisibility(View.VISIBLE);
		
		// Role starts as parent and is raised to teacher, or head teacher when getIsHeader() is 1,
		// if the current user appears in the teacher list.
		String strClassRoleString = getString(R.string.parent);
		isHeader = false;
		listMyClassMembers = new ArrayList<ClassMember>();
		String strClassSubjectString = "";
		// 我在班级中的老师身份
		for (ClassMember classMember : listClassMemberTeachers)
			if (classMember.getUserId() == currentUserId)
			{
				strClassRoleString = getString(R.string.teacher2);
				if (classMember.getIsHeader() == 1)
				{
					isHeader = true;
					strClassRoleString = getString(R.string.head_teacher);
				}
				
				if (null != classMember.getSubjects())
				{
					// The first subject becomes the preselected one for the subject chooser.
					if (classMember.getSubjects().size() > 0)
						subjectInfo = classMember.getSubjects().get(0);
					
					// Subject names are joined with a leading comma that is then cut off; for
					// "Math" and "Art" the string goes ",Math" then ",Math,Art", ending as
					// "Math,Art".
					for (SubjectInfo subjectInfo : classMember.getSubjects())
						strClassSubjectString += "," + subjectInfo.getSubjectName();
					if (!TextUtils.isEmpty(strClassSubjectString))
						strClassSubjectString = strClassSubjectString.substring(1);
				}
				// Every teacher and parent entry for the current user is collected, so a user who
				// is both teacher and parent has several memberships.
				listMyClassMembers.add(classMember);
				
				if (classMember.getUserId() == AppSharedPreferences.getInstance().getUserId())
					AppSharedPreferences.getInstance().setIsTeacherInClass(1);
				else
					AppSharedPreferences.getInstance().setIsTeacherInClass(0);
			}
		
		for (ClassMember classMember : listClassMemberParents)
			if (classMember.getUserId() == AppSharedPreferences.getInstance().getUserId())
			{
				// A parent entry also stores its user name under the child relation preference.
				listMyClassMembers.add(classMember);
				
				AppSharedPreferences.getInstance().setChildAddRelation(classMember.getUserName());
			}

		// 班级昵称，有多个身份时显示第一个
		viewMyNick = holder.viewMyNick;
		ViewUtils.loadPublicBarData(holder.viewMyNick, -1, getString(R.string.activity_classinfo_text_nick),
				listMyClassMembers.size() > 0 ? listMyClassMembers.get(0).getUserNickName() : "", "", true, false);
		holder.viewMyNick.setOnClickListener(myOnClickListener);
		
		textViewSubject = (TextView) holder.viewClassSubject.findViewById(R.id.textViewContent);
		// Parents see no subject row; teachers see it filled with their joined subjects.
		if (strClassRoleString.equalsIgnoreCase(getString(R.string.parent)))
			holder.viewClassSubject.setVisibility(View.GONE);
		else
		{
			holder.viewClassSubject.setVisibility(View.VISIBLE);
			ViewUtils.loadPublicBarData(holder.viewClassSubject, -1,
					getString(R.string.activity_classinfo_text_my_teach_subject), strClassSubjectString, "", true);
			holder.viewClassSubject.setOnClickListener(myOnClickListener);
		}
		
		viewClassRole = holder.viewClassRole;
		// Only the head teacher gets the transfer row and the sensitive word row; the divider
		// under the subject row is hidden when the transfer row follows it.
		if (strClassRoleString.equalsIgnoreCase(getString(R.string.head_teacher)))
		{
			holder.viewClassSubject.findViewById(R.id.viewLine).setVisibility(View.GONE);
			holder.viewClassRole.setVisibility(View.VISIBLE);
			
			ViewUtils.loadPublicBarData(holder.viewClassRole, -1,
					getString(R.string.activity_classinfo_text_transfer_head_teacher), "", "", true);
			holder.viewClassRole.setOnClickListener(myOnClickListener);
			
			holder.viewSensitiveWord.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.viewClassSubject.findViewById(R.id.viewLine).setVisibility(View.VISIBLE);
			holder.viewClassRole.setVisibility(View.GONE);
			
			holder.viewSensitiveWord.setVisibility(View.GONE);
		}
		
		// 消息免打扰
		holder.textViewMessageAlert.setText(getString(R.string.activity_classinfo_text_chat_no_disturbing));
		// The switch starts from the stored shield status for this group id.
		if(UserSharedPreferences.getInstance().getChatShieldStatus(groupId))
			holder.switchButtonMessageAlert.setSwitchOn(true);
		else
			holder.switchButtonMessageAlert.setSwitchOn(false);
		holder.switchButtonMessageAlert.setOnSwitchChangeListener(new CustomSwitchButton.OnSwitchChangeListener()
		{
			@Override
			public void onSwitchChanged(View v, boolean isOn)
			{
				if (isOn){
					UserSharedPreferences.getInstance().setChatShieldStatus(groupId, true);
					// Turning shielding on adds the title icon only when a title is currently
					// shown; turning it off always removes the icon.
					if(!TextUtils.isEmpty(textViewTitleClassName.getText())){
						textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
					}
				}
				else{
					UserSharedPreferences.getInstance().setChatShieldStatus(groupId, false);
					textViewTitleClassName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
					
			}
		});
		
		// 敏感词设置
		ViewUtils.loadPublicBarData(holder.viewSensitiveWord, -1,
				getString(R.string.activity_classinfo_text_sensitiveword_setting), "", "", true);
		holder.viewSensitiveWord.setOnClickListener(myOnClickListener);
		
		// 清空聊天记录
		ViewUtils.loadPublicBarData(holder.viewMessageClearCache, -1,
				getString(R.string.activity_classinfo_text_clear_chat_message), "", "", true);
		holder.viewMessageClearCache.setOnClickListener(myOnClickListener);
		
		holder.buttonQuitClass.setOnClickListener(myOnClickListener);
	}
}
