/*
 * Callbacks for the bill list: on success BillPresenter calls showBillList and then
 * showEmptyState, and on failure it calls onLoadError.
 */
package com.torsalio.buisness.payassistant.view;

import com.torsalio.buisness.payassistant.domain.BillListInfo;

/**
 * 账单列表界面
 */
public interface PayBillView {

    /**
     * 每次账单加载完成后调用，empty 为首页无账单
     */
    void showEmptyState(boolean empty);

    void showBillList(BillListInfo pageDatas);

    void onLoadError();
}
