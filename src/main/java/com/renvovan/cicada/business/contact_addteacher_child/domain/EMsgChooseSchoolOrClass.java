/*
 * Wraps a list of school-and-class picker rows in one object.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

import java.util.List;

public class EMsgChooseSchoolOrClass {
    /**
     * The constructor and setter store the caller's list reference, so later changes to that list
     * show through the getter.
     */
    List<ChooseSchoolAndClassInfo> chooseSchoolAndClassInfoList;

    public EMsgChooseSchoolOrClass(List<ChooseSchoolAndClassInfo> chooseSchoolAndClassInfoList) {
        this.chooseSchoolAndClassInfoList = chooseSchoolAndClassInfoList;
    }

    public List<ChooseSchoolAndClassInfo> getChooseSchoolAndClassInfoList() {
        return chooseSchoolAndClassInfoList;
    }

    public void setChooseSchoolAndClassInfoList(List<ChooseSchoolAndClassInfo> chooseSchoolAndClassInfoList) {
        this.chooseSchoolAndClassInfoList = chooseSchoolAndClassInfoList;
    }
}
