package com.renvovan.startup.common.user;

import android.content.Context;

import com.renvovan.startup.common.StartupConfig;

/**
 * The signed-in user's id and token, and the server's clock, kept in the "app" preferences file.
 */
public class UserSession extends PreferenceStore {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_SERVER_TIME = "server_time";

    private static volatile UserSession session;

    protected UserSession() {
        app = StartupConfig.getContext().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static UserSession getInstance() {
        if (session == null) {
            synchronized (UserSession.class) {
                if (session == null) {
                    session = new UserSession();
                }
            }
        }
        return session;
    }

    public void setUserId(long userId) {
        setLong(KEY_USER_ID, userId);
    }

    public long getUserId() {
        return getLong(KEY_USER_ID, 0L);
    }

    public void setLoginToken(String token) {
        setString(KEY_LOGIN_TOKEN, token);
    }

    public String getLoginToken() {
        return getString(KEY_LOGIN_TOKEN, "");
    }

    /**
     * The last "ts" a server response carried, or the device clock before any.
     */
    public long getServerTimeStampNow() {
        return getLong(KEY_SERVER_TIME, System.currentTimeMillis());
    }

    public void setServerTimeStampNow(long timeStamp) {
        setLong(KEY_SERVER_TIME, timeStamp);
    }
}
