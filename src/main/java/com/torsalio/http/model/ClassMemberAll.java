/*
 * Holds the teachers and parents of a class as two lists of ClassMember. Each setter first stamps
 * every member with the pinyin of their nickname, computed with the application instance as
 * context, and only then stores the list. Because the fields are private and set only through
 * these setters, any list returned by a getter has been through that step.
 */
package com.torsalio.http.model;

import com.alibaba.fastjson.JSON;
import com.renvovan.cicada.MyApplication;
import com.torsalio.utils.PinYinUtils;

import java.io.Serializable;
import java.util.List;

public class ClassMemberAll implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ClassMember> parents;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    private List<ClassMember> teachers;

    public List<ClassMember> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<ClassMember> teachers) {

        // The loop dereferences the list before the field is assigned, so a null argument throws
        // NullPointerException and leaves the previous list in place.
        for (ClassMember classMember : teachers) {
            classMember
                    .setClassMemberNamePinYin(PinYinUtils.getPinYinAll(MyApplication.getInstance(),classMember.getUserNickName()));
        }

        this.teachers = teachers;
    }

    public List<ClassMember> getParents() {
        return parents;
    }

    public void setParents(List<ClassMember> parents) {

        // The same pinyin pass as in setTeachers. The members are changed in place, so the
        // caller's own references to these objects see the new value too.
        for (ClassMember classMember : parents) {
            classMember
                    .setClassMemberNamePinYin(PinYinUtils.getPinYinAll(MyApplication.getInstance(),classMember.getUserNickName()));
        }

        this.parents = parents;
    }

}
