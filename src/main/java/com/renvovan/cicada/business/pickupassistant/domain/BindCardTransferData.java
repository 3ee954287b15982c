/*
 * Moves a card-binding choice between Android components as a Parcelable: a teacher-card flag, a
 * school id and a child id, with a card number field alongside. writeToParcel writes the flag as
 * one byte, then schoolId, then childId, and the protected constructor that CREATOR calls reads
 * the same three values back in that same order. Changing the order on one side without the other
 * would shift every later value onto the wrong bytes.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class BindCardTransferData implements Parcelable {
    private boolean bindTeacherCard;
    private long schoolId;
    private long childId;
    private String cardNumber;

    public BindCardTransferData(){

    }

    protected BindCardTransferData(Parcel in) {
        // Any non-zero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        bindTeacherCard = in.readByte() != 0;
        schoolId = in.readLong();
        childId = in.readLong();
    }

    public static final Creator<BindCardTransferData> CREATOR = new Creator<BindCardTransferData>() {
        @Override
        public BindCardTransferData createFromParcel(Parcel in) {
            return new BindCardTransferData(in);
        }

        @Override
        public BindCardTransferData[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new BindCardTransferData[size];
        }
    };

    public String getCardNumber() {
        return cardNumber;
    }

    public long getChildId() {
        return childId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public boolean isBindTeacherCard() {
        return bindTeacherCard;
    }

    public void setBindTeacherCard(boolean bindTeacherCard) {
        this.bindTeacherCard = bindTeacherCard;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (bindTeacherCard ? 1 : 0));
        dest.writeLong(schoolId);
        dest.writeLong(childId);
    }
}
