// Stand-in for the Easemob 2 IM SDK (com.easemob, not served): the screen a notification opens.
package com.easemob.chat;

import android.content.Intent;

public interface OnNotificationClickListener {
    Intent onNotificationClick(EMMessage message);
}
