/*
 * Receives the bill detail that BillPresenter.loadBillDetail fetched by order id.
 */
package com.torsalio.buisness.payassistant.view;

import com.torsalio.buisness.payassistant.domain.BillDetailInfo;

/**
 * 账单详情界面
 */
public interface BillDetailView {

    void showBillDetail(BillDetailInfo billDetail);
}
