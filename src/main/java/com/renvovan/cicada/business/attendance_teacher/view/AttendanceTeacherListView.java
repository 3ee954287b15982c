/*
 * View callback that receives the full card-record list; AttendanceTeacherPresenter2 always passes
 * a non-null list here.
 */
package com.renvovan.cicada.business.attendance_teacher.view;

import com.renvovan.cicada.business.attendance_teacher.domain.AttendanceTeacher;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface AttendanceTeacherListView  extends WaitDialogHost {
    void showTeachers(List<AttendanceTeacher> teachers);
}
