/*
 * Screen contract for the order list: show a page of orders with a last-page flag, or an empty
 * state.
 */
package com.renvovan.cicada.business.myorder.view;

import com.renvovan.cicada.business.myorder.domain.OrderInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface OrderListView extends WaitDialogHost {

    void showOrders(List<OrderInfo> orderList, boolean isLastPage);

    void showEmpty();

}
