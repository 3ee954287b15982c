package com.torsalio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsalio.http.model.PushMessageChat;
import com.torsalio.storage.db.DBContactsHelper;
import com.torsalio.storage.db.model.BaseContacts;
import com.torsalio.storage.db.model.BaseGroupChat;
import com.torsalio.storage.preferences.AppSharedPreferences;
import com.torsalio.storage.preferences.UserSharedPreferences;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.pickupassistant.view.impl.PickupAssistantActivity;
import com.torsalio.ui.view.CustomDialogOperationMenus;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.DateUtils;
import com.torsalio.utils.EaseMobUtils;
import com.renvovan.cicada.common.image.DisplayOptionsFactory;
import com.renvovan.im.chat.utils.SmileUtils;

import java.util.List;

/**
 * Conversation rows show a name, an avatar, a digest of the last message, a time and an unread
 * badge. A click opens the chat and a long click offers deletion. The id "2000" takes its time,
 * last message and unread count from UserSharedPreferences, not from the conversation.
 */
public class ChatListAdapter extends BaseAdapter {

    private List<EMConversation> conversationList;
    private Context mContext;

    /**
     * 图片加载器
     */
    private ImageLoader mImageLoader = null;

    private DisplayImageOptions mGroupClassOptions = null;//班级群logo
    private DisplayImageOptions mGroupParentOptions = null;//家长群logo
    private DisplayImageOptions mAvatarOptions = null;
    private DisplayImageOptions mSmallZhiliaoOptions = null;

    private LayoutInflater inflater;

    public ChatListAdapter(Context context, int textViewResourceId, List<EMConversation> objects, ImageLoader imageLoader) {
        conversationList = objects;
        mContext = context;
        mImageLoader = imageLoader;

        mGroupClassOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_class);
        mGroupParentOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_patriarch);
        mAvatarOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head, 1000);
        mSmallZhiliaoOptions = DisplayOptionsFactory.createOptions(R.drawable.default_image_head_smallzhiliao, 1000);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list given to the constructor in place, so the caller's list changes
     * as well.
     */
    public void setData(List<EMConversation> objects) {
        conversationList.clear();
        conversationList.addAll(objects);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conversationList != null ? conversationList.size() : 0;
    }

    @Override
    public EMConversation getItem(int position) {
        return conversationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_main_chat_item, parent, false);
            holder = new ViewHolder();

            holder.textViewChatName = (TextView) convertView.findViewById(R.id.textViewChatName);
            holder.textViewUnRead = (TextView) convertView.findViewById(R.id.textViewUnRead);
            holder.textViewLastChatMessage = (TextView) convertView.findViewById(R.id.textViewLastChatMessage);
            holder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
            holder.lineBottom = convertView.findViewById(R.id.lineBottom);
            holder.lineDivider = convertView.findViewById(R.id.lineDivider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row shows the bottom line; every other row shows the divider instead.
        if (position == conversationList.size() - 1) {
            holder.lineBottom.setVisibility(View.VISIBLE);
            holder.lineDivider.setVisibility(View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.GONE);
            holder.lineDivider.setVisibility(View.VISIBLE);
        }

        final EMConversation conversation = getItem(position);

        //判断是群聊还是聊天
        String chatId = conversation.getUserName();//群组的环信id

        String chatName = "";

        boolean isGroup = conversation.isGroup();

        //小管家
        if (chatId.equals("2000")) {
            //最后聊天时间戳，用户本地保存
            if (UserSharedPreferences.getInstance().getAssistantTimeStamp() > 0) {
                // For "2000" the time comes from the locally stored timestamp, and it is shown
                // only when that stamp is positive.
                holder.textViewTime.setText(DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(UserSharedPreferences.getInstance().getAssistantTimeStamp())));
            }
        } else {
            holder.textViewLastChatMessage.setVisibility(View.VISIBLE);
            //获取最后一条聊天记录
            if (conversation.getMsgCount() != 0 && conversation.getLastMessage() != null) {
                EMMessage lastMessage = conversation.getLastMessage();
                PushMessageChat lastChatMessage = EaseMobUtils.getPushMessageChat(lastMessage);
                holder.textViewTime.setText(DateUtils.getDateToStringSpecialC(DateUtils.getTimeStampToDate(lastMessage.getMsgTime())));
                holder.textViewLastChatMessage.setText(SmileUtils.getSmiledText(mContext, getMessageDigest(lastChatMessage, mContext, conversation)), TextView.BufferType.SPANNABLE);
            } else {
                holder.textViewLastChatMessage.setText("");
                holder.textViewTime.setText("");
            }
        }

        mImageLoader.cancelDisplayTask(holder.imageViewAvatar);
        if (isGroup) {
            // Group name, icon and type come from the local contacts database. With no record, the
            // name stays "" and the type stays 0, which gives the class-group placeholder.
            BaseGroupChat baseGroupChat = DBContactsHelper.getInstance(mContext).findBaseGroupChatByHxId(chatId);

            String mIconUrl = "";
            int mGroupType = 0;
            if (baseGroupChat != null) {
                chatName = baseGroupChat.getGroupName();
                mIconUrl = baseGroupChat.getGroupIcon();
                mGroupType = baseGroupChat.getGroupType();
            }

            holder.textViewChatName.setText(chatName);

            //班级群组
            if (mGroupType == 0) {
                // Type 0 uses the class-group options and placeholder; every other type uses the
                // parent-group ones. "!200" is appended to each remote icon URL.
                if (!TextUtils.isEmpty(mIconUrl)) {
                    mImageLoader.displayImage(mIconUrl + "!200", holder.imageViewAvatar, mGroupClassOptions);
                } else {
                    holder.imageViewAvatar.setImageResource(R.drawable.default_image_head_class);
                }
            } else {
                //家长群组
                if (!TextUtils.isEmpty(mIconUrl)) {
                    mImageLoader.displayImage(mIconUrl + "!200", holder.imageViewAvatar, mGroupParentOptions);
                } else {
                    holder.imageViewAvatar.setImageResource(R.drawable.default_image_head_patriarch);
                }
            }
        } else {
            //小智联系人
            if (chatId.equals("1000")) {
                holder.imageViewAvatar.setImageResource(R.drawable.default_image_head_smallzhiliao);
                holder.textViewChatName.setText(EaseMobUtils.SMALL_ZHILIAO_NAME);
            } else if (chatId.equals("2000")) {
                holder.imageViewAvatar.setImageResource(R.drawable.icon_assistant);
                holder.textViewChatName.setText(EaseMobUtils.ASSISTANT_NAME);
                holder.textViewLastChatMessage.setText(UserSharedPreferences.getInstance().getAssistantLastMessageContent());
            } else {
                // Any other id is looked up as a single contact. With no record, the name is ""
                // and the default head image is shown.
                BaseContacts baseContact = DBContactsHelper.getInstance(mContext).findBaseContactByUserId(chatId);

                String userIconUrl = "";
                if (baseContact != null) {
                    chatName = baseContact.getUserNickName();
                    userIconUrl = baseContact.getUserIcon();
                }

                holder.textViewChatName.setText(chatName);
                if (!TextUtils.isEmpty(userIconUrl)) {
                    mImageLoader.displayImage(userIconUrl + "!200", holder.imageViewAvatar, mAvatarOptions);
                } else {
                    holder.imageViewAvatar.setImageResource(R.drawable.default_image_head);
                }
            }
        }

        // A shielded chat shows the gray icon to the right of the name. Passing 0 removes the icon
        // again, which recycled rows need.
        if (UserSharedPreferences.getInstance().getChatShieldStatus(chatId)) {
            holder.textViewChatName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_no_disturbing_gray, 0);
        } else {
            holder.textViewChatName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // "2000" reads its unread count from preferences; every other id reads it from the
        // conversation.
        int unReadCount = -1;
        if (chatId.equalsIgnoreCase("2000")) {
            unReadCount = UserSharedPreferences.getInstance().getAssistantUnReadCount();
        } else {
            unReadCount = conversation.getUnreadMsgCount();
        }

        if (unReadCount > 0) {
            // A shielded chat with unread messages shows the badge without a number.
            if (UserSharedPreferences.getInstance().getChatShieldStatus(chatId)) {
                holder.textViewUnRead.setText("");
                holder.textViewUnRead.setVisibility(View.VISIBLE);
            } else {
                // Counts above 99 are capped, e.g. 150 shows "99+".
                if (unReadCount > 99) {
                    unReadCount = 99;
                    holder.textViewUnRead.setText(unReadCount + "+");
                } else {
                    holder.textViewUnRead.setText(String.valueOf(unReadCount));
                    holder.textViewUnRead.setBackgroundResource(R.drawable.background_new_message);
                }
                holder.textViewUnRead.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE, so the badge keeps its space and the row layout does not
            // shift.
            holder.textViewUnRead.setVisibility(View.INVISIBLE);
        }

        // Copied into a final local because the anonymous listener below can only capture final
        // variables.
        final String finalChatName = chatName;

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入小管家
                if (conversation.getUserName().equals("2000")) {
                    UserSharedPreferences.getInstance().setAssistantUnReadCount(0);// 从该界面(聊天列表)进入小助手，将未读计数设为零
                    Intent intent = new Intent(mContext, PickupAssistantActivity.class);
                    mContext.startActivity(intent);
                } else {
                    gotoChatActivity(conversation, finalChatName);
                }
            }
        });

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The dialog is built with this row's position, which comes back as paramInt in
                // the callbacks.
                final CustomDialogOperationMenus dialog = new CustomDialogOperationMenus(mContext, position, false, false, true, false, false);
                dialog.setOperationInterface(new CustomDialogOperationMenus.OperationInterface() {
                    @Override
                    public void onOperationSave(int paramInt) {
                    }

                    @Override
                    public void onOperationForwarding(int paramInt) {
                    }

                    @Override
                    public void onOperationEdit(int paramInt) {
                    }

                    // The delete runs in this order. It removes the row at paramInt, resets the
                    // unread count and shield state, and deletes the conversation in
                    // EMChatManager. It then broadcasts ACTION_REFRESH_CHAT so the list is
                    // reloaded from local records.
                    @Override
                    public void onOperationDelete(int paramInt) {
                        //修改聊天列表界面
                        conversationList.remove(paramInt);
                        //修改未读计数
                        conversation.resetUnreadMsgCount();
                        // "2000" keeps its unread count in preferences, so that count is zeroed
                        // there and the entry is hidden from the chat list.
                        if (conversation.getUserName().equals("2000")) {
                            UserSharedPreferences.getInstance().setAssistantUnReadCount(0);
                            UserSharedPreferences.getInstance().setShowAssistantAtChatList(false);
                        }
                        //修改免打扰状态
                        UserSharedPreferences.getInstance().setChatShieldStatus(conversation.getUserName(), false);
                        //删除聊天对话框
                        EMChatManager.getInstance().deleteConversation(conversation.getUserName());

                        //重新获取本地聊天记录
                        mContext.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH_CHAT));

                        // Redraws at once, since the broadcast is delivered asynchronously.
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onOperationCopy(int paramInt) {
                    }
                });
                dialog.show();
                return true;
            }
        });

        return convertView;
    }

    /**
     * Opens the chat first, then resets the unread count and broadcasts so the list badge is
     * cleared.
     */
    private void gotoChatActivity(EMConversation conversation, String name) {
        String userId = conversation.getUserName();
        ChatUtils.gotoChatActivity(this.mContext, userId, conversation.isGroup(), name);
        conversation.resetUnreadMsgCount();
        mContext.sendBroadcast(new Intent(MainActivity.ACTION_REFRESH_CHAT));
    }

    /**
     * "txt" gives the message content and "img" gives a picture label. "voice" gives a voice label
     * plus the seconds and a quote mark, e.g. 12 seconds gives label + "12\"". Any other type
     * gives "". Type checks ignore case.
     */
    private String getMessageDigest(PushMessageChat message, Context context, EMConversation conversation) {
        String digest = "";
        if (message != null) {
            if (message.getChatInfo().getChatType().equalsIgnoreCase("txt")) {
                digest = message.getChatInfo().getContent();
            } else if (message.getChatInfo().getChatType().equalsIgnoreCase("img")) {
                digest = mContext.getResources().getString(R.string.activity_main_chat_picture);
            } else if (message.getChatInfo().getChatType().equalsIgnoreCase("voice")) {
                digest = mContext.getResources().getString(R.string.activity_main_chat_voice) + message.getChatInfo().getVoice().getSecond() + "\"";
            }
        }

        // In group chats, messages from other users get a "name：" prefix with a full-width colon.
        // The name is the local contact nickname if one is found. Otherwise it is
        // getUserNameChatComment when that is non-empty, and getUserName as the last choice.
        if (message != null && message.getSenderInfo().getUserId() != AppSharedPreferences.getInstance().getUserId().longValue() && conversation.isGroup()) {
            String name = message.getSenderInfo().getUserName();
            BaseContacts baseContact = DBContactsHelper.getInstance(mContext).findBaseContactByUserId(String.valueOf(message.getSenderInfo().getUserId()));
            if (baseContact != null) {
                name = baseContact.getUserNickName();
            } else {
                //使用接口里获取的userName
                if (!TextUtils.isEmpty(message.getSenderInfo().getUserNameChatComment())) {
                    name = message.getSenderInfo().getUserNameChatComment();
                }
            }

            digest = name + "：" + digest;
        }

        return digest;
    }

    String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    private static class ViewHolder {
        TextView textViewUnRead;
        TextView textViewChatName;
        TextView textViewLastChatMessage;
        TextView textViewTime;

        View lineBottom;
        View lineDivider;

        ImageView imageViewAvatar;
    }
}
