/*
 * User detail contract: show one ContextUserInfo or an empty state, along with the ActionCallback
 * and WaitDialogHost methods.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface UserDetailView extends ActionCallback, WaitDialogHost {
    void showEmptyUsers();

    void showUser(ContextUserInfo contextUserInfo);
}
