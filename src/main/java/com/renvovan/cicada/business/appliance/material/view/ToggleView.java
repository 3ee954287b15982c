/*
 * Screen contract told whether a toggle request changed anything.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ToggleView extends WaitDialogHost {
    void onResult(boolean changed);
}
