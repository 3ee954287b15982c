/*
 * Groups two long credit totals with a list of CreditDetailsBean entries. Gson fills it in
 * objectFromData, building each list element as a CreditDetailsBean. The Parcelable methods
 * flatten and rebuild it, and each element goes through CreditDetailsBean's own parcel code, so a
 * change to that class's layout carries through here.
 */
package com.renvovan.cicada.business.mine.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 实体对象
 */
public class IntegrationInfo implements Parcelable {

    private long todayCredit;
    private long totalCredit;
    private List<CreditDetailsBean> creditDetails;

    public IntegrationInfo() {
    }

    /**
     * Reads the two longs before the list, matching writeToParcel; createTypedArrayList rebuilds
     * each element through CreditDetailsBean.CREATOR and returns null when a null list was
     * written.
     */
    protected IntegrationInfo(Parcel in) {
        todayCredit = in.readLong();
        totalCredit = in.readLong();
        creditDetails = in.createTypedArrayList(CreditDetailsBean.CREATOR);
    }

    /**
     * A null or empty string gives null, and a missing creditDetails key leaves the list null, not
     * empty.
     */
    public static IntegrationInfo objectFromData(String json) {

        return new Gson().fromJson(json, IntegrationInfo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<CreditDetailsBean> getCreditDetails() {
        return creditDetails;
    }

    public long getTodayCredit() {
        return todayCredit;
    }

    public long getTotalCredit() {
        return totalCredit;
    }

    public void setCreditDetails(List<CreditDetailsBean> creditDetails) {
        this.creditDetails = creditDetails;
    }

    public void setTodayCredit(long todayCredit) {
        this.todayCredit = todayCredit;
    }

    public void setTotalCredit(long totalCredit) {
        this.totalCredit = totalCredit;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(todayCredit);
        parcel.writeLong(totalCredit);
        // writeTypedList calls each element's writeToParcel in turn and writes a marker for a null
        // list, which the constructor reads back as null.
        parcel.writeTypedList(creditDetails);
    }

    public static final Creator<IntegrationInfo> CREATOR = new Creator<IntegrationInfo>() {
        @Override
        public IntegrationInfo createFromParcel(Parcel in) {
            return new IntegrationInfo(in);
        }

        @Override
        public IntegrationInfo[] newArray(int size) {
            return new IntegrationInfo[size];
        }
    };
}
