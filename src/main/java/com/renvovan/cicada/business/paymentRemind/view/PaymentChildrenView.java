/*
 * Screen contract that receives a list of children with payments to display and can host a wait
 * dialog.
 */
package com.renvovan.cicada.business.paymentRemind.view;

import com.renvovan.cicada.business.paymentRemind.domain.PaymentChild;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface PaymentChildrenView extends WaitDialogHost {

    void showPaymentChildren(List<PaymentChild> paymentChildren);

}
