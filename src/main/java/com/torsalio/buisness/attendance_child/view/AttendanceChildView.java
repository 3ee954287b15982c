/*
 * Receives the school-wide attendance statistics when getSchoolAttendance succeeds; nothing is
 * passed to it on failure.
 */
package com.torsalio.buisness.attendance_child.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceChildStatistics;

/**
 * 全园考勤页：各班统计。
 */
public interface AttendanceChildView {
    void showStatistics(AttendanceChildStatistics statistics);
}
