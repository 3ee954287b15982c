/*
 * Serializable holder for one relation option: its display text, a local drawable id for its icon,
 * and the name and icon of a family member who already chose it.
 */
package com.torsalio.buisness.chooserelation.domain;

import java.io.Serializable;

/**
 * 孩子与家人的关系（爸爸、妈妈……）。已被家人选了的关系带着那位家人的名字和头像。
 */
public class Relation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Display text that RelationPresenter compares with FamilyMember.getRelation; the match has to
     * be exact.
     */
    private String relation;
    /**
     * Stays null unless a family member holds this relation.
     */
    private String userName;
    private String userIcon;
    private int localDrawableId;

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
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

    public int getLocalDrawableId() {
        return localDrawableId;
    }

    public void setLocalDrawableId(int localDrawableId) {
        this.localDrawableId = localDrawableId;
    }
}
