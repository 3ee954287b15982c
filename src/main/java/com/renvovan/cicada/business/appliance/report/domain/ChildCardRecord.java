/*
 * Pairs the per-child attendance list with the class's head counts;
 * ChildCardRecordView.showChildCardRecord receives this object.
 */
package com.renvovan.cicada.business.appliance.report.domain;

import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;

import java.util.List;

/**
 * 儿童考勤记录
 *
 */
public class ChildCardRecord {

    /**
     * Kept by reference and null until setAttendanceInfo is called.
     */
    private List<ChildCardRecordDTO> attendanceInfo;
    private ClassInfoNum classInfo;

    public List<ChildCardRecordDTO> getAttendanceInfo() {
        return attendanceInfo;
    }

    public ClassInfoNum getClassInfo() {
        return classInfo;
    }

    public void setAttendanceInfo(List<ChildCardRecordDTO> attendanceInfo) {
        this.attendanceInfo = attendanceInfo;
    }

    public void setClassInfo(ClassInfoNum classInfo) {
        this.classInfo = classInfo;
    }
}
