/*
 * Callbacks for payment records: on success BillPresenter calls showRecordList and then
 * showEmptyState, and on failure it calls onLoadError.
 */
package com.torsalio.buisness.payassistant.view;

import com.torsalio.buisness.payassistant.domain.BillRecordListInfo;

/**
 * 缴费记录界面
 */
public interface PayRecordView {

    /**
     * 每次记录加载完成后调用，empty 为首页无记录
     */
    void showEmptyState(boolean empty);

    void showRecordList(BillRecordListInfo pageData);

    void onLoadError();
}
