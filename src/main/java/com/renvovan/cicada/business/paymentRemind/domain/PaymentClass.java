/*
 * Holds one class's summary row, with a name, an id and three long counters, and makes it
 * Parcelable so it can pass between Android components. The Parcel constructor reads a String and
 * then four longs, in the exact order writeToParcel writes them. CREATOR wraps that constructor
 * and allocates arrays.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentClass implements Parcelable {
    private String chaClaName;
    private long chaClassId;
    private long planConfirmedSum;
    private long planSum;
    private long planNotPaying;

    public PaymentClass() {
    }

    /**
     * The read order puts planSum before planNotPaying, unlike the field declarations. It must
     * stay in step with writeToParcel, or the two values swap without any error.
     */
    protected PaymentClass(Parcel in) {
        this.chaClaName = in.readString();
        this.chaClassId = in.readLong();
        this.planConfirmedSum = in.readLong();
        this.planSum = in.readLong();
        this.planNotPaying = in.readLong();
    }

    public static final Creator<PaymentClass> CREATOR = new Creator<PaymentClass>() {
        @Override
        public PaymentClass createFromParcel(Parcel in) {
            return new PaymentClass(in);
        }

        @Override
        public PaymentClass[] newArray(int size) {
            return new PaymentClass[size];
        }
    };

    public String getChaClaName() {
        return chaClaName;
    }

    public long getChaClassId() {
        return chaClassId;
    }

    public long getPlanConfirmedSum() {
        return planConfirmedSum;
    }

    public long getPlanNotPaying() {
        return planNotPaying;
    }

    public long getPlanSum() {
        return planSum;
    }

    public void setChaClaName(String chaClaName) {
        this.chaClaName = chaClaName;
    }

    public void setChaClassId(long chaClassId) {
        this.chaClassId = chaClassId;
    }

    public void setPlanConfirmedSum(long planConfirmedSum) {
        this.planConfirmedSum = planConfirmedSum;
    }

    public void setPlanNotPaying(long planNotPaying) {
        this.planNotPaying = planNotPaying;
    }

    public void setPlanSum(long planSum) {
        this.planSum = planSum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The longs are primitives and cannot be null, so writeLong is used directly; only the
        // name may be null, which writeString and readString carry through.
        dest.writeString(this.chaClaName);
        dest.writeLong(this.chaClassId);
        dest.writeLong(this.planConfirmedSum);
        dest.writeLong(this.planSum);
        dest.writeLong(this.planNotPaying);
    }
}
