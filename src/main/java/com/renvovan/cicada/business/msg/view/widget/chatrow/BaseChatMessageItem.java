/*
 * Base delegate for one kind of chat message row in a recycler list. convert binds a message in a
 * fixed order: timestamp and avatar, then the row's shared views, the subclass content, click
 * listeners and finally the send status. One instance serves every row of its type, so the view
 * and message fields hold whichever row was bound last, while click listeners capture each row's
 * own message. Status callbacks attached to the message refresh the list and show a toast on
 * failure; subclasses supply the layout, type matching, extra and content binding, and bubble
 * clicks.
 */
package com.renvovan.cicada.business.msg.view.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.msg.domain.ChatUserInfo;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.view.MessageView;
import com.renvovan.cicada.business.msg.view.impl.ConversationMessageAdapter;
import com.renvovan.cicada.im.MessageUtils;
import com.renvovan.cicada.storage.db.DBContactsHelper;
import com.renvovan.startup.common.util.CollectionUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.renvovan.startup.common.util.ToastUtils;
import com.renvovan.startup.common.glide.GlideImageDisplayer;
import com.renvovan.startup.common.ui.view.recyclerview.BaseRecyclerAdapter2;
import com.renvovan.startup.common.ui.view.recyclerview.base.RecyclerViewHolder;
import com.renvovan.startup.common.ui.view.recyclerview.base.ItemViewDelegate;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.tendcloud.tenddata.ab;

import java.util.Date;
import java.util.List;

public abstract class BaseChatMessageItem implements ItemViewDelegate<EMMessage> {
    /**
     * The list adapter; its data drives timestamps and it is refreshed when a message status
     * changes.
     */
    BaseRecyclerAdapter2<EMMessage> adapter;
    protected Activity activity;

    /**
     * Not assigned in this class; it stays null unless a subclass sets it, and every use is
     * null-checked.
     */
    protected TextView statusText;
    protected ImageView avatarView;
    protected View contentView;
    protected ImageView statusIcon;
    protected ProgressBar progressBar;
    /**
     * The message of the last row bound by convert; the status callbacks and onMessageFailed read
     * this field when they run.
     */
    EMMessage message;
    EMConversation conversation;
    protected EMCallBack sendCallback;
    protected EMCallBack receiveCallback;
    private MessageView actionListener;


    public BaseChatMessageItem(final Context context, final EMConversation conversation,
                               final BaseRecyclerAdapter2<EMMessage> adapter, final MessageView actionListener) {
        this.conversation = conversation;
        this.adapter = adapter;
        // The context must be an Activity or this cast throws; the activity is used for resources,
        // image loading and UI-thread posts.
        activity = ((Activity) context);
        this.actionListener = actionListener;
    }

    /**
     * A row shows its time only when its message succeeded and it is either the first row or more
     * than five minutes after the previous message: a gap of 6 shows the label, a gap of 5 hides
     * it. Empty data and failed or pending messages also hide it.
     */
    public static void bindTimestamp(List<EMMessage> data, int position, RecyclerViewHolder holder) {
        String timestamp = "";
        if (CollectionUtils.isNotEmpty(data)) {
            EMMessage message = data.get(position);
            final EMMessage.Status status = message.status();
            if (EMMessage.Status.SUCCESS == status) {
                if (position == 0) {
                    timestamp = DateUtils.formatTimestamp(DateUtils.toDate(message.getMsgTime()));
                } else {
                    Date currentMsgTime = DateUtils.toDate(message.getMsgTime());
                    Date previousMsgTime = DateUtils.toDate(data.get(position - 1).getMsgTime());
                    long intervalMinutes = DateUtils.diffMinutes(currentMsgTime, previousMsgTime);
                    if (intervalMinutes > 5) {
                        timestamp = DateUtils.formatTimestamp(DateUtils.toDate(message.getMsgTime()));
                    }
                }
            }
        }
        if (TextUtils.isEmpty(timestamp)) {
            holder.setVisible(R.id.timestamp, false);
        } else {
            holder.setVisible(R.id.timestamp, true);
            holder.setText(R.id.timestamp, timestamp);
        }

    }

    /**
     * Each listener captures the message parameter, not the field, so it acts on its own row even
     * after the delegate binds other rows.
     */
    private void bindClickListeners(final EMMessage message, final RecyclerViewHolder holder) {
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClick runs only when an action listener exists and isMessageValid
                    // returns false for this message.
                    if (actionListener != null && !actionListener.isMessageValid(message)) {
                        onItemClick(message, holder);
                    }
                }
            });
            contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (actionListener != null) {
                        actionListener.removeMessage(message);
                    }
                    return true;
                }
            });
        }

        if (statusIcon != null) {
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.showMessage(message);
                    }
                }
            });
        }
        if (avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        // Own messages pass the current user's id; received ones pass the sender's
                        // id.
                        if (message.direct() == EMMessage.Direct.SEND) {
                            actionListener.showError(EMClient.getInstance().getCurrentUser());
                        } else {
                            actionListener.showError(message.getFrom());
                        }
                    }
                }
            });
        }
    }

    /**
     * 绑定内容
     */
    protected abstract void bindContent(RecyclerViewHolder holder);

    @Override
    public void convert(RecyclerViewHolder holder, EMMessage message, int position) {
        // Set first so bindExtras and bindContent can read it.
        this.message = message;
        bindExtras(holder);
        bindTimestamp(adapter.getDatas(), position, holder);
        bindAvatar(message, holder, conversation);
        // The shared views are looked up before bindContent so subclasses can use them there;
        // bindClickListeners and refreshStatus also depend on them.
        avatarView = (ImageView) holder.getView(R.id.iv_userhead);
        contentView = holder.getView(R.id.bubble);
        statusIcon = (ImageView) holder.getView(R.id.msg_status);
        progressBar = (ProgressBar) holder.getView(R.id.progress_bar);
        bindContent(holder);
        bindClickListeners(message, holder);
        refreshStatus();
    }

    protected abstract void onItemClick(EMMessage message, RecyclerViewHolder holder);

    /**
     * Received messages show the sender name only in group chats; the conversation
     * CustomConversation.YUANXIAOBO gets its fixed icon, and other senders come from the local
     * contacts store. Sent messages use the current user's stored icon.
     */
    public void bindAvatar(final EMMessage message, final RecyclerViewHolder holder, EMConversation conversation) {
        ImageView userhead = (ImageView) holder.getView(R.id.iv_userhead);
        // 如果是群聊，显示msg的sender昵称
        if (EMMessage.Direct.RECEIVE == message.direct()) {
            if(conversation.isGroup()){
                holder.setVisible(R.id.tv_username, true);
            }else{
                holder.setVisible(R.id.tv_username, false);
            }
            if (CustomConversation.YUANXIAOBO.getConversationId().equals(message.getFrom())) {
                GlideImageDisplayer.displayImage(activity, userhead, "", CustomConversation.YUANXIAOBO.getConversationIcon());
            } else {
                ChatUserInfo userInfo = MessageUtils.getChatUserInfo(message);
                if (userInfo != null) {
                    //只处理最新的一条消息
                    if (message.getMsgId().equalsIgnoreCase(conversation.getLatestMessageFromOthers().getMsgId())) {
                        DBContactsHelper.getInstance(ab.mContext).insertOrReplaceChatUserInfo(userInfo);
                    }

                    ChatUserInfo chatUserInfo = DBContactsHelper.getInstance(ab.mContext).getChatUserInfoWithUserId(message.getFrom());
                    String name = chatUserInfo.getZlUserNickName();
                    // Falls back to the user name when the nickname is empty.
                    holder.setText(R.id.tv_username, TextUtils.isEmpty(name) ? chatUserInfo.getZlUserName() : name);
                    GlideImageDisplayer.displayImage(activity, userhead, chatUserInfo.getZlUserIcon(), R.drawable.default_user_icon);
                } else {
                    GlideImageDisplayer.displayImage(activity, userhead, "", R.drawable.default_user_icon);
                }
            }
        } else {
            ContextUserInfo userInfo = DBContactsHelper.getInstance(activity).getMyUserInfo();
            GlideImageDisplayer.displayImage(activity, userhead, userInfo.getUserIcon(), R.drawable.default_user_icon);
        }
    }

    @Override
    public boolean isForViewType(EMMessage message, int position) {
        return matchesMessage(message, position);
    }

    protected abstract boolean matchesMessage(final EMMessage message, int position);

    public abstract int getLayoutId();

    /**
     * 绑定扩展内容
     */
    protected abstract void bindExtras(final RecyclerViewHolder holder);

    /**
     * The callback is created once per delegate and attached to the current message on each call;
     * progress text is posted to the UI thread before statusText is touched.
     */
    protected void initSendCallback() {
        if (sendCallback == null) {
            sendCallback = new EMCallBack() {
                @Override
                public void onError(int code, String error) {
                    onMessageFailed();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (statusText != null) {
                                statusText.setText(progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    // Success also goes through onMessageFailed, which shows a toast only for a
                    // FAIL status and refreshes the list either way.
                    onMessageFailed();
                }

            };
        }
        message.setMessageStatusCallback(sendCallback);
    }

    /**
     * Same as initSendCallback but with its own callback instance; refreshStatus attaches only the
     * send callback.
     */
    protected void initReceiveCallback() {
        if (receiveCallback == null) {
            receiveCallback = new EMCallBack() {
                @Override
                public void onError(int code, String error) {
                    onMessageFailed();
                }

                @Override
                public void onProgress(final int progress, String status) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (statusText != null) {
                                statusText.setText(progress + "%");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess() {
                    onMessageFailed();
                }

            };
        }
        message.setMessageStatusCallback(receiveCallback);
    }

    /**
     * Called when the message status changes: shows a toast if the message failed
     * and refreshes the adapter.
     */
    protected void onMessageFailed() {
        // Only the toast is posted to the UI thread; the list refresh below runs on the calling
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (message.status() == EMMessage.Status.FAIL) {
                    ToastUtils.show(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT);
                }
            }
        });

        // A ConversationMessageAdapter gets a scheduled delayed refresh; any other adapter is
        // refreshed at once.
        if (adapter instanceof ConversationMessageAdapter) {
            ((ConversationMessageAdapter) adapter).scheduleDelayedRefresh();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Updates {@link #progressBar}, {@link #statusText} and {@link #statusIcon}
     * according to the message status.
     */
    protected void refreshStatus() {
        // Attaches the send callback whatever the message direction.
        initSendCallback();
        // SUCCESS and unlisted statuses hide all three indicators; FAIL shows only the status
        // icon, whose click calls showMessage; INPROGRESS shows the progress bar and the
        // percentage text.
        switch (message.status()) {
            case SUCCESS:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.INVISIBLE);
                }
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.INVISIBLE);
                }
                break;
            case FAIL:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.INVISIBLE);
                }
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.VISIBLE);
                }
                break;
            case INPROGRESS:
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(message.progress() + "%");
                }
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                if (statusText != null) {
                    statusText.setVisibility(View.INVISIBLE);
                }
                if (statusIcon != null) {
                    statusIcon.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
