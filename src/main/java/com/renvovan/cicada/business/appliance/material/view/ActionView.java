/*
 * Screen callbacks for no-update, reload retry and closing, plus WaitDialogHost members.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ActionView extends WaitDialogHost {

    void showNoUpdate();

    void retryLoad();

    void finishPage();
}
