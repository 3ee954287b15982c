/*
 * Wraps one PickupCardChildInfo so it can be passed on as a single object; the reference is
 * stored, not copied.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

public class EMsgChooseChild {
    private PickupCardChildInfo childInfo;

    public EMsgChooseChild(PickupCardChildInfo childInfo){
        this.childInfo = childInfo;
    }

    public PickupCardChildInfo getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(PickupCardChildInfo childInfo) {
        this.childInfo = childInfo;
    }
}
