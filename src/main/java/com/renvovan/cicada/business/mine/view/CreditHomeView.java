/*
 * Contract for a screen that displays one CreditHomeInfo and controls a wait dialog.
 */
package com.renvovan.cicada.business.mine.view;

import com.renvovan.cicada.business.mine.domain.CreditHomeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface CreditHomeView extends WaitDialogHost{
    void showCreditHome(CreditHomeInfo creditHomeInfo);
}
