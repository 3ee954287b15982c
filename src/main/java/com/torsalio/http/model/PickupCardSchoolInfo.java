/*
 * Holds the school found for a card number: the number itself, the school's id, name and address,
 * and a list of PickupCardChildInfo for the children offered. The list is stored and returned as
 * the same reference and is null until set.
 */
package com.torsalio.http.model;

import java.util.List;
import java.io.Serializable;

/**
 * The school a pick-up card number belongs to, with the children who can be bound to it.
 */
public class PickupCardSchoolInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cardNumber;
    private long schoolId;
    private String schoolName;
    private String schoolAddress;
    /**
     * Each entry carries its own hasSameSchool flag; this class does not filter the list by it.
     */
    private List<PickupCardChildInfo> childInfos;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public List<PickupCardChildInfo> getChildInfos() {
        return childInfos;
    }

    public void setChildInfos(List<PickupCardChildInfo> childInfos) {
        this.childInfos = childInfos;
    }
}
