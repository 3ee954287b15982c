/*
 * Carries one material record (codes, names, Long-valued dates, counts, prices, stock figures,
 * warehouse and validity data) plus a local checked flag. It crosses Android component boundaries
 * as a Parcel through writeToParcel, the Parcel constructor and CREATOR. Because it implements
 * Serializable, it can also go through Java serialization. The parcel uses its own fixed sequence,
 * not the declaration order of the fields, and the writer and reader must match it line for line.
 * Boxed numbers travel via writeValue/readValue so that null values are kept.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MaterialItem implements Parcelable, Serializable {

    private String abbreviation;
    private Long catalogCode;
    private String code;
    private Long createDate;
    private Long createDateAsDate;
    private String creatorName;
    /**
     * currentTotalCount is held as a String, so it is parceled with writeString. Changing its type
     * means changing both the writer call and the reader call, or this slot will be read with the
     * wrong method.
     */
    private String currentTotalCount;
    private String des;
    private Long id;
    private Long lastModDate;
    private Long lastModDateAsDate;
    private Long lastModifier;
    private String lastModifierName;
    private String name;
    private String picture;
    /**
     * price, stock, stockCount, totalPrice and useCount are Doubles, so fractional quantities pass
     * through unchanged, and any of them may be null.
     */
    private Double price;
    private Long schoolId;
    private String spec;
    private String status;
    private Double stock;
    private Double stockCount;
    private Double totalPrice;
    private String unit;
    private Double useCount;
    private Long warehouseId;
    private String warehouseName;
    private Long validityDate;
    /**
     * Defaults to false. As an ordinary non-transient field it is included in Java serialization,
     * and it is also the final byte of the parcel.
     */
    private boolean isChecked = false;


    /**
     * Creates an empty item to be filled through the setters. Every reference field starts as null
     * and isChecked as false.
     */
    public MaterialItem() {
    }


    /**
     * Reads fields in the same order writeToParcel writes them, which differs from the declaration
     * order. totalPrice comes right after price, ahead of stock, stockCount and useCount, and
     * validityDate comes before warehouseId. When adding a field, add it at the same position in
     * both methods.
     */
    protected MaterialItem(Parcel in) {
        abbreviation = in.readString();
        // readValue returns null where null was written, so this cast yields null. A value of
        // another type arriving here from a mismatched order would throw ClassCastException.
        catalogCode = (Long) in.readValue(Long.class.getClassLoader());
        code = in.readString();
        createDate = (Long) in.readValue(Long.class.getClassLoader());
        createDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        creatorName = in.readString();
        currentTotalCount = in.readString();
        des = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        lastModDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModDateAsDate = (Long) in.readValue(Long.class.getClassLoader());
        lastModifier = (Long) in.readValue(Long.class.getClassLoader());
        lastModifierName = in.readString();
        name = in.readString();
        picture = in.readString();
        price = (Double) in.readValue(Double.class.getClassLoader());
        totalPrice = (Double) in.readValue(Double.class.getClassLoader());
        stock = (Double) in.readValue(Double.class.getClassLoader());
        stockCount = (Double) in.readValue(Double.class.getClassLoader());
        useCount = (Double) in.readValue(Double.class.getClassLoader());
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        spec = in.readString();
        status = in.readString();
        unit = in.readString();
        validityDate = (Long) in.readValue(Long.class.getClassLoader());
        warehouseId = (Long) in.readValue(Long.class.getClassLoader());
        warehouseName = in.readString();
        // Any non-zero byte is read as true, matching the 1 or 0 written for isChecked.
        isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(abbreviation);
        dest.writeValue(catalogCode);
        dest.writeString(code);
        dest.writeValue(createDate);
        dest.writeValue(createDateAsDate);
        dest.writeString(creatorName);
        dest.writeString(currentTotalCount);
        dest.writeString(des);
        dest.writeValue(id);
        dest.writeValue(lastModDate);
        dest.writeValue(lastModDateAsDate);
        dest.writeValue(lastModifier);
        dest.writeString(lastModifierName);
        dest.writeString(name);
        dest.writeString(picture);
        // writeValue records a type tag before each boxed value. That tag is how a null Double or
        // Long is told apart from a real number when the value is read back.
        dest.writeValue(price);
        dest.writeValue(totalPrice);
        dest.writeValue(stock);
        dest.writeValue(stockCount);
        dest.writeValue(useCount);
        dest.writeValue(schoolId);
        dest.writeString(spec);
        dest.writeString(status);
        dest.writeString(unit);
        dest.writeValue(validityDate);
        dest.writeValue(warehouseId);
        dest.writeString(warehouseName);
        // isChecked is a primitive boolean that cannot be null, so one byte is enough: 1 for true,
        // 0 for false.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }


    /**
     * The framework finds this field by the exact name CREATOR when rebuilding MaterialItem
     * objects from a Parcel, including arrays and lists of them.
     */
    public static final Creator<MaterialItem> CREATOR = new Creator<MaterialItem>() {
        @Override
        public MaterialItem createFromParcel(Parcel in) {
            return new MaterialItem(in);
        }

        @Override
        public MaterialItem[] newArray(int size) {
            // Returns an array of the requested length with all slots null, which the framework
            // then fills with objects from createFromParcel.
            return new MaterialItem[size];
        }
    };

    public String getAbbreviation() {
        return abbreviation;
    }

    public Long getCatalogCode() {
        return catalogCode;
    }

    public String getCode() {
        return code;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Long getCreateDateAsDate() {
        return createDateAsDate;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCurrentTotalCount() {
        return currentTotalCount;
    }

    public String getDes() {
        return des;
    }

    public Long getId() {
        return id;
    }

    public Long getLastModDate() {
        return lastModDate;
    }

    public Long getLastModDateAsDate() {
        return lastModDateAsDate;
    }

    public Long getLastModifier() {
        return lastModifier;
    }

    public String getLastModifierName() {
        return lastModifierName;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public Double getPrice() {
        return price;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSpec() {
        return spec;
    }

    public String getStatus() {
        return status;
    }

    public Double getStock() {
        return stock;
    }

    public Double getStockCount() {
        return stockCount;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public Double getUseCount() {
        return useCount;
    }

    public Long getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public Long getValidityDate() {
        return validityDate;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public void setCatalogCode(Long catalogCode) {
        this.catalogCode = catalogCode;
    }

    /**
     * Changes only the flag. The new value is carried along when the item is parceled or
     * serialized.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateAsDate(Long createDateAsDate) {
        this.createDateAsDate = createDateAsDate;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCurrentTotalCount(String currentTotalCount) {
        this.currentTotalCount = currentTotalCount;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastModDate(Long lastModDate) {
        this.lastModDate = lastModDate;
    }

    public void setLastModDateAsDate(Long lastModDateAsDate) {
        this.lastModDateAsDate = lastModDateAsDate;
    }

    public void setLastModifier(Long lastModifier) {
        this.lastModifier = lastModifier;
    }

    public void setLastModifierName(String lastModifierName) {
        this.lastModifierName = lastModifierName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock(Double stock) {
        this.stock = stock;
    }

    public void setStockCount(Double stockCount) {
        this.stockCount = stockCount;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUseCount(Double useCount) {
        this.useCount = useCount;
    }

    public void setWarehouseId(Long warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public void setValidityDate(Long validityDate) {
        this.validityDate = validityDate;
    }
}
