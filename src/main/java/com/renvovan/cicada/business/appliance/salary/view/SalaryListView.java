/*
 * Callback SalaryPresenter.loadSalaryList uses to hand the fetched payslip list to the list
 * screen, along with the wait-dialog calls inherited from WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.salary.view;

import com.renvovan.cicada.business.appliance.salary.domain.SalaryListItem;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface SalaryListView extends WaitDialogHost {
    void showList(List<SalaryListItem> mSalaryLists);
}
