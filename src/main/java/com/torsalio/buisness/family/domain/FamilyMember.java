package com.torsalio.buisness.family.domain;

import java.io.Serializable;

/**
 * 孩子的一位家人。
 */
public class FamilyMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String relation;
    private String userIcon;
    private String phoneNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
