/*
 * Holds one card binding: the card number, the user and child ids it links, and the school's id,
 * name and address, each a plain property with a getter and setter.
 */
package com.torsalio.http.model;

import java.io.Serializable;

/**
 * A pick-up card bound to a child.
 */
public class PickupCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * userId and childId are longs that read 0 until set.
     */
    private long userId;
    /**
     * The card number is a string, so leading zeros and non-digit characters are kept as given.
     */
    private String cardNumber;
    private long childId;
    private long schoolId;
    private String schoolName;
    private String schoolAddress;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
