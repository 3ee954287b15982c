/*
 * Holds one credit entry: an int credit amount, a reason string, a request date kept as text and a
 * separate long timeStamp that nothing here ties to that text. Gson fills it from JSON in
 * objectFromData, and the Parcelable pair flattens and rebuilds it; IntegrationInfo relies on the
 * second path for each entry of its list.
 */
package com.renvovan.cicada.business.mine.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * 实体对象
 */
public class CreditDetailsBean implements Parcelable {

    private int credit;
    private String reason;
    private String requestDate;
    private long timeStamp;

    public CreditDetailsBean() {
    }

    /**
     * Reads credit, reason, requestDate and timeStamp in exactly the order writeToParcel writes
     * them; changing one side alone shifts every later value.
     */
    protected CreditDetailsBean(Parcel in) {
        credit = in.readInt();
        reason = in.readString();
        requestDate = in.readString();
        timeStamp = in.readLong();
    }

    /**
     * Maps JSON keys onto fields by name; a null or empty string gives null, and malformed JSON
     * throws JsonSyntaxException.
     */
    public static CreditDetailsBean objectFromData(String json) {

        return new Gson().fromJson(json, CreditDetailsBean.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCredit() {
        return credit;
    }

    public String getReason() {
        return reason;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(credit);
        parcel.writeString(reason);
        parcel.writeString(requestDate);
        parcel.writeLong(timeStamp);
    }

    /**
     * IntegrationInfo hands this CREATOR to createTypedArrayList, so each of its list entries is
     * rebuilt through the Parcel constructor above.
     */
    public static final Creator<CreditDetailsBean> CREATOR = new Creator<CreditDetailsBean>() {
        @Override
        public CreditDetailsBean createFromParcel(Parcel in) {
            return new CreditDetailsBean(in);
        }

        @Override
        public CreditDetailsBean[] newArray(int size) {
            return new CreditDetailsBean[size];
        }
    };
}
