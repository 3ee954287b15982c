/*
 * ChatMessageAdapter calls copy and delete from its long-press menu and onAvatarClicked from
 * avatar taps.
 */
package com.torsalio.buisness.message.view;

/**
 * 聊天消息的长按和点击操作，position 为消息在列表中的位置。
 */
public interface MessageOperationListener {
    void copyMessage(int position);

    void deleteMessage(int position);

    void onAvatarClicked(int position);

    void onResendRequested(int position);
}
