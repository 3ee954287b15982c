/*
 * Describes one goods line with a quantity, a goods id, a name and a money total.
 * ConsumableApplyInfo uses it for its three detail lists. It is Parcelable: writeToParcel writes
 * the four fields in declaration order, and the Parcel constructor reads them in that order. Any
 * field may be null.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsDetail implements Parcelable
{
    /**
     * count is a Double, so fractional quantities such as 2.5 pass through unrounded.
     */
    private Double count;
    private Long goodsId;
    private String goodsName;
    private Double totalMoney;

    public Double getCount()
    {
        return count;
    }

    public void setCount(Double count)
    {
        this.count = count;
    }

    public Long getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(Long goodsId)
    {
        this.goodsId = goodsId;
    }

    public String getGoodsName()
    {
        return goodsName;
    }

    public void setGoodsName(String goodsName)
    {
        this.goodsName = goodsName;
    }

    public Double getTotalMoney()
    {
        return totalMoney;
    }

    public void setTotalMoney(Double totalMoney)
    {
        this.totalMoney = totalMoney;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order count, goodsId, goodsName, totalMoney must match the constructor's reads, or
     * each value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.count);
        dest.writeValue(this.goodsId);
        dest.writeString(this.goodsName);
        dest.writeValue(this.totalMoney);
    }

    public GoodsDetail()
    {
    }

    protected GoodsDetail(Parcel in)
    {
        this.count = (Double) in.readValue(Double.class.getClassLoader());
        this.goodsId = (Long) in.readValue(Long.class.getClassLoader());
        this.goodsName = in.readString();
        this.totalMoney = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * ConsumableApplyInfo passes this CREATOR to createTypedArrayList, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<GoodsDetail> CREATOR = new Parcelable.Creator<GoodsDetail>()
    {
        @Override
        public GoodsDetail createFromParcel(Parcel source)
        {
            return new GoodsDetail(source);
        }

        @Override
        public GoodsDetail[] newArray(int size)
        {
            return new GoodsDetail[size];
        }
    };
}
