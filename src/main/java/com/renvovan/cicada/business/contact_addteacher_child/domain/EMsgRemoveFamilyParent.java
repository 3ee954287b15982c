/*
 * Carries either a user's context info, through a public field, or a family entry from the
 * add-child request data, through accessors; whichever constructor is used, the other field stays
 * null.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

public class EMsgRemoveFamilyParent {
    public ContextUserInfo userInfo;
    AddChildRequestData.FamilyListBean familyListBean;

    public EMsgRemoveFamilyParent(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public EMsgRemoveFamilyParent(AddChildRequestData.FamilyListBean familyListBean) {
        this.familyListBean = familyListBean;
    }

    public AddChildRequestData.FamilyListBean getFamilyListBean() {
        return familyListBean;
    }

    public void setFamilyListBean(AddChildRequestData.FamilyListBean familyListBean) {
        this.familyListBean = familyListBean;
    }
}
