/*
 * Callbacks for an approval list screen: showApprovals receives a List of ApprovalInfo, and
 * onLoadFinished is called when loading ends. It extends WaitDialogHost.
 */
package com.renvovan.cicada.business.approval.view;

import com.renvovan.cicada.business.approval.domain.ApprovalInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface ApprovalListView extends WaitDialogHost {
    void showApprovals(List<ApprovalInfo> listOfApprovals);

    void onLoadFinished();
}
