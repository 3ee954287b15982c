/*
 * Callback that receives an integer item action code together with the conversation list manager.
 */
package com.renvovan.cicada.business.msg.view;

import com.renvovan.cicada.business.msg.notice.ConversationListManager;

/**
 * @description 消息列表Item 事件处理接口
 */
public interface MessageActionListener {
    void onItemAction(int action, ConversationListManager manager);
}
