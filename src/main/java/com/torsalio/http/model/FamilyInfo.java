/*
 * Pairs one child's UserChildInfo with the list of that child's FamilyMember entries; both are
 * plain references, set and returned as given.
 */
package com.torsalio.http.model;

import com.torsalio.buisness.me.domain.UserChildInfo;

import java.util.List;
import java.io.Serializable;

/**
 * A child with the members of its family.
 */
public class FamilyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private UserChildInfo childInfo;
    /**
     * Stored and returned as the same list object, so changes callers make to it show here; null
     * until set.
     */
    private List<FamilyMember> familyMembers;

    public UserChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(UserChildInfo childInfo) {
        this.childInfo = childInfo;
    }

    public List<FamilyMember> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<FamilyMember> familyMembers) {
        this.familyMembers = familyMembers;
    }
}
