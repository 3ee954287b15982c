/*
 * Holds one paid charge for a child, with its class, student, school, amount and pay status fields
 * and a list of charge detail lines, and makes it Parcelable so it can pass between Android
 * components. writeToParcel writes the fields in a fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Nested PlanChargeDetail items go through
 * their own CREATOR. Boxed numbers use writeValue and readValue so that null fields survive the
 * round trip.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PaySuccessChildInfo implements Parcelable{
    private String chaClaName;

    private Long chaClassId;

    private String chaHandleName;

    private Double chaMoney;

    private Long chaStuId;

    private String chaStuName;

    private Long finanicalPostDate;

    private String plaChargeMainName;

    private String plaChargeMainNum;

    private Integer plaPayStatus;

    private String schName;

    private Long schoolId;

    /**
     * Written last in the parcel; it stays null unless set.
     */
    private List<PlanChargeDetail> planChargeDetailJoin;

    public PaySuccessChildInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, so adding or moving a field means changing
     * both methods the same way; otherwise every later field is read from the wrong bytes.
     */
    protected PaySuccessChildInfo(Parcel in) {
        this.chaClaName = in.readString();
        // readValue restores whatever type writeValue tagged, so a null written there comes back
        // as null and the cast keeps it null instead of unboxing.
        this.chaClassId = (Long) in.readValue(Long.class.getClassLoader());
        this.chaHandleName = in.readString();
        this.chaMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.chaStuId = (Long) in.readValue(Long.class.getClassLoader());
        this.chaStuName = in.readString();
        this.finanicalPostDate = (Long) in.readValue(Long.class.getClassLoader());
        this.plaChargeMainName = in.readString();
        this.plaChargeMainNum = in.readString();
        this.plaPayStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.schName = in.readString();
        this.schoolId = (Long) in.readValue(Long.class.getClassLoader());
        // Rebuilds the detail list with PlanChargeDetail.CREATOR to match writeTypedList; a null
        // list written there comes back as null.
        this.planChargeDetailJoin=in.createTypedArrayList(PlanChargeDetail.CREATOR);
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays; both
     * methods delegate to the constructor above or to a plain array.
     */
    public static final Creator<PaySuccessChildInfo> CREATOR = new Creator<PaySuccessChildInfo>() {
        @Override
        public PaySuccessChildInfo createFromParcel(Parcel in) {
            return new PaySuccessChildInfo(in);
        }

        @Override
        public PaySuccessChildInfo[] newArray(int size) {
            return new PaySuccessChildInfo[size];
        }
    };

    public String getChaClaName() {
        return chaClaName;
    }

    public Long getChaClassId() {
        return chaClassId;
    }

    public String getChaHandleName() {
        return chaHandleName;
    }

    public Double getChaMoney() {
        return chaMoney;
    }

    public Long getChaStuId() {
        return chaStuId;
    }

    public String getChaStuName() {
        return chaStuName;
    }

    public Long getFinanicalPostDate() {
        return finanicalPostDate;
    }

    public String getPlaChargeMainName() {
        return plaChargeMainName;
    }

    public String getPlaChargeMainNum() {
        return plaChargeMainNum;
    }

    public Integer getPlaPayStatus() {
        return plaPayStatus;
    }

    public List<PlanChargeDetail> getPlanChargeDetailJoin() {
        return planChargeDetailJoin;
    }

    public String getSchName() {
        return schName;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setChaClaName(String chaClaName) {
        this.chaClaName = chaClaName;
    }

    public void setChaClassId(Long chaClassId) {
        this.chaClassId = chaClassId;
    }

    public void setChaHandleName(String chaHandleName) {
        this.chaHandleName = chaHandleName;
    }

    public void setChaMoney(Double chaMoney) {
        this.chaMoney = chaMoney;
    }

    public void setChaStuId(Long chaStuId) {
        this.chaStuId = chaStuId;
    }

    public void setChaStuName(String chaStuName) {
        this.chaStuName = chaStuName;
    }

    public void setFinanicalPostDate(Long finanicalPostDate) {
        this.finanicalPostDate = finanicalPostDate;
    }

    public void setPlaChargeMainName(String plaChargeMainName) {
        this.plaChargeMainName = plaChargeMainName;
    }

    public void setPlaChargeMainNum(String plaChargeMainNum) {
        this.plaChargeMainNum = plaChargeMainNum;
    }

    public void setPlaPayStatus(Integer plaPayStatus) {
        this.plaPayStatus = plaPayStatus;
    }

    public void setPlanChargeDetailJoin(List<PlanChargeDetail> planChargeDetailJoin) {
        this.planChargeDetailJoin = planChargeDetailJoin;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chaClaName);
        dest.writeValue(this.chaClassId);
        dest.writeString(this.chaHandleName);
        dest.writeValue(this.chaMoney);
        dest.writeValue(this.chaStuId);
        dest.writeString(this.chaStuName);
        dest.writeValue(this.finanicalPostDate);
        dest.writeString(this.plaChargeMainName);
        dest.writeString(this.plaChargeMainNum);
        dest.writeValue(this.plaPayStatus);
        dest.writeString(this.schName);
        dest.writeValue(this.schoolId);
        // Writes a size prefix, then each element through its own writeToParcel, so
        // PlanChargeDetail defines the element layout.
        dest.writeTypedList(this.planChargeDetailJoin);
    }
}
