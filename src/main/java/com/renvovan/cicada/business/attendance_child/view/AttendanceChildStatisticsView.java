/*
 * Implemented by ChildAttendanceMasterActivity, which turns the AttendanceChildStatistics it
 * receives into per-class rows plus a total row.
 */
package com.renvovan.cicada.business.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

/**
 * 幼儿园考勤
 */
public interface AttendanceChildStatisticsView extends WaitDialogHost {

    public void showStatistics(AttendanceChildStatistics info);

}
