/*
 * Holds a group's id, name and icon as three strings with getters and setters; the id is a string
 * here, unlike the numeric ids of other models in this package.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * The group of a pushed chat message.
 */
public class GroupInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String groupName;
    private String groupIcon;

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
}
