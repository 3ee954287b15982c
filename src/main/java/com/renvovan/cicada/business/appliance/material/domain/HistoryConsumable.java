/*
 * Holds one consumable record (code, quantities, prices, creator and ids) plus a local expand
 * flag, and lets it travel between Android components as a Parcel. writeToParcel writes the fields
 * in a fixed sequence, and the Parcel constructor reads them back in that same sequence. CREATOR
 * connects that constructor to the framework, so the writer and the reader must always change
 * together. Boxed numbers go through writeValue/readValue so that null survives the round trip,
 * while Strings use writeString/readString.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryConsumable implements Parcelable {

    private String code;
    private Double count;
    private Long creator;
    private String creatorName;
    private Long currentTotalCount;
    private String des;
    private Long goodsId;
    private Long id;
    private String name;
    private Double price;
    private Long reqId;
    private Long schoolId;
    private String spec;
    private Long status;
    private Double totalPrice;
    private String unit;

    /**
     * Defaults to false for new objects. Because it is a primitive, it is parceled as a single 1
     * or 0 byte at the very end rather than through writeValue.
     */
    private boolean isExpand = false;


    /**
     * Leaves every reference field null and isExpand false; callers fill the object afterwards
     * through the setters.
     */
    public HistoryConsumable() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so reordering either side silently moves values into the wrong fields or fails on a cast.
     */
    protected HistoryConsumable(Parcel in) {
        code = in.readString();
        // readValue gives back null where null was written, so this cast yields null. A value of
        // another type landing here from a mismatched order would throw ClassCastException.
        count = (Double) in.readValue(Double.class.getClassLoader());
        creator = (Long) in.readValue(Long.class.getClassLoader());
        creatorName = in.readString();
        currentTotalCount = (Long) in.readValue(Long.class.getClassLoader());
        des = in.readString();
        goodsId = (Long) in.readValue(Long.class.getClassLoader());
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        reqId = (Long) in.readValue(Long.class.getClassLoader());
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        spec = in.readString();
        status = (Long) in.readValue(Long.class.getClassLoader());
        totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        unit = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for isExpand.
        isExpand = in.readByte() != 0;
    }

    /**
     * flags is not consulted, so the same layout is written on every call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // writeValue records a type tag before the value, which is how a null Double is written
        // and later read back as null; writeDouble could not carry null.
        dest.writeValue(count);
        dest.writeValue(creator);
        dest.writeString(creatorName);
        dest.writeValue(currentTotalCount);
        dest.writeString(des);
        dest.writeValue(goodsId);
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeValue(price);
        dest.writeValue(reqId);
        dest.writeValue(schoolId);
        dest.writeString(spec);
        dest.writeValue(status);
        dest.writeValue(totalPrice);
        dest.writeString(unit);
        dest.writeByte((byte) (isExpand ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks this field up by the exact name CREATOR to rebuild objects, so renaming
     * or removing it breaks unparceling.
     */
    public static final Creator<HistoryConsumable> CREATOR = new Creator<HistoryConsumable>() {
        @Override
        public HistoryConsumable createFromParcel(Parcel in) {
            return new HistoryConsumable(in);
        }

        @Override
        public HistoryConsumable[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new HistoryConsumable[size];
        }
    };

    public String getCode() {
        return code;
    }

    public Double getCount() {
        return count;
    }

    public Long getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public Long getCurrentTotalCount() {
        return currentTotalCount;
    }

    public String getDes() {
        return des;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Double getPrice() {
        return price;
    }

    public Long getReqId() {
        return reqId;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSpec() {
        return spec;
    }

    public Long getStatus() {
        return status;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCurrentTotalCount(Long currentTotalCount) {
        this.currentTotalCount = currentTotalCount;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setReqId(Long reqId) {
        this.reqId = reqId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
