/*
 * Callbacks SalaryPresenter uses on the detail screen: showDetail after a load, showNoUpdate after
 * a successful delete.
 */
package com.renvovan.cicada.business.appliance.salary.view;

import com.renvovan.cicada.business.appliance.salary.domain.SalaryDetail;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface SalaryDetailView extends WaitDialogHost{
    void showDetail(SalaryDetail detail);
    void showNoUpdate();
}
