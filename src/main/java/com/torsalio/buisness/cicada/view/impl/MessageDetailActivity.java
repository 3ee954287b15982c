/*
 * Shows one class message in full and lets the user praise it, comment on it, reply to a
 * commenter, copy or delete a comment, and delete the message. The screen shows the sender, the
 * receivers, the text, photos, a share card, a video, the praisers and the comments. onCreate
 * reads the intent extras, wires the views, binds any message passed in, then asks ChatPresenter
 * to load the details. The presenter answers through the callback methods, which store the new
 * data and rebind the views. Praises and comments are first written through DBSendMessageHelp; the
 * screen then updates, posts an EventBus refresh event and sends an ordered broadcast.
 */
package com.torsalio.buisness.cicada.view.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.AppManager;
import com.renvovan.cicada.common.util.AnimationHelper;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.cicada.common.util.DateUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.cicada.common.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torsalio.buisness.cicada.presenter.ChatPresenter;
import com.torsalio.buisness.cicada.presenter.MessageViewHelper;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgDelete;
import com.torsalio.buisness.cicada.domain.EventBusCicadaMsgRefresh;
import com.torsalio.buisness.cicada.domain.MessageAll;
import com.torsalio.buisness.cicada.domain.MessagePraiser;
import com.torsalio.buisness.cicada.view.ChatMessageRefreshCallback;
import com.torsalio.buisness.cicada.view.CommentListCallback;
import com.torsalio.buisness.cicada.view.MessageDetailCallback;
import com.torsalio.buisness.cicada.view.RefreshCallback;
import com.torsalio.buisness.classinfo.domain.ClassInfo;
import com.torsalio.http.model.UserInfo;
import com.torsalio.buisness.me.view.impl.MyMessageActivity;
import com.torsalio.http.model.MessageRemind;
import com.torsalio.storage.db.DBSendMessageHelp;
import com.torsalio.storage.db.model.BaseSendMessageComment;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.ui.base.BaseActivity;
import com.torsalio.ui.view.CatchPasteEditText;
import com.torsalio.ui.view.ChatUiHelper;
import com.torsalio.ui.view.ConfirmDialog;
import com.renvovan.startup.common.ui.view.CustomGridView;
import com.torsalio.ui.view.MeasureListView;
import com.torsalio.ui.view.TextViewFixTouchConsume;
import com.torsalio.utils.KeyboardUtils;
import com.torsalio.utils.NetworkUtils;
import com.renvovan.im.chat.utils.SmileUtils;
import com.torsalio.utils.ToastUtils;
import com.torsalio.utils.WebsiteLinkUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The same instance serves as all four callback interfaces, which is why onCreate passes `this` to
 * ChatPresenter five times.
 */
public class MessageDetailActivity extends BaseActivity implements MessageDetailCallback, CommentListCallback,RefreshCallback, ChatMessageRefreshCallback {
    private Context context;
    private ChatPresenter chatPresenter;
    private PullToRefreshScrollView scrollView;

    /**
     * The message being shown. It stays null until it arrives in the intent or a load completes;
     * bindMessage does nothing while it is null.
     */
    private MessageAll messageAll;
    private ImageView userHeadView, userTypeView;
    private TextView userNameView, userTeachView, receiversView;
    private ImageView adminView;
    private ImageView vipView;
    private TextViewFixTouchConsume contentView;
    private TextView timeView;
    private TextView deleteView;
    /**
     * Photo URLs of the current message, refreshed on every bind.
     */
    private List<String> pics;
    private View photoStyleView;
    private LinearLayout photoContainerLayout;
    private View praiseAndCommentView;
    private View praiseView;
    private ImageView praiseImageView;
    private TextView praiseCountView;
    private LinearLayout lineView;
    private LinearLayout praiserListLayout;
    private CustomGridView praiserGridView;
    private PraiserGridAdapter praiserAdapter;
    /**
     * Starts null and is given to the grid adapter that way. bindMessage replaces it with the
     * message's praisers, or an empty list, whenever controls are shown.
     */
    private List<MessagePraiser> praisers;
    private LinearLayout commentListLayout;
    private MeasureListView commentListView;
    private CommentListAdapter commentAdapter;
    /**
     * Starts null. It is created lazily by the save and refresh paths, or replaced by the list the
     * presenter loads.
     */
    private List<MessageRemind> comments;

    private CatchPasteEditText inputEditText;
    private Button emoticonButton;
    private Button sendButton;

    @BindView(R.id.shareView)
    ShareView shareView;
    /**
     * Ids used only for the first load. When a message_all extra is present, its own ids overwrite
     * these.
     */
    private String intentMessageId = "";
    private long intentClassId = 0;
    /**
     * When true, the input is focused after a delay and every comment refresh scrolls to the
     * bottom.
     */
    public boolean showCommentInput = false;
    /**
     * Zero means the next send is a plain comment. It is set by tapping another user's comment and
     * cleared after each send.
     */
    private long replyUserId = 0;
    private UserInfo replyUser = null;

    /**
     * Derived from messageAll on each bind. classId is the id of the first receiver class, or 0
     * when there is none.
     */
    private String messageId = "";
    private long classId = 0;

    /**
     * Public keys for the boolean extras that callers put in the launching intent.
     */
    public static String messageCommentSendKey = "message_comment_send";
    public static String hideControlViewKey = "hide_control_view";
    private boolean hideControlView = false;//隐藏操作项，如评论/赞/举报

    @BindView(R.id.customVideoView)
    CustomVideoView customVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_message_detail);

        AppManager.getInstance().addActivity(this);
        context = this;
        chatPresenter = new ChatPresenter(this, this, this, this, this);

        getIntentValues();
        initViews();
        // The main layout stays invisible until bindMessage has a message to show. Without a
        // message_all extra, the screen is therefore blank until the load returns.
        findViewById(R.id.mainLayout).setVisibility(View.INVISIBLE);
        // Binding first shows a passed-in message at once. The load with clear set to true then
        // refreshes it from the presenter.
        bindMessage();
        loadMessage(true, intentMessageId, intentClassId);
    }

    /**
     * Reads the extras. Example: with message_id "a", class_id 5 and a message_all whose first
     * class has id 12, the load uses the message_all's own id and class 12.
     */
    private void getIntentValues() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            hideControlView = intent.getBooleanExtra(hideControlViewKey, false);

            showCommentInput = intent.getBooleanExtra(messageCommentSendKey, false);
            intentMessageId = intent.getExtras().getString("message_id");
            intentClassId = intent.getExtras().getLong("class_id", 0);
            messageAll = (MessageAll) intent.getExtras().getSerializable("message_all");

            if (messageAll != null) {
                messageId = messageAll.getMessageInfo().getMessageId();
                // Resetting to 0 keeps a message with no receiver classes from keeping an earlier
                // or extra-supplied class.
                classId = 0;
                if (messageAll.getReceiverInfo() != null &&
                        messageAll.getReceiverInfo().getClasses() != null &&
                        messageAll.getReceiverInfo().getClasses().size() > 0 &&
                        messageAll.getReceiverInfo().getClasses().get(0) != null) {
                    classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
                }

                intentMessageId = messageId;
                intentClassId = classId;
            }
        }
    }

    private void initViews() {

        getHeaderButtonLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        // With hideControlView set, the right header button that opens the message menu is
        // removed.
        if (hideControlView) {
            hideHeaderButtonRight(true);
        } else {
            hideHeaderButtonRight(false);
            getHeaderButtonRight().setText("");
            getHeaderButtonRight().setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_button_menu_point_h, 0, 0, 0);
            getHeaderButtonRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatPresenter.showMessageMenu(messageAll, findViewById(R.id.mainLayout));
                }
            });
        }
        getHeaderTextViewTitle().setText(getString(com.renvovan.image.R.string.detail));

        userHeadView = (ImageView) findViewById(R.id.imageViewUserHead);
        userTypeView = (ImageView) findViewById(R.id.imageViewUserType);
        userNameView = (TextView) findViewById(R.id.textViewUserName);
        adminView = (ImageView) findViewById(R.id.imageViewAmin);
        vipView = (ImageView) findViewById(R.id.imageViewVip);
        userTeachView = (TextView) findViewById(R.id.textViewUserTeach);
        receiversView = (TextView) findViewById(R.id.textViewMessageReceivers);
        contentView = (TextViewFixTouchConsume) findViewById(R.id.textViewMessageContent);
        timeView = (TextView) findViewById(R.id.textViewMessageTime);

        praiseAndCommentView = findViewById(R.id.viewMessagePraiseAndComment);
        lineView = (LinearLayout) findViewById(R.id.linearLayoutLine);

        praiseView = findViewById(R.id.viewMessagePraise);
        praiseImageView = (ImageView) findViewById(R.id.imageViewMessagePraise);
        praiseCountView = (TextView) findViewById(R.id.textViewMessagePraise);
        praiserListLayout = (LinearLayout) findViewById(R.id.viewMessagePraiseList);
        deleteView = (TextView) findViewById(R.id.textViewMessageDelete);

        userHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageAll != null) {
                    openSenderProfile(messageAll);
                }
            }
        });

        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageAll != null) {
                    openSenderProfile(messageAll);
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A message that is still local is deleted by its local id. showDeleteDialog tells
                // the two cases apart by the "local" prefix.
                if (messageAll != null && messageAll.getLocalStatus()) {
                    showDeleteDialog(messageAll.getLocalMessageID());
                } else if (messageAll != null) {
                    showDeleteDialog(messageAll.getMessageInfo().getMessageId());
                }
            }
        });

        // Messages not yet sent cannot be praised, so the praise button is dimmed to 40%. setAlpha
        // exists only from API 11, which is why the SDK check is there.
        if (messageAll != null && messageAll.getLocalStatus()) {
            if (android.os.Build.VERSION.SDK_INT > 10) {
                praiseView.setAlpha(0.4f);
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT > 10) {
                praiseView.setAlpha(1.0f);
            }
        }

        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a local message's praise button are ignored.
                if (messageAll != null && messageAll.getLocalStatus()) {

                } else {
                    MobclickAgent.onEvent(MessageDetailActivity.this.context, "click32");

                    // If the first receiver class reports that the user has left it, a toast is
                    // shown instead. Which toast depends on whether the current user is the
                    // sender.
                    if (messageAll.getReceiverInfo() != null &&
                            messageAll.getReceiverInfo().getClasses() != null &&
                            messageAll.getReceiverInfo().getClasses().size() > 0 &&
                            messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()) {
                        if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                            ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
                        } else {
                            ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
                        }
                    } else {
                        AnimationHelper.setScaleAnimation(v, 1.0f, 0.8f, 1.0f, 0.8f, 0.5f, 0.5f, 200, 1, false);
                        // Only a successful local save updates the praise in memory, posts the
                        // refresh event, rebinds the view and broadcasts. A failed save leaves
                        // everything unchanged.
                        if (DBSendMessageHelp.getInstance(MessageDetailActivity.this.context).saveSendMessagePraise(MessageDetailActivity.this.context, messageAll.getMessageInfo().getMessageId(), classId, chatPresenter.getOpration(messageAll), 0)) {
                            chatPresenter.updatePraise(messageAll);
                            EventBus.getDefault().post(new EventBusCicadaMsgRefresh(messageAll));
                            bindMessage();
                            Intent intent = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE_PRAISE");
                            sendOrderedBroadcast(intent, null);
                        }
                    }
                }
            }
        });

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollViewMain);
        // Pull-to-refresh reloads with clear set to false, using the ids derived in bindMessage
        // rather than the ids from the intent.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMessage(false, messageId, classId);
            }
        });

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        Math.round(screenWidth / 6f);
        photoStyleView = findViewById(R.id.viewPhotoStyle);
        photoContainerLayout = (LinearLayout) findViewById(R.id.viewPhotoContainer);

        // The avatar size is a ninth of the screen width, for example 1080 px gives 120. Both the
        // praiser grid and the comment list use it.
        int praiseSize = Math.round(screenWidth / 9f);
        praiserGridView = (CustomGridView) findViewById(R.id.customGridViewMessagePraiser);
        praiserAdapter = new PraiserGridAdapter(context, praisers, praiseSize, baseImageLoader);

        // Six columns, with the column width taken from the adapter's computed item width.
        praiserGridView.setNumColumns(6);
        praiserGridView.setVerticalSpacing(10);
        praiserGridView.setHorizontalSpacing(10);
        praiserGridView.setColumnWidth(praiserAdapter.getItemViewWidth());

        praiserGridView.setAdapter(praiserAdapter);
        praiserGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same praisers list that bindMessage handed to the
                // adapter.
                openPraiserProfile(praisers.get(position));
            }
        });

        commentListLayout = (LinearLayout) findViewById(R.id.viewMessageCommentList);
        commentListView = (MeasureListView) findViewById(R.id.listViewMessageComments);
        commentAdapter = new CommentListAdapter(context, comments, praiseSize, baseImageLoader);
        commentListView.setAdapter(commentAdapter);

        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a comment makes its creator the reply target.
                MessageRemind remind = comments.get(position);
                replyUserId = remind.getCreator().getUserId();
                replyUser = remind.getCreator();

                // Tapping your own comment sets replyUserId back to 0. Because the send path only
                // attaches replyTo when the id is positive, the next send is a plain comment.
                if (replyUserId == AppSharedPreferences.getInstance().getUserId()) {
                    replyUserId = 0;
                } else {
                    // The hint becomes the reply prefix string, then the creator's name and a
                    // full-width colon.
                    inputEditText.setHint(String.format(Locale.getDefault(), getString(R.string.activity_message_detail_reply) + "%s：", remind.getCreator().getUserName()));
                    inputEditText.requestFocus();
                    KeyboardUtils.toggleSoftInput(MessageDetailActivity.this.context, inputEditText);
                }
            }
        });

        // Long-pressing a comment opens the comment menu. The first flag is true only when the
        // comment is the user's own. Returning true consumes the long press.
        commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                KeyboardUtils.toggleSoftInput(MessageDetailActivity.this.context, inputEditText);
                MessageRemind remind = comments.get(position);
                if (remind != null) {
                    if (remind.getCreator().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                        showCommentMenu(messageId, remind, true, true);
                    } else {
                        showCommentMenu(messageId, remind, false, true);
                    }
                }
                return true;
            }
        });


        // Long-pressing the operation area opens the MessageViewHelper menu. Returning false
        // leaves the event unconsumed.
        findViewById(R.id.linearLayoutOperation).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MessageViewHelper(context).showLongClickMenu(messageAll, 0);
                return false;
            }
        });


        initInputViews();

        // All praise and comment sections start hidden. bindMessage and refreshCommentViews show
        // them once there is data.
        praiseAndCommentView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        praiserListLayout.setVisibility(View.GONE);
        commentListLayout.setVisibility(View.GONE);

        if (hideControlView) {
            praiseView.setVisibility(View.GONE);
        } else {
            praiseView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The delete action handles two cases. A local, unsent comment is removed from the database
     * and the list at once. A server comment goes to the presenter, which later calls
     * onCommentDeleted.
     */
    private void showCommentMenu(final String messageId, final MessageRemind remind, boolean isCreate, boolean isCopy) {
        ChatUiHelper mChatUiHelper = new ChatUiHelper(context, 0, false, false, isCopy, isCreate, false, false);
        mChatUiHelper.setOperationInterface(new ChatUiHelper.ChatUiCallback() {
            @Override
            public void onForward(int messageType) {

            }

            @Override
            public void onCollect(int messageType) {

            }

            @Override
            public void onDelete(int messageType) {
                if (remind.getLocalStatus()) {
                    DBSendMessageHelp.getInstance(context).deleteSendMessageComment(remind.getLocalCommentID());
                    chatPresenter.removeComment(comments, remind);
                    refreshComments(true);
                } else {
                    chatPresenter.deleteComment(remind);
                }
            }

            @Override
            public void onCopy(int messageType) {
                // Copy puts the raw comment content on the clipboard through the older
                // android.text ClipboardManager.
                android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(remind.getContent());
            }

            @Override
            public void onResend(int messageType) {

            }

            @Override
            public void onReport(int messageType) {

            }
        });
        mChatUiHelper.show();
    }

    private void initInputViews() {
        inputEditText = (CatchPasteEditText) findViewById(R.id.editTextInput);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = inputEditText.getText();
                int len = editable.length();
                // Caps the input at 140 characters and keeps the cursor within the new length.
                // Example: a paste that makes 142 characters with the cursor at 142 leaves 140
                // characters and the cursor at 140. setText fires this watcher again, but the
                // second pass sees 140 characters and stops.
                if (len > 140) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 140);
                    inputEditText.setText(newStr);
                    editable = inputEditText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }

                // The send button looks active only while there is text.
                if (inputEditText.length() > 0) {
                    sendButton.setBackgroundResource(com.renvovan.image.R.drawable.roundcorner_blue_send);
                    sendButton.setTextColor(context.getResources().getColor(com.renvovan.image.R.color.text_color_white));
                } else {
                    sendButton.setBackgroundResource(R.drawable.transparent);
                    sendButton.setTextColor(context.getResources().getColor(com.renvovan.image.R.color.text_color_blue));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emoticonButton = (Button) findViewById(R.id.buttonEmoticon);
        emoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        sendButton = (Button) findViewById(R.id.buttonSend);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same left-class check the praise button uses. Users who have left
                // cannot comment.
                if (messageAll.getReceiverInfo() != null &&
                        messageAll.getReceiverInfo().getClasses() != null &&
                        messageAll.getReceiverInfo().getClasses().size() > 0 &&
                        messageAll.getReceiverInfo().getClasses().get(0).getUserHasExitClass()) {
                    if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                        ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
                    }
                } else {
                    // The trimmed text is formatted and written back, then read again. If the
                    // result is empty, nothing is sent and the input is left as it is.
                    inputEditText.setText(StringUtils.formatContent(inputEditText.getText().toString().trim()));
                    String content = inputEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        MessageRemind remind = new MessageRemind();
                        remind.setMessageId(messageId);
                        remind.setClassId(classId);
                        remind.setCreateTime(System.currentTimeMillis());
                        remind.setContent(content);

                        UserInfo user = new UserInfo();
                        user.setUserId(AppSharedPreferences.getInstance().getUserId());
                        user.setUserName(AppSharedPreferences.getInstance().getUserName());
                        user.setUserIcon(AppSharedPreferences.getInstance().getUserIcon());
                        remind.setCreator(user);

                        // replyTo is attached only for a positive replyUserId. If the full user is
                        // missing, a UserInfo carrying only the id is built.
                        if (replyUserId > 0) {
                            if (replyUser != null) {
                                remind.setReplyTo(replyUser);
                            } else {
                                replyUser = new UserInfo();
                                replyUser.setUserId(replyUserId);
                                remind.setReplyTo(replyUser);
                            }
                        }

                        // After saving, the input, hint and reply target are reset, so the next
                        // send is a plain comment.
                        saveComment(context, remind);
                        inputEditText.setText("");
                        inputEditText.setHint(getString(com.renvovan.image.R.string.comment));
                        replyUserId = 0;
                        replyUser = null;
                        KeyboardUtils.toggleSoftInput(MessageDetailActivity.this.context, inputEditText);
                    }
                }
            }
        });


        focusInputDelayed();
    }

    /**
     * Runs once from initInputViews. After one second, if showCommentInput is set, it focuses the
     * input and toggles the keyboard.
     */
    private void focusInputDelayed() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (showCommentInput) {
                    inputEditText.requestFocus();
                    KeyboardUtils.toggleSoftInput(MessageDetailActivity.this.context, inputEditText);
                }
            }
        }, 1000);
    }

    /**
     * Fills every view from messageAll and starts the comment fetch. It does nothing when
     * messageAll is null, so initViews must have created the views and adapters first.
     */
    private void bindMessage() {

        if (messageAll != null) {
            // Fills the ids only while messageId is still empty, for example when the message came
            // from a load rather than from the intent.
            if (TextUtils.isEmpty(messageId)) {
                messageId = messageAll.getMessageInfo().getMessageId();
                classId = 0;
                if (messageAll.getReceiverInfo() != null &&
                        messageAll.getReceiverInfo().getClasses() != null &&
                        messageAll.getReceiverInfo().getClasses().size() > 0) {
                    classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
                }

                intentMessageId = messageId;
                intentClassId = classId;
            }


            // Comments are fetched again on every bind unless controls are hidden.
            if (!hideControlView) {
                getReplysData();
            }

            findViewById(R.id.mainLayout).setVisibility(View.VISIBLE);

            // A sender with an icon gets it loaded with a fixed suffix on its URL. A sender
            // without one gets a girl or boy placeholder, chosen by comparing the sex field with
            // the female string.
            if (!TextUtils.isEmpty(messageAll.getSender().getUserIcon())) {
                String userIconUrl = messageAll.getSender().getUserIcon() + "!200";
                baseImageLoader.displayImage(userIconUrl, userHeadView, DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000));
            } else {
                if (!TextUtils.isEmpty(messageAll.getSender().getUserSex()) && messageAll.getSender().getUserSex().equalsIgnoreCase(getString(com.renvovan.image.R.string.female))) {
                    userHeadView.setBackgroundResource(R.drawable.default_image_head_girl);
                } else {
                    userHeadView.setBackgroundResource(R.drawable.default_image_head_boy);
                }
            }

            if (messageAll.getSender().getUserType() == 1) {
                userTypeView.setVisibility(View.VISIBLE);
            } else {
                userTypeView.setVisibility(View.GONE);
            }

            if (AppSharedPreferences.getInstance().getUserId() == messageAll.getSender().getUserId()) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }

            userNameView.setText(messageAll.getSender().getUserName());

            if (messageAll.getSender().getIsHeader() == 1) {
                adminView.setVisibility(View.VISIBLE);
            } else {
                adminView.setVisibility(View.GONE);
            }
            vipView.setVisibility(messageAll.getSender().isSafeVipUser() ? View.VISIBLE : View.GONE);

            userTeachView.setText("/\t" + messageAll.getSender().getTeach());
            if (!TextUtils.isEmpty(messageAll.getSender().getTeach())) {
                userTeachView.setVisibility(View.VISIBLE);
            } else {
                userTeachView.setVisibility(View.GONE);
            }

            // Each class name, then each user name, is added after a comma, and the leading comma
            // is dropped. Example: classes A and B plus user C give ",A,B,C", which becomes
            // "A,B,C". Without receiver info, the view shows the "me" string and is not clickable.
            String receivers = "";
            if (messageAll.getReceiverInfo() != null) {
                if (messageAll.getReceiverInfo().getClasses() != null &&
                        messageAll.getReceiverInfo().getClasses().size() > 0) {
                    classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
                    for (ClassInfo clazz : messageAll.getReceiverInfo().getClasses()) {
                        receivers = receivers + "," + clazz.getClassName();
                    }
                }
                if (messageAll.getReceiverInfo().getUsers() != null &&
                        messageAll.getReceiverInfo().getUsers().size() > 0) {
                    for (UserInfo user : messageAll.getReceiverInfo().getUsers()) {
                        receivers = receivers + "," + user.getUserName();
                    }
                }
                if (!TextUtils.isEmpty(receivers.trim())) {
                    receivers = receivers.substring(1);
                }
                receiversView.setText(receivers);
                receiversView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chatPresenter.showReceivers(context, messageAll, findViewById(R.id.mainLayout));
                    }
                });
            } else {
                receiversView.setText(getString(R.string.me));
                receiversView.setOnClickListener(null);
            }

            if (TextUtils.isEmpty(messageAll.getMessageInfo().getMessageContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                // Links in the content are replaced with spans. The movement method lets those
                // spans respond to taps.
                contentView.setText(WebsiteLinkUtils.getWebsiteReplacedSpannableString(context, messageAll.getMessageInfo().getMessageContent()));
                contentView.setMovementMethod(TextViewFixTouchConsume.TouchConsumeMovement.getInstance());
            }

            String dateStr = DateUtils.getDateToStringSpecialB(context,
                    DateUtils.getTimeStampToDate(messageAll.getMessageInfo().getMessageSendTime()));
            timeView.setText(dateStr);

            // The icon and count colour reflect whether the current user has praised the message.
            if (messageAll.getIsPraised()) {
                praiseImageView.setImageResource(R.drawable.icon_message_praise_down);

                praiseCountView.setTextColor(context.getResources().getColor(com.renvovan.image.R.color.text_color_yellow));
            } else {
                praiseImageView.setImageResource(R.drawable.icon_message_praise_nor);

                praiseCountView.setTextColor(context.getResources().getColor(com.renvovan.image.R.color.color_textview_gray2yellow));
            }

            pics = messageAll.getMessageInfo().getMessagePics();
            List<String> waterPics = messageAll.getMessageInfo().getWaterPics();
            // The photo area is shown only when there are photos. The watermark list is passed
            // along with them.
            if (pics != null && pics.size() > 0) {
                photoStyleView.setVisibility(View.VISIBLE);
                new MessageViewHelper(context).showPhotos(photoContainerLayout, 0, pics, waterPics, messageAll, baseImageLoader);
            } else {
                photoStyleView.setVisibility(View.GONE);
            }


            // The ids are recomputed from the current message on every bind. Pull-to-refresh and
            // comment sends then use the latest values.
            messageId = messageAll.getMessageInfo().getMessageId();
            classId = 0;
            if (messageAll.getReceiverInfo() != null &&
                    messageAll.getReceiverInfo().getClasses() != null &&
                    messageAll.getReceiverInfo().getClasses().size() > 0) {
                classId = messageAll.getReceiverInfo().getClasses().get(0).getClassId();
            }

            // The comment area shows only when the visibility value is 1 and the message is not
            // local.
            if (messageAll.getMessageInfo().getVisibility() == 1) {
                findViewById(R.id.linearlayoutCommentShow).setVisibility(View.VISIBLE);
            } else {
                commentListLayout.setVisibility(View.GONE);
                findViewById(R.id.linearlayoutCommentShow).setVisibility(View.GONE);
            }
            if (messageAll != null && messageAll.getLocalStatus()) {
                commentListLayout.setVisibility(View.GONE);
                findViewById(R.id.linearlayoutCommentShow).setVisibility(View.GONE);
            }


            int type = messageAll.getMessageInfo().getMessageType();
            // Type 2 with non-empty share JSON shows the share card.
            if (type == 2 && !TextUtils.isEmpty(messageAll.getMessageInfo().getShareJson())) {
                shareView.setVisibility(View.VISIBLE);
                shareView.bindJson(messageAll.getMessageInfo().getShareJson());
            } else {
                shareView.setVisibility(View.GONE);
            }

            // Only the first voice entry is bound to the video view.
            if (CollectionUtils.isNotEmpty(messageAll.getMessageInfo().getMessageVoices())) {
                customVideoView.setVisibility(View.VISIBLE);
                customVideoView.setLayoutParams(customVideoView.getVideoItemLayoutParams());
                customVideoView.bindVideoInfo(messageAll.getMessageInfo().getMessageId(), messageAll.getMessageInfo().getMessageVoices().get(0), false);
            } else {
                customVideoView.setVisibility(View.GONE);
            }

            if (hideControlView) {
                praiseAndCommentView.setVisibility(View.GONE);//点赞/点赞列表/评论列表
                findViewById(R.id.linearlayoutCommentShow).setVisibility(View.GONE);
            } else {
                // A null praiser list becomes an empty list, so the size checks below and the
                // grid's click lookup have a list to work with.
                praisers = messageAll.getPraisers();
                if (praisers == null) {
                    praisers = new ArrayList<MessagePraiser>();
                }
                praiserAdapter.setData(praisers);
                // Shows the praise count, or the praise label when the count is 0.
                if (messageAll.getPraiserCount() > 0) {
                    praiseCountView.setText(messageAll.getPraiserCount() + "");
                } else {
                    praiseCountView.setText(getString(com.renvovan.image.R.string.praise));
                }

                // The praise-and-comment container is hidden only when there are no praisers and
                // no comments either.
                if (praisers.size() > 0) {
                    praiseAndCommentView.setVisibility(View.VISIBLE);
                    praiserListLayout.setVisibility(View.VISIBLE);
                } else {
                    praiserListLayout.setVisibility(View.GONE);

                    if (comments == null || comments.size() == 0) {
                        praiseAndCommentView.setVisibility(View.GONE);
                    }
                }
                praiserListLayout.invalidate();
            }
        }
    }

    /**
     * Syncs the comment list and section visibility with the praisers and comments. The divider
     * line is shown only when both are present.
     */
    private void refreshCommentViews(boolean scrollEnd) {
        if (praisers == null || praisers.size() < 1) {
            praiserListLayout.setVisibility(View.GONE);
        }
        if (comments == null) {
            comments = new ArrayList<MessageRemind>();
        }
        commentAdapter.setData(comments);
        if (comments.size() > 0) {
            praiseAndCommentView.setVisibility(View.VISIBLE);
            commentListLayout.setVisibility(View.VISIBLE);

            if (praisers != null && praisers.size() > 0) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }
        } else {
            commentListLayout.setVisibility(View.GONE);
            if (praisers == null || praisers.size() == 0) {
                praiseAndCommentView.setVisibility(View.GONE);
            }
        }
        commentListLayout.invalidate();

        if (scrollEnd) {
            commentListView.setSelection(comments.size() - 1);
        }
        // A screen opened for commenting also scrolls the outer scroll view to the bottom on each
        // refresh.
        if (showCommentInput) {
            commentListView.setSelection(comments.size() - 1);
            ((ScrollView) scrollView.getRefreshableView()).fullScroll(ScrollView.FOCUS_DOWN);
        }
    }

    /**
     * Ids starting with "local" mark an unsent message. It is deleted from the database by
     * messageAll's local id, a delete event is posted and the screen closes. Any other id goes to
     * the presenter, which reports back through onMessageDeleted.
     */
    private void showDeleteDialog(final String messageId) {
        new ConfirmDialog.Builder(context)
                .setMessage(getString(R.string.dialog_delete_message))
                .setPositiveButton(getString(com.renvovan.image.R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (messageId.startsWith("local")) {
                            DBSendMessageHelp.getInstance(context).deleteSendMessage(messageAll.getLocalMessageID());
                            EventBus.getDefault().post(new EventBusCicadaMsgDelete(messageAll.getLocalMessageID()));
                            AppManager.getInstance().finishCurrentActivity();
                        } else {
                            chatPresenter.deleteMessage(messageId);
                        }
                    }
                })
                .setNegativeButton(getString(com.renvovan.image.R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }


    /**
     * A local message has nothing to load, so the presenter is skipped. Otherwise the given ids go
     * to loadMessageDetail.
     */
    private void loadMessage(boolean clear, String intentMessageId, long intentClassId) {

        if (messageAll != null && messageAll.getLocalStatus()) {
            scrollView.e();
        } else {
            chatPresenter.loadMessageDetail(clear, intentMessageId, intentClassId);
        }
    }

    /**
     * Replaces the shown message and posts a refresh event for other screens. It then rebinds,
     * which also fetches the comments again.
     */
    @Override
    public void onMessageDetailLoaded(MessageAll data) {
        scrollView.e();
        messageAll = data;

        EventBus.getDefault().post(new EventBusCicadaMsgRefresh(data));
        bindMessage();
    }

    @Override
    public void onRefreshComplete() {
        scrollView.e();
    }


    /**
     * Saves the comment locally with a resend count of 0. On success, the entry rebuilt from the
     * stored record, which carries its local comment id, is appended; the list is refreshed and
     * scrolled to the end, and a broadcast is sent.
     */
    private void saveComment(Context context, MessageRemind data) {
        if (comments == null) {
            comments = new ArrayList<MessageRemind>();
        }

        int resendCout = 0;
        BaseSendMessageComment comment = DBSendMessageHelp.getInstance(context).saveSendMessageComment(data, resendCout);
        if (comment != null) {
            comments.add(DBSendMessageHelp.getInstance(context).generateMessageRemind(comment.getLocalCommentID()));
            refreshComments(true);

            Intent intent = new Intent("com.renvovan.cicada.ACTION_SEND_MESSAGE_COMMENT");
            sendOrderedBroadcast(intent, null);
        }
    }


    /**
     * Sets the message's reply count to the list size before the refresh event is posted, so
     * listeners see the current count.
     */
    private void refreshComments(boolean scrollToEnd) {
        if (comments == null) {
            comments = new ArrayList<MessageRemind>();
        }

        messageAll.setReplyCount(comments.size());
        refreshCommentViews(scrollToEnd);

        EventBus.getDefault().post(new EventBusCicadaMsgRefresh(messageAll));
    }

    /**
     * The loaded list becomes the comment list, and this message's local unsent comments are
     * appended after the server ones.
     */
    @Override
    public void getCommentSuccess(List<MessageRemind> data, String messageId) {
        comments = data;

        List<MessageRemind> localComments = DBSendMessageHelp.getInstance(context).generateMessageRemindByMessageId(messageId);
        if (localComments != null && localComments.size() > 0) {
            comments.addAll(localComments);
        }

        refreshComments(false);
    }

    /**
     * Local messages fetch no comments. When offline, a list merged with local comments is shown
     * first, and the presenter is asked for replies either way.
     */
    private void getReplysData() {
        if (messageAll != null && messageAll.getLocalStatus()) {

        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                comments = chatPresenter.getCommentListWithLocalMessageRemind(comments, messageId);
                messageAll.setReplyCount(comments.size());
                refreshComments(false);
            }

            chatPresenter.getReplys(false, messageId, classId, 0);
        }
    }

    /**
     * Any voice files of the message are deleted through a presenter built with only the context.
     * A delete event is then posted and the screen closes.
     */
    @Override
    public void onMessageDeleted(String messageId) {
        if (CollectionUtils.isNotEmpty(messageAll.getMessageInfo().getMessageVoices())) {
            ChatPresenter chatPresenter = new ChatPresenter(context);
            chatPresenter.deleteMessageVoices(messageAll.getMessageInfo());
        }

        EventBus.getDefault().post(new EventBusCicadaMsgDelete(messageId));
        AppManager.getInstance().finishCurrentActivity();
    }

    /**
     * Removes the comment and refreshes with a scroll to the end. refreshComments posts a refresh
     * event, and one more is posted after it.
     */
    @Override
    public void onCommentDeleted(MessageRemind remind) {
        chatPresenter.removeComment(comments,remind);
        refreshComments(true);

        EventBus.getDefault().post(new EventBusCicadaMsgRefresh(messageAll));
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Opens MyMessageActivity with the sender's user id and class id.
     */
    private void openSenderProfile(MessageAll item) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        intent.putExtra("user_id", item.getSender().getUserId());
        intent.putExtra("class_id", item.getSender().getClassId());
        context.startActivity(intent);
    }

    //	点赞用户	进入“我的老师或者同学”
    private void openPraiserProfile(MessagePraiser item) {
        // A praiser who has left the class gets a toast instead of a profile. The toast text
        // depends on whether the current user sent the message, not on who the praiser is.
        if (item != null && item.getUserHasExitClass()) {
            if (messageAll.getSender().getUserId() == AppSharedPreferences.getInstance().getUserId()) {
                ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_self), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(MessageDetailActivity.this.context, context.getResources().getString(R.string.toast_exit_class_user), Toast.LENGTH_SHORT);
            }
        } else {
            Intent intent = new Intent(context, MyMessageActivity.class);
            intent.putExtra("user_id", item.getUserId());
            intent.putExtra("class_id", item.getClassId());
            context.startActivity(intent);
        }
    }

    /**
     * Inserts the emoticon text at the cursor, cut down to the room left under 140 characters,
     * then re-renders the whole input with smiley spans. Example: with 135 characters and an
     * 8-character code, only 5 characters are inserted and the cursor moves to the index plus 5.
     */
    public void insertEmoticon(CharSequence emotion) {
        int index = inputEditText.getSelectionStart();
        int i = 140 - inputEditText.getText().length();
        if (emotion.length() > i) {
            emotion = emotion.subSequence(0, i);
        }
        // 向指定位置插入表情
        Editable editable = inputEditText.getText();
        editable.insert(index, emotion);
        CharSequence text = editable.toString();
        Spannable span = SmileUtils.getSmiledText(context, text.toString(), false);
        inputEditText.setText(span);
        // 把光标定位到指定位置
        inputEditText.setSelection(index + emotion.length());
    }
}
