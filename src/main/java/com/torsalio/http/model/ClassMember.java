package com.torsalio.http.model;

import java.io.Serializable;
import java.util.List;

/**
 * A member of a class: a user, with the child a parent belongs to and the subjects a teacher teaches.
 */
public class ClassMember extends UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long childId;
    private String childName;
    private List<SubjectInfo> subjects;
    private int isHeader;
    private String classMemberNamePinYin;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public List<SubjectInfo> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectInfo> subjects) {
        this.subjects = subjects;
    }

    public int getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public String getClassMemberNamePinYin() {
        return classMemberNamePinYin;
    }

    public void setClassMemberNamePinYin(String classMemberNamePinYin) {
        this.classMemberNamePinYin = classMemberNamePinYin;
    }
}
