/*
 * Login view contract that is told of a successful login with its LoginResponse and is handed a
 * ContextInfo.
 */
package com.renvovan.cicada.business.login.view;

import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface LoginView extends ActionCallback, WaitDialogHost {

    void onLoginSuccess(LoginResponse loginResponse);

    void onContextInfo(ContextInfo contextInfo);
}
