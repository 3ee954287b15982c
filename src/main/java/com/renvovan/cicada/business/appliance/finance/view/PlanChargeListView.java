/*
 * Callbacks for a screen showing PlanChargeInfo rows that a pull-down refresh fills.
 */
package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.cicada.business.appliance.finance.domain.PlanChargeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * Unlike HasPlanChargeListView, it has no finishLoading; only the refresh end is signalled.
 */
public interface PlanChargeListView extends WaitDialogHost {
    /**
     * 显示计划收费
     */
    void showPlanCharges(List<PlanChargeInfo> planChargeList);

    /**
     * 结束下划刷新
     */
    void stopRefreshing();

}
