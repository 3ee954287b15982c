/*
 * Holds one bill's detail: order, name, total, payment status, payer and school data, and the list
 * of line items. It is Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding, removing or reordering a field means changing both in
 * step, or values land in the wrong fields. The line items are DetailBeans, which are
 * Serializable. writeList therefore stores each one in serialized form, and readArrayList rebuilds
 * them using DetailBean's class loader. CREATOR is how the platform rebuilds a bill from a Parcel.
 */
package com.torsalio.buisness.payassistant.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情：缴费项目、金额、支付状态和学生信息
 */
public class BillDetailInfo implements Parcelable, BillRow {

    /**
     * 一项缴费明细
     */
    public static class DetailBean implements Serializable {
        /**
         * Must stay the same for DetailBeans that were serialized earlier to be read back.
         */
        private static final long serialVersionUID = 1L;

        private String name;
        private String price;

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
    }

    private String orderId; // 订单号
    private String name; // 账单名称
    private String price; // 总金额（元）
    private int paymentStatus; // 1 未支付，2 已支付，3 支付失败
    private long createDate;
    private String payWay; // 支付方式
    private long schoolId;
    private String schoolName;
    private String className;
    private String childName;
    /**
     * Starts empty, so a bill built with the no-argument constructor has no null list. setDetail
     * can still replace it with null.
     */
    private List<DetailBean> detail = new ArrayList<DetailBean>();

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public BillDetailInfo() {
    }

    /**
     * Reads each field in the same order that writeToParcel writes it.
     */
    protected BillDetailInfo(Parcel in) {
        orderId = in.readString();
        name = in.readString();
        price = in.readString();
        paymentStatus = in.readInt();
        createDate = in.readLong();
        payWay = in.readString();
        schoolId = in.readLong();
        schoolName = in.readString();
        className = in.readString();
        childName = in.readString();
        // The DetailBean class loader lets the serialized items be rebuilt. A null list that was
        // written comes back as null.
        detail = in.readArrayList(DetailBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor above.
        dest.writeString(orderId);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeInt(paymentStatus);
        dest.writeLong(createDate);
        dest.writeString(payWay);
        dest.writeLong(schoolId);
        dest.writeString(schoolName);
        dest.writeString(className);
        dest.writeString(childName);
        // writeList writes each DetailBean through writeValue, which serializes it because it is
        // Serializable.
        dest.writeList(detail);
    }

    @Override
    public int describeContents() {
        // 0 because the bill contains no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild a bill from a Parcel and to create typed
     * arrays of bills.
     */
    public static final Creator<BillDetailInfo> CREATOR = new Creator<BillDetailInfo>() {
        @Override
        public BillDetailInfo createFromParcel(Parcel source) {
            return new BillDetailInfo(source);
        }

        @Override
        public BillDetailInfo[] newArray(int size) {
            return new BillDetailInfo[size];
        }
    };
}
