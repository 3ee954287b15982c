/*
 * Callbacks for a monthly child attendance screen: one receives a FullAttendanceBabyInfo, one the
 * list of AttendanceChildMonthRecord entries and one switches to an empty state, with wait-dialog
 * handling from WaitDialogHost.
 */
package com.renvovan.cicada.business.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildMonthRecord;
import com.renvovan.cicada.business.attendance_child.domain.FullAttendanceBabyInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

/**
 * 幼儿园考勤
 */
public interface AttendanceChildMonthView extends WaitDialogHost {
    public void showBabyInfo(FullAttendanceBabyInfo fullAttendanceBabyInfo);

    public void showMonthRecords(List<AttendanceChildMonthRecord> monthRecords);

    public void showEmptyView();


}
