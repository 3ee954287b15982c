/*
 * Declares callbacks for a consumable-application screen: show the application list, show two
 * different sets of three counts, or show an empty state. It also inherits the wait-dialog hooks
 * from WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ConsumableApplyView extends WaitDialogHost {
    void showApplyList(List<ConsumableApplyInfo> infos);

    void showSummary(int totalCount, int confirmedCount, int applyCount);

    void showStatistics(int totalCount, int totalInCount, int totalOutCount);

    void showEmpty();
}
