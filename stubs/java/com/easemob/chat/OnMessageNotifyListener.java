// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): the text of a message's notification.
package com.easemob.chat;

public interface OnMessageNotifyListener {
    String onNewMessageNotify(EMMessage message);
}
