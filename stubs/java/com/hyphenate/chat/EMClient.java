/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (not served): the IM service can't be
 * had, so accounts, conversations and groups are kept on this device. This holds the members the
 * start path needs; the msg part adds the rest.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    final List<EMConnectionListener> connectionListeners = new ArrayList<>();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** True while an account is signed in on this device. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
