/*
 * Carries one class's id, name, icon, school name and its list of AdminInfo entries, and lets the
 * whole object move between Android components as a Parcelable. The setters and getters only store
 * and return fields, while writeToParcel and the Parcel constructor serialize the same five fields
 * in the same order. CREATOR rebuilds instances from a Parcel.
 */
package com.torsalio.buisness.setadmin.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassInfoWithAdmin implements Parcelable {
    private long classId;
    private String className;
    private String classIcon;
    private String schoolName;
    /**
     * SettingAdminChooseClassActivity replaces this list when the admin screen for the class
     * returns its updated admins.
     */
    private List<AdminInfo> userBaseInfos;

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setUserBaseInfos(List<AdminInfo> userBaseInfos) {
        this.userBaseInfos = userBaseInfos;
    }

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getClassIcon() {
        return classIcon;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<AdminInfo> getUserBaseInfos() {
        return userBaseInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.classIcon);
        dest.writeString(this.schoolName);
        // The write order here must match the read order in the Parcel constructor exactly. Moving
        // one field on only one side would shift every later value.
        dest.writeTypedList(this.userBaseInfos);
    }

    public ClassInfoWithAdmin() {
    }

    protected ClassInfoWithAdmin(Parcel in) {
        this.classId = in.readLong();
        this.className = in.readString();
        this.classIcon = in.readString();
        this.schoolName = in.readString();
        // Elements are rebuilt through AdminInfo.CREATOR, which pairs with the writeTypedList call
        // in writeToParcel.
        this.userBaseInfos = in.createTypedArrayList(AdminInfo.CREATOR);
    }

    public static final Creator<ClassInfoWithAdmin> CREATOR = new Creator<ClassInfoWithAdmin>() {
        @Override
        public ClassInfoWithAdmin createFromParcel(Parcel source) {
            return new ClassInfoWithAdmin(source);
        }

        @Override
        public ClassInfoWithAdmin[] newArray(int size) {
            return new ClassInfoWithAdmin[size];
        }
    };
}
