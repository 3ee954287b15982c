/*
 * Event carrying the message that arrived; with the no-argument constructor the message is null,
 * so subscribers must not rely on it.
 */
package com.renvovan.cicada.business.msg.domain;

import com.hyphenate.chat.EMMessage;

/**
 * 新消息到达，刷新会话和聊天列表
 */
public class EMsgRefreshChatMsg {

    private EMMessage message;

    public EMsgRefreshChatMsg() {
    }

    public EMsgRefreshChatMsg(EMMessage message) {
        this.message = message;
    }

    public EMMessage getMessage() {
        return message;
    }
}
