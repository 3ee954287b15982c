/*
 * Describes one staff member with boxed user and role ids, text fields for name, icon, sex, phone,
 * card number and role name, and the list of ClassInfo classes they belong to. It can pass through
 * Android's Parcel: writeToParcel writes the nine fields in a fixed order and the Parcel
 * constructor reads them back in that same order, so any change to the fields must be made in both
 * places.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 教职工：姓名、性别、电话、卡号、职位及所带班级。
 */
public class StaffInfo implements Parcelable {
    private Long userId;
    private String userName;
    private String userIcon;
    private String userSex;
    private String phoneNum;
    private String cardNumber;
    private Long roleId;
    private String roleName;
    /**
     * Starts as an empty list for instances built with the no-argument constructor; the Parcel
     * constructor and setClassInfos replace it, so it can still be null later.
     */
    private List<ClassInfo> classInfos = new ArrayList<>();

    public StaffInfo() {
    }

    protected StaffInfo(Parcel in) {
        // readValue pairs with writeValue for both boxed ids, so a null userId or roleId comes
        // back as null.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        userIcon = in.readString();
        userSex = in.readString();
        phoneNum = in.readString();
        cardNumber = in.readString();
        roleId = (Long) in.readValue(Long.class.getClassLoader());
        roleName = in.readString();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each entry through
        // ClassInfo.CREATOR; a null list written there comes back as null here.
        classInfos = in.createTypedArrayList(ClassInfo.CREATOR);
    }

    public static final Creator<StaffInfo> CREATOR = new Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel in) {
            return new StaffInfo(in);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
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

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public List<ClassInfo> getClassInfos() {
        return classInfos;
    }

    public void setClassInfos(List<ClassInfo> classInfos) {
        this.classInfos = classInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeString(userSex);
        dest.writeString(phoneNum);
        dest.writeString(cardNumber);
        dest.writeValue(roleId);
        dest.writeString(roleName);
        // Written last to match the constructor, which reads it after roleName.
        dest.writeTypedList(classInfos);
    }
}
