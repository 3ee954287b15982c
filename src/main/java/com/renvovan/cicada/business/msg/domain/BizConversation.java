/*
 * Pairs a Hyphenate EMConversation with the name and avatar shown for it. The avatar is either an
 * icon string or an int drawable resource, depending on which constructor built the object. The
 * unread count is read live from the wrapped conversation rather than stored.
 */
package com.renvovan.cicada.business.msg.domain;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;

/**
 * 环信会话体
 */

public class BizConversation {


    private EMConversation conversation; //会话内容

    private String conversationName; //会话名称
    private String conversationIcon; //会话头像
    private int conversationRes; //如果是本地图片，则使用此变量

    public BizConversation(String username, String conversationIcon, EMConversation conversation) {
        this.conversationName = username;
        this.conversationIcon = conversationIcon;
        this.conversation = conversation;
    }

    /**
     * Uses the nickname when it is non-empty and otherwise the user name; for example a blank
     * nickname with user name "li" gives "li". conversationRes stays 0 here.
     */
    public BizConversation(ChatUserInfo chatUserInfo, EMConversation conversation) {
        conversationName = chatUserInfo.getZlUserNickName();
        if(TextUtils.isEmpty(conversationName))
            conversationName = chatUserInfo.getZlUserName();
        this.conversationIcon = chatUserInfo.getZlUserIcon();
        this.conversation = conversation;
    }

    /**
     * Sets only the resource avatar and leaves conversationIcon null.
     */
    public BizConversation(String username, int conversationRes, EMConversation conversation) {
        this.conversationName = username;
        this.conversationRes = conversationRes;
        this.conversation = conversation;
    }


    public EMConversation getConversation() {
        return conversation;
    }

    public String getConversationIcon() {
        return conversationIcon;
    }


    public String getConversationName() {
        return conversationName;
    }

    public int getConversationRes() {
        return conversationRes;
    }

    /**
     * Asks the wrapped conversation on each call, so this requires a non-null conversation.
     */
    public int getUnReadMsgCount(){
        return conversation.getUnreadMsgCount();
    }

    public void setConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public void setConversationIcon(String conversationIcon) {
        this.conversationIcon = conversationIcon;
    }

    public void setConversationName(String conversationName) {
        this.conversationName = conversationName;
    }

    public void setConversationRes(int conversationRes) {
        this.conversationRes = conversationRes;
    }
}
