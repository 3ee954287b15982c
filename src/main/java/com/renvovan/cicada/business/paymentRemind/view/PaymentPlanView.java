/*
 * Screen contract for a payment plan: switch a loading state, show the plan, or show that none
 * exists.
 */
package com.renvovan.cicada.business.paymentRemind.view;

import com.renvovan.cicada.business.paymentRemind.domain.PaymentPlan;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface PaymentPlanView extends WaitDialogHost {

  public void showLoading(boolean show);

  public void showPaymentPlan(PaymentPlan paymentPlan);

  public void showNoPlan();

}
