/*
 * Carries a purchase request's item, child, school and order fields from the web page to the
 * purchase screen. Carrying them as a Parcelable lets them travel in an Intent or Bundle. The
 * parcel constructor and writeToParcel read and write the twelve fields in the same order. CREATOR
 * is the hook Android uses to rebuild the object on the receiving side. Only setters exist for
 * productType, vipStatus and itemPrice, but all three are still written to and read from the
 * parcel.
 */
package com.renvovan.startup.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a payment page asks to buy, handed from the web page to the purchase screen.
 */
public class UrlParams implements Parcelable {

    private String packageType;
    private long childId;
    private int itemId;
    private int productType;
    private int vipStatus;
    private int itemNum;
    private int orderType;
    private String itemName;
    private String itemTotal;
    private String itemPrice;
    private int itemType;
    private long schoolId;

    public UrlParams() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them, with the same types.
     * Adding, removing or reordering a field on one side only would shift every later read. For
     * example, a long read where an int was written would garble every field after it.
     */
    protected UrlParams(Parcel in) {
        packageType = in.readString();
        childId = in.readLong();
        itemId = in.readInt();
        productType = in.readInt();
        vipStatus = in.readInt();
        itemNum = in.readInt();
        orderType = in.readInt();
        itemName = in.readString();
        itemTotal = in.readString();
        itemPrice = in.readString();
        itemType = in.readInt();
        schoolId = in.readLong();
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(String itemTotal) {
        this.itemTotal = itemTotal;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Any new field must be written here and read in the parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageType);
        dest.writeLong(childId);
        dest.writeInt(itemId);
        dest.writeInt(productType);
        dest.writeInt(vipStatus);
        dest.writeInt(itemNum);
        dest.writeInt(orderType);
        dest.writeString(itemName);
        dest.writeString(itemTotal);
        dest.writeString(itemPrice);
        dest.writeInt(itemType);
        dest.writeLong(schoolId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name to rebuild a UrlParams from a parcel. It must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<UrlParams> CREATOR = new Creator<UrlParams>() {
        @Override
        public UrlParams createFromParcel(Parcel in) {
            return new UrlParams(in);
        }

        @Override
        public UrlParams[] newArray(int size) {
            return new UrlParams[size];
        }
    };
}
