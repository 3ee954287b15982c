/*
 * Holds one entry of a contact list: a name, optional child, school, user and class details, a
 * list of integer child ids, and an integer view type given at construction. It is a plain mutable
 * holder with no logic of its own. Every field is read and written through its own getter and
 * setter, and the two local flags start false until a caller sets them.
 */
package com.renvovan.cicada.business.contact.domain;

import java.util.List;

public class BizContactInfo {
    private String name;
    private ChildInfo childInfo;
    private SchoolInfo schoolInfo;
    private ContextUserInfo userInfo;
    private List<Integer> childIds;

    /**
     * The -1 initializer is always replaced, because the only constructor assigns the view type
     * passed to it.
     */
    private int viewType = -1;
    private ClassInfo classInfo;

    /**
     * Both local flags change only through their setters; nothing here derives them from classInfo
     * or any other field.
     */
    private boolean localExpandClass = false;

    private boolean localLastClass = false;


    public BizContactInfo(int viewType) {
        this.viewType = viewType;
    }

    public List<Integer> getChildIds() {
        return childIds;
    }

    public ChildInfo getChildInfo() {
        return childInfo;
    }

    public ClassInfo getClassInfo() {
        return classInfo;
    }

    public String getName() {
        return name;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isLocalExpandClass() {
        return localExpandClass;
    }

    public boolean isLocalLastClass() {
        return localLastClass;
    }

    public void setChildIds(List<Integer> childIds) {
        this.childIds = childIds;
    }

    public void setChildInfo(ChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public void setClassInfo(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }

    public void setLocalExpandClass(boolean localExpandClass) {
        this.localExpandClass = localExpandClass;
    }

    public void setLocalLastClass(boolean localLastClass) {
        this.localLastClass = localLastClass;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

}
