/*
 * Declares callbacks that display warehouse entries and usage statistics, each as a list,
 * alongside the wait-dialog hooks inherited from WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.material.domain.UseStatistic;
import com.renvovan.cicada.business.appliance.material.domain.WareHouse;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface WareHouseView extends WaitDialogHost {
    void showWareHouses(List<WareHouse> wareHouses);

    void showUseStatistics(List<UseStatistic> wareHouses);

}
