package com.renvovan.cicada.business.appliance.teacherleave.domain;

//PENDING import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.List;

/**
 * 一所学校及可选的审批老师；服务器返回学校的班级，老师挂在班级下。
 */
public class LeaveSchoolInfo {
    private Long schoolId;
    private String schoolName;
    private List<ClassInfo> classes;
//PENDING     private List<TeacherInfo> teachers;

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

//PENDING     public List<TeacherInfo> getTeachers() {
//PENDING         return teachers;
//PENDING     }

//PENDING     public void setTeachers(List<TeacherInfo> teachers) {
//PENDING         this.teachers = teachers;
//PENDING     }
}
