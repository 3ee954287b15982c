/*
 * Holds one school's entry for the member picker: its id, name and SchoolInfo, its masters and
 * class lists, and a select-all flag. It is a plain mutable bean. The getters return the stored
 * lists themselves, so a caller that adds to them changes this object. ChoseMemberActivity does
 * this when it inserts extra rows.
 */
package com.renvovan.cicada.business.appliance.publish.domain;

import com.renvovan.cicada.business.appliance.fresh.domain.SchoolClass;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

import java.util.List;

public class AllMemberInfo {

    /**
     * 园所ID
     */
    private Long schoolId;

    /**
     * 园所名称
     */
    private String schoolName;

    /**
     * 园所信息
     */
    private SchoolInfo schoolInfo;

    /**
     * Used instead of classes when the picker lists each school's masters.
     */
    private List<TeacherInfo> masters;

    /**
     * 班级列表
     */
    private List<SchoolClass> classes;

    /**
     * 是否全选
     */
    private boolean isSelected;

    public List<SchoolClass> getClasses() {
        return classes;
    }

    public List<TeacherInfo> getMasters() {
        return masters;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Mirrors the school's 全选 row; ChoseMemberActivity sets it before syncing the class rows to
     * it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setClasses(List<SchoolClass> classes) {
        this.classes = classes;
    }

    public void setMasters(List<TeacherInfo> masters) {
        this.masters = masters;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
