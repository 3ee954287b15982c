/*
 * Stores one goods row: code, goodsId, goodsName, picture and unit, plus eight Double amounts
 * named qcje, qcsl, qmje, qmsl, rkje, rksl, cksl and ckje. Every member is a plain getter or
 * setter. No amount is derived from the others here, so any relation among them must be kept by
 * whoever fills the object.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class IncomeOutInventoryInfo {

    private String code;
    private Long goodsId;
    private String goodsName;
    private String picture;
    /**
     * All eight amounts are boxed Doubles that stay null until set, so arithmetic on them needs a
     * null check before unboxing.
     */
    private Double qcje;
    private Double qcsl;
    private Double qmje;
    private Double qmsl;
    private Double rkje;
    private Double rksl;
    private String unit;
    /**
     * cksl and ckje are declared after unit, apart from the other amounts. This class has no
     * serialization of its own, so declaration order has no effect on behavior.
     */
    private Double cksl;
    private Double ckje;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Double getQcje() {
        return qcje;
    }

    public void setQcje(Double qcje) {
        this.qcje = qcje;
    }

    public Double getQcsl() {
        return qcsl;
    }

    public void setQcsl(Double qcsl) {
        this.qcsl = qcsl;
    }

    public Double getQmje() {
        return qmje;
    }

    public void setQmje(Double qmje) {
        this.qmje = qmje;
    }

    public Double getQmsl() {
        return qmsl;
    }

    public void setQmsl(Double qmsl) {
        this.qmsl = qmsl;
    }

    public Double getRkje() {
        return rkje;
    }

    public void setRkje(Double rkje) {
        this.rkje = rkje;
    }

    public Double getRksl() {
        return rksl;
    }

    public void setRksl(Double rksl) {
        this.rksl = rksl;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getCksl() {
        return cksl;
    }

    public void setCksl(Double cksl) {
        this.cksl = cksl;
    }

    public Double getCkje() {
        return ckje;
    }

    public void setCkje(Double ckje) {
        this.ckje = ckje;
    }
}
