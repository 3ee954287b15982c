/*
 * Callbacks for a refreshable, paged list of HasPlanChargeChild rows that can also be told when
 * loading ends.
 */
package com.renvovan.cicada.business.appliance.finance.view;

import com.renvovan.cicada.business.appliance.finance.domain.HasPlanChargeChild;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface HasPlanChargeListView extends WaitDialogHost {
    void showPlanChargeChildren(List<HasPlanChargeChild> planChargeList);
    void stopRefreshing();
    void finishLoading();
}
