/*
 * Describes one row of the school-and-class picker list, which mixes title rows, school rows and
 * class rows told apart by viewType. The constructors fill only the objects a row kind needs, so a
 * title row has no school or class. The chooseSchool and selected flags carry picker state
 * alongside the row data.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;
import com.renvovan.cicada.business.contact.domain.SchoolInfo;

/**
 * 选择学校和班级List的各个item
 */

public class ChooseSchoolAndClassInfo {
    private int viewType;    //类型，-1表示标题，0表示school，1表示class

    private String title;    //标题内容
    private SchoolInfo schoolInfo;    //学校对象
    private ClassInfo classInfo;  //班级对象

    /**
     * Set by whoever builds the row; rows made by the title or two-argument class constructors
     * keep false.
     */
    private boolean chooseSchool;
    /**
     * Starts false for every row and changes only through setSelected.
     */
    private boolean selected = false;

    /**
     * Has no school object, so getSchoolInfo returns null for rows made here.
     */
    public ChooseSchoolAndClassInfo(int viewType, ClassInfo classInfo) {
        this.viewType = viewType;
        this.classInfo = classInfo;
    }

    public ChooseSchoolAndClassInfo(int viewType, SchoolInfo schoolInfo, ClassInfo classInfo, boolean chooseSchool) {
        this.viewType = viewType;
        this.schoolInfo = schoolInfo;
        this.classInfo = classInfo;
        this.chooseSchool = chooseSchool;
    }

    public ChooseSchoolAndClassInfo(int viewType, SchoolInfo schoolInfo, boolean chooseSchool) {
        this.viewType = viewType;
        this.schoolInfo = schoolInfo;
        this.chooseSchool = chooseSchool;
    }

    public ChooseSchoolAndClassInfo(int viewType, String title) {
        this.viewType = viewType;
        this.title = title;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isChooseSchool() {
        return chooseSchool;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChooseSchool(boolean chooseSchool) {
        this.chooseSchool = chooseSchool;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
