package com.torsalio.buisness.family.domain;

import com.torsalio.buisness.me.domain.UserChildInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 一个孩子和他的家人。
 */
public class FamilyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private UserChildInfo childInfo;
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
