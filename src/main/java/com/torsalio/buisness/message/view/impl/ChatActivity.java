/*
 * Shows one IM conversation as a scrolling message list with an input menu, and sends text, voice,
 * image and video messages through the EMClient chat manager. onCreate registers two broadcast
 * receivers, builds a ChatPresenter, reads the CicadaConversation from the intent, wires the views
 * and the ChatMessageAdapter, then subscribes to EventBus; onDestroy undoes the receivers and the
 * subscription. Sends of voice, image and video, and of text that TextFilter does not flag, go
 * through sendMessage2; flagged text is only appended locally, and these paths refresh the adapter
 * afterwards. For class group chats, the chat-prevent state cached in AppCacheStore decides
 * whether the header banner and the input menu show; it is re-read on resume, on broadcast and
 * after the presenter reports.
 */
package com.torsalio.buisness.message.view.impl;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.cache.AppCacheStore;
import com.renvovan.cicada.AppManager;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.torsalio.utils.PhotoFileModel;
import com.renvovan.im.chat.domain.ContactItem;
import com.renvovan.image.choose.ImageChooseActivity;
import com.renvovan.image.domain.ChooseTransferData;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.ui.activity.MyClassInfoActivity;
import com.torsalio.ui.activity.PrivateChatSettingActivity;
import com.torsalio.buisness.classinfo.view.impl.MyClassInfoClassManagerActivity;
import com.torsalio.buisness.main.domain.EventBusTabChange;
import com.torsalio.buisness.main.domain.MainTabView;
import com.torsalio.buisness.message.presenter.ChatPresenter;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.ChatMessageJoinOutClass;
import com.torsalio.buisness.message.domain.ChatPrevent;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.buisness.message.domain.CustomConversation;
import com.torsalio.buisness.message.domain.EventBusMsgIMConnObj;
import com.torsalio.buisness.message.domain.EventBusRefreshChat;
import com.torsalio.buisness.message.domain.PublicAccountMenuInfo;
import com.torsalio.buisness.message.view.ChatView;
import com.torsalio.buisness.message.view.MessageOperationListener;
import com.torsalio.buisness.message.view.ResendMessageListener;
import com.renvovan.cicada.business.msg.view.widget.ChatExtendMenu;
import com.torsalio.buisness.message.view.widget.ChatInputMenu;
import com.torsalio.buisness.message.view.widget.ChatVoiceRecorderView;
import com.torsalio.buisness.message.view.widget.MessageVoiceConfig;
import com.torsalio.buisness.video.util.ThumbUrlBuilder;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.business.video.view.impl.VideoRecordActivity;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsGroup;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.ChatUiHelper;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.TextFilter;
import com.torsalio.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
聊天界面
 */
public class ChatActivity extends BaseActivity  implements ChatView,MessageOperationListener,ResendMessageListener,ChatUiHelper.ChatUiCallback{

	/**
	 * SDK conversation taken from the intent's CicadaConversation; the adapter, the load-more,
	 * clear and delete paths all read or change it.
	 */
	protected EMConversation conversation;
	protected String conversationId;
	protected String conversationName;
	protected ListView listView;
	protected ChatMessageAdapter messageAdapter;
	protected LinearLayout headerLayout;
	protected ChatInputMenu inputMenu;
	/**
	 * Parallel arrays: index i of menuTitles, menuIcons and menuTypes forms one extend-menu item,
	 * and addExtendMenuItems indexes all three by menuTitles.length, so they must stay the same
	 * length.
	 */
	protected int[] menuTitles = { R.string.attach_picture, R.string.small_video };
	protected int[] menuIcons = { R.drawable.chat_add_pic, R.drawable.chat_add_video };
	/**
	 * These values are the numbers ExtendMenuListener switches on: 1 opens the image picker, 2 the
	 * video recorder.
	 */
	protected int[] menuTypes = { 1, 2 };
	protected ChatVoiceRecorderView voiceRecorderView;
	protected ChatPresenter chatPresenter;
	protected ClipboardManager clipboardManager;
	/**
	 * Class id of the chat; setupHeader shows the class-info button only when it is above 0, every
	 * sent message carries it as "classId", and it keys the chat-prevent cache.
	 */
	protected long chatClassId;
	/**
	 * Set to this activity in onCreate and used as the Context for intents, DB helpers and the
	 * text filter.
	 */
	private static Context appContext = null;
	/**
	 * Points at the live activity from onCreate until onDestroy sets it back to null.
	 */
	static public  ChatActivity instance = null;
	/**
	 * Cleared once a DB page comes back empty or shorter than PAGE_SIZE, which stops further
	 * load-more attempts at the top of the list.
	 */
	protected boolean hasMoreMessages = true;
	private boolean loadingMore;
	private int chatType;
	private CicadaConversation conversationInfo;
	protected ExtendMenuListener extendMenuListener;
	private ProgressBar moreProgressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_chat);
		// Order matters here: the presenter must exist before loadConversation calls
		// chatPresenter.init, and initViews must run before setUpView, which sets the adapter on
		// listView.
		instance = this;
		appContext = this;
		AppManager.getInstance().addActivity(this);
		registerReceivers();

		chatPresenter = new ChatPresenter(this, this,this);
		loadConversation();
		initViews();
		setUpView();
		// Registered last because sticky events are delivered during registration, and both
		// handlers use messageAdapter, which setUpView has created by then.
		EventBus.getDefault().register(this);

	}

	protected void loadConversation(){
		// Expects a Parcelable "conversation" extra; without it the first getter call on
		// conversationInfo throws a NullPointerException.
		conversationInfo = getIntent().getParcelableExtra("conversation");
		chatPresenter.init(this,conversationInfo);
		conversationName = conversationInfo.getConversationName();
		conversationId = conversationInfo.getConversationId();
		chatType = conversationInfo.getChatType();
		chatClassId =conversationInfo.getChatClassId();
        conversation = conversationInfo.getConversation();
		// Opening the chat counts as reading every message in it.
		conversation.markAllMessagesAsRead();
		List<EMMessage> messages = conversation.getAllMessages();
		int msgCount = messages != null ? messages.size() : 0;
		// Tops up the in-memory list from the local DB only when fewer messages are loaded than
		// the conversation holds and fewer than one page. Were PAGE_SIZE 20, with 5 loaded of 50
		// stored, 15 older messages are loaded before the oldest loaded one.
		if (msgCount < conversation.getAllMsgCount() && msgCount < ChatLauncher.PAGE_SIZE) {
			String msgId = null;
			// With nothing loaded, msgId stays null and is passed as the starting id.
			if (messages != null && messages.size() > 0) {
				msgId = messages.get(0).getMsgId();
			}
			conversation.loadMoreMsgFromDB(msgId, ChatLauncher.PAGE_SIZE - msgCount);
		}
	}

	//初始化标题
	protected void setupHeader() {
		// The left button acts as back; which right buttons appear depends on chat type and
		// conversation id.
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Group chats: only a class group (chatClassId above 0) gets the class-info button; other
		// groups hide the right button.
		if(ChatLauncher.GROUP_CHAT_TYPE==chatType){
			if (chatClassId > 0) {
				hideHeaderButtonRight(false);
				getHeaderButtonRight().setText("");
				getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group, 0, 0, 0);
				getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(appContext, MyClassInfoActivity.class);
						intent.putExtra("class_id",chatClassId);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
			} else {
				hideHeaderButtonRight(true);
			}
		}else{
			// Non-group chats: the service conversation, matched case-insensitively by id, also
			// gets a second right button that dials the service number; every non-group chat gets
			// the settings button.
			if(conversationId.equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())){//客服
				hideHeaderButtonRight1(false);
				getHeaderButtonRight1().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
				getHeaderButtonRight1().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UiHelper.startDialer(appContext,getResources().getString(R.string.service_telephone));
					}
				});
			} else {
				hideHeaderButtonRight1(true);
			}
			hideHeaderButtonRight(false);
			getHeaderButtonRight().setText("");
			getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_personal_homepage, 0, 0, 0);
			getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(appContext, PrivateChatSettingActivity.class);
					intent.putExtra(PrivateChatSettingActivity.USER_HXID,conversationId);
					intent.putExtra("class_id",chatClassId);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}
		getHeaderTextViewTitle().setText(conversationName);

	}

	protected void initViews() {
		// Tapping the header banner opens class management only for a user whose isHeader is at
		// least 1 in this class and when the class info exists in the local DB; otherwise the tap
		// does nothing.
		headerLayout = (LinearLayout) findViewById(R.id.linearLayoutHeader);
		listView = (ListView) findViewById(R.id.listViewChat);
		moreProgressBar = (ProgressBar) findViewById(R.id.progressBarMore);
		inputMenu = (ChatInputMenu) findViewById(R.id.input_menu);
		headerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseContactsUser baseContactsUser = DBContactsHelper.getInstance(appContext).findBaseContactNotNullByUserIdAndClassId(
						AppSharedPreferences.getInstance().getUserId().toString(), chatClassId + "");
				ClassInfo classInfo=  DBContactsHelper.getInstance(appContext).findClassInfoByClassId(chatClassId) ;
				if(baseContactsUser!=null&&baseContactsUser.getIsHeader()>=1&&classInfo!=null){
					Intent intent = new Intent(appContext, MyClassInfoClassManagerActivity.class);
					intent.putExtra(MyClassInfoClassManagerActivity.classInfoExtra,classInfo);
					startActivity(intent);
				}
			}
		});
		// The scroll listener reads messageAdapter only when scrolling, so it can be attached
		// before setUpView creates the adapter.
		setListViewListener();
		voiceRecorderView = (ChatVoiceRecorderView) findViewById(R.id.voice_recorder);
		// Must be created before addExtendMenuItems, which registers it on each item.
		extendMenuListener = new ExtendMenuListener();
		addExtendMenuItems();
		inputMenu.init(null,messageAdapter);
		inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
			@Override
			public void onTextSend(String text) {
				sendTextMessage(text);
			}
			@Override
			public boolean onVoiceTouch(View v, MotionEvent event) {
				// The recorder view owns the touch gesture; only when it reports a finished
				// recording is a voice message sent.
				return voiceRecorderView.onRecordTouch(v, event, new ChatVoiceRecorderView.RecordCallback() {
					@Override
					public void onRecordFinished(String filePath, int duration) {
						sendVoiceMessage(filePath, duration);
					}
				});
			}

			@Override
			public void onContactSelected(ContactItem contact) {
				sendCustomMessage(contact.getName(),contact.getIdentityCode());
			}

			@Override
			public void onMoreClicked() {
				onInputMenuOpened();
			}
		});

		clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		// Voice input is turned off for the service conversation.
		if(conversationId.equalsIgnoreCase(CustomConversation.CICADA_SERVICE.getConversationId())){//客服
			inputMenu.getPrimaryMenu().setVoiceUseble(false);
		}
	}

	private void addExtendMenuItems() {
		for (int i = 0; i < menuTitles.length; i++) {
			inputMenu.addExtendMenuItem(menuTitles[i], menuIcons[i], menuTypes[i], extendMenuListener);
		}
	}

	/**
	 * Hook run when the input menu's more button is clicked; it does nothing in this class.
	 */
	protected  void onInputMenuOpened(){

	}
	/**
	 * A cached state of 1 shows the banner and hides input only for a member whose userType is 0
	 * and isHeader is 0; for other users input keeps its current visibility. Any other state hides
	 * the banner and shows input.
	 */
	private void refreshChatPrevent(){
		if (AppCacheStore.getInstance().getChatPrevent(String.valueOf(chatClassId))==1) {
			BaseContactsUser baseContactsUser = DBContactsHelper.getInstance(appContext).findBaseContactNotNullByUserIdAndClassId(
					AppSharedPreferences.getInstance().getUserId().toString(), chatClassId + "");
			headerLayout.setVisibility(View.VISIBLE);
			if(baseContactsUser!=null&&baseContactsUser.getUserType().intValue()==0&&baseContactsUser.getIsHeader()==0){
				inputMenu.setVisibility(View.GONE);
			}
		} else {
			headerLayout.setVisibility(View.GONE);
			inputMenu.setVisibility(View.VISIBLE);
		}
	}

	private void setUpView() {
		setupHeader();
		// The adapter is created after the header, and refresh fills the list with the messages
		// loadConversation prepared.
		messageAdapter =  new ChatMessageAdapter(this, baseImageLoader, conversation,chatClassId,listView);
		messageAdapter.setOperationInterface(this);
		messageAdapter.setResendMessageInterface(this);
		listView.setAdapter(messageAdapter);
		messageAdapter.refresh();
	}
	protected void sendTextMessage(String content) {
		EMMessage message = EMMessage.createTxtSendMessage(content, conversationId);
		// Text flagged by TextFilter is not sent over the network; it is appended locally marked
		// SUCCESS, so only this device shows it.
		if(TextFilter.getInstance(appContext).isSensitive(content)){
			appendLocalMessage(message);
		}else{
			sendMessage2(message);
		}
	}
	/**
	 * Contact selection from the input menu lands here; this class sends nothing for it.
	 */
	protected void sendCustomMessage(String mobile,String identityCode){

	}
	protected void sendVoiceMessage(String filePath, int length) {
		EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, conversationId);
		sendMessage2(message);
	}
	protected void sendImageMessage(PhotoFileModel photoFileModel) {
		EMMessage message = EMMessage.createImageSendMessage(photoFileModel.getImagePath(),false, conversationId);
		// Image size travels as the "imgW" and "imgH" message attributes alongside the file.
		message.setAttribute("imgW",photoFileModel.getWidth());
		message.setAttribute("imgH",photoFileModel.getHeight());
		sendMessage2(message);
	}
	protected void sendVideoMessage(String filePath, String pathThumb, int length) {
		EMMessage message = EMMessage.createVideoSendMessage(filePath,pathThumb,length, conversationId);
		LogUtils.debug("====",message.getMsgId());
		sendMessage2(message);
	}
	/**
	 * Adds the class id and a status callback that refreshes the list on success or error, then
	 * sends; the refresh right after sending shows the message before its status settles.
	 */
	protected void sendMessage2(EMMessage message){
		message.setAttribute("classId",chatClassId);
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				messageAdapter.refresh();
			}

			@Override
			public void onError(int code, String error) {
				messageAdapter.refresh();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

		});
		// Group chats must switch the message to GroupChat; other chat types keep the type the
		// create call gave.
		if(ChatLauncher.GROUP_CHAT_TYPE==chatType) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMClient.getInstance().chatManager().sendMessage(message);
		messageAdapter.refresh();
	}
	/**
	 * Marks the message SUCCESS and stores it only in the local conversation.
	 */
	protected void appendLocalMessage(EMMessage message) {
		message.setStatus(EMMessage.Status.SUCCESS);
		conversation.appendMessage(message);
		messageAdapter.refresh();
	}
	@Override
	public void resendMessage(EMMessage message){			// 重发消息
		message.setStatus(EMMessage.Status.CREATE);
		EMClient.getInstance().chatManager().sendMessage(message);
		messageAdapter.reload();
	}

	/**
	 * The number is the menuTypes value: 1 opens the picker for up to 8 uncropped images with
	 * request code 111, 2 opens the video recorder with record_max_time 10000 and request code
	 * 1005; onActivityResult handles both codes.
	 */
	class ExtendMenuListener implements ChatExtendMenu.OnItemClickListener {
		@Override
		public void onItemClick(int number, View view) {
			switch (number) {
				case 1:
					ChooseTransferData chooseTransferData =new  ChooseTransferData();
					Intent intent = new Intent(appContext, ImageChooseActivity.class);
					chooseTransferData.setAppSaveImageDir(MyApplication.getInstance().getAppSaveImageDir());
					chooseTransferData.setMaxCount(8);
					chooseTransferData.setCrop(false);
					intent.putExtra("transfer_data",chooseTransferData);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityForResult(intent, 111);
					break;
				case 2:
					Intent videoIntent = new Intent(appContext, VideoRecordActivity.class);
					videoIntent.putExtra("record_max_time",10000);
					startActivityForResult(videoIntent, 1005);
					break;
				default:
					break;
			}
		}
	}
	private BroadcastReceiver messageClearedReceiver;
	private BroadcastReceiver preventStateReceiver;
	private void registerReceivers(){
		messageClearedReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Clears the in-memory conversation only; the adapter is not refreshed here.
				conversation.clearAllMessages();
			}
		};
		registerReceiver(messageClearedReceiver,new IntentFilter("action_chat_message_cleared"));
		preventStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Another screen changed the chat-prevent state, so the banner and input
				// visibility are recomputed from the cache.
				refreshChatPrevent();
			}
		};
		registerReceiver(preventStateReceiver,new IntentFilter("action_chatprevent_state_changed"));
	}

	/**
	 * Sticky and on the main thread, so a refresh posted while this screen was not registered
	 * still reaches it on registration.
	 */
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void onMessageReceived(EventBusRefreshChat evt) {
		messageAdapter.refresh();
	}
	@Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
	public void imConnectStatue(EventBusMsgIMConnObj evtConnect) {
		if (evtConnect.isConnected()) {
			showNetworkError();
		} else {
			showImConnectError();
		}
	}
	/**
	 * Passes true to the message bar, while showNetworkError passes false.
	 */
	private void showImConnectError(){
		showTextViewShowMessageBar(true, getResources().getString(com.renvovan.image.R.string.app_im_connect_no));
	}
	private void showNetworkError(){
		showTextViewShowMessageBar(false, getResources().getString(com.renvovan.image.R.string.app_exception_network_no));
	}
	/**
	 * Must mirror registerReceivers; unregistering a receiver that is not registered throws
	 * IllegalArgumentException, so this runs once, from onDestroy.
	 */
	private void unregisterReceivers(){
		unregisterReceiver(preventStateReceiver);
		unregisterReceiver(messageClearedReceiver);
	}

	/**
	 * 设置
	 * 滑动监听ListView和底部菜单
	 */
	private void setListViewListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(final AbsListView absListView, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The Handler is created on the UI thread in this callback, so the delayed
					// runnable also runs there and may touch views.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (absListView.getFirstVisiblePosition() == 0 && !loadingMore&&hasMoreMessages) {
								moreProgressBar.setVisibility(View.VISIBLE);
								List<EMMessage> messages;
								try {
									messages = conversation.loadMoreMsgFromDB(messageAdapter.getMessage(0).getMsgId(), ChatLauncher.PAGE_SIZE);
								} catch (Exception e1) {
									moreProgressBar.setVisibility(View.GONE);
									return;
								}
								if (CollectionUtils.isNotEmpty(messages)) {
									messageAdapter.refresh();
									// A full page keeps loading possible; a short one, say 7 when
									// PAGE_SIZE is 20, marks the start of history.
									if(messages.size()!=ChatLauncher.PAGE_SIZE){
										hasMoreMessages = false;
									}else{
										hasMoreMessages = true;
									}
								} else {
									hasMoreMessages = false;
								}
								if(moreProgressBar!=null){
									moreProgressBar.setVisibility(View.GONE);
								}
								loadingMore = false;
							}
						}
					}, 3000);
					break;

					default:
						break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides both the system keyboard and the input menu's panel; returning false keeps
				// normal list scrolling.
				KeyboardUtils.hideKeyboard(ChatActivity.this);
				inputMenu.hideKeyboard();
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		unregisterReceivers();
		// Stops voice playback that MessageVoiceConfig reports as still playing so it does not
		// outlive the screen.
		if (MessageVoiceConfig.instance != null && MessageVoiceConfig.playing) {
			MessageVoiceConfig.instance.stop();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void netWorkOK() {
		super.netWorkOK();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results act; a cancelled picker or recorder sends nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 111:
					List<PhotoFileModel> photoFileModels =(List<PhotoFileModel>)data.getSerializableExtra("selected_imagedataall_set");
					if(CollectionUtils.isNotEmpty(photoFileModels)){
						// Each picked image becomes its own message, sent in list order; a missing
						// or empty list shows a toast instead.
						for(PhotoFileModel photoFileModel :photoFileModels){
							sendImageMessage(photoFileModel);
						}
					}else{
						ToastUtils.showToast(this,getString(R.string.toast_get_picture_failed));
					}
					break;
				case 1005:
					MediaObject obj = (MediaObject) data.getSerializableExtra("mediaObj");
					// The recorder's MediaObject gives the video path, thumbnail and duration; the
					// duration is narrowed to int.
					sendVideoMessage(obj.getOutputVideoPath(), obj.getVideoThumbUrl(),(int)obj.getDuration());
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The title shows a no-disturb icon while the conversation is shielded in AppCacheStore.
		if (AppCacheStore.getInstance().getChatShieldStatus(conversationId)) {
			getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_blue, 0);
		} else {
			getHeaderTextViewTitle().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		if (messageAdapter != null) {
			messageAdapter.reload();
		}
			// For group chats the name, class id and id are refreshed from the local group row and
			// written back into conversationInfo, then the cached prevent state is applied and the
			// presenter asked for a fresh one, which returns through getPreventSuccess.
			if (ChatLauncher.GROUP_CHAT_TYPE == chatType) {
				BaseContactsGroup group = DBContactsHelper.getInstance(appContext).findBaseGroupChatByGroupId(conversationId);
				if(group!=null){
					conversationName = group.getGroupName();
					chatClassId = group.getClassId();
					conversationId = group.getGroupId();
					conversationInfo.setChatClassId(chatClassId);
					conversationInfo.setConversationName(conversationName);
					conversationInfo.setConversationIcon(group.getGroupIcon());
				}
				getHeaderTextViewTitle().setText(conversationName);
				refreshChatPrevent();
				if(chatPresenter!=null){
					chatPresenter.getChatPreventByClassId(chatClassId);
				}
			}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// Compares against the "chat_id" extra: the same chat keeps this screen, while a different
		// or absent id finishes it and starts the new intent.
		String conversationId = intent.getStringExtra("chat_id");
		if (this.conversationId.equals(conversationId)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}
	@Override
	public void onStateChanged(int bottomView) {
	}
	@Override
	public void onPageChanged(int page) {
	}
	@Override
	public void copyMessage(int position) {
		// 复制消息
		EMMessage message = messageAdapter.getItem(position);
		// The cast assumes a text body, so copy is meant for text messages.
		EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
		String copiedText ="";
		//添加类操作通知信息
		String msgExtType = ChatLauncher.getExtMsgType(message);
		// Class join or removal notices are copied as readable text: user name, join or exit
		// wording, then the class name of the group found by the message's class id.
		if(msgExtType.equals("joinoutclass")){//被踢、加入班级的消息
			ChatMessageJoinOutClass messageBody = ChatLauncher.getExtTypeObject(textMessageBody.getMessage(), ChatMessageJoinOutClass.class);
			String operateName = appContext.getResources().getString(com.renvovan.image.R.string.join);
			// Type 1 means removed from the class, so the exit wording replaces join.
			if(messageBody.getType() == 1){//被踢出班级
				operateName = appContext.getResources().getString(R.string.exit);
			}
			BaseContactsGroup group = DBContactsHelper.getInstance(appContext).findBaseGroupChatByClassId(ChatLauncher.getMsgExtClassId(message));
			copiedText = messageBody.getUserName() + operateName + group.getClassName();
		}else{
			copiedText = textMessageBody.getMessage();
		}
		clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copiedText));
	}
	@Override
	public void deleteMessage(int position) {
		// 删除消息
		EMMessage message = messageAdapter.getItem(position);
		// Video messages also have their locally kept video deleted, keyed by message id, before
		// the message is removed.
		if (EMMessage.Type.VIDEO == message.getType()) {
			ThumbUrlBuilder builder = new ThumbUrlBuilder(appContext);
			builder.deleteVideo(message.getMsgId());
		}
		conversation.removeMessage(message.getMsgId());
		messageAdapter.refresh();
	}
	@Override
	public void onAvatarClicked(int position) {
	}
	@Override
	public void onResendRequested(int position) {
	}
	@Override
	public void getPreventSuccess(ChatPrevent chatPrevent) {
		// Stores state and can-switch under this class id, then refreshChatPrevent reads the state
		// back from the cache.
		AppCacheStore.getInstance().setChatPreventState(chatPrevent.getState(),String.valueOf(chatClassId));
		AppCacheStore.getInstance().setChatPreventStateCanSwitch(chatPrevent.getCanSwitch(), chatClassId);
		refreshChatPrevent();
	}


	@Override
	public void onBackPressed() {
		// Marks messages read, switches the main screen to the message tab, and closes through
		// AppManager.removeActivity instead of the default back handling.
		conversation.markAllMessagesAsRead();
		EventBus.getDefault().post(new EventBusTabChange(MainTabView.MESSAGE.getIdx()));
		AppManager.getInstance().removeActivity();
	}

	@Override
	public void onPublicMenuLoaded(List<PublicAccountMenuInfo> publicAccountMenuInfo) {

	}
}
