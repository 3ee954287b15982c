/*
 * Holds the data for one card at one school: card number, school id, name and address, four
 * integer flags, and two lists of PickupCardChildInfo, one of them named for children without a
 * class. Implementing Serializable works for the lists as well, because ArrayList and
 * PickupCardChildInfo are both serializable. toString renders the whole object, both lists
 * included, as JSON through fastjson.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupCardSchoolInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardNumber;
    private String schoolAddress;
    private long schoolId;
    private String schoolName;
    /**
     * These four flags are ints, not booleans; they default to 0 and keep whatever value is set,
     * with no checking here.
     */
    private int hasBindTeacherCard;
    private int isFirstScan;
    private int isTeacher;
    private int isTeacherCard;
    private boolean hasSameSchool;
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated at once;
     * passing null to a setter removes that guarantee.
     */
    private List<PickupCardChildInfo> childInfosOfNoClass = new ArrayList<>();
    private List<PickupCardChildInfo> childInfos = new ArrayList<>();


    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too.
     */
    public List<PickupCardChildInfo> getChildInfos() {
        return childInfos;
    }

    public List<PickupCardChildInfo> getChildInfosOfNoClass() {
        return childInfosOfNoClass;
    }

    public int getHasBindTeacherCard() {
        return hasBindTeacherCard;
    }

    public int getIsFirstScan() {
        return isFirstScan;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public int getIsTeacherCard(){
        return isTeacherCard;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public boolean isHasSameSchool() {
        return hasSameSchool;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Stores the caller's list reference; later changes to that list show up here.
     */
    public void setChildInfos(List<PickupCardChildInfo> childInfos) {
        this.childInfos = childInfos;
    }

    public void setChildInfosOfNoClass(List<PickupCardChildInfo> childInfosOfNoClass) {
        this.childInfosOfNoClass = childInfosOfNoClass;
    }

    public void setHasBindTeacherCard(int hasBindTeacherCard) {
        this.hasBindTeacherCard = hasBindTeacherCard;
    }

    public void setHasSameSchool(boolean hasSameSchool) {
        this.hasSameSchool = hasSameSchool;
    }

    public void setIsFirstScan(int isFirstScan) {
        this.isFirstScan = isFirstScan;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }


    public void setIsTeacherCard(int isTeacherCard) {
        this.isTeacherCard = isTeacherCard;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
