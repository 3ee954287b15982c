/*
 * Carries a school's id, name and icon plus an integer role type, and can be sent as a Parcelable
 * or written with Java serialization. The Parcel constructor reads the four values in the order
 * writeToParcel emits them, so any new field must be added at the same position on both sides. A
 * constructor taking a BaseSchoolInfo copies all four fields from the database model and accepts
 * null.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.storage.db.model.BaseSchoolInfo;

import java.io.Serializable;

public class SchoolInfo implements Parcelable, Serializable {

    private Long schoolId;

    private String schoolName;

    private String schoolIcon;

    private int roleType;

    public SchoolInfo() {
    }

    protected SchoolInfo(Parcel in) {
        // schoolId is boxed and parcelled with writeValue, so a null id is read back as null
        // rather than 0.
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        schoolName = in.readString();
        schoolIcon = in.readString();
        roleType = in.readInt();
    }

    public static final Creator<SchoolInfo> CREATOR = new Creator<SchoolInfo>() {
        @Override
        public SchoolInfo createFromParcel(Parcel in) {
            return new SchoolInfo(in);
        }

        @Override
        public SchoolInfo[] newArray(int size) {
            return new SchoolInfo[size];
        }
    };

    public int getRoleType() {
        return roleType;
    }

    public String getSchoolIcon() {
        return schoolIcon;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSchoolIcon(String schoolIcon) {
        this.schoolIcon = schoolIcon;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public SchoolInfo(BaseSchoolInfo info) {
        // A null info yields an empty record (schoolId, schoolName and schoolIcon null, roleType
        // 0) instead of throwing.
        if (info != null) {
            schoolId = info.getSchoolId();
            schoolName = info.getSchoolName();
            schoolIcon = info.getSchoolIcon();
            roleType = info.getRoleType();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, name, icon, role type; it must match the reads in the Parcel
        // constructor.
        dest.writeValue(schoolId);
        dest.writeString(schoolName);
        dest.writeString(schoolIcon);
        dest.writeInt(roleType);
    }
}
