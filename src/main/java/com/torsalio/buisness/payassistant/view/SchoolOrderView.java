/*
 * Receives the unpaged school order list from BillPresenter.loadSchoolOrders, or a failure call
 * once the dialog is dismissed.
 */
package com.torsalio.buisness.payassistant.view;

import com.torsalio.buisness.payassistant.domain.BillInfo;

import java.util.List;

/**
 * 学校订单（追加在账单列表后）
 */
public interface SchoolOrderView {

    void getSchoolOrderListSuccess(List<BillInfo> schooOrderList);

    void getSchoolOrderListFailed();
}
