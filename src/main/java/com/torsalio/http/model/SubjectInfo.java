/*
 * Holds a subject's numeric id and name as plain properties; the id reads 0 and the name null
 * until set, and with no equals override two objects with the same id stay distinct.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A subject a teacher teaches.
 */
public class SubjectInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long subjectId;
    private String subjectName;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
