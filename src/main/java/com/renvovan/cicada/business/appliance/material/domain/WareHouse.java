/*
 * Pairs a warehouse name with a Double count, both null until their setters run. The class does no
 * other work.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class WareHouse {

    private Double count;
    private String wareHouseName;

    public Double getCount() {
        return count;
    }

    public String getWareHouseName() {
        return wareHouseName;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public void setWareHouseName(String wareHouseName) {
        this.wareHouseName = wareHouseName;
    }
}
