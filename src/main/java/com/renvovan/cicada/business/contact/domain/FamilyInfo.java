/*
 * Groups a family's children as ChildInfo records and its members as ContextUserInfo records, plus
 * one boolean flag. It is a plain holder with no parcelling. Both lists stay null until their
 * setters run, and the setters keep the caller's list rather than a copy.
 */
package com.renvovan.cicada.business.contact.domain;

import java.util.List;

public class FamilyInfo {

    private boolean b;

    private List<ChildInfo> childInfoList;

    private List<ContextUserInfo> familyMemberList;

    public List<ChildInfo> getChildInfoList() {
        return childInfoList;
    }

    public List<ContextUserInfo> getFamilyMemberList() {
        return familyMemberList;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public void setChildInfoList(List<ChildInfo> childInfoList) {
        this.childInfoList = childInfoList;
    }

    public void setFamilyMemberList(List<ContextUserInfo> familyMemberList) {
        this.familyMemberList = familyMemberList;
    }
}
