package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

/**
 * Event message: the target class chosen for moving children.
 */
public class EMsClassEvent {
    public ClassInfo classInfo;

    public EMsClassEvent(ClassInfo classInfo) {
        this.classInfo = classInfo;
    }
}
