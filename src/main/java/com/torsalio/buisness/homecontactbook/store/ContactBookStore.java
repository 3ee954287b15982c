/*
 * Keeps contact-book state as JSON strings of id lists, plus one int, in the per-user preferences
 * inherited from UserSharedPreferences. Ids are stored as strings. The unread list is written
 * whole by setTeacherHCBUnReadChildId and trimmed one id at a time by removeUnReadChildId, which
 * reads it back through getUpdateHCBChildIds.
 */
package com.torsalio.buisness.homecontactbook.store;

import com.alibaba.fastjson.JSON;
import com.torsalio.buisness.me.domain.UserChildInfo;
import com.torsalio.storage.preferences.UserSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的家园联系册状态（用户的 preferences 文件）：自己孩子的id、
 * 联系册有更新（未读）的孩子id、老师首页的未读孩子数。
 */
public class ContactBookStore extends UserSharedPreferences {

    /**
     * Returns a new object on every call; state lives in the preferences, so separate instances
     * read and write the same keys.
     */
    public static ContactBookStore getInstance() {
        return new ContactBookStore();
    }

    public void saveChildIds(List<String> childIds) {
        // Written under its own key, separate from the unread list below, so saving own children
        // does not touch unread state.
        setStringValue("hcb_child_ids", JSON.toJSONString(childIds));
    }

    /**
     * 联系册有更新的孩子id；没有时为空列表（可直接添加）
     */
    public List<String> getUpdateHCBChildIds() {
        // The "[]" default makes a never-written key parse to an empty list, and the null check
        // covers a parse that yields nothing.
        List<String> ids = JSON.parseArray(getStringValue("hcb_update_child_ids", "[]"), String.class);
        return ids != null ? ids : new ArrayList<String>();
    }

    /**
     * Replaces the stored unread list outright. Each child id is written as its decimal string,
     * for example 42 becomes "42", which is the form removeUnReadChildId must match.
     */
    public void setTeacherHCBUnReadChildId(List<UserChildInfo> children) {
        List<String> ids = new ArrayList<>();
        for (UserChildInfo child : children) {
            ids.add(String.valueOf(child.getChildId()));
        }
        setStringValue("hcb_update_child_ids", JSON.toJSONString(ids));
    }

    public void removeUnReadChildId(String childId) {
        List<String> ids = getUpdateHCBChildIds();
        // List.remove matches by string equality and removes only the first occurrence.
        // Preferences are rewritten only when something was removed.
        if (ids.remove(childId)) {
            setStringValue("hcb_update_child_ids", JSON.toJSONString(ids));
        }
    }

    public void setTeacherHCBUnReadCount(int count) {
        setIntValue("hcb_teacher_unread_count", count);
    }
}
