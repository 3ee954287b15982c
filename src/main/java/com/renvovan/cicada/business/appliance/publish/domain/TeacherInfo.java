/*
 * Carries one recipient entry with a boxed user id, three text fields and a selected flag, and can
 * pass through Android's Parcel or Java serialization. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so a field added, removed or moved must change both
 * together.
 */
package com.renvovan.cicada.business.appliance.publish.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A teacher or head of a school as the recipient picker lists them: who, in which role, and
 * whether the picker has them ticked.
 */
public class TeacherInfo implements Parcelable, Serializable {
    private Long userId;
    private String userName;
    private String roleName;
    private String typeName;
    private boolean selected;

    public TeacherInfo() {
    }

    protected TeacherInfo(Parcel in) {
        // readValue pairs with writeValue, which keeps a null userId as null instead of failing on
        // unboxing.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        roleName = in.readString();
        typeName = in.readString();
        // The flag travels as one byte: writeToParcel writes 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return new TeacherInfo(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(roleName);
        dest.writeString(typeName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
