/*
 * Reply of queryTeacherDetailBySchoolId: the list of AttendanceTeacher sign-in entries plus an
 * allowMode flag, which stays false when the key is absent.
 */
package com.renvovan.cicada.business.attendance_teacher.domain;

import java.util.List;

public class AttendanceTeacherResponse {

    private boolean allowMode;
    private List<AttendanceTeacher> teacherAttendanceList;

    public List<AttendanceTeacher> getTeacherAttendanceList() {
        return teacherAttendanceList;
    }

    public boolean isAllowMode() {
        return allowMode;
    }

    public void setAllowMode(boolean allowMode) {
        this.allowMode = allowMode;
    }

    public void setTeacherAttendanceList(List<AttendanceTeacher> teacherAttendanceList) {
        this.teacherAttendanceList = teacherAttendanceList;
    }
}
