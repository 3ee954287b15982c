package com.renvovan.cicada.business.appliance.report.domain;

//PENDING import com.renvovan.cicada.business.attendance_child.domain.ChildCardRecordDTO;

import java.util.List;

/**
 * 儿童考勤记录
 *
 */
public class ChildCardRecord {

    /**
     * The list is kept and returned as the same reference and is null until set; the getter does
     * not turn null into an empty list.
     */
//PENDING     private List<ChildCardRecordDTO> attendanceInfo;
    private ClassInfoNum classInfo;

//PENDING     public List<ChildCardRecordDTO> getAttendanceInfo() {
//PENDING         return attendanceInfo;
//PENDING     }

    public ClassInfoNum getClassInfo() {
        return classInfo;
    }

//PENDING     public void setAttendanceInfo(List<ChildCardRecordDTO> attendanceInfo) {
//PENDING         this.attendanceInfo = attendanceInfo;
//PENDING     }

    public void setClassInfo(ClassInfoNum classInfo) {
        this.classInfo = classInfo;
    }
}
