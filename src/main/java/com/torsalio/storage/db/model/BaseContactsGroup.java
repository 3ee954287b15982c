/*
 * Plain serializable holder pairing a group chat's id, name and icon with the class it belongs to.
 * It carries no table annotations, so it is built in memory rather than loaded from the entity
 * store.
 */
package com.torsalio.storage.db.model;

import java.io.Serializable;

/**
 * A class's group chat as the contacts list shows it; groupId is the chat's id.
 */
public class BaseContactsGroup implements Serializable {

    /**
     * Keeps the serialized form's version fixed at 1.
     */
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String groupName;
    private String groupIcon;
    /**
     * Primitive, so an unset class id reads as 0 rather than null.
     */
    private long classId;
    private String className;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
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
}
