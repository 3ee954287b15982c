/*
 * Holds a user's context: customer and role type, the children tied to a parent identity, related
 * students, school details, user info, and a nested list of integer lists. It can cross Android
 * components as a Parcelable. writeToParcel and the Parcel constructor agree on six fields;
 * familyChildren is not among them, so it is null after a round trip.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvovan.cicada.storage.db.model.BaseContextInfo;

import java.util.List;

public class ContextInfo implements Parcelable{
    private int customerType;
    private int roleType;

    /**
     * 家长身份相关
     */
    private List<ChildInfo> childInfoList;

    /**
     * 相关的学生信息
     */
    private List<ChildInfo> relativeChildInfoList;

    private List<ContextSchoolInfo> schoolDetailList;

    private ContextUserInfo userInfo;

    /**
     * This list of integer lists is set only through its setter and is never written to the
     * parcel.
     */
    private List<List<Integer>> familyChildren;


    public ContextInfo() {

    }

    /**
     * Reads in writeToParcel's order. The three lists are rebuilt with their element types'
     * CREATORs to match writeTypedList, so ChildInfo and ContextSchoolInfo must stay Parcelable.
     */
    protected ContextInfo(Parcel in) {
        customerType = in.readInt();
        roleType = in.readInt();
        childInfoList = in.createTypedArrayList(ChildInfo.CREATOR);
        relativeChildInfoList = in.createTypedArrayList(ChildInfo.CREATOR);
        schoolDetailList = in.createTypedArrayList(ContextSchoolInfo.CREATOR);
        userInfo = in.readParcelable(ContextUserInfo.class.getClassLoader());
    }

    /**
     * Copies only customerType and roleType from the storage record; every list and userInfo stay
     * null until they are set.
     */
    public ContextInfo(BaseContextInfo baseContextInfo){
        customerType = baseContextInfo.getCustomerType();
        roleType = baseContextInfo.getRoleType();
    }

    public static final Creator<ContextInfo> CREATOR = new Creator<ContextInfo>() {
        @Override
        public ContextInfo createFromParcel(Parcel in) {
            return new ContextInfo(in);
        }

        @Override
        public ContextInfo[] newArray(int size) {
            return new ContextInfo[size];
        }
    };

    public List<ChildInfo> getChildInfoList() {
        return childInfoList;
    }

    public int getCustomerType() {
        return customerType;
    }

    public List<List<Integer>> getFamilyChildren() {
        return familyChildren;
    }

    public List<ChildInfo> getRelativeChildInfoList() {
        return relativeChildInfoList;
    }

    public int getRoleType() {
        return roleType;
    }

    public List<ContextSchoolInfo> getSchoolDetailList() {
        return schoolDetailList;
    }

    public ContextUserInfo getUserInfo() {
        return userInfo;
    }

    public void setChildInfoList(List<ChildInfo> childInfoList) {
        this.childInfoList = childInfoList;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setFamilyChildren(List<List<Integer>> familyChildren) {
        this.familyChildren = familyChildren;
    }

    public void setRelativeChildInfoList(List<ChildInfo> relativeChildInfoList) {
        this.relativeChildInfoList = relativeChildInfoList;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSchoolDetailList(List<ContextSchoolInfo> schoolDetailList) {
        this.schoolDetailList = schoolDetailList;
    }

    public void setUserInfo(ContextUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order fixes the parcel layout: two ints, the children list, the related children
     * list, the school list, then userInfo. Any change here needs the same change in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerType);
        dest.writeInt(roleType);
        dest.writeTypedList(childInfoList);
        dest.writeTypedList(relativeChildInfoList);
        dest.writeTypedList(schoolDetailList);
        dest.writeParcelable(userInfo, flags);
    }
}
