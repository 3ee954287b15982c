/*
 * Wraps one family entry of the add-child request data so it travels as a single object; the entry
 * can be read or replaced later.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

public class EMsgAddedParent {
    private AddChildRequestData.FamilyListBean familyListBean;

    public EMsgAddedParent(AddChildRequestData.FamilyListBean familyListBean) {
        this.familyListBean = familyListBean;
    }

    public AddChildRequestData.FamilyListBean getFamilyListBean() {
        return familyListBean;
    }

    public void setFamilyListBean(AddChildRequestData.FamilyListBean familyListBean) {
        this.familyListBean = familyListBean;
    }
}
