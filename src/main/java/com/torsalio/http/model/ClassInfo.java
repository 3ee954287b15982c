/*
 * Describes one class as the client sees it: its id, icon, name, school, join code, QR code,
 * teacher and parent counts, chat-group id and name, and flags for selection, having left the
 * class and new messages. It extends the business-layer ClassInfo of another package that has the
 * same simple name, so the superclass has to be written fully qualified. Several string getters
 * turn null into an empty string, so callers and the JSON from toString get "" in place of a
 * missing value.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ClassInfo extends com.torsalio.buisness.classinfo.domain.ClassInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long classId;
    private String classIcon;
    private String className;
    private String schoolName;
    private String classCode;
    private String qrCode;
    private int teacherCount;

    /**
     * View state that starts false and changes only through setSelected; because the getter is
     * isSelected(), fastjson exposes it as the property selected.
     */
    private boolean isSelected = false;
    private int parentCount;

    private String hxId;
    private String hxName;

    private boolean userHasExitClass;
    private int hasNew; //是否有新消息  1有 0没有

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
        // Returning "" instead of null lets callers concatenate or compare without a null check.
        // The same rule holds for schoolName, classCode, hxId and hxName, but not for classIcon or
        // qrCode.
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

    /**
     * A static accessor for the serialization version constant; it always returns 1 and carries no
     * per-object data.
     */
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

    public String getHxId() {
        return hxId == null ? "" : hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHxName() {
        return hxName == null ? "" : hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    /**
     * The getter starts with get rather than is, so fastjson and bean tools see the property as
     * userHasExitClass.
     */
    public boolean getUserHasExitClass() {
        return userHasExitClass;
    }

    public void setUserHasExitClass(boolean userHasExitClass) {
        this.userHasExitClass = userHasExitClass;
    }

    @Override
    public String toString() {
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
}
