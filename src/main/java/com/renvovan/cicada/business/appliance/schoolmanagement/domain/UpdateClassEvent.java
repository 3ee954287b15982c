package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.ArrayList;

/**
 * Event message: the class that was added, changed or deleted (null), and the school's classes
 * after it.
 */
public class UpdateClassEvent {
    public ClassInfo classInfo;
    public ArrayList<ClassInfo> classList;

    public UpdateClassEvent(ClassInfo classInfo, ArrayList<ClassInfo> classList) {
        this.classInfo = classInfo;
        this.classList = classList;
    }
}
