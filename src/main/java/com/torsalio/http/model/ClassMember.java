/*
 * Extends UserInfo with a child, subjects and list-display values, and adds a reflective copy
 * constructor so one member can appear twice in a list as separate objects.
 */
package com.torsalio.http.model;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
    private String sections;
    private int layoutType;
    private String classMemberNamePinYin;

    public ClassMember() {
    }

    /**
     * A copy of member with all its fields, for a second row of the same member (the teachers'
     * group at the top of the member list).
     */
    public ClassMember(ClassMember member) {
        // Walks from ClassMember up through UserInfo and each further superclass, stopping before
        // Object, so private fields at every level are copied, including fields added to UserInfo
        // later; it starts at ClassMember, not member.getClass(), so fields declared by a subclass
        // of member are not copied.
        for (Class<?> type = ClassMember.class; type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Skips static fields such as serialVersionUID, which belong to the class and,
                // being final, could not be set.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // Copies each value as is: primitives by value, and references such as
                    // subjects and strings as the same object; a null member throws
                    // NullPointerException here.
                    field.set(this, field.get(member));
                } catch (IllegalAccessException e) {
                    // Wraps the checked exception so the constructor declares none.
                    throw new IllegalStateException(e);
                }
            }
        }
    }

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

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
