/*
 * Runs a single or group chat screen. It works out the conversation, its title, class id and group
 * kind from the launch intent and the local contact tables. It then shows the messages through
 * ChatAdapter and refreshes them when the ordered push broadcast arrives. Text goes out as a JSON
 * "chat" payload, while pictures and press-to-talk clips are first added locally with upload
 * status 0, then uploaded, then rebuilt in place by resendMessage with status 1 or -1. A separate
 * dictation panel inserts speech-recognizer results into the input box. All input modes share one
 * bar, so each button hides the other panels before showing its own.
 */
package com.torsalio.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.MyApplication;
import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessFile;
import com.torsalio.http.api.BusinessSchool;
import com.torsalio.http.model.AppUploadFile;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.http.model.PushMessageChatInfo;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseGroupChat;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.torsalio.ui.adapter.ChatAdapter;
import com.torsalio.ui.adapter.ExpressionAdapter;
import com.torsalio.ui.adapter.ExpressionPagerAdapter;
import com.torsalio.ui.adapter.MediaPlayManager;
import com.torsalio.ui.adapter.MediaRecordManager;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CatchPasteEditText;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.ui.view.ExpandGridView;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.EaseMobUtils;
import com.torsalio.utils.FileUtil;
import com.torsalio.utils.ImageUtils;
import com.torsalio.utils.JsonParser;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.ShareUtils;
import com.renvovan.im.chat.utils.SmileUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.ViewUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the adapter's long-press menu handler and as its resend callback; resendMessage
 * doubles as the finishing step of every picture and voice upload.
 */
public class ChatActivity extends BaseActivity implements CustomDialogOperationMenus.OperationInterface,
		ChatAdapter.ResendMessageInterface {

	private ChatAdapter chatAdapter;

	private BroadcastReceiver newMessageReceiver;

	private ListView listViewChat;

	private TextView textViewPressSpeak;

	private Button buttonKeyboard;

	private Button buttonRecord;

	private Button buttonEmoticon;

	private Button buttonSend;

	private Button buttonMore;

	private CatchPasteEditText editTextInput;

	private LinearLayout linearlayoutTop;

	private TextView textViewInvitedTeacher;

	private TextView textViewInvitedParent;

	private LinearLayout linearlayoutMore;

	private LinearLayout linearlayoutEmocation;

	private ViewPager viewPagerEmoticon;

	private ProgressBar progressBarMore;

	/**
	 * Static so the anonymous listeners and upload callbacks can reach the current screen;
	 * onDestroy clears it only while it still points at the instance being destroyed, because a
	 * chat screen started from onNewIntent may already have replaced it.
	 */
	private static Context mContext = null;

	/**
	 * Boolean intent extra; true makes initBaseData mark the conversation as a group and set
	 * chatType to CHATTYPE_GROUP, otherwise CHATTYPE_SINGLE.
	 */
	public static final String CHAT_IS_GROUP = "chat_is_group";
	public static final int CHATTYPE_GROUP = 0;
	public static final int CHATTYPE_SINGLE = 1;
	private String chatId;
	private String chatName;
	/**
	 * Class tied to the chat, taken from the local group or contact record or, for an unknown
	 * group, from the last message's receiver info; it stays 0 when none is found, which skips the
	 * class lookup and hides the group header button.
	 */
	private long chatClassId;
	private int chatType;
	private boolean isLoadingHistory;
	/**
	 * Messages requested per history page; a page shorter than this marks the end of history, e.g.
	 * 12 returned for a request of 20 stops further loads.
	 */
	private final int pagesize = 20;
	private EMConversation conversation;
	private List<String> emojiList;

	// 发送语音
	private boolean mCanRecord = false;
	/**
	 * Counts press-to-talk presses that passed the SD card check; reloadRecordData only asks the
	 * recorder to stop once this is above 0.
	 */
	private int intRecordBegin = 0;
	/**
	 * GROUP_TYPE_CLASS or GROUP_TYPE_PATRIARCH; decides whether the class info lookup runs and
	 * which info screen the group header button opens.
	 */
	private int groupType = 0;

	public static final int GROUP_TYPE_CLASS = 0;
	public static final int GROUP_TYPE_PATRIARCH = 1;

	public String playMsgId;
	/**
	 * Cleared once a history load returns fewer than pagesize messages or throws nothing new,
	 * after which scrolling to the top no longer queries the database.
	 */
	private boolean hasMoreData = true;

	/**
	 * Holds the last startListening result; only startIAT inspects it, to log whether dictation
	 * started.
	 */
	private int ret = 0;// 函数调用返回值
	/**
	 * Duration of the latest recorded clip from the recorder callback; read when the voice message
	 * is built and again whenever resendMessage rebuilds a voice message.
	 */
	private int voiceLength = 0;
	
	private AnimationDrawable mAnimationDrawable;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a chat screen exists.
	 */
	public static ChatActivity activityInstance = null;

	/**
	 * Called by MediaRecordManager when a press-to-talk clip is finished; the path is relative to
	 * the app's audio cache directory. The message is added before the upload starts so that
	 * getCount() - 1 is that new message's position, which the upload callback uses to update it
	 * in place.
	 */
	private MediaRecordManager.OnSendRecordMessageListener myOnSendRecordMessageListener = new MediaRecordManager.OnSendRecordMessageListener() {

		@Override
		public void sendRecordMessage(String pathRecord, int intDuration, Date dataBegin) {
			voiceLength=intDuration;
			sendVoice(null,MyApplication.getInstance().getCacheAudioDir()+pathRecord,0);
			uploadFile(mContext, false, MyApplication.getInstance().getCacheAudioDir()+pathRecord, "voice",chatAdapter.getCount()>0?chatAdapter.getCount() - 1:0);
		}
	};

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Switches to press-to-talk: closes the emoji, more and dictation panels and the
				// keyboard, then swaps the edit box for the hold-to-speak label and the record
				// button for the keyboard button.
				case R.id.buttonRecord:
					MediaRecordManager.getMediaRecorderPermission();
					if (linearlayoutEmocation.getVisibility() == View.VISIBLE) {
						linearlayoutEmocation.setVisibility(View.GONE);
					}
					if (linearlayoutMore.getVisibility() == View.VISIBLE) {
						linearlayoutMore.setVisibility(View.GONE);
					}
					hideVoiceInputView();
					UiHelper.hideSoftInput(ChatActivity.this);
					buttonKeyboard.setVisibility(View.VISIBLE);
					buttonRecord.setVisibility(View.GONE);
					textViewPressSpeak.setVisibility(View.VISIBLE);
					editTextInput.setVisibility(View.GONE);
					break;
				// Back to text entry; any clip still recording is ended through handleRecordBtnUp,
				// which hands it to the send listener.
				case R.id.buttonKeyboard: {
					if (linearlayoutEmocation.getVisibility() == View.VISIBLE) {
						linearlayoutEmocation.setVisibility(View.GONE);
					}
					if (linearlayoutMore.getVisibility() == View.VISIBLE) {
						linearlayoutMore.setVisibility(View.GONE);
					}
					hideVoiceInputView();
					MediaRecordManager media = MediaRecordManager.getInstance(mContext,
							myOnSendRecordMessageListener);
					if (media.isRecording()) {
						media.handleRecordBtnUp();
					}
					UiHelper.hideSoftInput(ChatActivity.this);
					buttonKeyboard.setVisibility(View.GONE);
					buttonRecord.setVisibility(View.VISIBLE);
					textViewPressSpeak.setVisibility(View.GONE);
					editTextInput.setVisibility(View.VISIBLE);
					break;
				}
				// Toggles the emoji panel and always forces text entry mode, because emoji are
				// appended to the edit box.
				case R.id.buttonEmoticon:
					UiHelper.hideSoftInput(ChatActivity.this);
					if (linearlayoutMore.getVisibility() == View.VISIBLE) {
						linearlayoutMore.setVisibility(View.GONE);
					}
					hideVoiceInputView();
					if (linearlayoutEmocation.getVisibility() == View.GONE) {
						linearlayoutEmocation.setVisibility(View.VISIBLE);
						UiHelper.hideSoftInput(ChatActivity.this);
					} else {
						linearlayoutEmocation.setVisibility(View.GONE);
					}
					buttonKeyboard.setVisibility(View.GONE);
					buttonRecord.setVisibility(View.VISIBLE);
					textViewPressSpeak.setVisibility(View.GONE);
					editTextInput.setVisibility(View.VISIBLE);
					break;
				// Toggles the more panel; the edit box is restored only if press-to-talk was
				// showing, and the record/keyboard buttons are left as they were.
				case R.id.buttonMore:
					UiHelper.hideSoftInput(ChatActivity.this);
					if (linearlayoutEmocation.getVisibility() == View.VISIBLE) {
						linearlayoutEmocation.setVisibility(View.GONE);
					}
					if (linearlayoutMore.getVisibility() == View.GONE) {
						linearlayoutMore.setVisibility(View.VISIBLE);
					} else {
						linearlayoutMore.setVisibility(View.GONE);
					}
					hideVoiceInputView();
					if (textViewPressSpeak.getVisibility() == View.VISIBLE) {
						textViewPressSpeak.setVisibility(View.GONE);
						editTextInput.setVisibility(View.VISIBLE);
					}
					break;
				// The cleaned, trimmed text is written back before sending; sendText ignores an
				// empty result, so a blank box sends nothing.
				case R.id.buttonSend: {
					editTextInput.setText(StringUtil.dealWithSpecialChar(editTextInput.getText().toString().trim()));
					String s = editTextInput.getText().toString().trim();
					sendText(s);
					break;
				}
				case R.id.squareLayoutPhoto:
					gotoChoosePictureNew();
					break;
				// Opens the dictation panel; its recognizer only starts when the control inside
				// the panel is tapped.
				case R.id.squareLayoutVoiceInput:
					if (linearlayoutMore.getVisibility() == View.VISIBLE) {
						linearlayoutMore.setVisibility(View.GONE);
					}
					UiHelper.hideSoftInput(mContext, editTextInput);
					viewAudioUI.setVisibility(View.VISIBLE);
					break;
				case R.id.linearLayoutInviteTeacher:
					ShareUtils.showShare(mContext);
					break;
				case R.id.linearLayoutInviteParent:
					ShareUtils.showShare(mContext);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Fills chatId, chatType, chatName, chatClassId and groupType; onCreate must call it before
	 * the class lookup and initView, which both branch on these fields.
	 */
	private void initBaseData() {
		chatId = getIntent().getStringExtra("chat_id");

		boolean isGroup = getIntent().getBooleanExtra(CHAT_IS_GROUP, false);
		conversation = EMChatManager.getInstance().getConversation(chatId);
		// The group flag is set on the conversation object itself, so history loading and message
		// building see the same chat kind.
		conversation.setGroup(isGroup);

		if (isGroup) {
			chatType = CHATTYPE_GROUP;
			
				BaseGroupChat group = DBContactsHelper.getInstance(mContext)
						.findBaseGroupChatByHxId(chatId);
				 
				// A locally stored group wins: its group type 0 means a class group, any other
				// value a parent group.
				if (group != null) {
					chatName=group.getGroupName();
					chatClassId = group.getClassId();
					 if(group.getGroupType()==0)
					 {
					     groupType=GROUP_TYPE_CLASS;
					 }else
						 groupType=GROUP_TYPE_PATRIARCH;
				}else{
					// 本地没有群信息时按群名判断群组类型
					chatName = getIntent().getStringExtra("chat_name");
					// Without a local record the kind is guessed from the intent's chat name: a
					// name containing the class-group marker text is a class group, anything else,
					// including a null name, a parent group.
					if(chatName != null && chatName.contains("班群")){
						groupType=GROUP_TYPE_CLASS;
					}else{
						groupType=GROUP_TYPE_PATRIARCH;
					}
					
					// The class id is recovered from the last message's receiver info; if that
					// message cannot be parsed, chatClassId stays 0.
					EMMessage message=conversation.getLastMessage();
					PushMessageChat chatInfo = EaseMobUtils.getPushMessageChat(message);
					if(chatInfo!=null){
					chatClassId = chatInfo.getReceiverInfo().getReceiverClassId();
					}	 
				}

		} else {
			chatType = CHATTYPE_SINGLE;

			// The two fixed ids "1000" and "2000" take their titles from EaseMobUtils constants
			// and never consult the contact table.
			if (chatId.equals("1000")) {
				// 小智
				chatName = EaseMobUtils.SMALL_ZHILIAO_NAME;
			} else if (chatId.equals("2000")) {
				// 万能助手
				chatName = EaseMobUtils.ASSISTANT_NAME;
			} else {
				// A stored contact supplies nickname and class id; otherwise only the intent's
				// chat name is used and chatClassId stays 0.
				BaseContacts contact = DBContactsHelper.getInstance(mContext)
						.findBaseContactByUserId(chatId);
				if (contact != null) {
					chatName=contact.getUserNickName();
					chatClassId = contact.getClassID();
				} else {
					chatName = getIntent().getStringExtra("chat_name");
				}
			}
		}
	}

	/**
	 * The order matters: the receiver is registered first, initBaseData must precede the class
	 * lookup and initView, initView must precede setUpView because setUpView uses the list view,
	 * and initAudioUI must run before any panel button is tapped since hideVoiceInputView reads
	 * viewAudioUI.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(R.layout.activity_chat);
		activityInstance = this;
		mContext = this;
		
		AppManager.getInstance().addBusinessActivity(this);

		registerBroadCastReceiver();
		initBaseData();

		AppSharedPreferences.getInstance().setIsTeacherInClass(0);
		 
		// The class member counts are fetched only for class groups with a known class id.
		if (chatType == CHATTYPE_GROUP && chatClassId != 0 && groupType == GROUP_TYPE_CLASS) {
			getClassById(mContext, true, chatClassId);
		}

		initView();
		setUpView();
		// 初始化语音识别
		initSpeech();
		// 语音输入UI
		initAudioUI();
	}

	/**
	 * Builds the header for the chat kind, binds all bottom-bar views to the shared click
	 * listener, and wires the edit box, emoji pager and press-to-talk handler.
	 */
	protected void initView() {

		// Back leaves the whole business activity stack registered in AppManager, after asking
		// MainActivity to show its chat tab.
		getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendBroadcast(new Intent(MainActivity.ACTION_SWITCHTO_CHAT));
				AppManager.getInstance().finishBusinessStack();
			}
		});

		if (chatType == CHATTYPE_GROUP) {

			// Without a class id there is nothing to open, so the group button stays hidden.
			if (chatClassId > 0) {
				hideHeaderButtonRight(false);
				getHeaderButtonRight().setText("");
				getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group, 0, 0, 0);
				getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(groupType==GROUP_TYPE_CLASS){
							Intent intent = new Intent(mContext, MyClassInfoActivity.class);
							intent.putExtra(MyClassInfoActivity.CLASS_ID, chatClassId);
							intent.putExtra(MyClassInfoActivity.GROUP_ID, chatId);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}else{
							// The group is re-read at click time; if it is missing, the class id
							// resolved in initBaseData is passed instead.
							BaseGroupChat group = DBContactsHelper.getInstance(mContext)
									.findBaseGroupChatByHxId(chatId);
							
							Intent intent = new Intent(mContext, MyClassInfoPatriarchActivity.class);
							intent.putExtra(MyClassInfoPatriarchActivity.GROUP_HXID, chatId);
							intent.putExtra(MyClassInfoActivity.GROUP_ID, group != null ? group.getClassId() : chatClassId);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra(MyClassInfoPatriarchActivity.GROUP_NAME,chatName);

							startActivity(intent);
						}
					}
				});
			} else {
				hideHeaderButtonRight(true);
			}
		} else {
			// Only the fixed id "1000" gets the extra phone button, which dials the service number
			// from resources.
			if (chatId.equalsIgnoreCase("1000")) {
				hideHeaderButtonRight1(false);
				getHeaderButtonRight1().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_phone, 0, 0, 0);
				getHeaderButtonRight1().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 拨打服务电话
						UiHelper.startDialer(mContext, getResources().getString(R.string.service_telephone));
					}
				});
			} else {
				hideHeaderButtonRight1(true);
			}
			hideHeaderTextViewSubHead(true);
			hideHeaderButtonRight(false);
			getHeaderButtonRight().setText("");
			getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.selector_button_personal_homepage, 0, 0, 0);
			getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							PrivateChatSettingActivity.class);
					intent.putExtra(PrivateChatSettingActivity.USER_HXID,
							chatId);
					intent.putExtra("chat_name", chatName);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
		}

		getHeaderTextViewTitle().setText(chatName);

		listViewChat = (ListView) findViewById(R.id.listViewChat);

		editTextInput = (CatchPasteEditText) findViewById(R.id.editTextInput);
		buttonKeyboard = (Button) findViewById(R.id.buttonKeyboard);
		buttonRecord = (Button) findViewById(R.id.buttonRecord);
		buttonEmoticon = (Button) findViewById(R.id.buttonEmoticon);
		buttonSend = (Button) findViewById(R.id.buttonSend);
		buttonMore = (Button) findViewById(R.id.buttonMore);
		textViewPressSpeak = (TextView) findViewById(R.id.textViewPressSpeak);

		textViewPressSpeak.setOnClickListener(myOnClickListener);
		buttonKeyboard.setOnClickListener(myOnClickListener);
		
		buttonEmoticon.setOnClickListener(myOnClickListener);
		buttonRecord.setOnClickListener(myOnClickListener);
		buttonSend.setOnClickListener(myOnClickListener);
		buttonMore.setOnClickListener(myOnClickListener);
		
		linearlayoutMore = (LinearLayout) findViewById(R.id.linearlayoutMore);
		progressBarMore = (ProgressBar) findViewById(R.id.progressBarMore);

		linearlayoutTop = (LinearLayout) findViewById(R.id.linearlayoutTop);
		textViewInvitedTeacher = (TextView) findViewById(R.id.textViewInvitedTeacher);
		textViewInvitedParent = (TextView) findViewById(R.id.textViewInvitedParent);

		findViewById(R.id.linearLayoutInviteTeacher).setOnClickListener(myOnClickListener);
		findViewById(R.id.linearLayoutInviteParent).setOnClickListener(myOnClickListener);
		findViewById(R.id.squareLayoutPhoto).setOnClickListener(myOnClickListener);
		findViewById(R.id.squareLayoutVoiceInput).setOnClickListener(myOnClickListener);

		// Depends on the views found above, so these calls must stay after them.
		addEditTextListener();
		initEmojiView();
		handlePressSpeak();
	}

	/**
	 * Builds two pager pages of emoji grids from the expression list; page one takes entries 0-19
	 * and page two takes the rest.
	 */
	private void initEmojiView() {
		viewPagerEmoticon = (ViewPager) findViewById(R.id.viewPagerEmoticon);
		linearlayoutEmocation = (LinearLayout) findViewById(R.id.linearlayoutEmocation);

		// getEmojiGridChildView slices this list at index 20, so it must hold at least 20 entries;
		// with 35 entries the second page gets 15.
		emojiList = ChatUtils.getExpressionRes(35);
		List<View> gridViews = new ArrayList<View>();
		gridViews.add(getEmojiGridChildView(1));
		gridViews.add(getEmojiGridChildView(2));

		ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(
				gridViews);
		viewPagerEmoticon.setAdapter(pagerAdapter);

	}

	private void addEditTextListener() {
		editTextInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box scrolls to the newest message and closes every other panel,
				// including any running dictation, which is cancelled rather than stopped.
				listViewChat.setSelection(listViewChat.getCount() - 1);
				linearlayoutEmocation.setVisibility(View.GONE);
				linearlayoutMore.setVisibility(View.GONE);
				viewAudioUI.setVisibility(View.GONE);
				stopRecord();
				cancelIAT();
			}
		});

		editTextInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String string = s.toString();
				// Whitespace-only text counts as empty, so the send button replaces the more
				// button only once real text exists.
				if (!TextUtils.isEmpty(string.trim())) {
					buttonMore.setVisibility(View.GONE);
					buttonSend.setVisibility(View.VISIBLE);
				} else {
					buttonMore.setVisibility(View.VISIBLE);
					buttonSend.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Drives the recorder from raw touch events: down starts a clip, move is forwarded (the
	 * recorder decides what a drag means), up ends it.
	 */
	private void handlePressSpeak()
	{
		textViewPressSpeak.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Recording needs external storage; without it mCanRecord stays false, so
						// the later move and up events are ignored too.
						if (!FileUtil.isSDExist()) {
							ToastUtils.showToastImage(mContext,
									getString(R.string.toast_no_sd_card),
									R.drawable.app_icon);
							mCanRecord = false;
							break;
						} else {
							mCanRecord = true;
						}
						if (mCanRecord) {
							intRecordBegin++;
							MediaRecordManager.getInstance(mContext,
									myOnSendRecordMessageListener)
									.handleRecordBtnDown(v, new Handler(),
											findViewById(R.id.root_layout), 1);
						}
						break;
					// Up only finishes a clip that is actually recording, so a tap shorter than
					// the recorder's start has no effect.
					case MotionEvent.ACTION_UP:
						if (mCanRecord) {
							MediaRecordManager media = MediaRecordManager
									.getInstance(mContext,
											myOnSendRecordMessageListener);
							if (media.isRecording()) {
								media.handleRecordBtnUp();
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						if (mCanRecord) {
							MediaRecordManager
									.getInstance(mContext,
											myOnSendRecordMessageListener)
									.handleRecordBtnMove(event);

						}

						break;
				}
				// Returning false leaves the event unconsumed so the view's own click handling
				// still runs.
				return false;
			}

		});

	}

	/**
	 * Loading all conversations and resetting the unread count happen before the adapter is built,
	 * so it starts from the current store with no unread badge for this chat.
	 */
	private void setUpView() {

		EMChatManager.getInstance().loadAllConversations();
		conversation.resetUnsetMsgCount();
		chatAdapter = new ChatAdapter(mContext, baseImageLoader, conversation);
		chatAdapter.setOperationInterface(this);
		chatAdapter.setResendMessageInterface(this);
		listViewChat.setAdapter(chatAdapter);
		// Jumps to the newest message; an empty conversation has nothing to select.
		int count = listViewChat.getCount();
		if (count > 0) {
			listViewChat.setSelection(count - 1);
		}

		setListViewListener();
	}

	/**
	 * The filter's priority is 1000 and onReceive aborts the ordered broadcast, so while this
	 * screen is open lower-priority receivers of the same push do not get it.
	 */
	private void registerBroadCastReceiver() {

		newMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				PushMessageChat pmc = (PushMessageChat) intent.getSerializableExtra("chat");
				chatAdapter.refresh();
				listViewChat.setSelection(listViewChat.getCount() - 1);
				abortBroadcast();
				
			}
		};

		IntentFilter intentFilter = new IntentFilter("com.renvovan.cicada.action_message_push_chat");
		intentFilter.setPriority(1000);
		registerReceiver(newMessageReceiver, intentFilter);
	}

	private void unRegisterBroadCastReceiver() {
		unregisterReceiver(newMessageReceiver);
	}

	/**
	 * Loads older history when the list comes to rest at its top, and makes any touch on the list
	 * close the keyboard, panels and dictation.
	 */
	private void setListViewListener() {
		listViewChat.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Runs only when scrolling stops with the first row visible and more
						// history may exist; chatAdapter.getItem(0) must exist, which holds once a
						// page was shown.
						if (view.getFirstVisiblePosition() == 0 && !isLoadingHistory && hasMoreData) {
							progressBarMore.setVisibility(View.VISIBLE);
							List<EMMessage> messages;
							try {
								// Older messages are requested before the oldest shown message's
								// id, through the single-chat or group-chat loader to match
								// chatType.
								if (chatType == CHATTYPE_SINGLE) {
									messages = conversation.loadMoreMsgFromDB(chatAdapter
											.getItem(0).getMsgId(), pagesize);
								} else {
									messages = conversation
											.loadMoreGroupMsgFromDB(chatAdapter
													.getItem(0).getMsgId(), pagesize);
								}
							} catch (Exception e1) {
								progressBarMore.setVisibility(View.GONE);
								return;
							}
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
							}
							// Selecting index size - 1 keeps the previously top message just below
							// the newly inserted page instead of jumping to the oldest.
							if (messages.size() != 0) {
								chatAdapter.notifyDataSetChanged();
								listViewChat.setSelection(messages.size() - 1);
								if (messages.size() != pagesize) {
									hasMoreData = false;
								}
							} else {
								hasMoreData = false;
							}
							progressBarMore.setVisibility(View.GONE);
							isLoadingHistory = false;
						}
						break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});

		// Returning false lets the list still scroll and click after the panels are closed.
		listViewChat.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				UiHelper.hideSoftInput(ChatActivity.this);
				linearlayoutEmocation.setVisibility(View.GONE);
				linearlayoutMore.setVisibility(View.GONE);
				viewAudioUI.setVisibility(View.GONE);
				stopRecord();
				cancelIAT();
				return false;
			}
		});
	}

	private void gotoChoosePictureNew() {
		Intent intent = new Intent(mContext, ImageChooseActivity.class);
		intent.putExtra("extra_image_count_max", 1);
		intent.putExtra("extra_image_croping", false);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The result arrives in onActivityResult under request code 111, with at most one image
		// and no cropping requested.
		startActivityForResult(intent, 111);
	}

	private String getImagePath() {

		return MyApplication.getInstance().getCacheImageDir()
				+ "chat_temp.jpg";

	}

	/**
	 * Builds a text message whose body is JSON of the form {"type":"chat","data":PushMessageChat},
	 * carrying sender, receiver and send time, and adds it to the local conversation.
	 */
	private void sendText(String content) {
		if (content.length() > 0) {
			EMMessage message = EMMessage
					.createSendMessage(EMMessage.Type.TXT);
			PushMessageChat pmc = new PushMessageChat();

			if (chatType == CHATTYPE_GROUP) {
				// Group messages also carry the group info, and the chat type on the message must
				// match chatType for correct delivery handling.
				message.setChatType(EMMessage.ChatType.GroupChat);
				pmc.setGroupInfo(ChatUtils.getGroupInfo(chatId));
			} else {
				message.setChatType(EMMessage.ChatType.Chat);
			}

			PushMessageChatInfo pmci = new PushMessageChatInfo();
			pmci.setChatType("txt");
			pmci.setContent(content);
			pmci.setMessageSendTime(String.valueOf(System.currentTimeMillis()));

			pmc.setSenderInfo(ChatUtils.getSenderInfo(chatType, chatId));
			pmc.setChatInfo(pmci);
			pmc.setReceiverInfo(ChatUtils.getReceiverInfo(chatType, chatId,
					chatName, chatClassId));

			JSONObject json = new JSONObject();
			json.put("type", "chat");
			json.put("data", pmc);

			// 设置消息body
			TextMessageBody txtBody = new TextMessageBody(json.toString());
			message.addBody(txtBody);
			message.setReceipt(chatId);

			// After adding the message the adapter is refreshed, the list jumps to the end and the
			// box is cleared, which also swaps send back to more.
			conversation.addMessage(message);
			chatAdapter.refresh();
			listViewChat.setSelection(listViewChat.getCount() - 1);

			editTextInput.setText("");
			setResult(RESULT_OK);
		}
	}

	/**
	 * Adds a picture message built from the local path and upload status, without its remote URL
	 * yet, and scrolls to it; the caller uploads afterwards.
	 */
	private void sendPicture(AppUploadFile uploadFile,String filePath,int uploadFileStatus) {
		EMMessage sendPictureMessageage = ChatUtils
				.getSendPictureMessageage(chatType, chatId, chatName,
						chatClassId, uploadFile, null,filePath,uploadFileStatus);
		conversation.addMessage(sendPictureMessageage);
		chatAdapter.notifyDataSetChanged();

		listViewChat.invalidate();
		listViewChat.setSelection(listViewChat.getCount() - 1);
		setResult(RESULT_OK);
		
		linearlayoutMore.setVisibility(View.GONE);
	}

	/**
	 * Same as sendPicture for a voice clip, also carrying the current voiceLength.
	 */
	private void sendVoice(AppUploadFile uploadFile,String filePath,int uploadFileStatus) {
		EMMessage sendVoiceMessage = ChatUtils.getSendVoiceMessage(
				chatType, chatId, chatName, chatClassId, uploadFile, null,filePath,uploadFileStatus,voiceLength);
		conversation.addMessage(sendVoiceMessage);
		chatAdapter.notifyDataSetChanged();

		listViewChat.invalidate();
		listViewChat.setSelection(listViewChat.getCount() - 1);
		setResult(RESULT_OK);

		linearlayoutMore.setVisibility(View.GONE);
	}

	/**
	 * Builds one emoji grid page; page 1 shows entries 0-19, page 2 entries 20 to the end, and
	 * each page ends with the delete key.
	 */
	private View getEmojiGridChildView(int i) {
		View view = View.inflate(this, R.layout.activity_emoji, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridviewEmoji);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			list.addAll(emojiList.subList(0, 20));
		} else if (i == 2) {
			list.addAll(emojiList.subList(20, emojiList.size()));
		}
		// The last cell of each page is the delete key, handled by name in the click listener.
		list.add("icon_delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(
				this, 1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String filename = (String) expressionAdapter.getItem(position);
				try {
					// Emoji only act in text mode; when the keyboard button is showing,
					// press-to-talk is active and clicks do nothing.
					if(buttonKeyboard.getVisibility()!=View.VISIBLE){
					// 文字输入
					if (filename != "icon_delete_expression") {
						// The grid entry names a static field on SmileUtils whose value is the
						// code that getSmiledText turns into an image span; an unknown name throws
						// and the click is ignored.
						Class<?> clz = Class.forName("com.torsalio.utils.SmileUtils");
						Field field = clz.getField(filename);
						editTextInput.append(SmileUtils.getSmiledText(
								ChatActivity.this, (String) field.get(null)));
					} else {
						if (!TextUtils.isEmpty(editTextInput.getText())) {
							int selectionStart = editTextInput
									.getSelectionStart();// 获取光标的位置
							// Delete works before the cursor: with "hi[smile]" and the cursor at
							// 9, the last "[" is at 2, so "[smile]" is removed whole if it is a
							// known emoji code.
							if (selectionStart > 0) {
								String tempStr = editTextInput.getText().toString().substring(0, selectionStart);
								 
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									// 把末尾的表情去除掉
									CharSequence cs = tempStr.substring(i, selectionStart);
									// A bracketed tail that is not a known code loses only one
									// character, as plain text would.
									if (SmileUtils.containsKey(cs.toString())){
										editTextInput.getEditableText().delete(i, selectionStart);
									}else{
										editTextInput.getEditableText().delete(selectionStart -1, selectionStart);	
									}
								}else{
									editTextInput.getEditableText().delete(selectionStart -1, selectionStart);
								}
							}
						}
					}
				
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/**
	 * Releases the adapter's player, the shared player and recorder, and the speech recognizer,
	 * and unregisters the push receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
		unRegisterBroadCastReceiver();
		if (chatAdapter.getMediaPlayManager() != null) {
			chatAdapter.getMediaPlayManager().destory();
		}
		MediaPlayManager.getInstance().destory();
		MediaRecordManager.getInstance(mContext, null).destroy();
		// speech
		mSpeechRecognizer.cancel();
		mSpeechRecognizer.destroy();
		// Another chat screen may already own the shared context, so it is cleared only if it is
		// still this one.
		if (mContext == this) {
			mContext = null;
		}
	}
	
	
	/**
	 * Decodes the whole image just to read its width and height into an AppUploadFile for the
	 * local picture message.
	 */
	private AppUploadFile getImageSize(String srcPath){
		AppUploadFile image=new AppUploadFile();
		Bitmap bm = BitmapFactory.decodeFile(srcPath);
		int width = bm.getWidth();
		int height = bm.getHeight();
		
		image.setHeight(height);
		image.setWidth(width);
		
		return image;
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 111:
					@SuppressWarnings("unchecked")
					List<String> listDataSelected = (List<String>) data
							.getSerializableExtra("selected_image_set");
					String uploadPhotoPath="";
					
					// 取第一个非空路径
					if (listDataSelected != null
							&& !listDataSelected.isEmpty()) {
						// The first non-empty path wins; an empty selection or all-empty paths
						// leave the path blank and show a failure toast.
						for (String path : listDataSelected) {
							if (!TextUtils.isEmpty(path)) {
								uploadPhotoPath = path;
								break;
							}
						}
					}
					 
					 
					if (!TextUtils.isEmpty(uploadPhotoPath)) {
						try {
							FileUtil.createDirAndFile(uploadPhotoPath);
						} catch (Exception e) {
							e.printStackTrace();
						}
						 
						// 获取本地图片的宽高
						AppUploadFile f=getImageSize(uploadPhotoPath);
						// The message is added from the original file before compression, so the
						// uploaded copy can differ from the one displayed locally; the position
						// passed to uploadFile is that new message.
						sendPicture(f,uploadPhotoPath,0); 
						uploadPhotoPath = ImageUtils.compressUploadPhoto(uploadPhotoPath);
						uploadFile(mContext, false, uploadPhotoPath, "img",chatAdapter.getCount() > 0 ? chatAdapter.getCount() - 1 : 0);
					
					} else {
						ToastUtils.toastShort(this, getString(R.string.toast_get_picture_failed));
					}
					break;
			}

		}
	}

	public String getToChatUserId() {
		return chatId;
	}

	/**
	 * Inserts text at the cursor, then rebuilds the whole box through getSmiledText so pasted
	 * emoji codes become images; with the cursor at 3 and "[ok]" pasted, the cursor ends at 7.
	 */
	public void sendCopyedText(CharSequence spinnerString) {

		int index = editTextInput.getSelectionStart();

		Editable editable = editTextInput.getText();
		editable.insert(index, spinnerString);

		String newMessage = editable.toString();

		// 将输入内容转换为表情文本
		Spannable spannableString = SmileUtils.getSmiledText(mContext, newMessage);
		editTextInput.setText(spannableString);
		editTextInput.setSelection(index + spinnerString.length());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A shielded chat shows the do-not-disturb icon to the right of the title; otherwise all
		// title icons are cleared.
		if (UserSharedPreferences.getInstance().getChatShieldStatus(chatId)) {
			getHeaderTextViewTitle()
					.setCompoundDrawablesWithIntrinsicBounds(
							0,
							0,
							R.drawable.icon_no_disturbing_blue,
							0);
		} else {
			getHeaderTextViewTitle()
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}

		// Ends a press-to-talk clip that was left running, then redraws messages that may have
		// changed while the screen was hidden.
		reloadRecordData();

		if (chatAdapter != null) {
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dictation flags are reset, an unfinished press-to-talk clip is ended and playback is
	 * released whenever the screen leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		stopRecord();
		reloadRecordData();
		if (chatAdapter.getMediaPlayManager() != null) {
			chatAdapter.getMediaPlayManager().destory();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		reloadRecordData();
		if (chatAdapter.getMediaPlayManager() != null) {
			chatAdapter.getMediaPlayManager().destory();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("chat_id");
		// Keeps one chat screen: the same chat id reuses this one, a different or missing id
		// finishes it and starts a fresh screen with the new intent.
		if (chatId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}
	}

	/**
	 * 获取班级信息
	 */
	private void getClassById(final Context context,
							  final boolean isShowDialog, long classId) {

		// Fetches the class record and, on success, shows the member counts bar and stores the
		// class info, code, id and name in AppSharedPreferences for other screens.
		BusinessSchool.getClassById(context, classId,
				new RequestHandler<ClassInfo>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						// The loading dialog exists only when asked for; dismiss is called with
						// null otherwise.
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(mContext)
									.setMessage(
											getString(R.string.dialog_title_request)).setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(ClassInfo result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// A missing result or class id of 0 hides the counts bar instead.
							if (result != null && result.getClassId() > 0) {
								linearlayoutTop.setVisibility(View.VISIBLE);
								textViewInvitedTeacher.setText(getString(R.string.activity_chat_classmembercount_pre)
										+ result.getTeacherCount()
										+ getString(R.string.activity_chat_classmembercount_suf));
								textViewInvitedParent.setText(getString(R.string.activity_chat_classmembercount_pre)
										+ result.getParentCount()
										+ getString(R.string.activity_chat_classmembercount_suf));

								AppSharedPreferences.getInstance().setStringValue("class_info", result.toString());
								AppSharedPreferences.getInstance().setStringValue("class_code", result.getClassCode());
								AppSharedPreferences.getInstance().setLongValue("class_id", result.getClassId());
								AppSharedPreferences.getInstance().setStringValue("class_name", result.getClassName());
							} else {
								linearlayoutTop.setVisibility(View.GONE);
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

	/**
	 * Uploads a picture or voice file and then calls resendMessage for the message at position,
	 * with status 1 and the server result on success or -1 with an empty AppUploadFile on failure.
	 */
	private void uploadFile(final Context context, final boolean isShowDialog,
							final String filePath, final String type,final int position) {
		
		if (!FileUtil.isFileExist(filePath)) {
			  
			ToastUtils.showToastImage(mContext, getString(R.string.toast_file_not_exist), R.drawable.app_icon);
			
			// A missing file is treated as a failed upload, so the message is marked -1 without
			// any network call.
			resendMessage(position, new AppUploadFile(), -1, true);
			return;
		}

		BusinessFile.uploadFile(context, filePath,
				new RequestHandler<AppUploadFile>() {

					private CustomLoadDataDialog dialog = null;

					@Override
					public void onStart() {
						if (isShowDialog) {
							dialog = new CustomLoadDataDialog.Builder(context)
									.setMessage(
											getString(R.string.dialog_title_upload)).setCanCancel(true)
									.setCanceledOnTouchOutside(false).create();
						}
					}

					@Override
					public void onSuccess(AppUploadFile result) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							// Results are only handled for types "img" and "voice"; any other type
							// leaves the message untouched.
							if(type.equalsIgnoreCase("img")){
								resendMessage(position, result, 1,false); 
							}else if(type.equalsIgnoreCase("voice")){
								File file = new File(filePath);
								String localPath = MyApplication
										.getInstance().getCacheAudioDir()
										+ EaseMobUtils.getMediaName(result.getUrl());
								// The recorded clip is renamed to the name derived from its
								// uploaded URL, so later playback finds it under the server name.
								file.renameTo(new File(localPath));
								resendMessage(position, result, 1,false); 
							}
						}
					}

					@Override
					public void onFailure(String errorCode, String errorMessage) {
						if (shouldHandleResponseData) {
							CustomLoadDataDialog.dismiss(dialog);
							AppException.handleException(context, errorCode,
									errorMessage);
							
							// fromUploadFail is true here so resendMessage marks the message
							// failed without starting another upload, which would otherwise loop.
							resendMessage(position, new AppUploadFile(), -1,true);
						}
					}
				});
	}

	@Override
	public void onOperationSave(int position) {

	}

	/**
	 * Copies the chat content text of the chosen message to the system clipboard.
	 */
	@Override
	public void onOperationCopy(int position) {
		 
		EMMessage messageCopy = chatAdapter.getItem(position);
		PushMessageChat pmcCopy = EaseMobUtils.getPushMessageChat(messageCopy);

		// 从系统获取剪贴板
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		clipboard.setText(pmcCopy.getChatInfo().getContent());
		 
	}

	@Override
	public void onOperationDelete(int position) {
		EMMessage messageDelete = chatAdapter.getItem(position);
		String type = EaseMobUtils.getPushMessageType(messageDelete);
		// Voice messages also delete their cached audio file, located from the voice URL, before
		// the message is removed.
		if (type.equalsIgnoreCase("voice")) {
			PushMessageChat pmcDelete = EaseMobUtils.getPushMessageChat(messageDelete);
			FileUtil.deleteFile(MyApplication
					.getInstance().getCacheAudioDir()
					+ EaseMobUtils.getChatVoiceFileLocalPath(pmcDelete.getChatInfo().getVoice().getUrl()));
		}
		conversation.removeMessage(messageDelete.getMsgId());
		 
		chatAdapter.refresh();
		// After removal the list points at the row before the deleted one.
		listViewChat.setSelection(position-1);
		
	}

	@Override
	public void onOperationEdit(int position) {
		 
	}

	@Override
	public void onOperationForwarding(int position) {
		
		
	}

	/**
	 * Rebuilds the picture or voice message at position with the given upload result and status,
	 * and resets its status to CREATE; when called for a message that is neither uploaded (status
	 * 1) nor coming from a failed upload, it first starts a new upload of the stored local file.
	 */
	@Override
	public void resendMessage(int position, AppUploadFile appUploadFile,
							  int uploadFileStatus,boolean fromUploadFail) {
		EMMessage message = conversation.getMessage(position);
		PushMessageChat chat = EaseMobUtils.getPushMessageChat(message);
		if (chat.getChatInfo().getChatType()
				.equalsIgnoreCase("img")) {
			if(uploadFileStatus!=1&&!fromUploadFail){
				uploadFile(mContext, false,chat.getChatInfo().getPic().getLocalPath(),"img",position);
			}
			message = ChatUtils
					.getSendPictureMessageage(chatType, chatId, chatName,
							chatClassId, appUploadFile, message,"",uploadFileStatus);
		} else if (chat.getChatInfo().getChatType()
				.equalsIgnoreCase("voice")) {
			if(uploadFileStatus!=1&&!fromUploadFail){
			uploadFile(mContext, false, chat.getChatInfo().getVoice().getLocalPath(),"voice",position);
			}
			message = ChatUtils.getSendVoiceMessage(chatType, chatId, chatName,
					chatClassId, appUploadFile, message,"",uploadFileStatus,voiceLength);
		}

		// CREATE puts the rebuilt message back into the unsent state before the adapter refreshes.
		message.status = EMMessage.Status.CREATE;
		chatAdapter.refresh();

		listViewChat.invalidate();
		listViewChat.setSelection(position);
	}

	// 结束未完成的录音
	private void reloadRecordData() {
		// Only runs once a press-to-talk clip was started on this screen, and then only if the
		// recorder is still recording.
		if (intRecordBegin > 0) {
			MediaRecordManager media = MediaRecordManager
					.getInstance(mContext, myOnSendRecordMessageListener);
			if (media.isRecording()) {
				media.handleRecordBtnUp();
			}
		}
	}
 

	/**
	 * Same exit path as the header back button: the whole business stack closes instead of only
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		sendBroadcast(new Intent(MainActivity.ACTION_SWITCHTO_CHAT));
		AppManager.getInstance().finishBusinessStack();
	}

	// 音量图片数组
	private int[] volumeIcon = new int[]{R.drawable.icon_record1, R.drawable.icon_record2, R.drawable.icon_record3,
			R.drawable.icon_record4, R.drawable.icon_record5, R.drawable.icon_record6, R.drawable.icon_record7,
			R.drawable.icon_record8, R.drawable.icon_record9, R.drawable.icon_record10};

	// 语音输入
	private View viewAudioUI;
	// 语音识别对象
	private SpeechRecognizer mSpeechRecognizer;

	public static final String COPY_IMAGE = "EASEMOBIMG";
	public static final int REQUEST_CODE_COPY_AND_PASTE = 11;
	/**
	 * True while dictation is running; the panel's control button reads it to decide between
	 * stopping and starting.
	 */
	private boolean boolVoiceStatus = false;
	/**
	 * While true, the recognizer listener restarts listening after every end of speech or error,
	 * so dictation continues until stopRecord clears it.
	 */
	private boolean boolRecording = false;
	 
	private TextView textViewVoiceControl;// 语音识别听写控制按钮  开始--暂停
	private View viewVoiceControl;// 语音识别听写控制按钮---整个UI   开始--暂停
	private ImageView imageViewRecordPlay;// 步进展示的音量动画
 
	/**
	 * Flipped on every startIAT call and read nowhere else in this class.
	 */
	private boolean boolShow = true;
	// 语音识别参数设置
	public void setParam() {
		// 清空参数
		mSpeechRecognizer.setParameter("params", null);
		// 设置语言区域
		mSpeechRecognizer.setParameter("language", "zh_cn");
		// setParam resets all recognizer parameters, then sets Mandarin Chinese, the speech begin
		// and end timeouts, punctuation in results, and a cache file for the recorded audio;
		// startIAT calls it before every listening session.
		mSpeechRecognizer.setParameter("accent", "mandarin");
		// 设置语音前端点
		mSpeechRecognizer.setParameter("vad_bos", "5000");
		// 设置语音后端点
		mSpeechRecognizer.setParameter("vad_eos", "1800");
		// 设置标点符号
		mSpeechRecognizer.setParameter("asr_ptt", "1");
		// 设置音频保存路径
		mSpeechRecognizer.setParameter("asr_audio_path",MyApplication.getInstance().getCacheAudioDir()+"wavaudio.pcm");
	}
	/**
	 * A non-zero init code is only logged; the recognizer object is still used afterwards.
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			Log.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				showTip("init failed, error code:" + code);
			} 
		}
	};
	private RecognizerListener recognizerListener=new RecognizerListener()
	{
		@Override
		public void onBeginOfSpeech() {
			showTip("start recording");
		}
		@Override
		public void onError(SpeechError error) {
			showTip(error.getPlainDescription(true));
			// Any error while boolRecording is set starts a new listening session, so failures
			// never end dictation on their own.
			if(boolRecording){
				//无论遇到什么错误，只要是开始状态，都重新开启！
				ret = mSpeechRecognizer.startListening(recognizerListener);
				
			}
		}

		@Override
		public void onEndOfSpeech() {
			showTip("finish recording");
			// The recognizer ends a session at a pause; restarting here makes the panel listen
			// until the user stops it.
			if(boolRecording){
				ret = mSpeechRecognizer.startListening(recognizerListener);
			}
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Each partial result is parsed from its JSON and inserted into the edit box, so text
			// accumulates at the cursor across sessions.
			String text = JsonParser.parseIatResult(results.getResultString());

			ViewUtils.insertText(editTextInput, text);
		}

		@Override
		public void onVolumeChanged(int volume) {
			setVolumeChangedShow(volume);
			showTip("recording，volume："+volume);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2,Bundle obj) {
		}

	};
 
	/**
	 * Starts one listening session; the panel's control click calls playRecord right after, which
	 * sets the flags the listener uses to keep restarting.
	 */
	private void startIAT(){//开始识别 
		setParam();
		boolShow=!boolShow;  
		ret = mSpeechRecognizer.startListening(recognizerListener);
		if (ret != 0) {
			showTip("recoeding failed：error code" + ret);
		} else {
			showTip("please  start  recording");
		}
	}
	/**
	 * Stops listening but lets the recognizer deliver any pending result, so Submit keeps the last
	 * words spoken.
	 */
	private void stopIAT(){//停止识别
		mSpeechRecognizer.stopListening();
		showTip("stop  recognize");
	}
	/**
	 * Cancels listening and drops any pending result, used by Cancel and whenever the user leaves
	 * the panel by touch.
	 */
	private void cancelIAT(){//取消识别
		mSpeechRecognizer.cancel();
		showTip("cancel  recognize");
	}

	/**
	 * Does nothing when the dictation panel is already hidden; otherwise it hides it, clears the
	 * flags and stops the recognizer.
	 */
	private void hideVoiceInputView(){//隐藏语音UI
		if(viewAudioUI.getVisibility() == View.VISIBLE){
			viewAudioUI.setVisibility(View.GONE);
			//停止语音
			stopRecord();
			//停止识别
			stopIAT();
		}
	}

	private void initSpeech() {
		// 初始化识别对象
		mSpeechRecognizer = SpeechRecognizer.createRecognizer(this, mInitListener);
	}
	/**
	 * Maps volume to one of ten icons by dividing by 4 and clamping to 0-9: volume 17 gives index
	 * 4, volume 50 gives index 9.
	 */
	private void setVolumeChangedShow(int signalEMA){
		int resIndex=signalEMA/4;
		if(resIndex<0){
			resIndex=0;
		}
		if(resIndex>9){
			resIndex=9;
		}			  
		imageViewRecordPlay.setImageResource(volumeIcon[resIndex]);
	}
	/**
	 * Tips only go to the debug log under the "Voice" tag; nothing is shown to the user.
	 */
	private void showTip(String str) {
		LogUtils.d("Voice",str);
	}
	
	/**
	 * Wires the dictation panel: the control toggles listening, Cancel discards pending speech and
	 * Submit keeps it.
	 */
	private void initAudioUI() {
		// 音频UI
		viewAudioUI = findViewById(R.id.viewAudioUI);
		viewVoiceControl = viewAudioUI.findViewById(R.id.viewVoiceControl);
		textViewVoiceControl = (TextView) viewAudioUI
				.findViewById(R.id.textViewVoiceControl);
		imageViewRecordPlay = (ImageView) viewAudioUI
				.findViewById(R.id.imageViewRecordPlay);

		// 录音按键
		viewVoiceControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The recognizer is started before playRecord sets boolRecording, so the restart
				// logic in the listener applies from the first end of speech.
				if (boolVoiceStatus) {// 正在识别，停止
					stopRecord();
					stopIAT();
				} else {
					startIAT();
					playRecord();
				}
			}
		});

		// 取消
		viewAudioUI.findViewById(R.id.textViewCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						viewAudioUI.setVisibility(View.GONE);
						stopRecord();
						cancelIAT();
					}
				});

		// 完成
		viewAudioUI.findViewById(R.id.textViewSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewAudioUI.setVisibility(View.GONE);
				stopRecord();
				stopIAT();
			}
		});

	}
	
	/**
	 * Resets only the dictation flags and panel UI; the recognizer itself must be stopped or
	 * cancelled separately.
	 */
	private void stopRecord() {
		boolRecording = false;
		boolVoiceStatus = false;
		textViewVoiceControl.setText(getString(R.string.click_start));
		setVolumeChangedShow(0);
	}

	/**
	 * Marks dictation as running and shows the stop label; callers start the recognizer first.
	 */
	private void playRecord() {
		boolRecording = true;
		boolVoiceStatus = true;
		textViewVoiceControl.setText(getString(R.string.stop));
		setVolumeChangedShow(0);
	}
	
}
