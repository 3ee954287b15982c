package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.cicada.business.appliance.finance.domain.HasChargeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * Description: 收费
 */

public interface ChargeListView extends WaitDialogHost {
    /**
     * 设置收费
     */
    void showChargeChildren(List<HasChargeInfo> planChargeList);

    /**
     * 结束加载
     */
    void stopRefreshing();
}
