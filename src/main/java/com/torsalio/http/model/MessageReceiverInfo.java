/*
 * Holds two independent lists, of ClassInfo and of UserInfo, as given to the setters; either may
 * be null or empty, and nothing here merges or deduplicates them.
 */
package com.torsalio.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * The classes and users a message is sent to.
 */
public class MessageReceiverInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ClassInfo> classes;
    private List<UserInfo> users;

    public List<ClassInfo> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassInfo> classes) {
        this.classes = classes;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
