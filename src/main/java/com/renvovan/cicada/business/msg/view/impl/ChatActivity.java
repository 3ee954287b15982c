/*
 * Shows one chat conversation from the Hyphenate client and sends text, voice, expression, image
 * and video messages into it. onCreate reads the target id, name and type from the intent first,
 * because loadConversation needs chatId. The conversation must be loaded before initView, because
 * the adapter is built around it. The adapter, attach menu and input menu then route user actions
 * to the send helpers. Each new message goes through sendMessage2. Pull-to-refresh pages older
 * messages in from the database, and an EventBus subscription refreshes the list when an incoming
 * message belongs to this chat.
 */
package com.renvovan.cicada.business.msg.view.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.presenter.ContactListPresenter;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshChatMsg;
import com.renvovan.cicada.business.msg.notice.ConversationListManager;
import com.renvovan.cicada.business.msg.util.MessageUtils;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.cicada.business.msg.view.widget.ChatExtendMenu;
import com.renvovan.cicada.business.msg.view.widget.ChatInputMenu;
import com.renvovan.cicada.business.msg.view.widget.ChatVoiceRecorderView;
import com.renvovan.cicada.business.msg.view.widget.VoicePlayClickListener;
import com.renvovan.cicada.business.video.domain.MediaObject;
import com.renvovan.cicada.im.MessageAttributeHelper;
import com.renvovan.cicada.im.NotificationSender;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.im.chat.emoji.Expression;
import com.renvovan.image.ImageResultListener;
import com.renvovan.image.ImageLauncher;
import com.renvovan.image.domain.ImageItem;
import com.renvovan.startup.common.manager.ActivityStack;
import com.renvovan.startup.common.router.Router;
import com.renvovan.startup.common.StartupConfig;
import com.renvovan.startup.common.util.KeyboardUtils;
import com.renvovan.startup.common.util.ListUtils;
import com.renvovan.startup.common.util.StatusBarUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.ui.activity.BaseActivity;
import com.renvovan.startup.common.ui.view.CommonDialog;
import com.renvovan.startup.common.ui.view.ItemMenuDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements View.OnClickListener, ImageResultListener {

    /**
     * Cases 1 and 2 match the values registered from attachTypes. Case 1 opens the image chooser
     * with this activity as the result listener, so picks come back through onImagesSelected. Case
     * 2 starts video recording with request code 1005, whose result onActivityResult turns into a
     * video message.
     */
    class AttachMenuListener implements ChatExtendMenu.OnItemClickListener {
        @Override
        public void onItemClick(int position, View view) {
            switch (position) {
                case 1://图片
                    ImageLauncher imageSelector = new ImageLauncher(mContext);
                    imageSelector.chooseImages(StartupConfig.getImageDir(), 8, false, new ArrayList<String>(),ChatActivity.this);
                    break;
                case 2:
                    Router.getInstance().navigateForResult("yxb://videoRecord", mContext, 1005);

                    break;
            }
        }
    }

    protected ClipboardManager clipboard;
    /**
     * attachTitles, attachIcons and attachTypes are parallel arrays read at the same index by
     * initAttachMenu, so they must keep the same length and order.
     */
    protected int[] attachTitles = new int[]{R.string.attach_picture, R.string.small_video};
    protected int[] attachIcons = new int[]{R.drawable.chat_add_pic, R.drawable.chat_add_video};
    protected int[] attachTypes = new int[]{1, 2};

    protected AttachMenuListener attachMenuListener;
    ConversationMessageAdapter adapter;
    private String chatId = "";
    private String chatName = "";
    /**
     * chatType 2 is treated as a group chat by sendMessage2. Only chatType 1 triggers the contact
     * lookup in onCreate.
     */
    private int chatType = 1;

    @BindView(R.id.input_menu)
    ChatInputMenu inputMenu;
    @BindView(R.id.voice_recorder)
    ChatVoiceRecorderView voiceRecorderView;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_view)
    SwipeRefreshLayout refreshLayout;
    protected boolean loadingMessages;
    /**
     * hasMoreMessages turns false once a page returns fewer than 20 messages; after that a pull
     * only shows the no-more-messages toast.
     */
    protected boolean hasMoreMessages = true;

    EMConversation conversation;


    /**
     * Callbacks the adapter receives for a message row: showMessage resends the message.
     * removeMessage does not delete anything itself; it opens an item menu whose delete entry asks
     * for confirmation first.
     */
    MessageView messageActionListener = new MessageView() {

        @Override
        public void showMessage(EMMessage message) {
            resendMessage(message);
        }

        @Override
        public void showError(String error) {

        }

        @Override
        public boolean isMessageValid(EMMessage message) {
            return false;
        }

        @Override
        public void removeMessage(final EMMessage message) {
            // A message counts as text only if it is of type TXT and has no custom "type"
            // attribute; if reading that attribute throws, type stays empty. isTxt is passed to
            // the item menu dialog.
            String type = "";
            try {
                type = message.getStringAttribute("type");
            } catch (com.hyphenate.exceptions.HyphenateException e) {
            }
            boolean isTxt = TextUtils.isEmpty(type) && message.getType() == EMMessage.Type.TXT;

            ItemMenuDialog itemMenuDialog = new ItemMenuDialog(mContext, 0, false, isTxt, true, false, false);
            itemMenuDialog.setItemMenuListener(new ItemMenuDialog.ItemMenuListener() {
                @Override
                public void onReplyClick(int pos) {

                }

                @Override
                public void onCopyClick(int pos) {
                    // The cast needs a text body, which is the case isTxt describes for this
                    // message.
                    ClipData clip = ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage());
                    clipboard.setPrimaryClip(clip);
                }

                @Override
                public void onDeleteClick(int pos) {
                    new CommonDialog.Builder(mContext).setMessage(R.string.dialog_delete_message)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                            .setPositiveButton(R.string.sure,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Removes the message from the conversation by its id,
                                            // then schedules an adapter refresh so the row
                                            // disappears.
                                            conversation.removeMessage(message.getMsgId());
                                            adapter.scheduleRefresh();
                                        }
                                    }).create().show();
                }

                @Override
                public void onForwardClick(int pos) {

                }

                @Override
                public void onCollectClick(int pos) {

                }
            });
            itemMenuDialog.show();
        }
    };

    private void readIntentExtras() {
        chatId = getIntent().getStringExtra("to_chat_id");
        chatName = getIntent().getStringExtra("to_chat_name");
        // A missing type reads as 0, which matches neither the chatType 1 nor the chatType 2
        // branches.
        chatType = getIntent().getIntExtra("to_chat_type", 0);
    }

    private void initView() {
        setToolbarVisible(true);
        StatusBarUtils.setColor(this, Color.WHITE);
        // Falls back to a fixed title when the intent carried no name.
        setViewTitle(TextUtils.isEmpty(chatName) ? "消息" : chatName);
        getToolbar().setNavigationIcon(R.drawable.button_back_black);
        setSettingVisiable(true);
        getImageViewSetting().setImageResource(R.drawable.icon_chat_setting);
        getImageViewSetting().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the three values on under the same keys readIntentExtras reads.
                Bundle bundle = new Bundle();
                bundle.putString("to_chat_id", chatId);
                bundle.putString("to_chat_name", chatName);
                bundle.putInt("to_chat_type", chatType);
                Router.getInstance().navigate("yxb://chat_setting", bundle);
            }
        });
        // initRecyclerView must run before inputMenu.init because it creates the adapter passed
        // there.
        initRecyclerView();
        attachMenuListener = new AttachMenuListener();
        initAttachMenu();
        inputMenu.init(null, adapter);
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onEditTextClicked() {
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // Touches on the talk button are handed to the recorder view; when a recording
                // finishes, its file path and length are sent as a voice message.
                return voiceRecorderView.onRecordTouch(v, event, new ChatVoiceRecorderView.OnRecordFinishedListener() {
                    @Override
                    public void onRecordFinished(String voiceFilePath, int voiceTimeLength) {
                        sendVoiceMessage(voiceFilePath, voiceTimeLength);
                    }
                });
            }

            @Override
            public void onExpressionClicked(Expression expression) {
                // An expression is sent as a message built from its label and its id.
                sendSharedMessage(expression.getLabel(), expression.getExpressionId());
            }

            @Override
            public void onSendMessage(String s) {
                sendTextMessage(s);
            }
        });
        // Fetched here and used later by the copy action of the item menu.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.swipe_refresh_color1, R.color.swipe_refresh_color2,
                R.color.swipe_refresh_color3, R.color.swipe_refresh_color4);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ConversationMessageAdapter(mContext, conversation, recyclerView, messageActionListener);
        recyclerView.setAdapter(adapter);
        // Touching the list hides the keyboard and the extend menu; returning false leaves the
        // touch for the list to handle as usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideSoftInput(ChatActivity.this);
                inputMenu.hideExtendMenuContainer();
                return false;
            }
        });
        // Schedules the first delayed refresh once the adapter is attached.
        adapter.scheduleDelayedRefresh();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging runs 3000 ms after the pull, and the spinner stays visible meanwhile. It
                // asks the database for up to 20 messages older than the adapter's message at
                // position 0; both chatType branches make the same call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!loadingMessages && hasMoreMessages) {
                            List<EMMessage> messages;
                            // Any exception, for example while reading the first message, stops
                            // the spinner and leaves hasMoreMessages unchanged.
                            try {
                                if (chatType == 1) {
                                    messages = conversation.loadMoreMsgFromDB(adapter.getMessage(0).getMsgId(), 20);
                                } else {
                                    messages = conversation.loadMoreMsgFromDB(adapter.getMessage(0).getMsgId(), 20);
                                }
                            } catch (Exception e1) {
                                refreshLayout.setRefreshing(false);
                                return;
                            }
                            // Example: a full page of 20 selects position 19 and keeps
                            // hasMoreMessages true. A page of 7 selects position 6 and sets it
                            // false, so the next pull only shows the toast.
                            if (messages.size() > 0) {
                                adapter.refreshAndSelect(messages.size() - 1);
                                if (messages.size() != 20) {
                                    hasMoreMessages = false;
                                }
                            } else {
                                hasMoreMessages = false;
                            }
                            loadingMessages = false;

                        } else {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.no_more_messages), Toast.LENGTH_SHORT);
                        }

                        // refreshLayout is checked again because this runs 3 seconds after the
                        // pull.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 3000);
            }
        });
    }

    private void initAttachMenu() {
        for (int i = 0; i < attachTitles.length; i++) {
            inputMenu.registerExtendMenuItem(attachTitles[i], attachIcons[i], attachTypes[i], attachMenuListener);
        }
    }

    protected void loadConversation() {

        // Gets the conversation for chatId, with chatType mapped to a conversation type by
        // MessageUtils.
        conversation = new ConversationListManager().getConversationAndMarkRead(chatId, MessageUtils.toConversationType(chatType));

        // Tops the in-memory list up to 20 messages. Example: with 5 messages in memory and
        // getAllMsgCount returning 50, it loads 15 more from before the id of message 0. With
        // nothing in memory msgId stays null, and 20 are requested.
        int msgCount = 0;
        List<EMMessage> msgs = conversation.getAllMessages();
        if (msgs != null) {
            msgCount = msgs.size();
        }
        if (msgCount < conversation.getAllMsgCount() && msgCount < 20) {
            String msgId = null;
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }
            conversation.loadMoreMsgFromDB(msgId, 20 - msgCount);
        }
    }


    /**
     * Common send path. It drops a null message, attaches user info, switches chatType 2 to
     * GroupChat, hands the message to the chat manager and schedules a delayed list refresh. For
     * other types the message keeps the chat type it was created with.
     */
    protected void sendMessage2(EMMessage message) {
        if (message == null) {
            return;
        }
        MessageAttributeHelper.attachUserInfo(mContext, message);
        // 如果是群聊，设置chattype，默认是单聊
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.scheduleDelayedRefresh();
    }

    protected void sendTextMessage(String content) {
        sendMessage2(EMMessage.createTxtSendMessage(content, chatId));
    }

    protected void sendVoiceMessage(String filePath, int length) {
        sendMessage2(EMMessage.createVoiceSendMessage(filePath, length, chatId));
    }

    /**
     * A null from any of the message factories used by these helpers is ignored by sendMessage2.
     */
    protected void sendSharedMessage(String text, String id) {
        sendMessage2(MessageUtils.createExpressionMessage(chatId, text, id));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int duration) {
        sendMessage2(EMMessage.createVideoSendMessage(videoPath, thumbPath, duration, chatId));
    }


    @Override
    public void onImagesSelected(List<String> fileUrlList, List<ImageItem> images) {
        // Each selected file path becomes its own image message, sent in list order; nothing is
        // sent when ListUtils reports the list empty.
        if(ListUtils.isNotEmpty(fileUrlList)){
            for (String fileUrl : fileUrlList) {
                sendImageMessage(fileUrl);
            }
        }
    }

    /**
     * Resets the status to CREATE before sending again. It calls the chat manager directly instead
     * of sendMessage2, so user info and chat type are not applied again.
     */
    public void resendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        adapter.scheduleRefresh();
    }
    protected void sendImageMessage(String imagePath) {
        sendMessage2(EMMessage.createImageSendMessage(imagePath, false, chatId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1005, the code the video entry of the attach menu uses,
        // is handled. data must then carry a MediaObject under "mediaObj".
        switch (resultCode) {
            case RESULT_OK://RESULT_OK
                switch (requestCode) {
                    case 1005:
                        MediaObject mediaObj = data.getParcelableExtra("mediaObj");
                        sendVideoMessage(mediaObj.getOutputVideoPath(), mediaObj.getVideoThumbUrl(), (int) mediaObj.getDuration());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification tap (non-empty "noticeclick") with no MainActivity on the
        // stack, the main screen is opened before leaving.
        // The activity finishes only when the input menu's onBackPressed returns true.
        if (inputMenu.onBackPressed()) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("noticeclick"))&&ActivityStack.getInstance().getActivity(MainActivity.class)==null) {
                Router.getInstance().open("yxb://main");
            }
            finish();
        }
    }



    /**
     * Handles the toolbar back arrow set in onCreate. It makes the same main-screen check as
     * onBackPressed, but also hides the keyboard and always finishes, without asking the input
     * menu.
     */
    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("noticeclick"))&&ActivityStack.getInstance().getActivity(MainActivity.class)==null) {
            Router.getInstance().open("yxb://main");
        }
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        readIntentExtras();
        loadConversation();
        initView();
        // Registration comes after initView because the subscription is sticky: a pending event
        // can be delivered right away, and onMessageReceived needs the adapter.
        EventBus.getDefault().register(this);
        // For single chats other than the YUANXIAOBO conversation, a contact missing from the
        // local database is requested through ContactListPresenter.
        if (1 == chatType && (!CustomConversation.YUANXIAOBO.getConversationId().equalsIgnoreCase(chatId))) {
            if (DBContactsHelper.getInstance(mContext).getUserInfoByUserId(chatId) == null) {
                //没有缓存该联系人数据
                new ContactListPresenter(mContext).refreshUser(chatId);
            }
        }
        getToolbar().setNavigationOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Voice playback state is static on VoicePlayClickListener, so playback is stopped here
        // and also in onDetachedFromWindow. The EventBus unregister pairs with the register in
        // onCreate.
        super.onDestroy();
        KeyboardUtils.hideSoftInput(this);
        if (VoicePlayClickListener.current != null && VoicePlayClickListener.isPlaying)
            VoicePlayClickListener.current.stopPlaying();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VoicePlayClickListener.current != null && VoicePlayClickListener.isPlaying)
            VoicePlayClickListener.current.stopPlaying();
    }

    //收到消息通知
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageReceived(EMsgRefreshChatMsg message) {
        // Group and chat-room messages are matched to this chat by recipient, all others by
        // sender. Example: a GroupChat message to chatId refreshes the list, and a single-chat
        // message from another user is ignored.
        EMMessage msg = message.getMessage();
        if (msg == null) {
            return;
        }
        EMMessage.ChatType chatTypeMsg = msg.getChatType();
        String msgId = chatTypeMsg == EMMessage.ChatType.GroupChat || chatTypeMsg == EMMessage.ChatType.ChatRoom ? msg.getTo() : msg.getFrom();
        if (msgId.equals(chatId)) {
            adapter.scheduleDelayedRefresh();
        }
    }

    /**
     * Refreshes the list each time the screen returns to the foreground and cancels the pending
     * message notification.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            adapter.scheduleRefresh();
        }
        NotificationSender.cancelNotification();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
