package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import java.util.ArrayList;

/**
 * Event message: the school's staff list after an edit or a removal.
 */
public class StaffEvent {
    public ArrayList<StaffInfo> staffList;

    public StaffEvent(ArrayList<StaffInfo> staffList) {
        this.staffList = staffList;
    }
}
