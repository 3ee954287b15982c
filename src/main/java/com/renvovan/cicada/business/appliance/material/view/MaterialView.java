/*
 * Screen contract for materials: shows one item's detail, an upload token and three count totals,
 * removes an item from display, and reports no update.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;
import com.renvovan.startup.common.domain.UploadToken;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface MaterialView extends WaitDialogHost {
    void showNoUpdate();

    void setCounts(int totalCount, int lendedCount, int returnCount);

    void showMaterialDetail(MaterialItem materialItem);

    void showUploadToken(UploadToken uploadToken);

    void removeMaterial(MaterialItem materialItem);
}
