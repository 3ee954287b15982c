/*
 * Holds a school's boxed id and name with two lists: its classes as ClassInfo and its teachers as
 * TeacherInfo. Nothing here links a teacher to a class or fills one list from the other. Each
 * field is null until set, and the getters hand back the stored list itself.
 */
package com.renvovan.cicada.business.appliance.teacherleave.domain;

import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.List;

/**
 * 一所学校及可选的审批老师；服务器返回学校的班级，老师挂在班级下。
 */
public class LeaveSchoolInfo {
    private Long schoolId;
    private String schoolName;
    private List<ClassInfo> classes;
    private List<TeacherInfo> teachers;

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public List<ClassInfo> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassInfo> classes) {
        this.classes = classes;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }
}
