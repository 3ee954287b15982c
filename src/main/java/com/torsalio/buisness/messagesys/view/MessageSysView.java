/*
 * Receives a loaded page of system messages, or notice that loading failed.
 */
package com.torsalio.buisness.messagesys.view;

import com.torsalio.buisness.messagesys.domain.MessageSystem;

import java.util.List;

/**
 * 系统消息列表：加载结果。
 */
public interface MessageSysView {
    void showMessages(List<MessageSystem> messages, boolean isLoadMore);

    void showLoadError();
}
