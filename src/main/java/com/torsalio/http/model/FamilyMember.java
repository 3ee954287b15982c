/*
 * Plain holder of one family member's user id, name, icon, relation and phone number, each read
 * and written through a getter and setter with no validation.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A member of a child's family.
 */
public class FamilyMember implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * A long id that reads 0 until set, so 0 also means an id never filled in.
     */
    private long userId;
    private String userName;
    private String userIcon;
    /**
     * Relation is free text here; no set of allowed values is enforced.
     */
    private String relation;
    private String phoneNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
