package com.torsalio.buisness.classinfo.domain;

import java.io.Serializable;

/**
 * 学校。
 */
public class SchoolInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long schoolId;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
