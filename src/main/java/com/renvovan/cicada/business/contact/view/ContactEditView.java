/*
 * Edit-screen contract that adds only a no-update notice to ActionCallback and WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ContactEditView extends ActionCallback, WaitDialogHost {
    void showNoUpdate();
}
