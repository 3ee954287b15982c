/*
 * View fed by AttendanceChildPresenter2.loadChildCardRecords: receives the child's card records,
 * plus the wait-dialog and isDestroy methods from WaitDialogHost.
 */
package com.renvovan.cicada.business.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface AttendanceCardRecordView extends WaitDialogHost {

    public void showChildCardRecords(List<ChildCardRecordDTO> result);
}
