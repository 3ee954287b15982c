package com.torsalio.buisness.message.chat;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.torsalio.buisness.message.domain.CicadaConversation;
import com.torsalio.utils.ChatUtils;
import com.torsalio.utils.EaseMobUtils;

/**
 * Opens a conversation in the program's chat screen and reads the older chat messages' extras.
 */
public class ChatLauncher {

    /** 单聊 */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE = CHAT_TYPE_SINGLE;
    /** 群聊 */
    public static final int CHAT_TYPE_GROUP = 2;
    public static final int GROUP_CHAT_TYPE = CHAT_TYPE_GROUP;
    /** 家人之间的单聊 */
    public static final int CHAT_TYPE_FAMILY = 3;
    /** 手表聊天 */
    public static final int WATCH_CHAT_TYPE = 4;
    /** 每次从本地读取的消息条数 */
    public static final int PAGE_SIZE = 20;

    public static void launch(Context context, CicadaConversation conversation) {
        startChat(context, conversation);
    }

    /**
     * Group chats open as group chats, every other type as a chat with one person.
     */
    public static void startChat(Context context, CicadaConversation conversation) {
        ChatUtils.gotoChatActivity(context, conversation.getConversationId(),
                GROUP_CHAT_TYPE == conversation.getChatType(), conversation.getConversationName());
    }

    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return GROUP_CHAT_TYPE == chatType ? EMConversation.EMConversationType.GroupChat
                : EMConversation.EMConversationType.Chat;
    }

    /**
     * The message's "type" extra, "" when it has none.
     */
    public static String getExtMsgType(EMMessage message) {
        return getStringAttribute(message, "type");
    }

    /**
     * The class the message was sent in (its "classId" extra), "" when it has none.
     */
    public static String getMsgExtClassId(EMMessage message) {
        return getStringAttribute(message, "classId");
    }

    public static <T> T getExtTypeObject(String text, Class<T> type) {
        return JSON.parseObject(text, type);
    }

    public static String getMediaName(String url) {
        return EaseMobUtils.getMediaName(url);
    }

    private static String getStringAttribute(EMMessage message, String key) {
        try {
            return message.getStringAttribute(key);
        } catch (HyphenateException e) {
            return "";
        }
    }
}
