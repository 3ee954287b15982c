/*
 * Describes one person in a school contact context (identity, names, role, class and child links)
 * and can be passed between Android components as a Parcelable or stored through Java
 * serialization. writeToParcel and the protected Parcel constructor must move the same 24 values
 * in the same order. relations, photo and classIds are not part of that sequence, so they are null
 * on any copy rebuilt from a Parcel. A second constructor copies a subset of fields from a
 * BaseContextUserInfo database model. getUserNickName falls back to the plain name when no
 * nickname is set.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvovan.cicada.storage.db.model.BaseContextUserInfo;

import java.io.Serializable;

public class ContextUserInfo implements Parcelable,Serializable{
    private int customerType;
    private int isHeader;
    /**
     * Only objects built with the no-arg constructor start with these three as empty strings. The
     * Parcel and BaseContextUserInfo constructors overwrite them and can store null.
     */
    private String userIcon = "";
    private String userName = "";
    private String userNickName = "";
    /**
     * Boxed so that an unknown id can be null; writeValue and readValue keep that null across a
     * Parcel.
     */
    private Long userId;
    private int userType;
    private int subjectId;
    private String relation;
    private String userNamePinyin;
    private String teach;
    private int classId;
    /**
     * Lives only in memory and in Java serialization; it is neither parcelled nor copied from the
     * database model.
     */
    private String[] relations;
    private int isBindCard;
    private String displayName;
    private String userSex;
    private String phoneNum;
    private String sections;
    private String photo;
    private String classIds;

    private String userPhoto;

    private int isSigned;

    private boolean ifmaster;

    private Long roleId;

    private String roleName;


    public ContextUserInfo() {
    }

    /**
     * Reads in lockstep with writeToParcel, with ints and strings interleaved exactly as written.
     * childId and childName are declared near the end of the class but are read last only because
     * they are written last.
     */
    protected ContextUserInfo(Parcel in) {
        customerType = in.readInt();
        isHeader = in.readInt();
        userType = in.readInt();
        subjectId = in.readInt();
        userIcon = in.readString();
        // readValue returns Object, so this cast relies on writeValue having stored a Long or null
        // at this position.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        userName = in.readString();
        userNickName = in.readString();
        relation = in.readString();
        userNamePinyin = in.readString();
        teach = in.readString();
        displayName = in.readString();
        classId = in.readInt();
        isBindCard = in.readInt();
        userSex = in.readString();
        phoneNum = in.readString();
        sections = in.readString();
        isSigned = in.readInt();
        // The boolean travels as one byte. The 1 or 0 written out reads back as true or false, and
        // any nonzero byte counts as true.
        ifmaster = in.readByte() != 0;
        roleId = (Long) in.readValue(Long.class.getClassLoader());
        roleName = in.readString();
        userPhoto = in.readString();
        childId = (Long) in.readValue(Long.class.getClassLoader());
        childName = in.readString();
    }

    public static final Creator<ContextUserInfo> CREATOR = new Creator<ContextUserInfo>() {
        @Override
        public ContextUserInfo createFromParcel(Parcel in) {
            return new ContextUserInfo(in);
        }

        @Override
        public ContextUserInfo[] newArray(int size) {
            return new ContextUserInfo[size];
        }
    };

    public int getCustomerType() {
        return customerType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getIsBindCard() {
        return isBindCard;
    }

    public int getIsHeader() {
        return isHeader;
    }

    public int getIsSigned() {
        return isSigned;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
    public String getPhoto() {
        return photo;
    }

    public String getRelation() {
        return relation;
    }

    public String[] getRelations() {
        return relations;
    }

    public Long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getSections() {
        return sections;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getTeach() {
        return teach;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNamePinyin() {
        return userNamePinyin;
    }

    public String getUserNickName() {
        // TextUtils.isEmpty treats null and "" alike. With userNickName null or "" and userName
        // "x", this returns "x". If both are empty, it returns userName as it stands, which may be
        // null.
        if (TextUtils.isEmpty(userNickName)) {
            return userName;
        } else {
            return userNickName;
        }
    }

    public String getUserSex() {
        return userSex;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isIfmaster() {
        return ifmaster;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIfmaster(boolean ifmaster) {
        this.ifmaster = ifmaster;
    }

    public void setIsBindCard(int isBindCard) {
        this.isBindCard = isBindCard;
    }

    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public void setIsSigned(int isSigned) {
        this.isSigned = isSigned;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRelations(String[] relations) {
        this.relations = relations;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeach(String teach) {
        this.teach = teach;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setUserNamePinyin(String userNamePinyin) {
        this.userNamePinyin = userNamePinyin;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getClassIds() {
        return classIds;
    }
    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    /**
     * Declared apart from the other fields, but still parcelled as the last two values.
     */
    private Long childId;

    private String childName;

    public Long getChildId() {
        return childId;
    }
    public String getChildName() {
        return childName;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    /**
     * Copies 15 fields from the database model. isHeader, displayName, isSigned, ifmaster, roleId,
     * roleName, userPhoto, photo, relations, classIds, childId and childName keep their defaults.
     * info is dereferenced without a check, so it must not be null.
     */
    public ContextUserInfo(BaseContextUserInfo info) {
        customerType = info.getCustomerType();
        userType = info.getUserType();
        subjectId = info.getSubjectId();
        userIcon = info.getUserIcon();
        userId = info.getUserId();
        userName = info.getUserName();
        userNickName = info.getUserNickName();
        relation = info.getRelation();
        userNamePinyin = info.getUserNamePinyin();
        teach = info.getTeach();
        classId = info.getClassId();
        isBindCard = info.getIsBindCard();
        userSex = info.getUserSex();
        phoneNum = info.getPhoneNum();
        sections = info.getSections();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(customerType);
        dest.writeInt(isHeader);
        dest.writeInt(userType);
        dest.writeInt(subjectId);
        dest.writeString(userIcon);
        dest.writeValue(userId);
        dest.writeString(userName);
        dest.writeString(userNickName);
        dest.writeString(relation);
        dest.writeString(userNamePinyin);
        dest.writeString(teach);
        dest.writeString(displayName);
        dest.writeInt(classId);
        dest.writeInt(isBindCard);
        dest.writeString(userSex);
        dest.writeString(phoneNum);
        dest.writeString(sections);
        dest.writeInt(isSigned);
        dest.writeByte((byte) (ifmaster ? 1 : 0));
        dest.writeValue(roleId);
        dest.writeString(roleName);
        dest.writeString(userPhoto);
        dest.writeValue(childId);
        dest.writeString(childName);

    }
}
