/*
 * View callbacks for a code request, adding code-sent and resend-click hooks to the action and
 * wait-dialog contracts.
 */
package com.renvovan.cicada.business.login.view;

import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface CodeView extends ActionCallback, WaitDialogHost {

    void onCodeSent();

    void onResendClicked();

}
