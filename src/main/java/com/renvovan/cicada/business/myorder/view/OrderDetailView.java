/*
 * Screen contract for a single order: render it while also hosting a wait dialog.
 */
package com.renvovan.cicada.business.myorder.view;

import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface OrderDetailView extends WaitDialogHost {


    void showOrderDetail(OrderInfo orderInfo);
}
