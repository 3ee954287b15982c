/*
 * Stand-in for the Hyphenate IM SDK's EMChatManager (not served): the conversations of the
 * last account signed in, kept on this device. A sent message lands in its conversation and succeeds
 * while an account is signed in; receive() is this stand-in's server side, through which a
 * message arrives and the message listeners are told.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> accounts = new HashMap<>();
    /** The account whose conversations are open: the last one signed in. */
    private String account = "";
    private final List<EMMessageListener> listeners = new ArrayList<>();

    /** After a start only each conversation's latest message is in memory. */
    public void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.unloadOlder();
        }
    }

    void open(String account) {
        this.account = account;
    }

    /** The conversations of the last account signed in on this device, by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> conversations = accounts.get(account);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            accounts.put(account, conversations);
        }
        return conversations;
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists && id != null) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : new ArrayList<>(getAllConversations().values())) {
            EMMessage message = conversation.getMessage(msgId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat ? EMConversation.EMConversationType.GroupChat
                : message.getChatType() == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.Chat;
    }

    /** Puts the message in the conversation with its receiver; it fails when no account is signed in. */
    public void sendMessage(EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        getConversation(message.getTo(), typeOf(message), true).add(message);
        if (EMClient.getInstance().isLoggedInBefore()) {
            message.setMsgTime(System.currentTimeMillis());
            message.finish(true, 0, null);
        } else {
            message.finish(false, EMClient.USER_NOT_LOGIN, "not signed in");
        }
    }

    /**
     * A message arrives for the signed-in account: it is kept in its sender's conversation (a
     * group's for group messages) and the message listeners are told.
     */
    public void receive(EMMessage message) {
        String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        getConversation(id, typeOf(message), true).add(message);
        List<EMMessageListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : current) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void ackMessageRead(String to, String msgId) throws HyphenateException {
        EMMessage message = getMessage(msgId);
        if (message == null) {
            throw new HyphenateException(EMClient.MESSAGE_INVALID, "message " + msgId + " not found");
        }
        message.setAcked(true);
    }

    /** The listened flag is kept on the message itself. */
    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Attachments stay on this device: the download succeeds when the file is there. */
    public void downloadAttachment(EMMessage message) {
        String path = message.getBody() instanceof EMFileMessageBody ? ((EMFileMessageBody) message.getBody()).getLocalUrl() : null;
        boolean present = path != null && new File(path).isFile();
        message.finish(present, EMClient.FILE_NOT_FOUND, "file not found: " + path);
    }

    public void downloadThumbnail(EMMessage message) {
        String path = message.getBody() instanceof EMVideoMessageBody ? ((EMVideoMessageBody) message.getBody()).getLocalThumb() : null;
        boolean present = path != null && new File(path).isFile();
        message.finish(present, EMClient.FILE_NOT_FOUND, "file not found: " + path);
    }
}
