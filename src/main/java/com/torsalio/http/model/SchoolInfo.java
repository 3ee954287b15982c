/*
 * Holds a school's id and name, a list of school type ids and a single schoolTypeId, all plain
 * properties.
 */
package com.torsalio.http.model;

import java.util.List;
import java.io.Serializable;

/**
 * A school found when choosing or creating a school: its id, name and the school types it offers.
 */
public class SchoolInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private long schoolId;
    private String schoolName;
    /**
     * Stored and returned as the same list; its entries are boxed Longs, so a null entry unboxed
     * to long throws NullPointerException.
     */
    private List<Long> schoolTypeIds;
    /**
     * Held apart from schoolTypeIds; nothing here checks that it is one of the listed ids.
     */
    private long schoolTypeId;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public List<Long> getSchoolTypeIds() {
        return schoolTypeIds;
    }

    public void setSchoolTypeIds(List<Long> schoolTypeIds) {
        this.schoolTypeIds = schoolTypeIds;
    }

    public long getSchoolTypeId() {
        return schoolTypeId;
    }

    public void setSchoolTypeId(long schoolTypeId) {
        this.schoolTypeId = schoolTypeId;
    }
}
