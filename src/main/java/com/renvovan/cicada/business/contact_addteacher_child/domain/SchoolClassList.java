/*
 * Groups a school's id and name with its list of classes. Every field starts null and is filled
 * only through setters; schoolId is a boxed Long, so it stays null until set.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.List;

public class SchoolClassList {

    private List<ClassInfo> classInfos;
    private Long schoolId;
    private String schoolName;

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setClassInfos(List<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
