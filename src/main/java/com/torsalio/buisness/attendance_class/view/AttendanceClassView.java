/*
 * Callbacks the class attendance presenter uses to push results: load failure, empty state, the
 * attendance list, statistics, the class list and a child whose state was changed.
 * onAttendanceMarked receives the caller's own AttendanceInfo, already updated.
 */
package com.torsalio.buisness.attendance_class.view;

import com.renvovan.cicada.business.attendance_child.domain.AttendanceClassInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceInfo;
import com.renvovan.cicada.business.attendance_child.domain.AttendanceStatistics;
import java.util.List;

/**
 * 班级考勤页：考勤列表、统计、班级列表与签到结果。
 */
public interface AttendanceClassView {
    void getAttendanceFailed();
    void showEmptyView();
    void showAttendanceList(List<AttendanceInfo> attendanceList);
    void showStatistics(AttendanceStatistics statistics);
    void onClassListLoaded(List<AttendanceClassInfo> data);
    void onAttendanceMarked(AttendanceInfo marked);
}
