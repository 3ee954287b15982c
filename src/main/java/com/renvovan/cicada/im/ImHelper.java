/*
 * Owns the app's single link to the Hyphenate EMClient: setup, login and logout with retries,
 * group sync, and routing of incoming messages. init2 has to run first, because it creates
 * syncListeners and registers the connection and message listeners. It runs only once, because
 * createOptions sets optionsReady and resetState leaves that flag set. login2 and logout2 reset a
 * retry counter and start loginIm or logoutIm, whose error callbacks call themselves again until
 * the counter reaches the current maximum. Connection events start syncFromServer on a worker
 * thread, which reports through SyncStateListener; received messages become EventBus refresh
 * events, delayed contact refreshes and notifications.
 */
package com.renvovan.cicada.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.renvovan.cicada.business.contact.domain.EMsgRefreshContact;
import com.renvovan.cicada.business.main.view.impl.MainActivity;
import com.renvovan.cicada.business.msg.domain.CustomConversation;
import com.renvovan.cicada.business.msg.domain.EMsgRefreshChatMsg;
import com.renvovan.cicada.business.msg.util.MessageUtils;
import com.renvovan.cicada.storage.preference.AppPreferences;
import com.renvovan.cicada.storage.preference.UserPreferences;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.util.CacheUtils;
import com.renvovan.startup.common.util.LogUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImHelper {

    private static volatile ImHelper instance = null;

    /**
     * Set by init2 and used to start MainActivity and to read cached user info; it stays null
     * until init2 runs.
     */
    private Context context;

    protected EMMessageListener messageListener = null;

    /**
     * Created empty by initListeners; notifySyncListeners iterates it, so sync reports need init2
     * to have run.
     */
    private List<SyncStateListener> syncListeners;
    private EMConnectionListener connectionListener;
    private boolean initialized;

    /**
     * syncing keeps a second syncFromServer from starting while one runs, and syncedWithServer
     * lets onConnected skip a repeat sync. resetState clears both.
     */
    private boolean syncing = false;
    private boolean syncedWithServer = false;
    /**
     * Set by createOptions; init2 does its work only while this is false.
     */
    private boolean optionsReady = false;

    /**
     * True from scheduleContactRefresh until its delayed run, so a burst of triggers yields one
     * EMsgRefreshContact.
     */
    boolean contactRefreshPending = false;
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that first calls
     * getInstance, and that thread must have one.
     */
    Handler handler = new Handler();

    /**
     * maxLoginRetries starts at 1 and only ever grows through login2; loginRetryCount counts the
     * attempts of the current login2 call.
     */
    private int maxLoginRetries = 1;
    private int loginRetryCount = 0;
    private boolean loginInProgress = false;

    /**
     * The same attempt-counting scheme, used for logout.
     */
    private int maxLogoutRetries = 1;
    private int logoutRetryCount = 0;
    private boolean logoutInProgress = false;

    private ImHelper() {
    }

    public static synchronized ImHelper getInstance() {
        if (null == instance) {
            instance = new ImHelper();
        }
        return instance;
    }

    /**
     * While UserPreferences reports hasLogoutIm, the attempt is dropped: the counter does not
     * change, no callback runs, and loginInProgress keeps its value.
     */
    private void loginIm(final String account, final EMCallBack callback) {
        if (UserPreferences.getInstance().hasLogoutIm()){
            return;
        }
        loginRetryCount++;

        loginInProgress = true;
        EMClient.getInstance().login(account, "IM_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {

                // Groups and conversations are loaded into memory before the caller is told of
                // success.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("ImHelper", "登录聊天服务器成功！" + account);

                if (null != callback) {
                    callback.onSuccess();
                }

                // Clearing the in-progress flag lets the next login2 through, and clearing the
                // logout flag stops later loginIm calls from being dropped.
                loginInProgress = false;
                UserPreferences.getInstance().setHasLogoutIm(false);
            }

            @Override
            public void onProgress(int principle, String status) {
                if (null != callback) {
                    callback.onProgress(principle, status);
                }
            }

            @Override
            public void onError(final int errorCode, final String message) {
                Log.d("ImHelper", account + "登录聊天服务器失败！code:" + errorCode + " message:" + message);
                Log.d("ImHelper", account + "登录聊天服务器失败！times:" + loginRetryCount);
                // With maxLoginRetries at 3, failures after attempts 1 and 2 retry, and the third
                // reports onError and clears loginInProgress.
                if (loginRetryCount < maxLoginRetries) {
                    loginIm(account, callback);
                } else if (loginRetryCount == maxLoginRetries) {
                    if (null != callback) {
                        callback.onError(errorCode, message);
                    }

                    loginInProgress = false;
                }
            }
        });
    }

    private void logoutIm(final boolean unbindDeviceToken, final EMCallBack callback) {
        logoutRetryCount++;

        logoutInProgress = true;
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("ImHelper", "logout: onSuccess");
                // resetState clears the sync and init flags, so a later onConnected starts a fresh
                // sync.
                resetState();

                if (null != callback) {
                    callback.onSuccess();
                }

                logoutInProgress = false;
                // Records the explicit logout that makes loginIm drop later attempts.
                UserPreferences.getInstance().setHasLogoutIm(true);
            }

            @Override
            public void onProgress(int principle, String status) {
                if (null != callback) {
                    callback.onProgress(principle, status);
                }
            }

            @Override
            public void onError(final int errorCode, final String message) {
                Log.d("ImHelper", "logout error ！code : " + errorCode + "  message:" + message);
                Log.d("ImHelper", "logout error ！times : " + logoutRetryCount);
                // Follows the same retry rule as login; resetState below runs after every failed
                // attempt, whether or not it is retried.
                if (logoutRetryCount < maxLogoutRetries) {
                    logoutIm(unbindDeviceToken, callback);
                } else if (logoutRetryCount == maxLogoutRetries) {
                    if (null != callback) {
                        callback.onError(errorCode, message);
                    }

                    logoutInProgress = false;
                }

                resetState();
            }
        });
    }

    /**
     * Auto-login is on, read and delivery receipts are off, invitations are never auto-accepted,
     * messages are kept when leaving a group, and chat room owners may leave. Setting optionsReady
     * here is what makes init2 run only once.
     */
    private EMOptions createOptions() {
        Log.d("ImHelper", "init HuanXin Options");

        EMOptions options = new EMOptions();
        options.setAutoLogin(true);
        options.setRequireAck(false);
        options.setRequireDeliveryAck(false);
        options.setAcceptInvitationAlways(false);
        options.setAutoAcceptGroupInvitation(false);
        options.setDeleteMessagesAsExitGroup(false);
        options.allowChatroomOwnerLeave(true);
        optionsReady = true;
        return options;
    }

    /**
     * Callers check contactRefreshPending first, so three reloadUserContext messages within 4000
     * ms post a single EMsgRefreshContact(true), 4 s after the first.
     */
    private void scheduleContactRefresh() {
        contactRefreshPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contactRefreshPending = false;
                EventBus.getDefault().post(new EMsgRefreshContact(true));
            }
        }, 4000);
    }

    /**
     * Not synchronized; the optionsReady check is the only guard against a second EMClient.init.
     */
    public void init2(Context context) {
        if (!optionsReady) {
            EMClient.getInstance().init(context, createOptions());
            this.context = context;

            EMClient.getInstance().setDebugMode(true);

            initListeners();
        }
    }

    /**
     * Only the check-and-set of syncing runs under this instance's lock; the work runs on a new
     * thread, and this method returns at once.
     */
    public synchronized void syncFromServer(final EMCallBack callback) {
        if (!syncing) {
            syncing = true;

            new Thread() {
                @Override
                public void run() {
                    try {
                        // 同步群信息
                        EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                        // If no session exists after the group fetch, listeners get false and the
                        // callback is not called at all.
                        if (!isLoggedInBefore2()) {
                            syncedWithServer = false;
                            syncing = false;
                            notifySyncListeners(false);
                        } else {
                            syncedWithServer = true;

                            syncing = false;
                            notifySyncListeners(true);
                            if (null != callback) {
                                callback.onSuccess();
                            }
                        }
                    } catch (HyphenateException ex) {
                        // A server error reports false to listeners and passes the SDK error code
                        // to the callback.
                        syncedWithServer = false;
                        syncing = false;
                        notifySyncListeners(false);
                        if (null != callback) {
                            callback.onError(ex.getErrorCode(), ex.toString());
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity. The reason becomes
     * the key of a boolean extra; for example, "conflict" maps to true.
     */
    protected void notifyUserException(String reason) {
        EMLog.e("ImHelper", "onUserException: " + reason);

        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(reason, true);
        context.startActivity(intent);
    }

    /**
     * Returns without calling the callback when a login is already running or the account is
     * empty, but calls onSuccess at once when the client was already logged in.
     */
    public void login2(final String account, final EMCallBack callback, int maxRetries) {
        try {
            if (loginInProgress) {
                return;
            }


            if (TextUtils.isEmpty(account)) {
                return;
            }

            if (isLoggedInBefore2()) {
                if (null != callback) {
                    callback.onSuccess();
                }
                return;
            }

            // A smaller maxRetries never lowers the limit: after login2(..., 3), a later call with
            // 1 still allows 3 attempts.
            loginRetryCount = 0;
            if (maxRetries > maxLoginRetries) {
                maxLoginRetries = maxRetries;
            }

            loginIm(account, callback);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Runs on the calling thread, which for syncFromServer is its worker thread.
     */
    public void notifySyncListeners(boolean response) {
        for (SyncStateListener listener : syncListeners) {
            listener.onSyncStateChanged(response);
        }
    }

    /**
     * Unlike login2, there is no logged-in check, so logout is attempted even without a session.
     */
    public void logout2(boolean unbindDeviceToken, final EMCallBack callback, int maxRetries) {
        try {
            if (logoutInProgress) {

                return;
            }

            logoutRetryCount = 0;
            if (maxRetries > maxLogoutRetries) {
                maxLogoutRetries = maxRetries;
            }

            logoutIm(unbindDeviceToken, callback);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Called from init2. Disconnect codes 207, 206, 305 and 217 send the user to MainActivity with
     * a reason, 206 and 217 both as "conflict"; any other code is ignored.
     */
    protected void initListeners() {
        syncListeners = new ArrayList<SyncStateListener>();
        connectionListener = new EMConnectionListener() {
            @Override
            public void onDisconnected(int error) {
                if (error == 207) {
                    notifyUserException("account_removed");
                } else if (error == 206) {
                    notifyUserException("conflict");
                } else if (305 == error) {
                    notifyUserException("user_forbidden");
                } else if (217 == error) {
                    notifyUserException("conflict");
                }
            }

            @Override
            public void onConnected() {
                // A connect starts a sync only if none has succeeded since the last resetState.
                if (syncedWithServer) {
                    EMLog.d("ImHelper", "group and contact already synced with servre");
                } else {
                    if (!syncedWithServer ) {
                        syncFromServer(null);
                    }
                }
            }
        };

        // register connection listener
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Nothing here waits for a connection; the flag and the message listener are set up right
        // after the connection listener is registered.
        markInitialized();
        registerMessageListener();


    }

    public void markInitialized() {
        if (!initialized) {
            initialized = true;
        }
    }

    /**
     * Each message first passes the skip filters in order: a sender of feed0000 or admin
     * (case-insensitive), then any group chat. The remaining messages are routed by sender.
     */
    protected void registerMessageListener() {
        // create the global listener
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (final EMMessage message : messages) {
                    LogUtils.log("msg_cicada", message.toString());
                    if (message.getFrom().equalsIgnoreCase("feed0000")) {
                        continue;
                    }

                    // 过滤admin消息
                    if ("admin".equalsIgnoreCase(message.getFrom())) {
                        continue;
                    }

                    if( EMMessage.ChatType.GroupChat == message.getChatType() ) continue;

                    // Family notices post their own refresh event and may schedule a contact
                    // refresh, then skip both the notification and the trailing event.
                    if (CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(message.getFrom())) {
                        EventBus.getDefault().post(new EMsgRefreshChatMsg(message));

                        if (!contactRefreshPending) {
                            scheduleContactRefresh();
                        }
                        continue;
                    }

                    // Messages in the admin conversation never notify or post a chat event; only
                    // reloadUserContext schedules a refresh.
                    if (CustomConversation.ADMIN.getConversationId().equalsIgnoreCase(message.getFrom())) {
                        String msgType = MessageUtils.getMsgType(message);
                        if (!TextUtils.isEmpty(msgType) && "reloadUserContext".equalsIgnoreCase(msgType)) {
                            // 后台通知刷新用户信息
                            if (!contactRefreshPending) {
                                scheduleContactRefresh();
                            }
                        }
                        continue;
                    } else if (CustomConversation.MASTER_MAILBOX.getConversationId().equalsIgnoreCase(message.getFrom())) {
                        LoginResponse loginResponse = (LoginResponse) CacheUtils.get(context, "user_info");

                        // Mailbox messages notify only when the cached login has customer type 1;
                        // the chat event below is posted either way.
                        if(loginResponse != null && 1 == loginResponse.getLiteUserContext().getCustomerType() ) {
                            NotificationSender.notifyMessage(message);
                        }
                    } else if (message.getFrom().startsWith("school_")) {
                        // A sender such as "school_12" posts one EMsgRefreshChatMsg without the
                        // message here and another one with it at the end.
                        EventBus.getDefault().post(new EMsgRefreshChatMsg());
                        NotificationSender.notifyMessage(message);
                    } else if (!CustomConversation.EXHORT.getConversationId().equalsIgnoreCase(message.getFrom())
                            && !CustomConversation.FAMILY_NOTIFY.getConversationId().equalsIgnoreCase(message.getFrom())) {
                        // FAMILY_NOTIFY senders were already handled above, so EXHORT is the only
                        // sender that this check keeps from notifying.
                        NotificationSender.notifyMessage(message);
                    }

                    // Every message that gets this far produces a refresh event that carries it.
                    EventBus.getDefault().post(new EMsgRefreshChatMsg(message));
                }

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> list) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

    }

    public boolean isLoggedInBefore2() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Runs login2 on a new thread with the stored user id as the account and 3 as maxRetries,
     * which raises maxLoginRetries to at least 3 for all later calls.
     */
    public void autoLogin() {
        if (!isLoggedInBefore2()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImHelper.getInstance().login2(String.valueOf(AppPreferences.getInstance().getUserId()), null, 3);
                }
            }).start();
        }
    }

    /**
     * optionsReady stays set, so init2 will not initialize again after a reset.
     */
    synchronized void resetState() {
        syncing = false;
        syncedWithServer = false;
        initialized = false;
    }

    /**
     * Gets true when syncFromServer finishes with a session, and false on an error or a missing
     * session.
     */
    public interface SyncStateListener {
        void onSyncStateChanged(boolean success);
    }
}
