/*
 * Holds the check result for a phone number: an isDone int, two booleans on class state, and the
 * id and name of one class, all plain properties.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * What the server knows about a phone number when joining a class: whether it is registered and has a class.
 */
public class UserInfoCheck implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * isDone is an int, not a boolean, so it can hold more than two values; nothing here limits
     * them.
     */
    private int isDone;
    private boolean hasClass;
    private boolean hasJoinClass;
    /**
     * classId and className read 0 and null until set, whatever the two flags hold.
     */
    private long classId;
    private String className;

    public int getIsDone() {
        return isDone;
    }

    public void setIsDone(int isDone) {
        this.isDone = isDone;
    }

    public boolean isHasClass() {
        return hasClass;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    public boolean isHasJoinClass() {
        return hasJoinClass;
    }

    public void setHasJoinClass(boolean hasJoinClass) {
        this.hasJoinClass = hasJoinClass;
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
