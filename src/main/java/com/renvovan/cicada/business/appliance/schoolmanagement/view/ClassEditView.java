package com.renvovan.cicada.business.appliance.schoolmanagement.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * The staff member screen: the result of changing (showEmpty), adding (showNoUpdate) or removing
 * (hideProgress) a staff member.
 */
public interface ClassEditView extends WaitDialogHost {
    void showEmpty();

    void showNoUpdate();

    void hideProgress();

    void onResult(boolean loading);

    void showMessage(String msg);

    void showMessageWithTitle(String msg, String detail);
}
