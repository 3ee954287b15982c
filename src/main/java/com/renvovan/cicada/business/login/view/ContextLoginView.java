/*
 * Three login callbacks in all: one receives the raw LoginResponse, a separate success callback
 * carries the same type, and a third receives the user's ContextInfo.
 */
package com.renvovan.cicada.business.login.view;

import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.domain.LoginResponse;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 登录view接口,父接口：ActionCallback和WaitDialogHost
 */

public interface ContextLoginView extends ActionCallback, WaitDialogHost {
    void onLoginResult(LoginResponse loginResponse);

    void onLoginSuccess(LoginResponse loginResponse);

    void onContextInfo(ContextInfo contextInfo);
}
