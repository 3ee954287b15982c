/*
 * View callbacks for the attendance summary screen: attended or absent teacher lists with an
 * allowMore flag, plus clearing the shown list after a failed load.
 */
package com.renvovan.cicada.business.attendance_teacher.view;

import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface AttendanceTeacherStatusView extends WaitDialogHost {
    void showAttendance(boolean allowMore, List<AttendanceTeacher> teachers);
    void showAbsence(boolean allowMore, List<AttendanceTeacher> teachers);
    void clearTeachers();
}
