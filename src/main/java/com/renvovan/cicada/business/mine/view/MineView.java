/*
 * Contract for the mine screen: it receives counts, sign-in state, context and context-user data,
 * plus errors as a code with a message, and it drives a wait dialog through WaitDialogHost.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.cicada.business.contact.domain.ContextInfo;
import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.business.mine.domain.CountInfo;
import com.renvovan.cicada.business.mine.domain.SignInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * View for showing mine content.
 */
public interface MineView extends WaitDialogHost {

    void showError(String errorCode, String errorMsg);

    void showCount(CountInfo count);

    void showSignIn(SignInfo signInfo);

    void showContext(ContextInfo contextInfo);

    void showContextUser(ContextUserInfo contextUserInfo);
}
