/*
 * Carries one row of a member list (view type, optional title, student, user, role, school id, and
 * the selected and family-home flags) and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same eight fields in the same
 * order, and CREATOR is the hook Android uses to rebuild single instances and arrays. The two
 * public constructors set only the view type and, optionally, the title; every other field is
 * filled through setters.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class BizMemberInfo implements Parcelable{
    private int viewType;
    private String title;
    private ChildInfo student;
    private ContextUserInfo userInfo;
    private RoleInfo roleInfo;
    private boolean selected;
    private Long schoolId;
    private boolean fromFamilyHome;

    public BizMemberInfo(int viewType) {
        this.viewType = viewType;
    }

    public BizMemberInfo(int viewType, String title) {
        this.viewType = viewType;
        this.title = title;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong data.
     */
    protected BizMemberInfo(Parcel in) {
        viewType = in.readInt();
        title = in.readString();
        student = in.readParcelable(ChildInfo.class.getClassLoader());
        userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
        roleInfo = in.readParcelable(RoleInfo.class.getClassLoader());
        // Booleans travel as a single byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
        // readValue is paired with writeValue so that a null school id survives the round trip,
        // which a plain readLong could not represent.
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        fromFamilyHome = in.readByte() != 0;
    }

    public static final Creator<BizMemberInfo> CREATOR = new Creator<BizMemberInfo>() {
        @Override
        public BizMemberInfo createFromParcel(Parcel in) {
            return new BizMemberInfo(in);
        }

        @Override
        public BizMemberInfo[] newArray(int size) {
            return new BizMemberInfo[size];
        }
    };

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public ChildInfo getStudent() {
        return student;
    }

    public String getTitle() {
        return title;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isFromFamilyHome() {
        return fromFamilyHome;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFromFamilyHome(boolean fromFamilyHome) {
        this.fromFamilyHome = fromFamilyHome;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setStudent(ChildInfo student) {
        this.student = student;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public String toString() {
        // Prints every field except fromFamilyHome; nested objects appear through their own
        // toString.
        return "BizMemberInfo{" +
                "viewType=" + viewType +
                ", title='" + title + '\'' +
                ", student=" + student +
                ", userInfo=" + userInfo +
                ", roleInfo=" + roleInfo +
                ", selected=" + selected +
                ", schoolId=" + schoolId +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(title);
        dest.writeParcelable(student, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(roleInfo, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeValue(schoolId);
        dest.writeByte((byte) (fromFamilyHome ? 1 : 0));
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
