/*
 * Screen contract that receives a child's payment orders to show, or a call to show the empty
 * state instead.
 */
package com.renvovan.cicada.business.paymentRemind.view;

import com.renvovan.cicada.business.paymentRemind.domain.PaymentOrdersInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface PaymentOrdersView extends WaitDialogHost {

  public void showPaymentOrders(PaymentOrdersInfo paymentOrders);

  public void showNoUpdate();

}
