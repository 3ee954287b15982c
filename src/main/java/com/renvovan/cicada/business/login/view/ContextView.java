/*
 * View contract for a context request: onRequestStart marks the start and onContextInfo delivers
 * the response.
 */
package com.renvovan.cicada.business.login.view;

import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ContextView extends ActionCallback, WaitDialogHost {

    void onContextInfo(ContextInfo response);

    void onRequestStart();
}
