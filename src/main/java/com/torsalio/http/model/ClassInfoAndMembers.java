/*
 * Groups one class with the members listed under it, for a screen where classes can be expanded
 * and members picked. Besides the class id, name, icon and member count, it keeps view state:
 * whether the group is expanded, a selection status and how many members are selected. None of
 * these values is computed here, so callers set them and must keep them consistent with the member
 * list.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassInfoAndMembers implements Serializable {

    private static final long serialVersionUID = 1L;

    private long classId;
    private String className;
    private String classIcon;
    /**
     * Set from outside and never derived from userBaseInfos, so it can differ from the size of
     * that list.
     */
    private int classMemberCount;

    private int selectedCount;//选中的成员个数

    /**
     * Starts as an empty list, so getUserBaseInfos returns non-null unless a caller passes null to
     * the setter, which stores the list it is given.
     */
    private List<UserBaseInfo> userBaseInfos = new ArrayList<UserBaseInfo>();

    private boolean isExpand = false;
    /**
     * Defaults to 1; this class sets and checks no other value.
     */
    private int selectedStatus = 1;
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

    public String getClassIcon() {
        return classIcon;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public int getClassMemberCount() {
        return classMemberCount;
    }

    public void setClassMemberCount(int classMemberCount) {
        this.classMemberCount = classMemberCount;
    }

    public List<UserBaseInfo> getUserBaseInfos() {
        return userBaseInfos;
    }

    public void setUserBaseInfos(List<UserBaseInfo> userBaseInfos) {
        this.userBaseInfos = userBaseInfos;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

}
