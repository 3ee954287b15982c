package com.renvovan.cicada.common.cache;

import com.torsalio.storage.preferences.UserSharedPreferences;

/**
 * The signed-in user's cached values (the user's preferences file): chat bans of classes, a
 * watch child's unread count, the children list, first-visit marks.
 */
public class AppCacheStore extends UserSharedPreferences {

    public static AppCacheStore getInstance() {
        return new AppCacheStore();
    }

    public void clear() {
        clearData();
    }

    /** 1 when the class's chat is banned. */
    public int getChatPrevent(String classId) {
        return getIntValue("chat_prevent_" + classId, 0);
    }

    public void setChatPreventState(int state, String classId) {
        setIntValue("chat_prevent_" + classId, state);
    }

    /** 1 when this user may switch the class's chat ban. */
    public int getChatPreventCanSwitch(long classId) {
        return getIntValue("chat_prevent_switch_" + classId, 0);
    }

    public void setChatPreventStateCanSwitch(int canSwitch, long classId) {
        setIntValue("chat_prevent_switch_" + classId, canSwitch);
    }

    public int getWatchChildNewMessageCount(String childId) {
        return getIntValue("watch_new_message_" + childId, 0);
    }

    public void setWatchChildNewMessageCount(String childId, int count) {
        setIntValue("watch_new_message_" + childId, count);
    }

    public boolean isFirstOpenBabyDrip() {
        return getBooleanValue("first_open_baby_drip", true);
    }

    public void setIsFirstOpenBabyDrip(boolean first) {
        setBooleanValue("first_open_baby_drip", first);
    }

    /** The children as JSON. */
    public void setChildInfo(String childrenJson) {
        setStringValue("child_info", childrenJson);
    }

    public String getChildInfo() {
        return getStringValue("child_info", "");
    }

    /** True only the first time it is asked: the first favorite to a growing-up path. */
    public boolean getIsFirstFavoriteGrowingUpPath() {
        boolean first = getBooleanValue("first_favorite_growing_up_path", true);
        setBooleanValue("first_favorite_growing_up_path", false);
        return first;
    }

    /** Non-zero when this user is the school's master. */
    public int isSchoolMaster(long schoolId) {
        return getIntValue("school_master_" + schoolId, 0);
    }
}
