/*
 * Broadcasts the action "action_mytemplate_update" from the given context, so that any receiver
 * registered for that action is notified.
 */
package com.torsalio.buisness.homecontactbook.util;

import android.content.Context;
import android.content.Intent;

/**
 * 我的模板有变化：模板中心（TemplateCenterActivity）收到后切到“我的模板”页。
 */
public class ContactBookHelper {

    public static void update(Context context) {
        context.sendBroadcast(new Intent("action_mytemplate_update"));
    }
}
