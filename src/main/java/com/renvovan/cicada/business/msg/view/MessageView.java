/*
 * View contract for one chat: checking, showing and removing messages, and showing an error text.
 */
package com.renvovan.cicada.business.msg.view;

import com.hyphenate.chat.EMMessage;

public interface MessageView {
    boolean isMessageValid(EMMessage message);

    void showMessage(EMMessage message);

    void showError(String errorMsg);

    void removeMessage(EMMessage message);
}
