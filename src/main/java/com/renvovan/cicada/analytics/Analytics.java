/*
 * Forwards analytics events and global key-value pairs to TCAgent through one lazily created
 * shared instance. The event methods differ only in the parameter map they attach.
 * setUserGlobalInfo and clearUserGlobalInfo set and remove the same two user keys.
 */
package com.renvovan.cicada.analytics;

import android.content.Context;

import com.renvovan.cicada.storage.preference.AppPreferences;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class Analytics {
    private static Analytics instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /** 上报事件 */
    public void trackEvent(Context context, String eventId, String eventName) {
        TCAgent.onEvent(context, eventId, eventName);
    }


    /** 带学校信息的事件 */
    public void trackEventWithSchool(Context context, String eventId, String eventName, String schoolName, long schoolId) {
        // Both keys are always added, and the id is sent as decimal text, so 42 becomes "42".
        Map<String, String> params = new HashMap<>();
        params.put("zlSchoolName", schoolName);
        params.put("zlSchoolId", String.valueOf(schoolId));
        TCAgent.onEvent(context, eventId, eventName, params);
    }

    public void trackEventWithParams(Context context, String eventId, String eventName, Map<String, String> params) {
        TCAgent.onEvent(context, eventId, eventName, params);
    }

    public void removeGlobalKey(String key) {
        TCAgent.removeGlobalKV(key);
    }

    public void setGlobalKey(String key, Object value) {
        TCAgent.setGlobalKV(key, value);
    }

    /** 设置用户信息 */
    public void setUserGlobalInfo() {
        // The user id is converted to its decimal string. The account is passed exactly as the
        // preferences return it.
        setGlobalKey("zlUserId", String.valueOf(AppPreferences.getInstance().getUserId()));
        setGlobalKey("zlUserAccount", AppPreferences.getInstance().getUserAccount());
    }
    
    /**
     * Removes exactly the two keys that setUserGlobalInfo sets.
     */
    public void clearUserGlobalInfo() {
        removeGlobalKey("zlUserId");
        removeGlobalKey("zlUserAccount");
    }
}
