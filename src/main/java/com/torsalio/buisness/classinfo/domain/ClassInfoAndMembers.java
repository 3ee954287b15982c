/*
 * Serializable bean pairing one class (id, names, icon, grade name, member count) with a list of
 * its members as UserBaseInfo, plus list-UI state: whether the entry is expanded, a selection
 * status and a selected count. The member list starts as an empty ArrayList and gradeName as "",
 * so a fresh instance yields no nulls for those two; toString emits fastjson JSON.
 */
package com.torsalio.buisness.classinfo.domain;

import com.alibaba.fastjson.JSON;
import com.torsalio.http.model.UserBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassInfoAndMembers implements Serializable {

    private static final long serialVersionUID = 1L;

    private long classId;

    private String className;
    private String groupName;

    private String classIcon;
    private String gradeName = "";
    private int classMemberCount;

    /**
     * The getter hands out this live list and the setter stores the given reference, so edits
     * through either are shared with the caller; passing null to the setter replaces the empty
     * default.
     */
    private List<UserBaseInfo> userBaseInfos = new ArrayList<UserBaseInfo>();

    private boolean isExpand = false;
    /**
     * Starts at 1, not 0; nothing here constrains which values are valid.
     */
    private int selectedStatus = 1;
    private int selectedCount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }


}
