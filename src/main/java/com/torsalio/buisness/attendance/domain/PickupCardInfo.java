package com.torsalio.buisness.attendance.domain;

import java.io.Serializable;

/**
 * 一张接送卡（考勤卡）：卡号和持卡人。
 */
public class PickupCardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String cardNumber;
    private String schoolName;
    private String schoolAddress;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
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
}
