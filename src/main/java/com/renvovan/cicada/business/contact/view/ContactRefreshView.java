/*
 * Refresh contract that adds a loading display to ActionCallback and WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ContactRefreshView extends ActionCallback, WaitDialogHost {
    void showLoading();
}
