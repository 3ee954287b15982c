/*
 * Receives the outcome of agreeing to or refusing a system message.
 */
package com.torsalio.buisness.messagesys.view;

import com.torsalio.buisness.messagesys.domain.MessageSystem;

/**
 * 处理（同意、拒绝）系统消息的结果。
 */
public interface MessageHandleView {
    void onHandleSuccess(MessageSystem message);

    void onHandleError(String code);
}
