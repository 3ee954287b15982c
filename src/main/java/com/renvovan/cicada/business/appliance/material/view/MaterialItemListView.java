/*
 * Screen contract that receives a list of material items and a signal that loading has finished.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface MaterialItemListView extends WaitDialogHost {
    void showMaterialItems(List<MaterialItem> materialList);

    void onLoadFinished();
}
