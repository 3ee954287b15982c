/*
 * Screen contract for displaying one ConsumableApplyPurchase and being told its submission
 * finished, on top of WaitDialogHost.
 */
package com.renvovan.cicada.business.appliance.material.view;

import com.renvovan.cicada.business.appliance.material.domain.ConsumableApplyPurchase;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ConsumableApplyPurchaseView extends WaitDialogHost {
    void showApplyPurchase(ConsumableApplyPurchase applyPurchase);

    void onSubmitted();
}
