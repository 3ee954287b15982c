/*
 * Event carrying whether the chat server connection is up; the flag is fixed at construction.
 */
package com.torsalio.buisness.message.domain;

/**
 * EventBus实体类，聊天服务器连接状态
 */
public class EventBusMsgIMConnObj {

    private boolean connected;

    public EventBusMsgIMConnObj(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
