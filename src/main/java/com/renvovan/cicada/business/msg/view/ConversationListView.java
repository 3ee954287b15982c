/*
 * Declares the callback through which a list of conversations is handed to its view.
 */
package com.renvovan.cicada.business.msg.view;

import com.renvovan.cicada.business.msg.domain.BizConversation;

import java.util.List;

/**
 * @description 会话列表接口
 */
public interface ConversationListView {
    void showConversations(List<BizConversation> conversations);
}
