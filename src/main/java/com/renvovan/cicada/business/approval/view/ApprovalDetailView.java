/*
 * Callbacks that ApprovalDetailFragment implements and hands to ApprovalPresenter: show a loaded
 * detail, report approval success or failure with a code and message, report a failed load, or
 * signal no update. It extends WaitDialogHost.
 */
package com.renvovan.cicada.business.approval.view;

import com.renvovan.cicada.business.approval.domain.ApprovalDetail;
import com.renvovan.cicada.business.approval.domain.LeaveDetailInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface ApprovalDetailView extends WaitDialogHost {
    void showDetail(ApprovalDetail detail);

    void onApproveSuccess(ApprovalDetail detail);

    void showLeaveDetail(LeaveDetailInfo detail);

    void onApproveFailed(String code, String message);

    void onDetailLoadFailed();

    void showNoUpdate();
}
