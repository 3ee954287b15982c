/*
 * Plain holder for one entry: code, entryDate, id, inOutStatus, totalPrice, typeName, goodsName
 * and a nested list of GoodsHistoryList objects. It only stores and returns what the setters give
 * it.
 */
package com.renvovan.cicada.business.appliance.material.domain;

import java.util.List;

public class IncomeOutInventoryDetailInfo {

    private String code;
    /**
     * entryDate is a Long rather than a date type, so any conversion or formatting happens in the
     * code that reads it.
     */
    private Long entryDate;
    private Long id;
    /**
     * inOutStatus is a boxed Integer and may be null. Unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer inOutStatus;
    private Double totalPrice;
    private String typeName;
    private List<GoodsHistoryList> goodsHistoryList;
    private String goodsName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Long entryDate) {
        this.entryDate = entryDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getInOutStatus() {
        return inOutStatus;
    }

    public void setInOutStatus(Integer inOutStatus) {
        this.inOutStatus = inOutStatus;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set.
     */
    public List<GoodsHistoryList> getGoodsHistoryList() {
        return goodsHistoryList;
    }

    public void setGoodsHistoryList(List<GoodsHistoryList> goodsHistoryList) {
        this.goodsHistoryList = goodsHistoryList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
