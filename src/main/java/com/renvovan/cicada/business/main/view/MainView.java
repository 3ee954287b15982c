/*
 * Screen callbacks driven by MainPresenter: show a pop banner, show the device-bound state, plus
 * the inherited wait dialog.
 */
package com.renvovan.cicada.business.main.view;

import com.renvovan.cicada.business.main.domain.PopBanner;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface MainView extends WaitDialogHost {

    void showPopBanner(PopBanner b);

    void showDeviceBound(boolean bound);
}
