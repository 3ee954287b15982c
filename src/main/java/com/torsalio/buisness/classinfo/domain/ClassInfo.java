/*
 * Serializable bean describing one class as the current user sees it: ids for the class, school
 * and grade, display names, member counts, icon and QR code strings, plus UI flags such as
 * isSelected and hasNew. Instances travel between screens as Intent extras, and the class manager
 * screen updates customName, className and the grade fields in place before broadcasting the
 * object. Three string getters (class name, school name, class code) turn null into an empty
 * string; the other getters return fields as stored. toString serialises the bean to JSON with
 * fastjson.
 */
package com.torsalio.buisness.classinfo.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ClassInfo implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after the class is recompiled; changing the
     * value makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long classId;

    private long schoolId;

    private String className;

    private String classCode;

    private int teacherCount;

    private int parentCount;

    private boolean userHasExitClass;

    private String customName;

    private String classIcon;

    private String schoolName;

    private String qrCode;

    private boolean isSelected = false;

    private int hasNew;
    private boolean hasJoinClass;

    private long gradeId;
    private String groupId;
    private String gradeName;
    private int userType;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns the same field as getUserHasExitClass below, so both accessor spellings always
     * agree.
     */
    public boolean isUserHasExitClass() {
        return userHasExitClass;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassIcon() {
        return classIcon;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public String getClassName() {
        // Never returns null: an unset or null-assigned name yields "", so callers can show it
        // directly, while the field itself still holds null.
        return className == null ? "" : className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName == null ? "" : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassCode() {
        return classCode == null ? "" : classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public boolean getUserHasExitClass() {
        return userHasExitClass;
    }

    public void setUserHasExitClass(boolean userHasExitClass) {
        this.userHasExitClass = userHasExitClass;
    }

    @Override
    public String toString() {
        // Renders the bean as a JSON string through fastjson, which is what logging or string
        // concatenation of an instance shows.
        return JSON.toJSONString(this);
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isHasJoinClass() {
        return hasJoinClass;
    }

    public void setHasJoinClass(boolean hasJoinClass) {
        this.hasJoinClass = hasJoinClass;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Unlike the class and school name getters, returns null when no grade name was set.
     */
    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

}
