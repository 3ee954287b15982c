/*
 * Stores per-account settings and chat state in a SharedPreferences file named "user_" plus the
 * user ID read from AppSharedPreferences, so each account on the device keeps its own values.
 * getInstance builds a new object on every call, so the file is chosen from the user ID current at
 * that moment. An instance kept across a login change keeps writing to the earlier account's file.
 * With no logged-in user the ID is 0 and the file is "user_0". Setters commit synchronously and
 * getters fall back to fixed defaults, as in AppSharedPreferences.
 */
package com.torsalio.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.cicada.AppConstants;
import com.renvovan.cicada.MyApplication;

public class UserSharedPreferences extends ConstantSharedPreferences {

    private static UserSharedPreferences instance = null;
    /**
     * Bound once in the constructor; later changes to the stored user ID do not rebind it.
     */
    private SharedPreferences user = null;

    public UserSharedPreferences() {
        // Reads the user ID through the AppSharedPreferences instance, which must be available at
        // this point; for example, user ID 42 opens "user_42".
        user = MyApplication.getInstance().getSharedPreferences(
                "user_" + AppSharedPreferences.getInstance().getUserId(),
                Context.MODE_PRIVATE);
    }



    /**
     * UserSharedPreferences的工厂方法，每次返回新实例，使用当前用户ID对应的存储
     */
    public static UserSharedPreferences getInstance() {
        // Nothing is cached. Each call reads the user ID again and opens the matching file, so
        // callers should not hold the result across login or logout.
        return new UserSharedPreferences();
    }

    /**
     * 清除所有sharedPreferences内容
     */
    public void clearData() {
        // Clears only the current account's file; the "app" file, including login state, is
        // untouched.
        user.edit().clear().commit();
    }

    /**
     * @param key
     * @description:键值对存储，字符串类型
     */
    public void setStringValue(String key, String Value) {
        user.edit().putString(key, Value).commit();
    }

    /**
     * @param key
     * @param defaultString
     * @description:获取存储值，无值时返回默认值
     */
    public String getStringValue(String key, String defaultString) {
        return user.getString(key, defaultString);
    }

    /**
     * @param key
     * @description:键值对存储，字符类型、布尔型
     */
    public void setBooleanValue(String key, boolean value) {
        user.edit().putBoolean(key, value).commit();
    }

    /**
     * @param key
     * @param defaultBoolean
     * @description:获取存储值, 无值时返回默认值
     */
    public boolean getBooleanValue(String key, boolean defaultBoolean) {
        return user.getBoolean(key, defaultBoolean);
    }

    /**
     * @param key
     * @description:键值对存储，字符类型、浮点型
     */
    public void setFloatValue(String key, Float value) {
        // A null Float unboxes and throws NullPointerException, as in the app-level wrapper.
        user.edit().putFloat(key, value).commit();
    }

    /**
     * @param key
     * @param defaultFloat
     * @description:获取存储值, 无值时返回默认值
     */
    public Float getFloatValue(String key, Float defaultFloat) {
        return user.getFloat(key, defaultFloat);
    }

    /**
     * @param key
     * @param value
     * @description:键值对存储，字符类型、长整型
     */
    public void setLongValue(String key, Long value) {
        user.edit().putLong(key, value).commit();
    }

    /**
     * @param key
     * @param defaultLong
     * @description:获取存储值, 无值时返回默认值
     */
    public Long getLongValue(String key, long defaultLong) {
        return user.getLong(key, defaultLong);
    }

    /**
     * @param key
     * @param value
     * @description:键值对存储，字符类型、整型
     */
    public void setIntValue(String key, int value) {
        user.edit().putInt(key, value).commit();
    }

    /**
     * @param key
     * @param defaultInt
     * @description:获取存储值, 无值时返回默认值
     */
    public int getIntValue(String key, int defaultInt) {
        return user.getInt(key, defaultInt);
    }

    /**
     * 消息通知设置
     */
    public void setSettingMsgNotification(boolean enabled) {
        user.edit().putBoolean(SHARED_KEY_SETTING_NOTIFICATION, enabled)
                .commit();
    }

    /**
     * 获取消息通知设置状态
     *
     * @return
     */
    public boolean getSettingMsgNotification() {
        // Notification, sound and vibrate all default to true, so a new account starts with every
        // alert on until it is turned off.
        return user.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
    }

    /**
     * 消息通知声音设置
     */
    public void setSettingMsgSound(boolean enabled) {
        user.edit().putBoolean(SHARED_KEY_SETTING_SOUND, enabled).commit();
    }

    /**
     * 获取消息通知声音设置状态
     *
     * @return
     */
    public boolean getSettingMsgSound() {
        return user.getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    /**
     * 消息通知振动设置
     */
    public void setSettingMsgVibrate(boolean enabled) {
        user.edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled)
                .commit();
    }

    /**
     * 获取消息通知振动设置状态
     *
     * @return
     */
    public boolean getSettingMsgVibrate() {
        return user.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setEaseModId(String id) {
        user.edit().putString("easemob_id", id).commit();
    }

    /**
     * 获取环信者ID
     *
     * @return
     */
    public String getEaseMobId() {
        return user.getString("easemob_id", "");
    }

    /**
     * 设置环信id的登陆状态
     *
     * @param status
     */
    public void setEaseMobLoginStatus(int status) {
        user.edit().putInt("easemob_login_status", status).commit();
    }

    /**
     * 获取环信id的登录状态
     *
     * @return
     */
    public int getEaseMobLoginStatus() {
        // Before any status is stored, the default is AppConstants.EASEMOB_LOGIN_STATUS_FAIL, so
        // an account with no saved status reads as failed.
        return user.getInt("easemob_login_status", AppConstants.EASEMOB_LOGIN_STATUS_FAIL);
    }

    /**
     * 设置用户当前活跃度
     */
    public void setUserActiveValue(int activeValue) {
        user.edit().putInt("activeValue", activeValue).commit();
    }

    /**
     * @return int
     * @Description 用户当前活跃度
     */
    public int getUserActiveValue() {
        return user.getInt("activeValue", 0);
    }

    /**
     * 设置聊天对象是否屏蔽消息的状态
     */
    public void setChatShieldStatus(String key, boolean shield) {
        // The key is "shield_" plus the caller's key, so each chat target gets its own entry; for
        // example, key "abc" is stored as "shield_abc". A null key becomes "shield_null" through
        // string concatenation.
        user.edit().putBoolean("shield_" + key, shield).commit();
    }

    /**
     * 获取聊天对象屏蔽消息的状态
     *
     * @param key
     * @return
     */
    public boolean getChatShieldStatus(String key) {
        // Builds the same prefixed key as the setter; targets that were never set read as not
        // shielded.
        return user.getBoolean("shield_" + key, false);
    }

    /**
     * 助手聊天记录的显示
     */
    public void setShowAssistantAtChatList(boolean show) {
        user.edit().putBoolean("show_assistant_at_chatlist", show).commit();
    }

    /**
     * 判断助手聊天记录是否需要显示
     *
     * @return
     */
    public boolean getShowAssistantAtChatList() {
        // Defaults to false, so the assistant row stays hidden until it is set to true.
        return user.getBoolean("show_assistant_at_chatlist", false);
    }

    /**
     * 智能助手未读信息条数
     */
    public void setAssistantUnReadCount(int unReadCount) {
        user.edit().putInt("assistant_unread_count", unReadCount).commit();
    }

    /**
     * 获取智能助手未读条数
     */
    public int getAssistantUnReadCount() {
        // Reads 0 until a count is stored. The value is whatever the caller last wrote, because
        // nothing here increments it.
        return user.getInt("assistant_unread_count", 0);
    }

    /**
     * 智能助手最新一条信息时间戳
     *
     * @param lngTimeStamp
     */
    public void setAssistantTimeStamp(long lngTimeStamp) {
        user.edit().putLong("assistant_time_stamp", lngTimeStamp).commit();
    }

    /**
     * 获取智能助手最新一条消息的时间戳
     *
     * @return
     */
    public long getAssistantTimeStamp() {
        // 0 means no assistant message time has been stored.
        return user.getLong("assistant_time_stamp", 0);
    }

    /**
     * 智能助手最新消息内容
     *
     * @param content
     */
    public void setAssistantLastMessageContent(String content) {
        user.edit().putString("assistant_lastmessage_content", content)
                .commit();
    }

    /**
     * 获取智能助手最新一条消息内容
     *
     * @return
     */
    public String getAssistantLastMessageContent() {
        // An empty string is returned when no assistant message has been saved.
        return user.getString("assistant_lastmessage_content", "");
    }
}
