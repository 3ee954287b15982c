/*
 * Holds a school's total and available balance as nullable Doubles and implements Parcelable so it
 * can travel in a Bundle. writeToParcel and the Parcel constructor must handle the two fields in
 * the same order.
 */
package com.renvovan.cicada.business.appliance.enchashment.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Balance implements Parcelable {

    private Double balance;// 总余额
    private Double availableBalance;// 可用余额

    public Balance() {
    }

    /**
     * Reads balance and then availableBalance, the order writeToParcel writes them. readValue
     * returns null wherever null was written.
     */
    protected Balance(Parcel in) {
        balance = (Double) in.readValue(Double.class.getClassLoader());
        availableBalance = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAvailableBalance() {
        return availableBalance;
    }

    public Double getBalance() {
        return balance;
    }

    public void setAvailableBalance(Double availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(balance);
        dest.writeValue(availableBalance);
    }

    /**
     * Android looks up this static field to rebuild a Balance from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Balance> CREATOR = new Parcelable.Creator<Balance>() {
        @Override
        public Balance createFromParcel(Parcel in) {
            return new Balance(in);
        }

        @Override
        public Balance[] newArray(int size) {
            return new Balance[size];
        }
    };
}
