/*
 * Carries a single head picture string in a public field.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

public class EMsgAddPic {
    public String headPic;

    public EMsgAddPic(String headPic) {
        this.headPic = headPic;
    }
}
