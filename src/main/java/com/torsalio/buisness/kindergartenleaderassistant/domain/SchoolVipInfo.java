/*
 * Holds one school-wide purchase offer for a VIP product: the child count, unit and total price,
 * open state, order and product names, icon address, expiry date and gift text. The getters and
 * setters only read and assign fields. The Parcelable methods write the object to an Android
 * Parcel and rebuild it from one.
 */
package com.torsalio.buisness.kindergartenleaderassistant.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolVipInfo implements Parcelable {
    private int childNum;   //在校子女数量（已关联子女数量）

    private double price;  //全校统一购买价格

    private double totalPrice; //全校统一购买总价格

    /**
     * Kept as a plain int, so values other than 0 and 1 can arrive. BatchOpenSecurityActivity
     * changes its button and title only for 0 and 1.
     */
    private int isOpen; //是否已经开通 0-续费，1-已开通

    private String orderName; //订单名称

    private String vipIcon; //Icon地址

    private String expireDate; //到期日期

    private String present; //赠送内容

    private int productId; //产品id

    private String productionName; //产品名称

    public int getChildNum() {
        return childNum;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductionName() {
        return productionName;
    }

    public void setProductionName(String productionName) {
        this.productionName = productionName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.childNum);
        dest.writeString(this.orderName);
        dest.writeString(this.expireDate);
        dest.writeInt(this.isOpen);
        dest.writeDouble(this.price);
        dest.writeInt(this.productId);
        dest.writeString(this.productionName);
        dest.writeDouble(this.totalPrice);
        dest.writeString(this.vipIcon);
        dest.writeString(this.present);
    }

    /**
     * A no-argument instance starts with every number at 0 and every string null, so isOpen begins
     * at 0.
     */
    public SchoolVipInfo() {
    }

    /**
     * Mirrors writeToParcel call for call: int, string, string, int, double, int, string, double,
     * string, string.
     */
    protected SchoolVipInfo(Parcel in) {
        this.childNum = in.readInt();
        this.orderName = in.readString();
        this.expireDate = in.readString();
        this.isOpen = in.readInt();
        this.price = in.readDouble();
        this.productId = in.readInt();
        this.productionName = in.readString();
        this.totalPrice = in.readDouble();
        this.vipIcon = in.readString();
        this.present = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<SchoolVipInfo> CREATOR = new Parcelable.Creator<SchoolVipInfo>() {
        @Override
        public SchoolVipInfo createFromParcel(Parcel source) {
            return new SchoolVipInfo(source);
        }

        @Override
        public SchoolVipInfo[] newArray(int size) {
            return new SchoolVipInfo[size];
        }
    };
}
