/*
 * Callbacks for the publish screen: success through showNoUpdate, a picked time tagged by type,
 * and messages.
 */
package com.renvovan.cicada.business.appliance.teacherleave.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface PublishLeaveView extends WaitDialogHost {

    void showNoUpdate();

    void onTimeSelected(int type, String timestamp);

    void showMessage(String title, String message);

}
