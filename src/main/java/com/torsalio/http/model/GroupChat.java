/*
 * Holds one class group chat entry: the class it belongs to (id, code, name, icon), the group's
 * own name, icon and type, a new-content flag, hxId, and counts of parents and teachers. Every
 * field is a plain property with a getter and setter and no checks; the ints and longs start at 0
 * and the strings at null until set.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A class group chat as the server lists it.
 */
public class GroupChat implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * classCode is a string, kept apart from the numeric classId.
     */
    private String classCode;
    private String classIcon;
    private long classId;
    private String className;
    private String groupIcon;
    private String groupName;
    /**
     * groupType and hasNew are ints whose values are not interpreted in this class.
     */
    private int groupType;
    private int hasNew;
    /**
     * Kept as a string and passed through unchanged.
     */
    private String hxId;
    /**
     * Independent counts; nothing here keeps them in step with any member list.
     */
    private int parentCount;
    private int teacherCount;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassIcon() {
        return classIcon;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }

    public int getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(int teacherCount) {
        this.teacherCount = teacherCount;
    }
}
