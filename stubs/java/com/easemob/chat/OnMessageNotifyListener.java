// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): the text of a message's notification (none is asked here).
package com.easemob.chat;

public interface OnMessageNotifyListener {
}
