/*
 * Event carrying a MessageAll from the http model package, not this package's MessageAll, to
 * subscribers that refresh a message.
 */
package com.torsalio.buisness.cicada.domain;

import com.torsalio.http.model.MessageAll;
/**
 * 携带messageAll数据的刷新事件
 */
public class EventBusCicadaMsgRefresh {
    MessageAll messageAll;
    public MessageAll getMessageAll() {
        return messageAll;
    }

    public void setMessageAll(MessageAll messageAll) {
        this.messageAll = messageAll;
    }


    public EventBusCicadaMsgRefresh(MessageAll messageAll) {
        this.messageAll = messageAll;
    }
}
