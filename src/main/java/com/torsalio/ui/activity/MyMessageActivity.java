/*
 * Shows a user's profile header above that user's message list, for the signed-in user or for
 * another user whose id arrives in the intent extras. onCreate reads the target id, registers two
 * broadcast receivers, builds the list with the profile view as its header and fills it from the
 * cache. It then starts three requests, for the profile, the first message page and the credit.
 * Their success handlers update the fields and views and write per-user preference entries whose
 * keys end with targetUserId, so each profile keeps its own cached copy. Pulling from the end
 * loads older messages by the send time of the last loaded one, and the title bar's look follows
 * how far the header has scrolled.
 */
package com.torsalio.ui.activity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.torsalio.buisness.me.view.impl.MyInfoActivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessCredit;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.api.BusinessUser;
import com.torsalio.http.model.AppPublicResponse;
import com.torsalio.http.model.MessageAll;
import com.torsalio.http.model.UserInfoAll;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.MessageMyAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.DeviceUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class MyMessageActivity extends BaseActivity
{

	/**
	 * Intent extra keys read by getIntentValues; a missing id, or one below 1, falls back to the
	 * signed-in user's id.
	 */
	public static String USER_ID_AFFERENT = "user_id";
	public static String USER_NAME_AFFERENT = "user_name";
	public static String USER_ICON_AFFERENT = "user_icon";

	private Context mContext;
	private MessageMyAdapter mMessageMyAdapter;
	/**
	 * Backing list handed to the adapter through refreshData; it is replaced by a cache read or a
	 * first-page load, appended to on load-more, and has items removed by the delete broadcast.
	 */
	private List<MessageAll> listMessageMy = null;

	private PullToRefreshListView listViewDataShow;
	private TextView textViewNoData;
	private LinearLayout linearLayoutNoData;

	/**
	 * Paging cursor: 0 asks for the first page, otherwise it holds the send time of the last
	 * message in listMessageMy.
	 */
	private long lastTime = 0;
	/**
	 * Stays at the signed-in user's id when no positive id is passed; it is used in every request
	 * and every cache key.
	 */
	private long targetUserId = 0;// 目标用户的ID
	private String targetUserName = "";
	private String targetUserIcon = "";

	/**
	 * Current profile, taken from the cache in getDataCache or from the userInfo response; null
	 * until one of them supplies it.
	 */
	private UserInfoAll m_UserInfoAll;

	/**
	 * Image options for the head; setUserIcon, getDataCache and the popup reassign it to swap the
	 * placeholder drawable.
	 */
	private DisplayImageOptions mDisplayImageOptionsHead;

	private View viewTitleBar;
	private TextView textViewTitleUserName;

	private View viewHeaderUserInfo;
	private ImageView imageViewUserHead;
	private ImageView imageViewUserType;
	private TextView textViewUserName;
	private TextView textViewUserContent;
	private Button buttonChatOrEdit;
	private TextView textViewBottomSpace;
	private TextView textViewTopSpace;
	private TextView textViewActiveValue;

	private TextView textViewNoDataToPublish;

	/**
	 * 内容是否发生变更，用于控制是否需要更新用户信息
	 */
	private boolean shouldUpdateUserInfo = false;

	/**
	 * Order matters: the intent must be read before initViews, because initViewUserInfo compares
	 * targetUserId with the signed-in id to set clickability and the empty-state text, and the
	 * views must exist before getDataCache fills them. Cached data is painted first and the three
	 * requests overwrite it later; only the message request asks for a loading dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_message);

		mContext = this;
		AppManager.getInstance().addBusinessActivity(this);
		mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(
				R.drawable.default_image_head, 1000);

		getIntentValues();
		// 注册广播更新数据
		registerBroadCastReceiver();
		initViews();
		getDataCache();

		// 获取用户基本信息
		userInfo(mContext, false, targetUserId);

		// 我的消息
		myMessage(mContext, true, false, lastTime, targetUserId);

		// 获取用户积分
		getUserCreditByUserId(mContext, false, targetUserId);
	}

	/**
	 * Bundle.getString returns null for an absent key, so name and icon may be null. Example:
	 * extras with user_id 42 give targetUserId 42; no extras, or user_id 0, give the id stored in
	 * AppSharedPreferences.
	 */
	private void getIntentValues()
	{
		Intent data = getIntent();
		if (data != null && data.getExtras() != null)
		{
			targetUserId = data.getExtras().getLong(USER_ID_AFFERENT, 0L);
			targetUserName = data.getExtras().getString(USER_NAME_AFFERENT);
			targetUserIcon = data.getExtras().getString(USER_ICON_AFFERENT);
		}
		if (targetUserId < 1L)
		{
			targetUserId = AppSharedPreferences.getInstance().getUserId();
		}
	}

	/**
	 * Runs its body only on one's own page and only after the edit button set
	 * shouldUpdateUserInfo. It copies icon and sex from AppSharedPreferences into the cached
	 * profile, then redraws the head and name, so changes made in MyInfoActivity appear on return.
	 * Clearing the flag first limits this to once per visit to the edit screen.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (targetUserId == AppSharedPreferences.getInstance().getUserId()
				&& shouldUpdateUserInfo)
		{
			shouldUpdateUserInfo = false;
			if (m_UserInfoAll != null)
			{
				m_UserInfoAll.getUserInfo().setUserIcon(
						AppSharedPreferences.getInstance().getUserIcon());
				m_UserInfoAll.getUserInfo().setUserSex(
						AppSharedPreferences.getInstance().getUserSex());
				setDataCache_UserInfo(m_UserInfoAll);
			}
			setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
			textViewUserName.setText(AppSharedPreferences.getInstance()
					.getUserName());
		}
	}

	/**
	 * The base header is hidden in favour of the layout's own title bar, whose two back controls
	 * both finish through AppManager. The profile layout is wrapped in a centred LinearLayout and
	 * added as a list header, so it scrolls with the messages and counts as a list item in
	 * onScroll.
	 */
	private void initViews()
	{
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				AppManager.getInstance().finishActivity();
			}
		});
		hideHeaderButtonRight(true);
		getHeaderTextViewTitle().setText("");

		hideBaseHeader();

		viewTitleBar = findViewById(R.id.viewTitleBar);
		viewTitleBar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 用于阻止责任连顺序，导致点击穿透到下层View的情况
			}
		});
		textViewTitleUserName = (TextView) findViewById(R.id.textViewTitleUserName);

		findViewById(R.id.buttonTitleBack).setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						AppManager.getInstance().finishActivity();
					}
				});

		// Created before the adapter so the adapter starts with an empty list; getDataCache later
		// replaces it.
		listMessageMy = new ArrayList<MessageAll>();
		listViewDataShow = (PullToRefreshListView) findViewById(R.id.listViewDataShow);
		viewHeaderUserInfo = View.inflate(mContext,
				R.layout.activity_my_message_head, null);
		initViewUserInfo(viewHeaderUserInfo);
		LinearLayout.LayoutParams lp_LinearLayout = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout headerParent = new LinearLayout(mContext);
		headerParent.setGravity(Gravity.CENTER);
		viewHeaderUserInfo.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		headerParent.addView(viewHeaderUserInfo, lp_LinearLayout);
		listViewDataShow.getRefreshableView().addHeaderView(headerParent);
		mMessageMyAdapter = new MessageMyAdapter(mContext, listMessageMy,
				baseImageLoader);
		listViewDataShow.setAdapter(mMessageMyAdapter);
		listViewDataShow.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{
				// A first visible item beyond index 1 is treated as the header having scrolled
				// away: the bar turns solid and shows the profile name.
				if (firstVisibleItem > 1)
				{
					viewTitleBar.setBackgroundResource(R.color.toolbar_color);
					if (m_UserInfoAll != null)
					{
						textViewTitleUserName.setText(m_UserInfoAll
								.getUserInfo().getUserName());
					}
				}
				else
				{
					// 用户信息底部距离手机顶部的高度
					viewTitleBar.setBackgroundResource(R.color.transparent);
					textViewTitleUserName.setText("");
					// Otherwise the bottom spacer's on-screen y decides. With a status bar of 72
					// px, a spacer at y 300 keeps the bar without a name, while y 60 means the
					// header is almost gone, so the bar turns solid and shows the name.
					int locationBottomSpace[] = new int[2];
					textViewBottomSpace.getLocationOnScreen(locationBottomSpace);// 获取在整个屏幕内的绝对坐标
					int x = locationBottomSpace[0];// x为控件在屏幕中的x坐标
					int y = locationBottomSpace[1];// y为控件在屏幕中的y坐标
					// 获取状态栏高度
					int statusBarHeight = DeviceUtils
							.getScreenStatusBarHeight(MyMessageActivity.this);
					if (y > statusBarHeight)
					{
						int locationTopSpace[] = new int[2];
						textViewTopSpace.getLocationOnScreen(locationTopSpace);
						int topSpaceY = locationTopSpace[1];
						// Example: status bar 72 and top spacer at 75 differ by 3, within the 5 px
						// margin, so the header is taken as unscrolled and the bar stays clear; a
						// top spacer at 20 gives the shadow background.
						if ((Math.abs(topSpaceY - statusBarHeight)) <= 5)// Title移动到和当前View顶部重叠或临近
						{
							viewTitleBar
									.setBackgroundResource(R.color.transparent);
						}
						else
						{
							viewTitleBar
									.setBackgroundResource(R.drawable.bg_shadow);
						}
						textViewTitleUserName.setText("");
					}
					else
					{
						viewTitleBar.setBackgroundResource(R.color.toolbar_color);
						if (m_UserInfoAll != null)
						{
							textViewTitleUserName.setText(m_UserInfoAll
									.getUserInfo().getUserName());
						}
					}
				}
			}
		});

		// 设置Pulltorefresh事件监听器
		listViewDataShow.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// After a first-page load the list pulls from the end, so a pull fetches older
				// items: the last item's send time becomes the cursor and the page is appended.
				// With no items loaded, the cursor resets to 0 and the first page is reloaded
				// instead.
				if (listMessageMy != null && listMessageMy.size() > 0)
				{
					lastTime = listMessageMy.get(listMessageMy.size() - 1)
							.getMessageInfo().getMessageSendTime();
					myMessage(mContext, false, true, lastTime, targetUserId);
				}
				else
				{
					lastTime = 0;
					myMessage(mContext, false, false, lastTime, targetUserId);
				}
			}
		});
	}

	private void initViewUserInfo(View viewParent)
	{
		// Tapping the head opens the full-screen popup built by showPopWindowUserHead.
		imageViewUserHead = (ImageView) viewParent
				.findViewById(R.id.imageViewUserHead);
		imageViewUserHead.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 弹出大图使用PopupWindow
				showPopWindowUserHead(v,
						imageViewUserHead.getDrawable());
			}
		});
		imageViewUserType = (ImageView) viewParent
				.findViewById(R.id.imageViewUserType);
		textViewUserName = (TextView) viewParent
				.findViewById(R.id.textViewUserName);
		textViewUserContent = (TextView) viewParent
				.findViewById(R.id.textViewUserContent);
		buttonChatOrEdit = (Button) viewParent
				.findViewById(R.id.buttonChatOrEdit);
		textViewBottomSpace = (TextView) viewParent
				.findViewById(R.id.textViewBottomSpace);
		textViewTopSpace = (TextView) viewParent
				.findViewById(R.id.textViewTopSpace);
		buttonChatOrEdit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Does nothing until a profile is known, because the choice between editing and
				// chatting rests on the profile's user id. On one's own page the flag is set so
				// onResume refreshes the header after MyInfoActivity; otherwise chat opens with
				// the target id as a string and the profile's user name.
				if (m_UserInfoAll != null)
				{
					if (m_UserInfoAll.getUserInfo().getUserId() == AppSharedPreferences
							.getInstance().getUserId())
					{
						shouldUpdateUserInfo = true;
						Intent intent = new Intent(mContext,
								MyInfoActivity.class);
						startActivity(intent);
					}
					else
					{
						ChatUtils.gotoChatActivity(mContext,
								String.valueOf(targetUserId), false,
								m_UserInfoAll.getUserInfo().getUserName());
					}
				}
			}
		});

		textViewActiveValue = (TextView) viewParent
				.findViewById(R.id.textViewActiveValue);
		textViewActiveValue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, ActiveValueActivity.class);
				startActivity(intent);
			}
		});
		// The credit view is clickable only on one's own page, so another user's credit is shown
		// but does not open ActiveValueActivity.
		if (targetUserId == AppSharedPreferences.getInstance().getUserId())
		{
			textViewActiveValue.setClickable(true);
		}
		else
		{
			textViewActiveValue.setClickable(false);
		}

		linearLayoutNoData = (LinearLayout) viewParent
				.findViewById(R.id.linearLayoutNoData);
		textViewNoData = (TextView) viewParent
				.findViewById(R.id.textViewNoData);
		textViewNoDataToPublish = (TextView) viewParent.findViewById(R.id.textViewNoDataToPublish);
		// The empty-state text differs between one's own page and another user's.
		if (targetUserId == AppSharedPreferences.getInstance().getUserId())
		{
			textViewNoData.setText(getResources().getString(
					R.string.no_data_self));
		}
		else
		{
			textViewNoData.setText(getResources().getString(
					R.string.no_data_other));
		}
	}

	/**
	 * Applies m_UserInfoAll to the header; it is called after the cache read and after each
	 * profile response, and does nothing while the profile is null. The button is visible only
	 * when isHasSameClass is true, also on one's own page, and its label depends on whether the
	 * profile id equals the signed-in id. For other users a non-empty getUserNameChatComment
	 * replaces the plain name. The type badge needs getIsTeacher equal to 1 and an id other than
	 * 1000. Exceptions are printed and swallowed, so the header may stay partly filled.
	 */
	private void loadDataUserInfo()
	{
		try
		{
			if (m_UserInfoAll != null)
			{
				if (m_UserInfoAll.isHasSameClass())
				{
					buttonChatOrEdit.setVisibility(View.VISIBLE);
				}
				else
				{
					buttonChatOrEdit.setVisibility(View.GONE);
				}
				// 判断是否是自己，自己则显示编辑按钮
				if (m_UserInfoAll.getUserInfo().getUserId() == AppSharedPreferences
						.getInstance().getUserId())
				{
					buttonChatOrEdit.setText(getString(R.string.activity_mymessage_button_edit));
					textViewUserName.setText(m_UserInfoAll.getUserInfo()
							.getUserName());
				}
				else
				{
					if (!TextUtils.isEmpty(m_UserInfoAll.getUserInfo()
							.getUserNameChatComment()))
					{
						textViewUserName.setText(m_UserInfoAll.getUserInfo()
								.getUserNameChatComment());
					}
					else
					{
						textViewUserName.setText(m_UserInfoAll.getUserInfo()
								.getUserName());
					}
					buttonChatOrEdit.setText(getString(R.string.activity_mymessage_button_chat));
				}
				if (m_UserInfoAll.getIsTeacher() == 1
						&& !String.valueOf(m_UserInfoAll.getUserInfo().getUserId()).equalsIgnoreCase("1000"))
				{
					imageViewUserType.setVisibility(View.VISIBLE);
				}
				else
				{
					imageViewUserType.setVisibility(View.GONE);
				}
				setUserIcon(m_UserInfoAll.getUserInfo().getUserIcon());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 设置个人头像
	 * 
	 * @param icon
	 */
	private void setUserIcon(String icon)
	{
		// For id 1000 the placeholder becomes a distinct drawable, but a non-empty icon replaces
		// that choice with the generic head placeholder before loading.
		if (String.valueOf(targetUserId).equalsIgnoreCase("1000"))
		{
			mDisplayImageOptionsHead = DisplayOptionsFactory
					.createOptions(
							R.drawable.default_image_head_smallzhiliao,
							1000);
		}

		if (!TextUtils.isEmpty(icon))
		{
			mDisplayImageOptionsHead = DisplayOptionsFactory
					.createOptions(R.drawable.default_image_head,
							1000);
			// The icon URL gets the "!200" suffix; all four loading callbacks are empty, so the
			// result is left to the image loader and its options.
			baseImageLoader.displayImage(icon + "!200", imageViewUserHead,
					mDisplayImageOptionsHead, new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String arg0, View arg1)
						{

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2)
						{

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2)
						{

						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1)
						{

						}
					});
		}
		else
		{
			// With no icon the fallback checks id 1000 first, then a sex equal to "女" ignoring
			// case, then shows the boy image; the sex check reads m_UserInfoAll.
			if (String.valueOf(targetUserId).equalsIgnoreCase("1000"))
			{
				imageViewUserHead
						.setImageResource(R.drawable.default_image_head_smallzhiliao);
			}
			else if (!TextUtils.isEmpty(m_UserInfoAll.getUserInfo()
					.getUserSex())
					&& m_UserInfoAll.getUserInfo().getUserSex()
							.equalsIgnoreCase("女"))
			{
				imageViewUserHead
						.setImageResource(R.drawable.default_image_head_girl);
			}
			else
			{
				imageViewUserHead
						.setImageResource(R.drawable.default_image_head_boy);
			}

		}
	}

	/**
	 * Fetches the target's profile. Both callbacks act only while shouldHandleResponseData is
	 * true; a success stores the profile under "UserInfoAll" plus the id and redraws the header,
	 * and a failure goes to AppException.
	 */
	private void userInfo(Context context, final boolean isShowDialog,
			long targetUserId)
	{
		BusinessUser.userMyInfo(context, targetUserId,
				new RequestHandler<UserInfoAll>()
				{
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart()
					{

						if (isShowDialog)
						{
							// The dialog is built only when asked for; otherwise it stays null
							// when the callbacks pass it to dismiss.
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(UserInfoAll result)
					{
						if (shouldHandleResponseData)
						{
							CustomLoadDataDialog.dismiss(dialog);
							m_UserInfoAll = result;
							setDataCache_UserInfo(m_UserInfoAll);
							loadDataUserInfo();
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage)
					{
						if (shouldHandleResponseData)
						{
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	/**
	 * 获取我的消息列表
	 * 
	 * @param context
	 * @param isShowDialog
	 * @param isLoadMore
	 * @param lastTime
	 * @param targetUserId
	 */
	private void myMessage(Context context, final boolean isShowDialog,
			final boolean isLoadMore, long lastTime, long targetUserId)
	{
		// Worked cases: onCreate passes cursor 0 with isLoadMore false, so the list is replaced; a
		// pull with items passes the last send time with isLoadMore true, so results are appended.
		// Every success ends by handing the list to the adapter and writing it to the cache.
		BusinessMessage.myMessage(context, lastTime, targetUserId,
				new RequestHandler<List<MessageAll>>()
				{
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart()
					{
						if (isShowDialog)
						{
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(List<MessageAll> result)
					{
						if (shouldHandleResponseData)
						{
							listViewDataShow.onRefreshComplete();
							CustomLoadDataDialog.dismiss(dialog);
							if (listMessageMy == null)
							{
								listMessageMy = new ArrayList<MessageAll>();
							}
							// Load-more: a non-empty page is appended. An empty page marks the end
							// by showing the no-more footer and disabling pulling, so no further
							// pulls happen until a first-page load sets PULL_FROM_END again.
							if (isLoadMore)
							{
								if (result != null && result.size() > 0)
								{
									listMessageMy.addAll(result);
									mMessageMyAdapter
											.setShowNoMoreDataView(false);
								}
								else
								{
									// 已经没有数据可以加载了
									mMessageMyAdapter.setShowNoMoreDataView(true);
									listViewDataShow.setMode(PullToRefreshBase.Mode.DISABLED);
								}
							}
							else
							{
								// First page: pulling from the end is enabled again, and a
								// non-empty result hides the empty view and replaces the list.
								listViewDataShow.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
								if (result != null && result.size() > 0)
								{
									linearLayoutNoData
											.setVisibility(View.GONE);
									mMessageMyAdapter
											.setShowNoMoreDataView(false);
									// The result list itself becomes the backing list, so later
									// appends and broadcast removals edit it in place.
									listMessageMy = result;
								}
								else
								{
									// An empty or null first page leaves a fresh empty list and
									// shows the empty view.
									listMessageMy = new ArrayList<MessageAll>();
									linearLayoutNoData
											.setVisibility(View.VISIBLE);
								}
							}
							mMessageMyAdapter.refreshData(listMessageMy);
							setDataCache_My(listMessageMy);
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage)
					{
						if (shouldHandleResponseData)
						{
							listViewDataShow.onRefreshComplete();
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	/**
	 * Fetches the target's credit; on success it stores the value and shows it, with the same
	 * dialog and failure handling as the other two requests.
	 */
	private void getUserCreditByUserId(Context context,
			final boolean isShowDialog, long targetUserId)
	{
		BusinessCredit.getUserCreditByUserId(context, targetUserId,
				new RequestHandler<AppPublicResponse>()
				{
					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart()
					{
						if (isShowDialog)
						{
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_request))
									.setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(AppPublicResponse result)
					{
						if (shouldHandleResponseData)
						{
							CustomLoadDataDialog.dismiss(dialog);
							setDataCache_Credit(result.getCredit());
							setActiveValueViewData(result.getCredit());
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage)
					{
						if (shouldHandleResponseData)
						{
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
						}
					}
				});
	}

	// -------------------------------------------------------------------------
	// Cache Handle
	// -------------------------------------------------------------------------

	private void setDataCache_Credit(int credit)
	{
		// Stored per target user so the next visit can show the value in getDataCache before the
		// request returns.
		UserSharedPreferences.getInstance().setIntValue(
				"UserCredit" + targetUserId, credit);
	}

	/**
	 * The text is always set, but a credit of 0 or less makes the view invisible while keeping its
	 * space. Example: 15 shows "15", 0 hides it.
	 */
	private void setActiveValueViewData(int intCredit)
	{
		textViewActiveValue.setText(intCredit + "");
		if (intCredit > 0)
		{
			textViewActiveValue.setVisibility(View.VISIBLE);
		}
		else
		{
			textViewActiveValue.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 缓存用户信息
	 * 
	 * @param info
	 */
	private void setDataCache_UserInfo(UserInfoAll info)
	{
		// A null profile stores an empty string, which getDataCache reads as no cached profile.
		if (info == null)
		{
			UserSharedPreferences.getInstance().setStringValue(
					"UserInfoAll" + targetUserId, "");
			return;
		}
		// getDataCache parses this string with JSON.parseObject, so the profile is read back only
		// if toString produces matching JSON; a parse error ends in getDataCache's catch.
		String jsonString = info.toString();
		UserSharedPreferences.getInstance().setStringValue(
				"UserInfoAll" + targetUserId, jsonString);
	}

	private void setDataCache_My(List<MessageAll> list)
	{
		// A null or empty list stores an empty string, which getDataCache reads as an empty list.
		if (list == null || list.isEmpty())
		{
			UserSharedPreferences.getInstance().setStringValue(
					"MessageListMy" + targetUserId, "");
			return;
		}
		// Serialized with fastjson and read back with a TypeReference for List<MessageAll>.
		String jsonString = JSON.toJSONString(list);
		UserSharedPreferences.getInstance().setStringValue(
				"MessageListMy" + targetUserId, jsonString);
	}

	/**
	 * 获取缓存数据，用于构建静态信息
	 */
	private void getDataCache()
	{
		// Reads in this order: name and icon from the intent, then the credit, profile and message
		// list stored under keys ending with the target id. Example: for id 42 the keys are
		// "UserCredit42", "UserInfoAll42" and "MessageListMy42". Any exception, such as malformed
		// JSON, is logged and skips the remaining steps.
		try
		{
			// 名称、头像不管是否为null，都设置好
			textViewUserName.setText(targetUserName);
			if (String.valueOf(targetUserId).equalsIgnoreCase("1000"))
			{
				mDisplayImageOptionsHead = DisplayOptionsFactory
						.createOptions(
								R.drawable.default_image_head_smallzhiliao,
								1000);
			}
			// The same "!200" suffix as in setUserIcon; without an icon there is no sex check,
			// because the profile has not been read yet.
			if (!TextUtils.isEmpty(targetUserIcon))
			{
				baseImageLoader.displayImage(targetUserIcon + "!200", imageViewUserHead,
						mDisplayImageOptionsHead);
			}
			else
			{
				if (String.valueOf(targetUserId).equalsIgnoreCase("1000"))
				{
					imageViewUserHead
							.setImageResource(R.drawable.default_image_head_smallzhiliao);
				}
				else
				{

					imageViewUserHead
							.setImageResource(R.drawable.default_image_head_boy);
				}
			}
			// A missing value defaults to 0, which setActiveValueViewData hides.
			int intCredit = UserSharedPreferences.getInstance().getIntValue(
					"UserCredit" + targetUserId, 0);
			setActiveValueViewData(intCredit);
			String jsonStringUserInfoAll = UserSharedPreferences.getInstance()
					.getStringValue("UserInfoAll" + targetUserId, "");
			if (TextUtils.isEmpty(jsonStringUserInfoAll))
			{
				m_UserInfoAll = null;
			}
			else
			{
				m_UserInfoAll = JSON.parseObject(jsonStringUserInfoAll,
						UserInfoAll.class);
			}
			// Runs even when no profile is cached; loadDataUserInfo skips its work for a null
			// profile.
			loadDataUserInfo();
			String jsonStringAll = UserSharedPreferences.getInstance()
					.getStringValue("MessageListMy" + targetUserId, "");
			if (TextUtils.isEmpty(jsonStringAll))
			{
				listMessageMy = new ArrayList<MessageAll>();
			}
			else
			{
				listMessageMy = JSON
						.parseObject(
								jsonStringAll,
								new TypeReference<List<MessageAll>>()
								{
								});
			}

			// Only a non-empty cached list hides the empty view and the no-more footer; otherwise
			// both are left unchanged.
			if (listMessageMy != null && listMessageMy.size() > 0)
			{
				linearLayoutNoData.setVisibility(View.GONE);
				mMessageMyAdapter.setShowNoMoreDataView(false);
			}
			mMessageMyAdapter.refreshData(listMessageMy);

		}
		catch (Exception e)
		{
			LogUtils.e(getTAG(), "get cache failed");
		}
	}

	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiveMessageDataRefreshBroadcast;

	private BroadcastReceiver receiveMessageDataDeleteBroadcast;

	private void registerBroadCastReceiver()
	{
		// 刷新数据
		receiveMessageDataRefreshBroadcast = new BroadcastReceiver()
		{
			// Takes a serialized MessageAll under "message_all" and passes it to the adapter's
			// updateData. This receiver neither edits listMessageMy directly nor rewrites the
			// cache.
			@Override
			public void onReceive(Context context, Intent intent)
			{

				MessageAll messageAll = null;
				if (intent != null && intent.getExtras() != null
						&& intent.hasExtra("message_all"))
				{
					messageAll = (MessageAll) intent
							.getSerializableExtra("message_all");
				}
				if (messageAll != null)
				{
					mMessageMyAdapter.updateData(messageAll);
				}
			}
		};
		registerReceiver(receiveMessageDataRefreshBroadcast, new IntentFilter(
				MainActivity.ACTION_MESSAGEDATA_REFRESH));

		// 删除数据
		receiveMessageDataDeleteBroadcast = new BroadcastReceiver()
		{
			// Removes the first message whose id equals "message_id" ignoring case; the break
			// stops at the first match, so the index stays valid after removal and later
			// duplicates remain. Example: ids a, b, c with "B" leave a, c. The list is then cached
			// and shown again, and the empty view appears if nothing is left.
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String messageID = "";
				if (intent != null && intent.getExtras() != null
						&& intent.hasExtra("message_id"))
				{
					messageID = intent.getStringExtra("message_id");
				}
				if (!TextUtils.isEmpty(messageID))
				{
					// 刷新当前数据
					if (listMessageMy != null && listMessageMy.size() > 0)
					{
						int intSize = listMessageMy.size();
						for (int i = 0; i < intSize; i++)
						{
							if (listMessageMy.get(i).getMessageInfo()
									.getMessageId()
									.equalsIgnoreCase(messageID))
							{
								listMessageMy.remove(i);
								break;
							}
						}
					}
					if (listMessageMy.size() == 0)
					{
						linearLayoutNoData.setVisibility(View.VISIBLE);
					}
					setDataCache_My(listMessageMy);
					mMessageMyAdapter.refreshData(listMessageMy);
				}
			}
		};
		registerReceiver(receiveMessageDataDeleteBroadcast, new IntentFilter(
				MainActivity.ACTION_MESSAGEDATA_DELETE));
	}

	/**
	 * Exceptions from unregistering are printed and ignored.
	 */
	private void unRegisterBroadCastReceiver()
	{
		try
		{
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
	 * Built on the first head tap and reused by later taps.
	 */
	private PopupWindow popupWindowShare = null;
	private View contentViewShare = null;

	/**
	 * The popup fills the screen; a click on the content or the photo, or a tap on the photo view,
	 * dismisses it. Listeners are set again on every call, and the image choice follows
	 * setUserIcon, with the "!300" suffix, the single-argument createOptions and the sex compared
	 * with the R.string.female text.
	 */
	private void showPopWindowUserHead(final View view, Drawable drawable)
	{
		try
		{
			if (popupWindowShare == null)
			{
				contentViewShare = View.inflate(mContext,
						R.layout.activity_my_message_userhead, null);
				popupWindowShare = new PopupWindow(mContext);
				popupWindowShare.setContentView(contentViewShare);
				popupWindowShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindowShare.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindowShare.setFocusable(true);
				popupWindowShare.setTouchable(true);
				popupWindowShare.setOutsideTouchable(true);
				popupWindowShare.setAnimationStyle(android.R.style.Animation_Toast);
				popupWindowShare.setBackgroundDrawable(new BitmapDrawable());
				popupWindowShare.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
				popupWindowShare.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			contentViewShare.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					popupWindowShare.dismiss();
				}
			});
			PhotoView photoViewShow = (PhotoView) contentViewShare
					.findViewById(R.id.photoViewShow);
			// The boy image is set before the choice below, so an image from an earlier opening is
			// replaced at once.
			photoViewShow.setImageResource(R.drawable.default_image_head_boy);
			photoViewShow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupWindowShare.dismiss();
				}
			});
			photoViewShow.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener()
			{
				@Override
				public void onViewTap(View view, float v, float v2)
				{
					popupWindowShare.dismiss();
				}
			});

			String icon = "";
			if (m_UserInfoAll != null)
			{
				icon = m_UserInfoAll.getUserInfo().getUserIcon();
			}
			mDisplayImageOptionsHead = DisplayOptionsFactory
					.createOptions(R.drawable.default_image_head);
			if (String.valueOf(targetUserId).equalsIgnoreCase("1000"))
			{
				mDisplayImageOptionsHead = DisplayOptionsFactory
						.createOptions(R.drawable.default_image_head_smallzhiliao);
			}
			if (!TextUtils.isEmpty(icon))
			{
				baseImageLoader.displayImage(icon + "!300", photoViewShow,
						mDisplayImageOptionsHead, new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String arg0, View arg1)
							{

							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2)
							{
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2)
							{
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1)
							{
							}
						});
			}
			else
			{
				if(String.valueOf(targetUserId).equalsIgnoreCase("1000"))
				{
					photoViewShow.setImageResource(R.drawable.default_image_head_smallzhiliao);
				}
				else if(m_UserInfoAll != null && !TextUtils.isEmpty(m_UserInfoAll.getUserInfo().getUserSex()) && m_UserInfoAll.getUserInfo().getUserSex().equalsIgnoreCase(getString(R.string.female)))
				{
					photoViewShow.setImageResource(R.drawable.default_image_head_girl);
				}else
				{
					photoViewShow.setImageResource(R.drawable.default_image_head_boy);
				}
			}
			// Shown centred in the window that holds the tapped head view.
			popupWindowShare.showAtLocation(view, Gravity.CENTER, 0, 0);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
