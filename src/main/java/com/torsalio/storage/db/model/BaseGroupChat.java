/*
 * Row of the base_groupChat table: the xUtils annotations map each field to a column of the same
 * name, and the row id comes from EntityBase. Besides the chat's own name, icon and id, it holds
 * the class it serves, that class's grade, and member counts for parents and teachers.
 */
package com.torsalio.storage.db.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A class group chat kept on this device.
 */
@Table(name = "base_groupChat")
public class BaseGroupChat extends EntityBase implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Each column string, not the field name, decides which stored column a field reads and
     * writes, so a field can be renamed without touching the table.
     */
    @Column(column = "classCode")
    private String classCode;
    @Column(column = "classIcon")
    private String classIcon;
    @Column(column = "classId")
    private long classId;
    @Column(column = "className")
    private String className;
    @Column(column = "groupIcon")
    private String groupIcon;
    @Column(column = "groupName")
    private String groupName;
    /**
     * The integer columns here and below are primitives, so a row saved without these values holds
     * 0, never null.
     */
    @Column(column = "groupType")
    private int groupType;
    @Column(column = "hasNew")
    private int hasNew;
    /**
     * Stored as text, while classId is stored as a number.
     */
    @Column(column = "hxId")
    private String hxId;
    /**
     * Parents and teachers are counted separately and never summed here; a caller wanting the
     * member total adds the two.
     */
    @Column(column = "parentCount")
    private int parentCount;
    @Column(column = "teacherCount")
    private int teacherCount;
    @Column(column = "gradeName")
    private String gradeName;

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

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
