/*
 * Bundles a school context (two lists of ClassInfo, a SchoolInfo, an integer role type and a
 * RoleInfo) so it can travel between Android components as a Parcelable. The protected Parcel
 * constructor, reached through CREATOR, reads the fields in exactly the order writeToParcel writes
 * them, because a Parcel carries no field names. Reordering, adding or removing a field on only
 * one side shifts every later read. The getters and setters hand out and keep the same list
 * references, with no copying.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContextSchoolInfo implements Parcelable {

    private List<ClassInfo> classInfoList;

    private List<ClassInfo> classInfos;

    private SchoolInfo schoolInfo;

    private int roleType;

    private RoleInfo roleInfo;

    public ContextSchoolInfo() {
    }

    protected ContextSchoolInfo(Parcel in) {
        // writeTypedList writes a negative count for a null list, so a null list comes back here
        // as null rather than as an empty list.
        classInfoList = in.createTypedArrayList(ClassInfo.CREATOR);
        classInfos = in.createTypedArrayList(ClassInfo.CREATOR);
        // writeParcelable records the class name ahead of the object, so a null SchoolInfo comes
        // back as null; the class loader is needed to resolve that name.
        schoolInfo = in.readParcelable(SchoolInfo.class.getClassLoader());
        roleType = in.readInt();
        roleInfo = in.readParcelable(RoleInfo.class.getClassLoader());
    }

    public static final Creator<ContextSchoolInfo> CREATOR = new Creator<ContextSchoolInfo>() {
        @Override
        public ContextSchoolInfo createFromParcel(Parcel in) {
            return new ContextSchoolInfo(in);
        }

        @Override
        public ContextSchoolInfo[] newArray(int size) {
            return new ContextSchoolInfo[size];
        }
    };

    public List<ClassInfo> getClassInfoList() {
        return classInfoList;
    }

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public int getRoleType() {
        return roleType;
    }

    public SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    public void setClassInfoList(List<ClassInfo> classInfoList) {
        this.classInfoList = classInfoList;
    }

    public void setClassInfos(List<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSchoolInfo(SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(classInfoList);
        dest.writeTypedList(classInfos);
        dest.writeParcelable(schoolInfo, flags);
        // roleType sits between the two parcelables, and the constructor must read it at the same
        // position.
        dest.writeInt(roleType);
        dest.writeParcelable(roleInfo, flags);
    }

}
