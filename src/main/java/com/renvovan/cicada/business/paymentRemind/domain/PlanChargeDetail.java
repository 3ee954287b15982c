/*
 * Holds one line of a charge's breakdown, a Double amount and a name, and is Parcelable so it can
 * sit in PaySuccessChildInfo's detail list. writeToParcel writes the amount and then the name. The
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package com.renvovan.cicada.business.paymentRemind.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanChargeDetail implements Parcelable{
    private Double chaDetailMoney;

    private String chaName;

    public PlanChargeDetail() {
    }

    protected PlanChargeDetail(Parcel in) {
        // readValue pairs with writeValue, so a null amount comes back as null instead of failing
        // on unboxing.
        this.chaDetailMoney = (Double) in.readValue(Double.class.getClassLoader());
        this.chaName = in.readString();
    }

    public static final Creator<PlanChargeDetail> CREATOR = new Creator<PlanChargeDetail>() {
        @Override
        public PlanChargeDetail createFromParcel(Parcel in) {
            return new PlanChargeDetail(in);
        }

        @Override
        public PlanChargeDetail[] newArray(int size) {
            return new PlanChargeDetail[size];
        }
    };

    public Double getChaDetailMoney() {
        return chaDetailMoney;
    }

    public String getChaName() {
        return chaName;
    }

    public void setChaDetailMoney(Double chaDetailMoney) {
        this.chaDetailMoney = chaDetailMoney;
    }

    public void setChaName(String chaName) {
        this.chaName = chaName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.chaDetailMoney);
        dest.writeString(this.chaName);
    }
}
