/*
 * View callback through which the teacher detail screen receives one AttendanceTeacher, with
 * wait-dialog control inherited.
 */
package com.renvovan.cicada.business.attendance_teacher.view;

import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

public interface AttendanceTeacherItemView extends WaitDialogHost {

    void showTeacherDetail(AttendanceTeacher teacher);
}
