// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): sign-in and conversations kept on
// this device; a sent message lands in its conversation. No server is reached.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();
    private final EMChatOptions options = new EMChatOptions();
    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
    private String currentUser;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /**
     * Any name and password succeed at once, on the calling thread, whereas the SDK checks them
     * with its server and reports a failure through onError.
     */
    public void login(String userName, String password, EMCallBack callBack) {
        currentUser = userName;
        for (EMConnectionListener l : listeners) l.onConnected();
        if (callBack != null) callBack.onSuccess();
    }

    public void logout(EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) callBack.onSuccess();
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg";
    }

    /**
     * Empty here because conversations live only in memory, whereas the SDK loads them from its
     * local store.
     */
    public void loadAllConversations() {
    }

    public void updateCurrentUserNick(String nick) {
    }

    public void activityResumed() {
    }

    /** A copy of the table of conversations, by partner name. */
    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations);
    }

    public EMConversation getConversation(String userName) {
        EMConversation c = conversations.get(userName);
        if (c == null) {
            c = new EMConversation(userName);
            conversations.put(userName, c);
        }
        return c;
    }

    /** Deletes the messages of the conversation with userName; false when there is none. */
    public boolean clearConversation(String userName) {
        EMConversation c = conversations.get(userName);
        if (c == null) {
            return false;
        }
        c.getAllMessages().clear();
        return true;
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation c : conversations.values()) {
            for (EMMessage m : c.getAllMessages()) if (m.getMsgId().equals(msgId)) return m;
        }
        return null;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).addMessage(message);
    }
}
