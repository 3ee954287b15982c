package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * Adds no methods of its own; only the WaitDialogHost contract applies.
 */
public interface FinanceView extends WaitDialogHost{
}
