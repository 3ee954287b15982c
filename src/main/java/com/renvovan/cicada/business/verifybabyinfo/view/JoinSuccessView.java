/*
 * Callback through which the presenter reports that joining the family succeeded.
 */
package com.renvovan.cicada.business.verifybabyinfo.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface JoinSuccessView extends WaitDialogHost {
    void showJoinSuccess();
}
