/*
 * Holds one class's charge figures: two integer counts, two strings, a Long id and four Double
 * sums, and implements Android's Parcelable so it can be written to and rebuilt from a Parcel.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Boxed fields go through
 * writeValue/readValue, which tag each value with its type so null survives the round trip.
 */
package com.renvovan.cicada.business.appliance.finance.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级收费列表详情
 */
public class ChargeReport implements Parcelable {

    private Integer childCharge;
    private Integer childNum;
    private String classEnrollment;
    private String chaClaName;
    private Long chaClassId;
    private Double chargeSum;
    private Double planConfirmedSum;
    private Double planNotPaying;
    private Double planSum;

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public ChargeReport(){};

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order or adding a
     * field on only one side misaligns every later read; for example, chaClassId would then be
     * read from the slot holding chargeSum, and the cast can fail.
     */
    protected ChargeReport(Parcel in) {
        childCharge = (Integer) in.readValue(Integer.class.getClassLoader());
        childNum = (Integer) in.readValue(Integer.class.getClassLoader());
        // readString pairs with writeString and returns null when null was written.
        classEnrollment = in.readString();
        chaClaName = in.readString();
        chaClassId = (Long) in.readValue(Long.class.getClassLoader());
        chargeSum = (Double) in.readValue(Double.class.getClassLoader());
        planConfirmedSum = (Double) in.readValue(Double.class.getClassLoader());
        planNotPaying = (Double) in.readValue(Double.class.getClassLoader());
        planSum = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * newArray only allocates an array of the requested size with null slots.
     */
    public static final Parcelable.Creator<ChargeReport> CREATOR = new Parcelable.Creator<ChargeReport>() {
        @Override
        public ChargeReport createFromParcel(Parcel in) {
            return new ChargeReport(in);
        }

        @Override
        public ChargeReport[] newArray(int size) {
            return new ChargeReport[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getChaClaName() {
        return chaClaName;
    }

    public Long getChaClassId() {
        return chaClassId;
    }

    public Double getChargeSum() {
        return chargeSum;
    }

    public Integer getChildCharge() {
        return childCharge;
    }

    public Integer getChildNum() {
        return childNum;
    }

    public String getClassEnrollment() {
        return classEnrollment;
    }

    public Double getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public Double getPlanNotPaying() {
        return planNotPaying;
    }

    public Double getPlanSum() {
        return planSum;
    }

    public void setChaClaName(String chaClaName) {
        this.chaClaName = chaClaName;
    }

    public void setChaClassId(Long chaClassId) {
        this.chaClassId = chaClassId;
    }

    public void setChargeSum(Double chargeSum) {
        this.chargeSum = chargeSum;
    }

    public void setChildCharge(Integer childCharge) {
        this.childCharge = childCharge;
    }

    public void setChildNum(Integer childNum) {
        this.childNum = childNum;
    }

    public void setClassEnrollment(String classEnrollment) {
        this.classEnrollment = classEnrollment;
    }

    public void setPlanConfirmedSum(Double planConfirmedSum) {
        this.planConfirmedSum = planConfirmedSum;
    }

    public void setPlanNotPaying(Double planNotPaying) {
        this.planNotPaying = planNotPaying;
    }

    public void setPlanSum(Double planSum) {
        this.planSum = planSum;
    }

    /**
     * flags is ignored; the write order here is the contract the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(childCharge);
        dest.writeValue(childNum);
        dest.writeString(classEnrollment);
        dest.writeString(chaClaName);
        dest.writeValue(chaClassId);
        dest.writeValue(chargeSum);
        dest.writeValue(planConfirmedSum);
        dest.writeValue(planNotPaying);
        dest.writeValue(planSum);
    }
}
