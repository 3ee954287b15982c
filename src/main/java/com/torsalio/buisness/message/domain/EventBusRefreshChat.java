/*
 * Wraps a single EMMessage as an event payload; the constructor stores it as given, including
 * null, and setMessage can replace it later.
 */
package com.torsalio.buisness.message.domain;

import com.hyphenate.chat.EMMessage;

/**
 * EventBus实体类，刷新聊天
 */

public class EventBusRefreshChat {
    private EMMessage message;

    public EMMessage getMessage() {
        return message;
    }

    public void setMessage(EMMessage message) {
        this.message = message;
    }

    public EventBusRefreshChat(EMMessage message) {
        this.message = message;
    }
}
