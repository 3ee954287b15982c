/*
 * Declares callbacks for an inventory in/out screen: show a single entry, show a list, show
 * summary totals of all, incoming and outgoing counts, and call onLoadFinished when loading has
 * ended.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.material.domain.IncomeOutInventoryInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface IncomeOutInventoryView extends WaitDialogHost {
    void showInventory(IncomeOutInventoryInfo info);

    void showSummary(int totalCount, int totalInCount, int totalOutCount);

    void showInventoryList(List<IncomeOutInventoryInfo> infos);

    void onLoadFinished();
}
