/*
 * Callbacks through which the presenter drives the SMS code button on the confirm screen.
 */
package com.renvovan.cicada.business.verifybabyinfo.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface VerifyConfirmView extends WaitDialogHost {
    void showNoUpdate();
    void resetCodeButton();

}
