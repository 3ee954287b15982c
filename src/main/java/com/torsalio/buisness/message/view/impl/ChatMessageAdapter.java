/*
 * Shows a conversation's messages as ListView rows. reload copies the conversation's messages,
 * getItemViewType picks one of nine row layouts from the message type and direction, and getView
 * inflates or reuses a row, then binds its time, avatar, content, long-press menu and send status.
 * Because rows are recycled, each bind sets visibility and click listeners afresh. User actions
 * leave through two listeners set after construction, and each tap checks for null first. Received
 * senders' names and icons come from the contacts database, looked up by sender id and this
 * adapter's classId.
 */
package com.torsalio.buisness.message.view.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvovan.cicada.R;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.im.chat.utils.SmileUtils;
import com.renvovan.startup.common.util.DateUtils;
import com.torsalio.buisness.message.chat.ChatLauncher;
import com.torsalio.buisness.message.domain.ChatMessageJoinOutClass;
import com.torsalio.buisness.message.view.MessageOperationListener;
import com.torsalio.buisness.message.view.ResendMessageListener;
import com.torsalio.buisness.message.view.widget.MessageVoiceConfig;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContactsUser;
import com.torsalio.storage.preferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表：文字、图片、语音、视频和进出班级的提示，发出的在右，收到的在左。
 * 点语音气泡播放，长按气泡可复制（文字）或删除，点发送失败的标记重发，点头像交给页面。
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * Nine row layouts in sent/received pairs; getItemViewType returns an index into this array,
     * so the pairs must stay at offsets 0, 2, 4 and 6 and the join row last at index 8.
     */
    private static final int[] ROW_LAYOUTS = {
            R.layout.activity_chat_row_sent_txt, R.layout.activity_chat_row_received_txt,
            R.layout.activity_chat_row_sent_picture, R.layout.activity_chat_row_received_picture,
            R.layout.activity_chat_row_sent_voice, R.layout.activity_chat_row_received_voice,
            R.layout.activity_chat_row_sent_video, R.layout.activity_chat_row_received_video,
            R.layout.activity_chat_row_join_class};
    /**
     * Must equal the last index of ROW_LAYOUTS, since getViewTypeCount is the array length.
     */
    private static final int TYPE_JOIN_CLASS = 8;

    private Context context;
    private ImageLoader imageLoader;
    private EMConversation conversation;
    /**
     * Sent as a string to the contacts lookup, so sender names and icons come from this class's
     * contacts.
     */
    private long classId;
    private ListView listView;
    /**
     * Starts empty; filled only by reload or refresh.
     */
    private List<EMMessage> messages = new ArrayList<>();
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions pictureOptions;
    private MessageOperationListener operationListener;
    private ResendMessageListener resendListener;
    /**
     * Null means received messages use the sender's contact icon.
     */
    private String watchChildIcon;

    public ChatMessageAdapter(Context context, ImageLoader imageLoader, EMConversation conversation,
                              long classId, ListView listView) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.conversation = conversation;
        this.classId = classId;
        this.listView = listView;
        avatarOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        pictureOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_show_square);
    }

    public void setOperationInterface(MessageOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setResendMessageInterface(ResendMessageListener resendListener) {
        this.resendListener = resendListener;
    }

    /**
     * 手表聊天：收到的消息（孩子发来的）显示孩子的头像
     */
    public void setWatchChildIcon(String watchChildIcon) {
        this.watchChildIcon = watchChildIcon;
    }

    /**
     * 重新读取会话的消息并滚到最后一条
     */
    public void refresh() {
        reload();
        // Selects the last row, the final message of the freshly copied list.
        listView.setSelection(getCount() - 1);
    }

    /**
     * 重新读取会话的消息，列表位置不动
     */
    public void reload() {
        // Copies the conversation's messages into a new list, so the adapter's data changes only
        // on the next reload.
        messages = new ArrayList<>(conversation.getAllMessages());
        notifyDataSetChanged();
    }

    public EMMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return (0 to 8) so recycled rows always match
        // their layout.
        return ROW_LAYOUTS.length;
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = messages.get(position);
        // Offset 0 for sent, 1 for received; for example a received voice message gives 4 + 1 = 5,
        // the received voice layout.
        int received = message.direct() == EMMessage.Direct.RECEIVE ? 1 : 0;
        switch (message.getType()) {
            case IMAGE:
                return 2 + received;
            case VOICE:
                return 4 + received;
            case VIDEO:
                return 6 + received;
            default:
                // Everything else, text included, lands here: a message whose type extra is
                // joinoutclass gets the join row whatever its direction, any other gets row 0 or
                // 1.
                return "joinoutclass".equals(ChatLauncher.getExtMsgType(message)) ? TYPE_JOIN_CLASS : received;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // ListView only hands back a row of the same view type, so a non-null convertView already
        // has the layout for type.
        if (convertView == null) {
            convertView = View.inflate(context, ROW_LAYOUTS[type], null);
        }
        // Everything below is set on each bind because a recycled row still holds the previous
        // message's content and listeners.
        final EMMessage message = messages.get(position);
        bindTimestamp(convertView, position);
        bindAvatar(convertView, message, position);
        View bubble = convertView.findViewById(R.id.bubble);
        switch (message.getType()) {
            case IMAGE:
                EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                // Sent images show the local file, received ones the thumbnail URL.
                String imageUrl = message.direct() == EMMessage.Direct.SEND ? "file://" + imageBody.getLocalUrl()
                        : imageBody.getThumbnailUrl();
                imageLoader.displayImage(imageUrl, (ImageView) convertView.findViewById(R.id.image), pictureOptions);
                break;
            case VOICE:
                final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
                ((TextView) convertView.findViewById(R.id.tv_length)).setText(voiceBody.getLength() + "\"");
                // Only some voice layouts have the unread dot, so it may be null; when present it
                // shows until the message is marked listened.
                final View unread = convertView.findViewById(R.id.iv_unread_voice);
                if (unread != null) {
                    unread.setVisibility(message.isListened() ? View.GONE : View.VISIBLE);
                }
                // Tapping plays the local voice file and, where the dot exists, marks the message
                // listened and hides the dot.
                bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageVoiceConfig.play(voiceBody.getLocalUrl());
                        if (unread != null) {
                            message.setListened(true);
                            unread.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case VIDEO:
                EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                // A video with no remote thumbnail falls back to the local thumbnail file.
                String thumbUrl = TextUtils.isEmpty(videoBody.getThumbnailUrl()) ? "file://" + videoBody.getLocalThumb()
                        : videoBody.getThumbnailUrl();
                imageLoader.displayImage(thumbUrl, (ImageView) convertView.findViewById(R.id.chatting_content_iv), pictureOptions);
                break;
            default:
                // Text rows and join rows both read the text body.
                String text = ((EMTextMessageBody) message.getBody()).getMessage();
                if (type == TYPE_JOIN_CLASS) {
                    // The body text is JSON; for a type 1 notice the row shows the user name
                    // followed by the exit string, otherwise the join string.
                    ChatMessageJoinOutClass joinOutClass = ChatLauncher.getExtTypeObject(text, ChatMessageJoinOutClass.class);
                    text = joinOutClass.getUserName() + context.getString(joinOutClass.getType() == 1 ? R.string.exit : R.string.join);
                }
                ((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(SmileUtils.getSmiledText(context, text));
                break;
        }
        // Returning true consumes the long press so no click follows; the menu opens only when an
        // operation listener is set.
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showOperationMenu(message, position);
                return true;
            }
        });
        bindStatus(convertView, message);
        return convertView;
    }

    /**
     * 第一条和与上一条相隔超过 5 分钟的消息显示时间
     */
    private void bindTimestamp(View row, int position) {
        TextView timestamp = (TextView) row.findViewById(R.id.timestamp);
        long msgTime = messages.get(position).getMsgTime();
        // position 0 short-circuits, so the previous message is read only when one exists; a gap
        // reported as 7 minutes shows the time, one reported as 5 does not.
        if (position == 0 || DateUtils.diffMinutes(DateUtils.toDate(msgTime),
                DateUtils.toDate(messages.get(position - 1).getMsgTime())) > 5) {
            timestamp.setVisibility(View.VISIBLE);
            timestamp.setText(DateUtils.formatTimestamp(DateUtils.toDate(msgTime)));
        } else {
            timestamp.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(View row, EMMessage message, final int position) {
        ImageView avatar = (ImageView) row.findViewById(R.id.iv_userhead);
        TextView userName = (TextView) row.findViewById(R.id.tv_username);
        String icon;
        // Own messages use the stored user icon and leave the name view as the layout sets it.
        if (message.direct() == EMMessage.Direct.SEND) {
            icon = AppSharedPreferences.getInstance().getUserIcon();
        } else {
            BaseContactsUser sender = DBContactsHelper.getInstance(context)
                    .findBaseContactNotNullByUserIdAndClassId(message.getFrom(), String.valueOf(classId));
            // A watch child icon, when set, overrides the contact icon for every received message;
            // without it a contact that is not found yields a null icon.
            icon = watchChildIcon != null ? watchChildIcon : sender == null ? null : sender.getUserIcon();
            if (userName != null) {
                // The sender name shows only in group chats and falls back to the raw sender id
                // when the contact is not found.
                userName.setVisibility(conversation.isGroup() ? View.VISIBLE : View.GONE);
                userName.setText(sender == null ? message.getFrom() : sender.getUserName());
            }
        }
        imageLoader.displayImage(icon, avatar, avatarOptions);
        // Set on every bind so the tap reports this row's position, not a recycled row's old one.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationListener != null) {
                    operationListener.onAvatarClicked(position);
                }
            }
        });
    }

    /**
     * 发送中显示进度，发送失败显示标记，点标记重发
     */
    private void bindStatus(View row, final EMMessage message) {
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.progress_bar);
        ImageView statusView = (ImageView) row.findViewById(R.id.msg_status);
        // Only sent messages have a status: CREATE or INPROGRESS shows the spinner, FAIL shows the
        // mark, and anything else hides both.
        boolean sending = message.direct() == EMMessage.Direct.SEND
                && (message.status() == EMMessage.Status.INPROGRESS || message.status() == EMMessage.Status.CREATE);
        boolean failed = message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL;
        progressBar.setVisibility(sending ? View.VISIBLE : View.GONE);
        statusView.setVisibility(failed ? View.VISIBLE : View.GONE);
        // The listener is attached even when the mark is hidden; a view that is GONE receives no
        // taps.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resendListener != null) {
                    resendListener.resendMessage(message);
                }
            }
        });
    }

    private void showOperationMenu(EMMessage message, final int position) {
        if (operationListener == null) {
            return;
        }
        // Only text messages offer Copy, which then sits at index 0.
        final boolean canCopy = message.getType() == EMMessage.Type.TXT;
        String[] items = canCopy ? new String[]{context.getString(R.string.copy), context.getString(R.string.delete)}
                : new String[]{context.getString(R.string.delete)};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With Copy offered, 0 copies and 1 deletes; without it 0 is Delete, so any pick
                // deletes.
                if (canCopy && which == 0) {
                    operationListener.copyMessage(position);
                } else {
                    operationListener.deleteMessage(position);
                }
            }
        }).show();
    }
}
