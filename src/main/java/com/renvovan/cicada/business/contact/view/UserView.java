/*
 * Adds one call that displays a single ContextUserInfo to the WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface UserView extends WaitDialogHost {
    void showUserInfo(ContextUserInfo contextUsersInfo);
}
