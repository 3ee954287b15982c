/*
 * Declares callbacks that show a material list, show summary counts of all, unapplied and applied
 * items, and signal through onLoadFinished that loading is done.
 */
package com.renvovan.cicada.business.appliance.report.view;

import com.renvovan.cicada.business.appliance.material.domain.MaterialListInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface MaterialListView extends WaitDialogHost {

    void showMaterialList(MaterialListInfo info);

    void showSummary(int totalCount, int unApplyCount, int applyCount);

    void onLoadFinished();
}
