/*
 * Shows one class's attendance list, or the empty state when the list is empty or the request
 * fails.
 */
package com.torsalio.buisness.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import java.util.List;

/**
 * 班级考勤明细页：孩子考勤列表。
 */
public interface AttendanceView {
    void showAttendanceList(List<AttendanceInfo> responses);
    void showEmpty();
}
