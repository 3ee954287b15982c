/*
 * Declares callbacks that render a list of inventory in/out detail entries, or an empty state when
 * there are none. It also inherits the wait-dialog hooks.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryDetailInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface IncomeOutDetailView extends WaitDialogHost {
    void showDetailList(List<IncomeOutInventoryDetailInfo> infos);

    void showEmpty();
}
