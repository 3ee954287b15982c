/*
 * Shows one message in full (sender, receivers, text, photos, praisers and comments) and lets the
 * user praise it, comment on it, reply, copy, forward and delete. onCreate reads the intent
 * extras, wires the views and hides the main layout. loadData then draws any MessageAll that was
 * passed in, and detailMessage asks the server for the current copy; on success it replaces
 * messageAll and calls loadData again. Praises and comments are first stored through
 * DBSendMessageHelp and merged into the shown lists, and each change broadcasts the updated
 * MessageAll. The fields messageAll, messageId_cache, classId_cache, listMessagePraisers and
 * listMessageReminds are shared by all these paths.
 */
package com.torsalio.ui.activity;

import com.renvovan.image.domain.PreviewTransferData;

import com.renvovan.image.preview.ImagePreviewActivity;

import com.renvovan.cicada.business.main.view.impl.MainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.AppException;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsalio.http.RequestHandler;
import com.torsalio.http.api.BusinessMessage;
import com.torsalio.http.model.ClassInfo;
import com.torsalio.http.model.MessageAll;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.http.model.UserInfo;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.db.model.BaseSendMessagePraise;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.adapter.MessageCommentAdapter;
import com.torsalio.ui.adapter.MessagePraiserAdapter;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CatchPasteEditText;
import com.torsalio.ui.view.CustomDialog;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.torsalio.ui.view.CustomDialogOperationMenus.OperationInterface;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.CustomLoadDataDialog;
import com.torsalio.ui.view.MeasureListView;
import com.torsalio.ui.view.TextViewFixTouchConsume;
import com.torsalio.ui.view.TextViewFixTouchConsume.LocalLinkMovementMethod;
import com.torsalio.utils.AnimationsUtils;
import com.torsalio.utils.ChooseClassHelper;
import com.torsalio.utils.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.torsalio.utils.LogUtils;
import com.torsalio.utils.NetworkUtils;
import com.renvovan.im.chat.utils.SmileUtils;
import com.torsalio.utils.StringUtil;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.UiHelper;
import com.torsalio.utils.WebsiteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also its own OnGestureListener. dispatchTouchEvent feeds every touch to
 * detector, so long flings and scrolls anywhere on screen hide the soft keyboard. The deprecation
 * warning covers the old GestureDetector constructor and android.text.ClipboardManager.
 */
@SuppressWarnings("deprecation")
public class MessageDetailActivity extends BaseActivity implements OnGestureListener
{
    //自定义手势识别
    private GestureDetector detector; 
    /**
     * Pixel threshold shared by onFling and onScroll. onFling compares it with the gap between the
     * start and end points; onScroll compares it with the distance moved since the last scroll
     * callback. A fling from y=300 to y=200 moves 100, which is more than 60, so the keyboard is
     * hidden.
     */
    private int FLING_MIN_DISTANCE = 60;
	// <editor-fold desc="变量">
	private Context mContext;
    /**
     * Pull-to-refresh wrapper around the page. Its refresh listener calls detailMessage again, and
     * every branch of detailMessage calls onRefreshComplete so the indicator stops.
     */
    private PullToRefreshScrollView pullToRefreshScrollView;
	private LinearLayout linearLayoutLine;
    
    private ImageView imageViewUserHead;
    private ImageView imageViewUserType;
    private TextView textViewUserName;
    private ImageView imageViewAmin;
    private TextView textViewUserTeach;
    private TextView textViewMessageReceivers;
    private TextViewFixTouchConsume textViewMessageContent;
    private TextView textViewMessageTime;
    private View viewMessagePraiseAndComment;
    private View viewMessagePraise;
    private ImageView imageViewMessagePraise;
    private TextView textViewMessagePraise;
    private LinearLayout viewMessagePraiseList;
    private TextView textViewMessageDelete;
    
    private View viewPhotoStyle;
    private LinearLayout viewPhotoContainer;
    private CustomGridView customGridViewMessagePraiser;
    private MessagePraiserAdapter mMessagePraiserAdapter;
    
    private LinearLayout viewMessageCommentList;
    private MeasureListView listViewMessageComments;
    private MessageCommentAdapter mMessageCommentAdapter;
    
    /**
     * Extra key for a serialized MessageAll. When it is present, getIntentValues takes the message
     * id and class id from it instead of the MESSAGE_ID and MESSAGE_CLASS_ID extras.
     */
    public static String MESSAGE_DETAIL = "message_detail";
    public static String MESSAGE_ID = "message_id";
    public static String MESSAGE_CLASS_ID = "class_id";
    
    /**
     * Boolean extra key. When true, the comment box gets focus and the keyboard 500 ms after
     * start, and loadDataComment scrolls to the last comment.
     */
    public static String MESSAGE_COMMENT_SEND = "message_comment_send";
    /**
     * Set only in getIntentValues and never cleared, so while it is true every reload of the
     * comments scrolls to the bottom.
     */
    public boolean boolCommentSend = false;
    
    /**
     * Praisers shown in the grid. loadData reassigns this from messageAll and hands it to the
     * adapter; the grid's item click indexes the same list.
     */
    private List<MessagePraiser> listMessagePraisers;
    /**
     * Comments shown in the list. getReplys replaces it with the server result plus locally stored
     * comments, and the send and delete paths edit it in place; the list's click handlers index it
     * by position.
     */
    private List<MessageRemind> listMessageReminds;
    
    /**
     * The message being shown. It comes from the intent or from each successful detail request,
     * and the praise and comment paths change its counts and lists in place before broadcasting
     * it.
     */
    private MessageAll messageAll;
    
    /**
     * Ids used for the first detail request in onCreate. A MessageAll extra overwrites them in
     * getIntentValues.
     */
    private String messageId_Input = "";
    private long classId_Input = 0;
    
    /**
     * User id the next comment replies to. 0 means a plain comment. A tap on another user's
     * comment sets it, and sending clears it.
     */
    private long lngReplyTo = 0;
    private UserInfo replyToUserInfo = null;
    
    /**
     * Thumbnail paths of the current message, taken from getMessagePics in loadData.
     */
    private List<String> listPhotos;
    
    private DisplayImageOptions mDisplayImageOptionsHead = null;
    private DisplayImageOptions mDisplayImageOptionsPhoto = null;
    
	// <editor-fold desc="生命周期">
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The content layout must be set before initViews looks up any view.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_detail);
        // Registers the activity with AppManager. The header back button and both delete paths
        // close the page through AppManager.finishActivity().
        AppManager.getInstance().addBusinessActivity(this);
        mContext = this;
        
		// Uses the one-argument constructor, with this activity as the listener for the callbacks
		// at the end of the class.
		detector = new GestureDetector(this);

        mDisplayImageOptionsHead = DisplayOptionsFactory.createOptions(R.drawable.default_image_head,1000);
		mDisplayImageOptionsPhoto = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
        
		// Intent values must be read before loadData and the first detailMessage call, because
		// both use messageAll and the input ids.
		getIntentValues();
        initViews();
        
        // Stays hidden when only an id was passed. loadData makes it visible only once a
        // MessageAll exists, either from the intent or from the server.
        findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
        
        // Draws the passed-in message at once, if there is one, so the page is not blank while the
        // detail request runs.
        loadData();
        // Fetches the message from the server with a loading dialog. Its success handler calls
        // loadData again with the fresh copy.
        detailMessage(mContext, true, messageId_Input, classId_Input);
    }
	// </editor-fold>
    
	// <editor-fold desc="逻辑">
    
    private void getIntentValues()
    {
    	// The comment-send flag is read straight from the intent, while the other values come from
    	// its extras bundle. The whole block is skipped when there are no extras, leaving the
    	// empty-id and 0 defaults.
    	Intent data = getIntent();
    	 if(data != null)
    	 {
			if (data.getExtras() != null)
			{
				boolCommentSend = data.getBooleanExtra(MESSAGE_COMMENT_SEND, false);

				messageId_Input = data.getExtras().getString(MESSAGE_ID);
			    classId_Input = data.getExtras().getLong(MESSAGE_CLASS_ID, 0);
			    messageAll = (MessageAll) data.getExtras().getSerializable(MESSAGE_DETAIL);
			    
			    // A passed MessageAll wins over the plain id extras. The class id becomes the
			    // first receiver class's id, or stays 0 when there are no classes. Example:
			    // receivers with classes of id 12 and 15 give classId_Input 12.
			    if (messageAll != null)
				{
			    	messageId_cache = messageAll.getMessageInfo().getMessageId(); 
			    	classId_cache = 0;
			    	
			    	if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0) != null)
					{
			    		classId_cache = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
					}
			    	
			    	messageId_Input = messageId_cache;
					classId_Input = classId_cache;
				}
			}
    	 }
    }
    
    /**
     * 初始化视图组件
     */
    private void initViews()
    {
    	// The header back button closes the page through AppManager instead of calling finish
    	// directly.
    	getHeaderButtonLeft().setOnClickListener(new OnClickListener()
        {	
			@Override
			public void onClick(View arg0)
			{
				AppManager.getInstance().finishActivity();
			}
		});
    	
    	hideHeaderButtonRight(true);
    	
    	getHeaderTextViewTitle().setText(getString(R.string.detail));
    	
    	imageViewUserHead = (ImageView)findViewById(R.id.imageViewUserHead);
        imageViewUserType = (ImageView)findViewById(R.id.imageViewUserType);
        textViewUserName = (TextView)findViewById(R.id.textViewUserName);
    	imageViewAmin = (ImageView)findViewById(R.id.imageViewAmin);
    	textViewUserTeach = (TextView)findViewById(R.id.textViewUserTeach);
        textViewMessageReceivers = (TextView)findViewById(R.id.textViewMessageReceivers);
        textViewMessageContent = (TextViewFixTouchConsume)findViewById(R.id.textViewMessageContent);
        textViewMessageTime = (TextView)findViewById(R.id.textViewMessageTime);
        viewMessagePraiseAndComment = findViewById(R.id.viewMessagePraiseAndComment);
	    linearLayoutLine = (LinearLayout)findViewById(R.id.linearLayoutLine);
        viewMessagePraise = findViewById(R.id.viewMessagePraise);
        imageViewMessagePraise = (ImageView)findViewById(R.id.imageViewMessagePraise);
        textViewMessagePraise = (TextView)findViewById(R.id.textViewMessagePraise);
        viewMessagePraiseList = (LinearLayout)findViewById(R.id.viewMessagePraiseList);
        textViewMessageDelete = (TextView)findViewById(R.id.textViewMessageDelete);
        
        // Avatar and name both open the sender's page, but only once messageAll has loaded.
        imageViewUserHead.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if(messageAll != null)gotoPersonalHomePage(messageAll);
			}
		});
        
        textViewUserName.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				if(messageAll != null)gotoPersonalHomePage(messageAll);
			}
		});
        
        // Unsent local messages are deleted by their local id and sent ones by their server id.
        // showDeleteDialog chooses the local or the server path by checking whether the id starts
        // with "local".
        textViewMessageDelete.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if (messageAll != null && messageAll.getLocalStatus())
				{
					showDeleteDialog(messageAll.getLocalMessageID());
				}
				else
				{
					if (messageAll != null)
					{
						showDeleteDialog(messageAll.getMessageInfo().getMessageId());
					}
				}
			}
		});
        
        // A praise tap does nothing for a message that is still local and unsent. It shows a toast
        // when the user has left the first receiver class; the toast text depends on whether the
        // current user is the sender. Otherwise it plays a short shrink animation and toggles the
        // praise.
        viewMessagePraise.setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				if (messageAll != null && messageAll.getLocalStatus())
				{
					//本地未发送的消息不可点赞
				}
				else
				{
					if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass())
					{
						if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId())
						{
							ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
						}
						else 
						{
							ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
						}
					}
					else
					{
				        //点赞
				        AnimationsUtils.setScaleAnimation(v, 1, 0.8f, 1, 0.8f, 0.5f, 0.5f , 200, 1, false);
				        
				        // 1001 is sent when the message is already praised and 1000 when it is
				        // not. getMessagePraiser later treats a stored 1001 as a withdrawal and
				        // any other value as a new praise.
				        int opration = 0;
				        if (messageAll.getIsPraised())
						{
				        	//取消点赞
				        	opration = 1001;
						}
				        else 
				        {
				        	//点赞
				        	opration = 1000;
						}
				        
				        // Uses the cached class id, which loadData keeps set to the first receiver
				        // class of the current messageAll.
				        sendMessagePraise(mContext, false, messageAll.getMessageInfo().getMessageId(), classId_cache, opration);
					}
				}
			}
		});
        
        pullToRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.scrollViewMain);
        
        // Pull-to-refresh uses the cached ids rather than the input ids, so it follows whatever
        // message loadData last drew.
        pullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>()
    	{
    		@Override
    		public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    		{
    			detailMessage(mContext, false, messageId_cache, classId_cache);
    		}
    	});
        
        // Screen width in pixels. The avatar sizes below are derived from it.
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        
        int ImageSize = Math.round(screenWidth / 6.0f);
        int ImageSize1 = Math.round(ImageSize * 0.9f);
        
        viewPhotoStyle =  findViewById(R.id.viewPhotoStyle);
        viewPhotoContainer = (LinearLayout)findViewById(R.id.viewPhotoContainer);
        
        // Praiser and comment avatars both use a ninth of the screen width. On a 1080 px wide
        // screen that is round(120.0), which is 120.
        ImageSize = Math.round(screenWidth / 9.0f);
        customGridViewMessagePraiser = (CustomGridView)findViewById(R.id.customGridViewMessagePraiser);
        // The adapter is created while the list is still null. loadData later passes the real list
        // through refreshData.
        mMessagePraiserAdapter = new MessagePraiserAdapter(mContext, listMessagePraisers, ImageSize, baseImageLoader);
		// Six columns with 10 px gaps. The column width comes from the adapter's own item width,
		// so the grid matches what the adapter draws.
		customGridViewMessagePraiser.setNumColumns(6);
		customGridViewMessagePraiser.setVerticalSpacing(10);
		customGridViewMessagePraiser.setHorizontalSpacing(10);
		customGridViewMessagePraiser.setColumnWidth(mMessagePraiserAdapter.getItemViewWidth());
		customGridViewMessagePraiser.setAdapter(mMessagePraiserAdapter);
		
		// Opens the tapped praiser's page. gotoPersonalHomePage shows a toast instead when that
		// praiser has left the class.
		customGridViewMessagePraiser.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				gotoPersonalHomePage(listMessagePraisers.get(position));
			}
		});
		
		viewMessageCommentList = (LinearLayout)findViewById(R.id.viewMessageCommentList);
        listViewMessageComments = (MeasureListView)findViewById(R.id.listViewMessageComments);
        // Comment avatars reuse the same ninth-of-width size as the praiser grid.
        mMessageCommentAdapter = new MessageCommentAdapter(mContext, listMessageReminds, ImageSize, baseImageLoader);
        listViewMessageComments.setAdapter(mMessageCommentAdapter);
        
        // A tap on a comment makes its author the reply target and puts a "reply ... name：" hint
        // in the input. A tap on your own comment resets the target to 0, so the next send is a
        // plain comment.
        listViewMessageComments.setOnItemClickListener(new OnItemClickListener()
        {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	MessageRemind messageRemind = listMessageReminds.get(position);
        	lngReplyTo = messageRemind.getCreator().getUserId();
        	replyToUserInfo = messageRemind.getCreator();
        	if (lngReplyTo == AppSharedPreferences.getInstance().getUserId())
			{
        		lngReplyTo = 0;
			}
        	else
        	{
        		editTextInput.setHint(String.format(getString(R.string.activity_message_detail_reply) + "%s：", messageRemind.getCreator().getUserName()));
        		editTextInput.requestFocus();
        		UiHelper.showSoftInputMethod(mContext, editTextInput);
			}
        }
        });
        
        // A long press hides the keyboard and opens a menu for the comment. Copy is always
        // offered; delete is offered only for the current user's own comments. Returning true
        // consumes the press.
        listViewMessageComments.setOnItemLongClickListener(new OnItemLongClickListener()
        {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
        {
			UiHelper.hideSoftInput(mContext, editTextInput);
			
        	MessageRemind messageRemind = listMessageReminds.get(position);
        	if(messageRemind != null)
        	{
        		long clickUserId = messageRemind.getCreator().getUserId();
        		if (clickUserId == AppSharedPreferences.getInstance().getUserId())
				{
        			showOperatioDialogDeleteComment(messageId_cache, messageRemind, true, true);
				}
        		else 
        		{
        			showOperatioDialogDeleteComment(messageId_cache, messageRemind, false, true);
				}
        	}
        	return true;
        }
        });
        
        // A long press on the operation area opens the message menu with position 0.
        LinearLayout linearLayoutOperation = (LinearLayout)findViewById(R.id.linearLayoutOperation);
        linearLayoutOperation.setOnLongClickListener(new MyOnLongClickListenerOperation(0));
        
        initComment();
        
        viewMessagePraiseAndComment.setVisibility(View.GONE);
        // The praise and comment panels start hidden until data arrives.
        linearLayoutLine.setVisibility(View.GONE);
        viewMessagePraiseList.setVisibility(View.GONE);
        viewMessageCommentList.setVisibility(View.GONE);
    }
    
    /**
     * Holds a position and passes it to showOperatioDialog on long press. The operation area and
     * every photo use it.
     */
    private class MyOnLongClickListenerOperation implements OnLongClickListener
    {
    	private int position;
    	public MyOnLongClickListenerOperation(int position)
    	{
    		this.position = position;
    	}
	
    	@Override
    	public boolean onLongClick(View v)
    	{
    		showOperatioDialog(position);
    		// Returns true, so the long click is consumed and no click follows on release.
    		return true;
    	}
    }
    
    /**
     * Copy is offered only when the message has text; hasContent fills the same slot that showCopy
     * fills in the comment menu. Only the copy and forward callbacks do anything here.
     */
    private void showOperatioDialog(int position)
    {
    	boolean hasContent = !TextUtils.isEmpty(messageAll.getMessageInfo().getMessageContent());
    	
    	CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, position, false, hasContent, false, false, true);

    	customDialogOperationMenus.setOperationInterface(new OperationInterface()
    	{
    		@Override
    		public void onOperationSave(int positon)
    		{
    			
    		}

    		@Override
    		public void onOperationDelete(int position)
    		{
    			
    		}

    		@Override
    		public void onOperationCopy(int position)
    		{
    			// Copies the message text with the older android.text clipboard API.
    			ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    			clipboardManager.setText(messageAll.getMessageInfo().getMessageContent());
    		}

    		@Override
    		public void onOperationEdit(int position)
    		{
    			
    		}

    		@Override
    		public void onOperationForwarding(int position)
    		{
    			// Forwarding opens MessageSendActivity with the whole MessageAll and
    			// MESSAGE_DETAIL_TYPE set to false.
    			Intent intent = new Intent(mContext, MessageSendActivity.class);
    	        intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_SEND, messageAll);
    	        intent.putExtra(MessageSendActivity.MESSAGE_DETAIL_TYPE, false);
    	        mContext.startActivity(intent);
    		}
    	});
    	customDialogOperationMenus.show();
    }
    
    /**
     * Menu for a single comment. Its flags say whether the delete and copy entries appear; the
     * captured messageId and messageRemind are used in the callbacks.
     */
    private void showOperatioDialogDeleteComment(String messageId, MessageRemind messageRemind, boolean showDelete, boolean showCopy)
    {
    	CustomDialogOperationMenus customDialogOperationMenus = new CustomDialogOperationMenus(mContext, 0, false, showCopy, showDelete, false, false);

    	customDialogOperationMenus.setOperationInterface(new OperationInterface()
    	{
    		@Override
    		public void onOperationSave(int positon)
    		{
    			
    		}

    		@Override
    		public void onOperationDelete(int position)
    		{
    			// Unsent local comments are removed from the database and then from the list.
    			if (messageRemind.getLocalStatus())
				{
    				DBSendMessageHelp.getInstance(mContext).deleteSendMessageComment(messageRemind.getLocalCommentID());
    				deleteMessageRemind(messageRemind);
				}
    			else 
    			{
    				// Sent comments are deleted on the server, but the row is removed from the
    				// list at once, without waiting for the response.
    				deleteReply(mContext, false, messageId, messageRemind.getReplyId());
    				deleteMessageRemind(messageRemind);
				}
    		}

    		@Override
    		public void onOperationCopy(int position)
    		{
    			ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    			// Copies the comment text only, not the author or reply target.
    			clipboardManager.setText(messageRemind.getContent());
    		}

    		@Override
    		public void onOperationEdit(int position)
    		{
    			
    		}

    		@Override
    		public void onOperationForwarding(int position)
    		{
    			
    		}
    	});
    	
    	customDialogOperationMenus.show();
    }
    
    private CatchPasteEditText editTextInput;
    private Button buttonEmoticon;
    private Button buttonSend;
    
    private void initComment()
    {
        editTextInput = (CatchPasteEditText) findViewById(R.id.editTextInput);
        // Checks the input after every change. Non-empty text gives the send button a filled blue
        // background with white text; empty text gives a transparent background with blue text.
        editTextInput.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (editTextInput.length() > 0)
                {
                    buttonSend.setBackgroundResource(R.drawable.roundcorner_blue_send);
                    buttonSend.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
                }
                else
                {
                	buttonSend.setBackgroundResource(R.drawable.transparent);
                	buttonSend.setTextColor(mContext.getResources().getColor(R.color.text_color_blue));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable s)
            {

            }
        });
        
        buttonEmoticon = (Button) findViewById(R.id.buttonEmoticon);
        buttonEmoticon.setOnClickListener(new OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
			}
		});
        buttonSend = (Button) findViewById(R.id.buttonSend);
        // Sending is blocked with a toast when the user has left the first receiver class.
        // Otherwise the text is passed through StringUtil.dealWithSpecialChar and trimmed, written
        // back to the box, and read back before checking.
        buttonSend.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
            	if(messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass())
				{
					if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId())
					{
						ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
					}
					else 
					{
						ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
					}
				}
            	else
            	{
            		//回复
            		editTextInput.setText(StringUtil.dealWithSpecialChar(editTextInput.getText().toString().trim()));
            		
            		// After cleaning, the text is trimmed again. Input that is empty after this
            		// sends nothing and keeps the current reply target and hint.
            		String strCommentString = editTextInput.getText().toString().trim();
            		
            		if (!TextUtils.isEmpty(strCommentString))
            		{
            			//发送回复数据
            			MessageRemind reply = new MessageRemind();
            			// The new comment uses the cached message and class ids, the current time
            			// in milliseconds, and the logged-in user from shared preferences as
            			// creator.
            			reply.setMessageId(messageId_cache);
                	    reply.setClassId(classId_cache);
                	    reply.setCreateTime(System.currentTimeMillis());
                	    reply.setContent(strCommentString);
                	    UserInfo creator = new UserInfo();
                	    creator.setUserId(AppSharedPreferences.getInstance().getUserId());
                	    creator.setUserName(AppSharedPreferences.getInstance().getUserName());
                	    creator.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
            			reply.setCreator(creator);
            			// A reply target is attached only when lngReplyTo is positive. If only the
            			// id is known, a UserInfo holding just that id is built and kept.
            			if(lngReplyTo > 0)
            			{
            				if (replyToUserInfo != null)
            				{
            					reply.setReplyTo(replyToUserInfo);
							}
            				else 
            				{
            					replyToUserInfo = new UserInfo();
            					replyToUserInfo.setUserId(lngReplyTo);
            					reply.setReplyTo(replyToUserInfo);
							}
            			}
            			
						// Stores the comment locally and appends it to the list before any server
						// contact. The input, hint, reply target and keyboard are then reset.
						sendMessageReply(mContext, false, reply);
						
						editTextInput.setText("");
						editTextInput.setHint(getString(R.string.comment));
						
						lngReplyTo = 0;
						replyToUserInfo = null;
						
						UiHelper.hideSoftInput(mContext, editTextInput);
            		}
            	}
            }
        });
        
        // Waits 500 ms before focusing the input and opening the keyboard when the page was opened
        // to comment. The Handler posts to the thread that runs onCreate.
        new Handler().postDelayed(new Runnable()
        {  
           public void run()
           {
        	   if (boolCommentSend)
		       {
        		   editTextInput.requestFocus();
        		   UiHelper.showSoftInputMethod(mContext, editTextInput);
		       }
           }

         }, 500); 
    }
    
    /**
     * Ids of the message now shown. Pull-to-refresh, praise, comment sending, comment deleting and
     * the local praise lookup all read them, and loadData rewrites them from messageAll on every
     * run.
     */
    private long classId_cache = 0;
    private String messageId_cache = "";
    
    /**
     * Does nothing while messageAll is null. Otherwise it redraws every part of the page from
     * messageAll and starts a new comment request, so it is safe to repeat only as often as a
     * fresh comment fetch is wanted.
     */
    private void loadData()
    {
    	if (messageAll != null)
		{
    	    // Fills the cache only when it is still empty. The block near the end of this method
    	    // overwrites it from messageAll on every run anyway.
    	    if (TextUtils.isEmpty(messageId_cache))
			{
		    	messageId_cache = messageAll.getMessageInfo().getMessageId(); 
		    	classId_cache = 0;
		    	
		    	if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0)
				{
		    		classId_cache = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
				}
		    	
		    	messageId_Input = messageId_cache;
				classId_Input = classId_cache;
			}
    	    
    	    //获取评论列表
		    getReplys(mContext, false, messageId_cache, classId_cache, 0, false);
		    
    	    // Makes the page visible now that there is a message to show.
    	    findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);
    	    
			if (!TextUtils.isEmpty(messageAll.getSender().getUserIcon()))
			{
				// A non-empty icon URL is loaded with "!200" appended. Without one, a default head
				// is chosen by comparing the sender's sex with the female string, ignoring case;
				// anything else, empty included, gets the boy image.
				baseImageLoader.displayImage(messageAll.getSender().getUserIcon() + "!200", imageViewUserHead, mDisplayImageOptionsHead);
			}
			else 
			{
				if (!TextUtils.isEmpty(messageAll.getSender().getUserSex()) && messageAll.getSender().getUserSex().equalsIgnoreCase(getString(R.string.female)))
				{
					imageViewUserHead.setBackgroundResource(R.drawable.default_image_head_girl);
				}
				else 
				{
					imageViewUserHead.setBackgroundResource(R.drawable.default_image_head_boy);
				}
			}
			
			// The type badge shows only for user type 1.
			if (messageAll.getSender().getUserType() == 1)
			{
				imageViewUserType.setVisibility(View.VISIBLE);
			}
			else 
			{
				imageViewUserType.setVisibility(View.GONE);
			}
			
			// Only the sender sees the delete link.
			if (AppSharedPreferences.getInstance().getUserId() == messageAll.getSender().getUserId())
			{
				textViewMessageDelete.setVisibility(View.VISIBLE);
			}
			else 
			{
				textViewMessageDelete.setVisibility(View.GONE);
			}
			
			textViewUserName.setText(messageAll.getSender().getUserName());
			
			// The extra sender mark shows only when getIsHeader returns 1.
			if (messageAll.getSender().getIsHeader() == 1)
			{
				imageViewAmin.setVisibility(View.VISIBLE);
			}
			else 
			{
				imageViewAmin.setVisibility(View.GONE);
			}
			
			// The text is set with a "/\t" prefix even when empty, but the view is hidden when the
			// teach value is empty.
			textViewUserTeach.setText("/\t" + messageAll.getSender().getTeach());
			
			if (!TextUtils.isEmpty(messageAll.getSender().getTeach()))
			{
				textViewUserTeach.setVisibility(View.VISIBLE);
			}
			else 
			{
				textViewUserTeach.setVisibility(View.GONE);
			}
			
			
			// Receiver names are joined by putting a comma before each one and then dropping the
			// first character. Classes "A" and "B" plus user "C" give ",A,B,C", then "A,B,C". With
			// no names the string stays empty and nothing is cut.
			String receiverString = "";
			
			if (messageAll.getReceiverInfo() != null)
			{
				//班级
				if(messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0)
				{
					// Also sets the cached class id to the first class while the names are built.
					classId_cache = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
					for (ClassInfo item : messageAll.getReceiverInfo().getClasses())
					{
						receiverString = receiverString + "," + item.getClassName();
					}
				}
				
				//个人
                if(messageAll.getReceiverInfo().getUsers() != null && messageAll.getReceiverInfo().getUsers().size() > 0)
                {
                	for (UserInfo item : messageAll.getReceiverInfo().getUsers())
					{
                		receiverString = receiverString + "," + item.getUserName();
					}
                }
                
				if (!TextUtils.isEmpty(receiverString.trim()))
				{
					receiverString = receiverString.substring(1);
				}
				
				textViewMessageReceivers.setText(receiverString);
				
				// Counts classes plus users. More than one receiver opens a picker anchored on the
				// main layout. With exactly one, a sender who has left the class gets a toast;
				// otherwise the first class's info page or the first user's message page opens.
				// With zero receivers nothing opens.
				textViewMessageReceivers.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int count = 0;
						if (messageAll.getReceiverInfo().getClasses() != null) 
						{
							count = count + messageAll.getReceiverInfo().getClasses().size();
						}
						
						if (messageAll.getReceiverInfo().getUsers() != null)
						{
							count = count + messageAll.getReceiverInfo().getUsers().size();
						}
						if (count > 1)
						{
							ChooseClassHelper chooseClassHelper = new ChooseClassHelper(mContext, messageAll.getSender().getUserId(), messageAll.getReceiverInfo().getClasses(), messageAll.getReceiverInfo().getUsers());
							chooseClassHelper.initChooseClassPopup(findViewById(R.id.mainLayout));
			    	        chooseClassHelper.classChoosePopupShow();
							
						}
						else
						{
							//发送者本人已退出该班级
			                if(messageAll != null && messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0 && messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass() && messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId())
			                {
								ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
			                }
			                else
			                {
			                	List<ClassInfo> listClassInfos = messageAll.getReceiverInfo().getClasses();
				            	List<UserInfo> listUserInfos = messageAll.getReceiverInfo().getUsers();
				            	if (listClassInfos != null && listClassInfos.size() > 0)
				            	{
				            		Intent intent = new Intent(mContext, MyClassInfoActivity.class);
				            		intent.putExtra(MyClassInfoActivity.CLASS_ID, listClassInfos.get(0).getClassId());
				            		intent.putExtra(MyClassInfoActivity.GROUP_ID, listClassInfos.get(0).getHxId());
				            		mContext.startActivity(intent);
				            	}
				            	else if (listUserInfos != null && listUserInfos.size() > 0)
				            	{
				            		Intent intent = new Intent(mContext, MyMessageActivity.class);
				            		intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, listUserInfos.get(0).getUserId());
					            	intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, listUserInfos.get(0).getUserName());
					            	intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, listUserInfos.get(0).getUserIcon());
					            	mContext.startActivity(intent);
				            	}
			                }
						}
					}
				});
			}
			else
			{
				// A message with no receiver info is shown as sent to "me", and the receiver text
				// stops responding to taps.
				textViewMessageReceivers.setText(getString(R.string.me));
				textViewMessageReceivers.setOnClickListener(null);
			}
			
			String strContentString = messageAll.getMessageInfo().getMessageContent();
			
			// Empty text hides the content view. Otherwise links in the text are turned into
			// spans, and the local link movement method makes them tappable.
			if (TextUtils.isEmpty(strContentString))
			{
				textViewMessageContent.setVisibility(View.GONE);
			}
			else
			{
				textViewMessageContent.setVisibility(View.VISIBLE);
				textViewMessageContent.setText(WebsiteUtils.getWebsiteReplacedSpannableString(mContext, messageAll.getMessageInfo().getMessageContent()));
		        textViewMessageContent.setMovementMethod(LocalLinkMovementMethod.getInstance_2());
			}
			
		    // Converts the send timestamp to a Date, then to the display string.
		    String strTimeString = DateUtils.getDateToStringSpecialB(DateUtils.getTimeStampToDate(messageAll.getMessageInfo().getMessageSendTime()));

		    textViewMessageTime.setText(strTimeString);
			
		    // The praise icon and text colour follow getIsPraised, so getMessagePraiser must set
		    // that flag before it calls loadData.
		    if (messageAll.getIsPraised())
			{
		    	imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_down);
		    	textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.text_color_yellow));
			}
		    else 
		    {
		    	imageViewMessagePraise.setImageResource(R.drawable.icon_message_praise_nor);
		    	textViewMessagePraise.setTextColor(mContext.getResources().getColor(R.color.color_textview_gray2yellow));
			}
		    
		    //照片
		    listPhotos = messageAll.getMessageInfo().getMessagePics();
		    // The second picture list goes only to the preview screen as its full picture list;
		    // the grid shows the thumbnails.
		    List<String> listWaterPhotos = messageAll.getMessageInfo().getWaterPics();
		    
		    // The photo block is shown and rebuilt only when there is at least one thumbnail.
		    if (listPhotos != null && listPhotos.size() > 0)
		    {
		    	viewPhotoStyle.setVisibility(View.VISIBLE);
		    	showPhotoStyleView(viewPhotoContainer, 0, listPhotos, listWaterPhotos);
		    }
		    else 
		    {
		    	viewPhotoStyle.setVisibility(View.GONE);
			}
		    
		    //点赞头像
		    listMessagePraisers = messageAll.getPraisers();
		    if (listMessagePraisers == null)
			{
		    	listMessagePraisers = new ArrayList<MessagePraiser>();
			}
		    mMessagePraiserAdapter.refreshData(listMessagePraisers);
		    
		    // A positive count is shown as a number, such as "3". A count of 0 shows the praise
		    // label instead.
		    if (messageAll.getPraiserCount() > 0)
			{
		    	textViewMessagePraise.setText(messageAll.getPraiserCount() + "");
			}
		    else 
		    {
		    	textViewMessagePraise.setText(getString(R.string.praise));
			}
		    
		    // The outer panel opens when there are praisers. With none, it is hidden only if there
		    // are also no comments; loadDataComment handles the comment side.
		    if (listMessagePraisers.size() > 0)
		    {
		    	viewMessagePraiseAndComment.setVisibility(View.VISIBLE);
		    	viewMessagePraiseList.setVisibility(View.VISIBLE);
		    }
		    else 
		    {
		    	viewMessagePraiseList.setVisibility(View.GONE);
		    	
		    	if(listMessageReminds == null || listMessageReminds.size() == 0 )
		    	{
		    		viewMessagePraiseAndComment.setVisibility(View.GONE);
		    	}
			}
		    
		    viewMessagePraiseList.invalidate();
		    
		    // Recomputes the cached ids from the current messageAll, so a refreshed message
		    // replaces whatever was cached. The class id falls back to 0 when there are no
		    // receiver classes.
		    messageId_cache = messageAll.getMessageInfo().getMessageId(); 
	    	classId_cache = 0;
	    	
	    	if (messageAll.getReceiverInfo() != null && messageAll.getReceiverInfo().getClasses() != null && messageAll.getReceiverInfo().getClasses().size() > 0)
			{
	    		classId_cache = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
			}
	    	
		    // The comment input row is shown only when the message's visibility value is 1. Any
		    // other value hides both the input row and the comment list.
		    if (messageAll.getMessageInfo().getVisibility() == 1)
		    {
		    	findViewById(R.id.linearlayoutCommentShow).setVisibility(View.VISIBLE);
		    }
		    else
		    {
		    	viewMessageCommentList.setVisibility(View.GONE);
		    	findViewById(R.id.linearlayoutCommentShow).setVisibility(View.GONE);
		    }
		    
		    // Local unsent messages never show comments or the input, whatever their visibility
		    // value.
		    if (messageAll != null && messageAll.getLocalStatus())
			{
		    	viewMessageCommentList.setVisibility(View.GONE);
		    	findViewById(R.id.linearlayoutCommentShow).setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * Gives the current comment list to the adapter and sets the panel visibility from both lists.
     * The separator line shows only when there are both praisers and comments. Hiding the outer
     * panel needs both lists to be empty.
     */
    private void loadDataComment(boolean shouldLocationLast)
    {
    	if (listMessagePraisers == null || listMessagePraisers.size() < 1)
		{
    		viewMessagePraiseList.setVisibility(View.GONE);
		}
        
    	if (listMessageReminds == null)
    	{
    		listMessageReminds = new ArrayList<MessageRemind>();
		}
    	mMessageCommentAdapter.refreshData(listMessageReminds);
    	
    	if (listMessageReminds.size() > 0)
    	{
    		viewMessagePraiseAndComment.setVisibility(View.VISIBLE);
    		viewMessageCommentList.setVisibility(View.VISIBLE);
    		
    		if (listMessagePraisers != null && listMessagePraisers.size() > 0)
    		{
    			linearLayoutLine.setVisibility(View.VISIBLE);
    		}
    		else
    		{
    			linearLayoutLine.setVisibility(View.GONE);
    		}
    	}
    	else 
    	{
    		viewMessageCommentList.setVisibility(View.GONE);
    		
    		if(listMessagePraisers == null || listMessagePraisers.size() == 0 )
    		{
    			viewMessagePraiseAndComment.setVisibility(View.GONE);
    		}
    	}
    	
    	viewMessageCommentList.invalidate();
    	
    	if (shouldLocationLast)
        {
    		// Moves to the last comment. With three comments that is setSelection(2).
    		listViewMessageComments.setSelection(listMessageReminds.size() - 1);
        }
    	
    	// When the page was opened to comment, the outer ScrollView is also scrolled to the
    	// bottom, so the list and the input stay in view.
    	if (boolCommentSend)
	    {
    		listViewMessageComments.setSelection(listMessageReminds.size() - 1);
    		pullToRefreshScrollView.getRefreshableView().fullScroll(ScrollView.FOCUS_DOWN);
	    }
    }
    
	/**
	 * Layouts chosen by photo count: index count minus one, so 1 photo uses the first layout and 8
	 * photos use the last. The count must be between 1 and 8.
	 */
	private Integer[] viewPhotoStylesIDs = 
        { 
		        R.layout.activity_message_detail_photo1, 
		        R.layout.activity_message_detail_photo2, 
            	R.layout.activity_message_detail_photo3, 
            	R.layout.activity_message_detail_photo4, 
            	R.layout.activity_message_detail_photo5, 
            	R.layout.activity_message_detail_photo6, 
            	R.layout.activity_message_detail_photo7, 
            	R.layout.activity_message_detail_photo8 
		};
    
    /**
     * Clears the container first, so repeated loadData runs replace the grid instead of stacking
     * copies. The inflated layout is given a fixed height.
     */
    private void showPhotoStyleView(LinearLayout viewPhotoContainer, int positionItem, List<String> listPhotos, List<String> listWaterPhotos)
    {
    	viewPhotoContainer.removeAllViews();
    	
    	if(listPhotos == null || listPhotos.size() == 0) return;
    	
    	int intPhotoSize = listPhotos.size();
    	
    	//新建布局
        View viewPhotoStyles = View.inflate(mContext, viewPhotoStylesIDs[intPhotoSize - 1], null);
        for (int i = 0; i < intPhotoSize; i++)
		{
        	setPhotoDataShow(positionItem, viewPhotoStyles, listPhotos, listWaterPhotos, intPhotoSize, i);
		}
        
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // The block height is twice a fifth of the screen width. On a 1080 px screen: round(216.0)
        // is 216, then round(432.0) is 432 px.
        int ImageSize = Math.round(screenWidth / 5.0f);
        ImageSize = Math.round(ImageSize * 2.0f);
        
        LinearLayout.LayoutParams linearParamsPhotos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParamsPhotos.height = ImageSize;
        linearParamsPhotos.width = LinearLayout.LayoutParams.MATCH_PARENT;
        viewPhotoStyles.setLayoutParams(linearParamsPhotos);
        
        viewPhotoContainer.addView(viewPhotoStyles);
    }
    
    /**
     * Image view ids in photo order. setPhotoDataShow looks up the view at the same index as the
     * photo it shows.
     */
    private Integer[] imageViewItemIDs = 
    	{ 
    			R.id.imageViewItem1,
                R.id.imageViewItem2, 
                R.id.imageViewItem3, 
                R.id.imageViewItem4,
                R.id.imageViewItem5, 
                R.id.imageViewItem6,
                R.id.imageViewItem7,
                R.id.imageViewItem8, 
    	};
    
    private void setPhotoDataShow(int positionItem, View viewPhotoStyles, List<String> listPhotos, List<String> listWaterPhotos, int intPhotoSize, int intPhotoIndex)
	{
    	String strPhotoPath = listPhotos.get(intPhotoIndex);
    	
    	if (URLUtil.isNetworkUrl(strPhotoPath))
		{
    		strPhotoPath = strPhotoPath + "!300";
		}
    	else 
    	{
    		strPhotoPath = "file://" + strPhotoPath;
		}
    	
    	ImageView imageViewItem = (ImageView)viewPhotoStyles.findViewById(imageViewItemIDs[intPhotoIndex]);
    	imageViewItem.setOnClickListener(new myPhotoClick(listPhotos, listWaterPhotos, intPhotoIndex));
    	imageViewItem.setOnLongClickListener(new MyOnLongClickListenerOperation(positionItem));
    	baseImageLoader.displayImage(strPhotoPath, imageViewItem, mDisplayImageOptionsPhoto);
	}
    
    /**
     * Starts the preview screen with both picture lists and the tapped index. The lists are cast
     * to ArrayList for the intent extras.
     */
    class myPhotoClick implements OnClickListener
    {
        private List<String> photos;
        private List<String> waterPhotos;
        private int position = 0;

        public myPhotoClick(List<String> photos, List<String> waterPhotos ,int position)
        {
            this.photos = photos;
            this.waterPhotos = waterPhotos;
            this.position = position;
        }

        @Override
        public void onClick(View arg0)
        {
            // The extras go both as plain keys and inside a PreviewTransferData that carries the
            // second list and the index.
            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
            intent.putExtra("type_from", 102);
            intent.putStringArrayListExtra("photo_list_all", (ArrayList<String>)waterPhotos);
            intent.putStringArrayListExtra("photo_list_thumb_all", (ArrayList<String>)photos);
            intent.putExtra("photo_list_index", position);
            // The program's preview screen reads its pictures and index from "transfer_data".
            PreviewTransferData transferData = new PreviewTransferData();
            transferData.setPaths((ArrayList<String>)waterPhotos);
            transferData.setIndex(position);
            intent.putExtra("transfer_data", transferData);
            mContext.startActivity(intent);
        }
    }
    
    /**
     * Asks for confirmation and dismisses the dialog before acting. Ids starting with "local" are
     * deleted from the local database, a delete broadcast carries the local id, and the page
     * closes. Other ids go to the server, and deleteMessage closes the page only after success.
     */
    private void showDeleteDialog(final String messageId)
    {
    	CustomDialog.Builder dialog = new CustomDialog.Builder(mContext);
    	dialog.setMessage(getString(R.string.dialog_delete_message)).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which)
	        {
	        	dialog.dismiss();
	        	if (messageId.startsWith("local"))
				{
	        		//删除本地数据
	        		DBSendMessageHelp.getInstance(mContext).deleteSendMessage(messageAll.getLocalMessageID());
	        		
	        		Intent intentDelete = new Intent(MainActivity.ACTION_MESSAGEDATA_DELETE);
					intentDelete.putExtra("message_id", messageAll.getLocalMessageID());
					sendBroadcast(intentDelete, null);
    				
                    //退出(返回)Activity
					AppManager.getInstance().finishActivity();
				}
	        	else
	        	{
	        		//执行删除服务器端消息
	        		deleteMessage(mContext, true, messageId);
	        	}
	        }
	    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
	    {
	        public void onClick(DialogInterface dialog, int which)
	        {
	            dialog.dismiss();
	        }
	    }).create().show();
    }
    
    /**
     * A local unsent message has nothing to fetch, so only the refresh indicator is stopped.
     * Otherwise the server copy is requested; a loading dialog is built in onStart only when
     * isShowDialog is set.
     */
    private void detailMessage(final Context context, final boolean isShowDialog, final String messageId, final long classId)
    {
    	if (messageAll != null && messageAll.getLocalStatus())
		{
    		pullToRefreshScrollView.onRefreshComplete();
		}
    	else
    	{
			BusinessMessage.detailMessage(mContext, messageId, classId, new RequestHandler<MessageAll>()
	    	{
	    		private CustomLoadDataDialog dialog = null;
	    		
	    		@Override	
	    	    public void onStart()
	    		{
	    			if(isShowDialog)dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
	    		}

	    		@Override
	    		public void onSuccess(MessageAll result)
	    		{
	    			// When shouldHandleResponseData is false the response is dropped, including
	    			// dismissing the dialog and stopping the refresh indicator.
	    			if(!shouldHandleResponseData)
					{
	    				return;
					}
	    			
	    			CustomLoadDataDialog.dismiss(dialog);
	    			
	    			pullToRefreshScrollView.onRefreshComplete();
	    			
	    			// The server copy replaces messageAll, is broadcast with
	    			// ACTION_MESSAGEDATA_REFRESH, and is then drawn by loadData, which also
	    			// refetches the comments.
	    			messageAll = result;
	    			
					Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
					intentRefresh.putExtra("message_all", result);
					sendBroadcast(intentRefresh, null);
	    			
	    			loadData();
	    		}

	    		@Override
	    		public void onFailure(String errorCode, String errorMessage)
	    		{
	    			if(!shouldHandleResponseData)
					{
						return;
					}
	    			
	    			CustomLoadDataDialog.dismiss(dialog); 
	    			// On failure the indicator is stopped and AppException shows the error. The
	    			// message already on screen is kept.
	    			pullToRefreshScrollView.onRefreshComplete();
	    			
	    			AppException.handleException(context, errorCode, errorMessage);
	    		}
	    	});
    	}
    }
    
    /**
     * Saves the praise or withdrawal in the local database first. Only if the save succeeds are
     * the praisers rebuilt and an ordered praise broadcast sent; a failed save changes nothing on
     * screen.
     */
    private void sendMessagePraise(final Context context, boolean isShowDialog, final String messageId, final long classId, int operate)
    {
    	boolean saved = DBSendMessageHelp.getInstance(context).saveSendMessagePraise(context, messageId, classId, operate);
    	if (saved)
		{
    		getMessagePraiser();
    		
    		Intent intentRefresh = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE_PRAISE");
			sendOrderedBroadcast(intentRefresh, null);
		}
    }
    
    /**
     * Rebuilds the praisers from the first stored praise record for this message. Every praiser
     * with that record's user id is removed. With operate 1001 the list stays shortened; with any
     * other value a praiser made from the record is appended. Example: praisers u1 and u2 plus a
     * record for u2 with 1000 give u1 and u2, count 2, praised; with 1001 they give u1, count 1,
     * not praised.
     */
    private void getMessagePraiser()
    {
    	List<MessagePraiser> listMessagePraisers = messageAll.getPraisers();
    	
    	if(listMessagePraisers == null)listMessagePraisers = new ArrayList<MessagePraiser>();
    	
    	List<BaseSendMessagePraise> listBaseSendMessagePraises = DBSendMessageHelp.getInstance(mContext).findSendMessagePraiseByMessageId(messageId_cache);

    	if (listBaseSendMessagePraises != null && listBaseSendMessagePraises.size() > 0)
		{
			int size = listMessagePraisers.size();
			// Walks backwards so a removal does not shift the indexes still to be checked.
			for (int i = size - 1; i >= 0; i--)
			{
				if (listMessagePraisers.get(i).getUserId() == listBaseSendMessagePraises.get(0).getUserId())
				{
					listMessagePraisers.remove(i);
				}
			}

			if (listBaseSendMessagePraises.get(0).getOperate() == 1001)
			{
				// 取消赞
				messageAll.setIsPraised(false);
				messageAll.setPraiserCount(listMessagePraisers.size());
				messageAll.setPraisers(listMessagePraisers);
			}
			else
			{
				listMessagePraisers.add(DBSendMessageHelp.getInstance(mContext).generateMessagePraise(listBaseSendMessagePraises.get(0).getLocalPraiseID()));
				messageAll.setIsPraised(true);
				messageAll.setPraiserCount(listMessagePraisers.size());
				messageAll.setPraisers(listMessagePraisers);
			}
		}
		 
		// Broadcasts and redraws even when no local record exists, so the page matches messageAll
		// either way.
		Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
		intentRefresh.putExtra("message_all", messageAll);
		sendBroadcast(intentRefresh, null);
		
		loadData();
    }
    
    /**
     * Saves the comment locally, appends the stored copy made from its local id, redraws scrolled
     * to the last comment, and sends an ordered comment broadcast. A failed save adds nothing.
     */
    private void sendMessageReply(final Context context, boolean isShowDialog, final MessageRemind messageRemind)
    {
    	if(listMessageReminds == null)
        {
    		listMessageReminds = new ArrayList<MessageRemind>();
        }
    	
    	BaseSendMessageComment baseSendMessageComment = DBSendMessageHelp.getInstance(context).saveSendMessageComment(context, messageRemind);
    	if(baseSendMessageComment != null)
    	{
    		listMessageReminds.add(DBSendMessageHelp.getInstance(context).generateMessageRemind(baseSendMessageComment.getLocalCommentID()));
    		getMessageRemind(true);
    		
    		Intent intentRefresh = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE_COMMENT");
			sendOrderedBroadcast(intentRefresh, null);
    	}
    }
    
    /**
     * Syncs messageAll's reply count with the list, redraws the comment views, and broadcasts the
     * updated message.
     */
    private void getMessageRemind(boolean shouldLocationLast)
    {
    	if(listMessageReminds == null)
        {
    		listMessageReminds = new ArrayList<MessageRemind>();
        }
    	messageAll.setReplyCount(listMessageReminds.size());

		loadDataComment(shouldLocationLast);
		
		Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
		intentRefresh.putExtra("message_all", messageAll);
		sendBroadcast(intentRefresh, null);
    }
    
    /**
     * Removes every matching copy of a comment from the list. Local comments match on a non-empty
     * local comment id, ignoring case; sent comments match on reply id. The count is then synced,
     * the list is redrawn scrolled to the end, and the message is broadcast.
     */
    private void deleteMessageRemind(MessageRemind messageRemindDelete)
    {
    	if (messageRemindDelete != null)
		{
    		if(listMessageReminds == null)
            {
        		listMessageReminds = new ArrayList<MessageRemind>();
            }
    		int size = listMessageReminds.size();
			// Walks backwards so removing an item does not skip the next one.
			for (int i = size - 1; i >= 0 ; i--)
			{
				if (messageRemindDelete.getLocalStatus())
				{
					String localCommentIDDelete = messageRemindDelete.getLocalCommentID();
					String localCommentID = listMessageReminds.get(i).getLocalCommentID();
					
					if (!TextUtils.isEmpty(localCommentIDDelete) && !TextUtils.isEmpty(localCommentID) && localCommentIDDelete.equalsIgnoreCase(localCommentID))
					{
						listMessageReminds.remove(i);
					}
				}
				else
				{
					if (messageRemindDelete.getReplyId() == listMessageReminds.get(i).getReplyId())
					{
						listMessageReminds.remove(i);
					}
				}
			}
			
			messageAll.setReplyCount(listMessageReminds.size());
			loadDataComment(true);
			
			Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
			intentRefresh.putExtra("message_all", messageAll);
			sendBroadcast(intentRefresh, null);
		}
    }
    
    private void getReplys(final Context context, final boolean isShowDialog, final String messageId, final long classId, final long createTime, final boolean shouldLocationLast)
    {
    	// Local unsent messages have no server comments, so no request is made.
    	if (messageAll != null && messageAll.getLocalStatus())
		{
		    //非完整消息无评论
		}
    	else
    	{
        	// Offline, local comments already in the list are replaced by the stored local
        	// comments for this message. The server request below is still made.
        	if (!NetworkUtils.isNetworkAvailable(context))
    	    {
        		if(listMessageReminds == null)
                {
            		listMessageReminds = new ArrayList<MessageRemind>();
                }
        		// Removes the local entries before adding the stored ones again, so repeated
        		// offline loads do not duplicate them.
        		for (int i = listMessageReminds.size() - 1; i >= 0; i--)
        		{
        			if (listMessageReminds.get(i).getLocalStatus())
        			{
        				listMessageReminds.remove(i);
        			}
        		}
    	    	//查询本地
    	    	List<MessageRemind> listMessageRemindsLocal = DBSendMessageHelp.getInstance(mContext).generateMessageRemindByMessageId(messageId);
    	    	if (listMessageRemindsLocal != null && listMessageRemindsLocal.size() > 0)
    	    	{
    	    		listMessageReminds.addAll(listMessageRemindsLocal);
    	    	}
    	    	messageAll.setReplyCount(listMessageReminds.size());
    	    	getMessageRemind(shouldLocationLast);
    	    }
        	
    		// The request is sent whether or not the network check above passed. createTime is
    		// forwarded as given; loadData passes 0.
    		BusinessMessage.getReplys(context, messageId, classId, createTime, new RequestHandler<List<MessageRemind>>()
        	{
        		private CustomLoadDataDialog dialog = null;
        		
        		@Override	
        	    public void onStart()
        		{
        			if(isShowDialog)
        			{
						dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_request)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
        			}
        		}

        		@Override
        		public void onSuccess(List<MessageRemind> result)
        		{
        			if(!shouldHandleResponseData)
					{
						return;
					}
        			
        			CustomLoadDataDialog.dismiss(dialog); 
        			
        			// The server list replaces the current one, and stored local comments are
        			// appended after it, so unsent comments appear below the sent ones.
        			listMessageReminds = result;
        			
        			//查询本地
        			List<MessageRemind> listMessageRemindsLocal = DBSendMessageHelp.getInstance(mContext).generateMessageRemindByMessageId(messageId);
        	    	if (listMessageRemindsLocal != null && listMessageRemindsLocal.size() > 0)
        	    	{
        	    		listMessageReminds.addAll(listMessageRemindsLocal);
        	    	}
        			messageAll.setReplyCount(listMessageReminds.size());
        			
        			getMessageRemind(shouldLocationLast);
        		}

        		@Override
        		public void onFailure(String errorCode, String errorMessage)
        		{
        			if(!shouldHandleResponseData)
					{
						return;
					}
        			
        			CustomLoadDataDialog.dismiss(dialog); 
        			AppException.handleException(context, errorCode, errorMessage);
        		}
        	});
    	}
    }
    
    /**
     * Deletes a sent message on the server. On success it broadcasts ACTION_MESSAGEDATA_DELETE
     * with the server id and closes the page; on failure the page stays open and the error is
     * shown.
     */
    private void deleteMessage(final Context context, boolean isShowDialog, final String messageId)
    {
    	BusinessMessage.deleteMessage(context, messageId, new RequestHandler<String>()
    	{
    		private CustomLoadDataDialog dialog = null;
    		
    		@Override	
    	    public void onStart()
    		{
    			if(isShowDialog)dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
    		}

    		@Override
    		public void onSuccess(String result)
    		{
    			if(!shouldHandleResponseData)
				{
					return;
				}
    			
    			CustomLoadDataDialog.dismiss(dialog); 
		    	Intent intentDelete = new Intent(MainActivity.ACTION_MESSAGEDATA_DELETE);
				intentDelete.putExtra("message_id", messageId);
				sendBroadcast(intentDelete, null);
    			
                //退出(返回)Activity
				AppManager.getInstance().finishActivity();
    		}

    		@Override
    		public void onFailure(String errorCode, String errorMessage)
    		{
    			if(!shouldHandleResponseData)
				{
					return;
				}
    			
    			CustomLoadDataDialog.dismiss(dialog); 
    			AppException.handleException(context, errorCode, errorMessage);
    		}
    	});
    }
    
    /**
     * Deletes one comment on the server. The caller has already removed it from the list, so
     * success only broadcasts the current messageAll.
     */
    private void deleteReply(final Context context, boolean isShowDialog, final String messageId, final long replyId)
    {
    	BusinessMessage.deleteReply(context, messageId, replyId, new RequestHandler<String>()
    	{
    		private CustomLoadDataDialog dialog = null;
    		
    		@Override	
    	    public void onStart()
    		{
    			if(isShowDialog)dialog = new CustomLoadDataDialog.Builder(context).setMessage(getString(R.string.dialog_title_submit)).setCanCancel(true).setCanceledOnTouchOutside(false).create();
    		}

    		@Override
    		public void onSuccess(String result)
    		{
    			if(!shouldHandleResponseData)
				{
					return;
				}
    			
    			CustomLoadDataDialog.dismiss(dialog); 
    			
    			//更新UI
    			Intent intentRefresh = new Intent(MainActivity.ACTION_MESSAGEDATA_REFRESH);
    			intentRefresh.putExtra("message_all", messageAll);
    			sendBroadcast(intentRefresh, null);
    		}

    		@Override
    		public void onFailure(String errorCode, String errorMessage)
    		{
    			if(!shouldHandleResponseData)
				{
					return;
				}
    			CustomLoadDataDialog.dismiss(dialog); 
    			AppException.handleException(context, errorCode, errorMessage);
    		}
    	});
    }
	// </editor-fold>
    
    private void gotoPersonalHomePage(MessageAll messageAll)
    {
    	// The parameter hides the field of the same name. This opens the message sender's page
    	// with their id, name and icon.
    	Intent intent = new Intent(mContext, MyMessageActivity.class);
    	intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, messageAll.getSender().getUserId());
    	intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, messageAll.getSender().getUserName());
    	intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, messageAll.getSender().getUserIcon());
    	mContext.startActivity(intent);
    }
    
    private void gotoPersonalHomePage(MessagePraiser messagePraiser)
    {
    	// A praiser who has left the class is not opened; a toast is shown instead, worded by
    	// whether the current user is the sender.
    	if (messagePraiser != null && messagePraiser.getUserHasExitClass())
		{
			if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId())
			{
				ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
			}
			else 
			{
				ToastUtils.showToastImage(mContext, mContext.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
			}
		}
    	else 
    	{
			Intent intent = new Intent(mContext, MyMessageActivity.class);
	    	intent.putExtra(MyMessageActivity.USER_ID_AFFERENT, messagePraiser.getUserId());
	    	intent.putExtra(MyMessageActivity.USER_NAME_AFFERENT, messagePraiser.getUserName());
	    	intent.putExtra(MyMessageActivity.USER_ICON_AFFERENT, messagePraiser.getUserIcon());
	    	mContext.startActivity(intent);
		}
    }
    
    /**
     * 显示复制的表情
     * 
     * @param spinnerString
     */
    public void sendCopyedText(CharSequence spinnerString)
    {
    	// Inserts the text at the cursor, then redraws the whole input through SmileUtils so
    	// emoticon codes become images. The cursor moves to just after the inserted text:
    	// inserting 4 characters at position 3 puts it at 7.
    	int index = editTextInput.getSelectionStart();// 获取当前光标的位置
    	Editable editable = editTextInput.getText();// 获取edittext内容
    	editable.insert(index, spinnerString);// 光标所在位置插入文字
		
		String newMessage = editable.toString();
		Spannable spannableString = SmileUtils.getSmiledText(mContext, newMessage);
		// 设置内容
		editTextInput.setText(spannableString);
		editTextInput.setSelection(spinnerString.length() + index);
    }

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
        // A movement of more than 60 px on either axis, in either direction, hides the keyboard.
        // The method returns false, so the fling is not consumed.
        if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE) 
        {
        	UiHelper.hideSoftInput(mContext, editTextInput);
        }  
        else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE)
        {
        	UiHelper.hideSoftInput(mContext, editTextInput);
        }  
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) 
        {
        	UiHelper.hideSoftInput(mContext, editTextInput);
        }  
        else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE)
        {
        	UiHelper.hideSoftInput(mContext, editTextInput);
        }  
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
		LogUtils.d(getTAG(), "触发长按回调");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// distanceX and distanceY are measured since the previous scroll callback, so only a fast
		// single step of more than 60 px hides the keyboard.
		if(Math.abs(distanceX) > FLING_MIN_DISTANCE)
		{
			UiHelper.hideSoftInput(mContext, editTextInput);
		}  
        
        if(Math.abs(distanceY) > FLING_MIN_DISTANCE)
        {
        	UiHelper.hideSoftInput(mContext, editTextInput);
        } 
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		LogUtils.d(getTAG(), "按下回调");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
		LogUtils.d(getTAG(), "按住不松回调");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		LogUtils.d(getTAG(), "触发抬起回调");
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The detector sees every touch before the views do. The result is ignored, and super
		// still dispatches the event as usual.
		detector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	// </editor-fold>
}
