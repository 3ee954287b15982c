/*
 * Models the payload for saving a child as plain fields with getters and setters: the child's own
 * data, the ids of its classes, a list of family members and a list of card numbers. Only the
 * nested family member type is Parcelable, so a member can travel between screens in an Intent or
 * Bundle, while the outer object is filled in field by field. The family member writes its five
 * fields to a Parcel and reads them back in the same order.
 */
package com.renvovan.cicada.business.contact_addteacher_child.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Body ("base") of the save-child request: the child, its classes, its family and its cards.
 * Id 0 adds a new child; an existing child's id updates it.
 */
public class AddChildRequestData {
    /**
     * Boxed Long, so an id that was never set stays null rather than 0.
     */
    private Long id;
    private String name;
    /**
     * Birth date as a Long; this class does no conversion, so its unit is whatever the caller
     * sets.
     */
    private Long birth;
    private String sex;
    private String childPhoto;
    private String appPhoto;
    private List<Long> classIds;
    private List<FamilyListBean> familyList;
    private List<CardNumber> cardNumbers;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getBirth() { return birth; }
    public void setBirth(Long birth) { this.birth = birth; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getChildPhoto() { return childPhoto; }
    public void setChildPhoto(String childPhoto) { this.childPhoto = childPhoto; }
    public String getAppPhoto() { return appPhoto; }
    public void setAppPhoto(String appPhoto) { this.appPhoto = appPhoto; }
    public List<Long> getClassIds() { return classIds; }
    public void setClassIds(List<Long> classIds) { this.classIds = classIds; }
    public List<FamilyListBean> getFamilyList() { return familyList; }
    public void setFamilyList(List<FamilyListBean> familyList) { this.familyList = familyList; }
    public List<CardNumber> getCardNumbers() { return cardNumbers; }
    public void setCardNumbers(List<CardNumber> cardNumbers) { this.cardNumbers = cardNumbers; }

    /**
     * One family member of the child: id 0 for a new member, else the member's user id.
     */
    public static class FamilyListBean implements Parcelable {
        private Long id;
        private String name;
        private String phoneNum;
        private String relation;
        private String userPhoto;

        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPhoneNum() { return phoneNum; }
        public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }
        public String getRelation() { return relation; }
        public void setRelation(String relation) { this.relation = relation; }
        public String getUserPhoto() { return userPhoto; }
        public void setUserPhoto(String userPhoto) { this.userPhoto = userPhoto; }

        public FamilyListBean() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, name, phoneNum,
         * relation, userPhoto. Changing one order without the other shifts every later field.
         */
        protected FamilyListBean(Parcel in) {
            // readValue pairs with writeValue, which records the value's type and also carries
            // null, so an unset id survives the round trip.
            id = (Long) in.readValue(Long.class.getClassLoader());
            name = in.readString();
            phoneNum = in.readString();
            relation = in.readString();
            userPhoto = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeString(name);
            dest.writeString(phoneNum);
            dest.writeString(relation);
            dest.writeString(userPhoto);
        }

        @Override
        public int describeContents() {
            // 0 because the member holds no file descriptors.
            return 0;
        }

        /**
         * Android uses this CREATOR to rebuild members from a Parcel and to make arrays of them;
         * it must be public, static and named CREATOR.
         */
        public static final Creator<FamilyListBean> CREATOR = new Creator<FamilyListBean>() {
            @Override
            public FamilyListBean createFromParcel(Parcel in) {
                return new FamilyListBean(in);
            }

            @Override
            public FamilyListBean[] newArray(int size) {
                return new FamilyListBean[size];
            }
        };
    }
}
