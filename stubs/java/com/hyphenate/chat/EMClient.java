/*
 * Stand-in for the Hyphenate (Easemob) IM SDK's EMClient (not served): the IM service can't be
 * had, so accounts, conversations and groups are kept on this device. This holds the members the
 * start path needs, and sign-in and sign-out: any account and password sign in (the sign-in
 * service is not rebuilt), and each account sees its own conversations.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    /** Error codes told to callbacks. */
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int FILE_NOT_FOUND = 401;
    public static final int MESSAGE_INVALID = 500;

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

    public void login(String user, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(user)) {
            callback.onError(INVALID_USER_NAME, "user name is empty");
            return;
        }
        currentUser = user;
        chatManager.open(user);
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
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
