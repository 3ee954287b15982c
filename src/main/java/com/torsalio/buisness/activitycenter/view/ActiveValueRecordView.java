/*
 * Callbacks for the credit record screen; isLoadMore echoes the flag the request was started with.
 */
package com.torsalio.buisness.activitycenter.view;

import com.torsalio.http.model.UserCreditJson;

/**
 * 活跃值记录页：明细加载的结果。
 */
public interface ActiveValueRecordView {
    void getActivityDetailSuccess(UserCreditJson creditJson, boolean isLoadMore);
    void getActivityDetailFailed();
}
