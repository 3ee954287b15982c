/*
 * Parcelable record of one order: child, school and class details, payment fields, timestamps and
 * a list of DetailBean line items. Values are plain fields, set through setters or rebuilt from a
 * Parcel. A Parcel carries no field names, so writeToParcel and the Parcel constructor must touch
 * the same fields in the same order with matching types. CREATOR is what Android calls to rebuild
 * instances, for example when MyOrderDetailFragment reads one from its arguments.
 */
package com.renvovan.cicada.business.myorder.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的订单
 */
public class OrderInfo implements Parcelable {

    /**
     * No field has a default beyond Java's: numbers start at 0, and strings and the detail list
     * start at null until a setter or the parcel constructor fills them.
     */
    private long childId;
    private int id;
    private String phoneNum;
    private long userId;
    private long payDate;
    private int goodsType;
    private long itemNum;
    private String itemName;
    /**
     * MyOrderDetailFragment treats the value 1 here as the state that hides the payment controls
     * and shows the success block.
     */
    private int tradeStatus;
    private String orderType;
    private int status;
    private String orderNum;
    /**
     * This is the only amount held as a number; itemPrice, discount, totalFee and price are
     * strings and are displayed or passed on exactly as stored, e.g. totalFee "29.90" is shown as
     * "￥29.90".
     */
    private double discountPrice;
    private String itemPrice;
    private String itemAttr;
    private int productId;
    private String discount;
    private String totalFee;
    private int payType;
    private String childName;
    private long classId;
    private String className;
    private String schoolName;
    private long schoolId;
    private int paymentStatus;
    private String childIcon;
    private String planNum;
    private int chaCancelStatus;
    private String price;
    private String name;
    private int month;
    private String payWay;
    private String orderId;

    /**
     * These two timestamps are declared after the others and are also written last in the parcel,
     * after the detail list.
     */
    private long createDate;
    private long lastModDate;

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * Can be null: the parcel round trip keeps null as null and an empty list as an empty list,
     * and an unparcelled list is a new ArrayList.
     */
    private List<DetailBean> detail;

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public long getPayDate() {
        return payDate;
    }

    public void setPayDate(long payDate) {
        this.payDate = payDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public int getChaCancelStatus() {
        return chaCancelStatus;
    }

    public void setChaCancelStatus(int chaCancelStatus) {
        this.chaCancelStatus = chaCancelStatus;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getLastModDate() {
        return lastModDate;
    }

    public void setLastModDate(long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemAttr() {
        return itemAttr;
    }

    public void setItemAttr(String itemAttr) {
        this.itemAttr = itemAttr;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getItemNum() {
        return itemNum;
    }

    public void setItemNum(long itemNum) {
        this.itemNum = itemNum;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * A line item with a long id and a string name and price, parcelled in that order. It must be
     * Parcelable so the detail list can be written with writeTypedList.
     */
    public static class DetailBean implements Parcelable{

        private long id;
        private String name;
        private String price;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here is the wire format; the Parcel constructor below reads id, name
            // and price in the same order with the same types.
            dest.writeLong(this.id);
            dest.writeString(this.name);
            dest.writeString(this.price);
        }

        public DetailBean() {
        }

        /**
         * Called by CREATOR. Reading in any other order than writeToParcel would put one field's
         * bytes into another.
         */
        protected DetailBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
            this.price = in.readString();
        }

        /**
         * OrderInfo's Parcel constructor passes this to createTypedArrayList to rebuild each line
         * item.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {

            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                // Returns an array of nulls of the requested size, which is what Parcelable array
                // handling expects.
                return new DetailBean[size];
            }
        };

    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Writes 36 values, and each write type must match the read at the same position in
     * OrderInfo(Parcel); for example, childId is writeLong here and readLong first there. A new
     * field must be added to both methods at the same place, or every later value is read from the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.childId);
        dest.writeInt(this.id);
        dest.writeString(this.phoneNum);
        dest.writeLong(this.userId);
        dest.writeLong(this.payDate);
        dest.writeInt(this.goodsType);
        dest.writeLong(this.itemNum);
        dest.writeString(this.itemName);
        dest.writeInt(this.tradeStatus);
        dest.writeString(this.orderType);
        dest.writeInt(this.status);
        dest.writeString(this.orderNum);
        dest.writeDouble(this.discountPrice);
        dest.writeString(this.itemPrice);
        dest.writeString(this.itemAttr);
        dest.writeInt(this.productId);
        dest.writeString(this.discount);
        dest.writeString(this.totalFee);
        dest.writeInt(this.payType);
        dest.writeString(this.childName);
        dest.writeLong(this.classId);
        dest.writeString(this.className);
        dest.writeString(this.schoolName);
        dest.writeLong(this.schoolId);
        dest.writeInt(this.paymentStatus);
        dest.writeString(this.childIcon);
        dest.writeString(this.planNum);
        dest.writeInt(this.chaCancelStatus);
        dest.writeString(this.price);
        dest.writeString(this.name);
        dest.writeInt(this.month);
        dest.writeString(this.payWay);
        dest.writeString(this.orderId);
        // writeTypedList writes a length, -1 for null, and then each item through
        // DetailBean.writeToParcel.
        dest.writeTypedList(this.detail);
        dest.writeLong(this.createDate);
        dest.writeLong(this.lastModDate);
    }

    public OrderInfo() {
    }

    /**
     * Mirrors writeToParcel line for line, reading each value back with the matching type.
     */
    protected OrderInfo(Parcel in) {
        this.childId = in.readLong();
        this.id = in.readInt();
        this.phoneNum = in.readString();
        this.userId = in.readLong();
        this.payDate = in.readLong();
        this.goodsType = in.readInt();
        this.itemNum = in.readLong();
        this.itemName = in.readString();
        this.tradeStatus = in.readInt();
        this.orderType = in.readString();
        this.status = in.readInt();
        this.orderNum = in.readString();
        this.discountPrice = in.readDouble();
        this.itemPrice = in.readString();
        this.itemAttr = in.readString();
        this.productId = in.readInt();
        this.discount = in.readString();
        this.totalFee = in.readString();
        this.payType = in.readInt();
        this.childName = in.readString();
        this.classId = in.readLong();
        this.className = in.readString();
        this.schoolName = in.readString();
        this.schoolId = in.readLong();
        this.paymentStatus = in.readInt();
        this.childIcon = in.readString();
        this.planNum = in.readString();
        this.chaCancelStatus = in.readInt();
        this.price = in.readString();
        this.name = in.readString();
        this.month = in.readInt();
        this.payWay = in.readString();
        this.orderId = in.readString();
        // Uses DetailBean.CREATOR for each element and returns null when the length written was
        // -1.
        this.detail = in.createTypedArrayList(DetailBean.CREATOR);
        this.createDate = in.readLong();
        this.lastModDate = in.readLong();
    }

    /**
     * Android looks up this static field by name to unparcel OrderInfo, so it must stay public,
     * static and final.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
