/*
 * Holds the data one admin-setting screen hands to the next through Intent extras: a title, a
 * class id, a screen type code, an admin list and a list of classes with their admins. Callers
 * fill it with setters before putExtra, and the receiving screen gets it back through CREATOR. The
 * type code decides which branch the screens take, both when loading data and when confirming
 * changes.
 */
package com.torsalio.buisness.setadmin.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TransferDataSettingAdmin implements Parcelable {
    private List<ClassInfoWithAdmin> classInfoWithAdminList;
    private List<AdminInfo> adminList;
    private String title;
    private long classId;
    /**
     * Stays 0 when never set. SettingAdminActivity.openAddAdmin turns 0 into 2 and 1 into 3 before
     * opening the add screen.
     */
    private int type = 0; //[0: 班级设置校长 1：班级设置班主任 2：从学校设置校长列表跳转过来 3：从班级设置班主任列表跳转过来]

    public TransferDataSettingAdmin(){

    }
    /**
     * Reads title, classId, type and then the two lists. This order differs from the field
     * declaration order, and it must stay identical to the order in writeToParcel.
     */
    protected TransferDataSettingAdmin(Parcel in) {
        this.title = in.readString();
        this.classId = in.readLong();
        this.type = in.readInt();
        this.classInfoWithAdminList = in.createTypedArrayList(ClassInfoWithAdmin.CREATOR);
        this.adminList = in.createTypedArrayList(AdminInfo.CREATOR);
    }

    public List<AdminInfo> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<AdminInfo> adminList) {
        this.adminList = adminList;
    }

    public List<ClassInfoWithAdmin> getClassInfoWithAdminList() {
        return classInfoWithAdminList;
    }

    public void setClassInfoWithAdminList(List<ClassInfoWithAdmin> classInfoWithAdminList) {
        this.classInfoWithAdminList = classInfoWithAdminList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeLong(this.classId);
        dest.writeInt(this.type);
        dest.writeTypedList(this.classInfoWithAdminList);
        dest.writeTypedList(this.adminList);
    }

    public static final Parcelable.Creator<TransferDataSettingAdmin> CREATOR = new Parcelable.Creator<TransferDataSettingAdmin>() {
        @Override
        public TransferDataSettingAdmin createFromParcel(Parcel source) {
            return new TransferDataSettingAdmin(source);
        }

        @Override
        public TransferDataSettingAdmin[] newArray(int size) {
            return new TransferDataSettingAdmin[size];
        }
    };
}
