/*
 * Holds the id, icon, name, nickname and class id of a chat user. It can be built empty, copied
 * from a contact's ContextUserInfo, or set field by field. BizConversation reads the nickname
 * first and falls back to the name.
 */
package com.renvovan.cicada.business.msg.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

/**
 * 环信聊天用户信息
 */

public class ChatUserInfo {

    private String zlUserId;
    private String zlUserIcon;
    private String zlUserName;
    private String zlUserNickName;
    /**
     * 班级标识
     */
    private String classId;

    public ChatUserInfo() {
    }

    /**
     * Converts the contact's user id to a String with String.valueOf. classId is not copied and
     * stays null.
     */
    public ChatUserInfo( ContextUserInfo contextUserInfo){
        zlUserId = String.valueOf(contextUserInfo.getUserId());
        zlUserName = contextUserInfo.getUserName();
        zlUserNickName = contextUserInfo.getUserNickName();
        zlUserIcon = contextUserInfo.getUserIcon();
    }

    /**
     * Takes arguments in the order id, name, nickname, icon, class id, which differs from the
     * field order, so swapped string arguments compile silently. No value is checked for null or
     * empty.
     */
    public ChatUserInfo(String userId, String userName, String userNickName, String userIcon, String classId) {
        this.zlUserId = userId;
        this.zlUserName=userName;
        this.zlUserNickName = userNickName;
        this.zlUserIcon = userIcon;
        this.classId = classId;
    }

    public String getClassId() {
        return classId;
    }

    public String getZlUserIcon() {
        return zlUserIcon;
    }

    public String getZlUserId() {
        return zlUserId;
    }

    public String getZlUserName() {
        return zlUserName;
    }

    public String getZlUserNickName() {
        return zlUserNickName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setZlUserIcon(String zlUserIcon) {
        this.zlUserIcon = zlUserIcon;
    }

    public void setZlUserId(String zlUserId) {
        this.zlUserId = zlUserId;
    }

    public void setZlUserName(String zlUserName) {
        this.zlUserName = zlUserName;
    }

    public void setZlUserNickName(String zlUserNickName) {
        this.zlUserNickName = zlUserNickName;
    }
}
