/*
 * The screen contract VipPresenter reports to: one callback for the product list and one for the
 * created order. The wait dialog and isDestroy calls the presenter also uses come from the
 * inherited WaitDialogHost.
 */
package com.renvovan.cicada.business.vipcenter.view;

import com.renvovan.cicada.business.vipcenter.domain.OrderInfo;
import com.renvovan.cicada.business.vipcenter.domain.VipProduct;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * VipView
 */

public interface VipView extends WaitDialogHost {
  void showProducts(List<VipProduct> productList);

  void showOrder(OrderInfo orderInfo);
}
