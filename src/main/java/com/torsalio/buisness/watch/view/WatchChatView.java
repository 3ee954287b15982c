/*
 * Tells a chat screen how sending an EMMessage ended, passing the message back either way.
 */
package com.torsalio.buisness.watch.view;

import com.hyphenate.chat.EMMessage;
import com.torsalio.buisness.watch.domain.SendMessageResult;

public interface WatchChatView {

    void onMessageSendFailed(EMMessage message);

    void onMessageSent(SendMessageResult result, EMMessage message);
}
