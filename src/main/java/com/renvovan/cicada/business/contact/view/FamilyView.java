/*
 * Family screen contract: show a FamilyInfo, turn editing on or off and report no update, on top
 * of ActionCallback and WaitDialogHost.
 */
package com.renvovan.cicada.business.contact.view;

import com.renvovan.cicada.business.contact.domain.FamilyInfo;
import com.renvovan.cicada.ui.callback.ActionCallback;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface FamilyView extends ActionCallback, WaitDialogHost {
    void showFamilyInfo(FamilyInfo familyInfo);

    void setEditable(boolean editable);

    void showNoUpdate();
}
