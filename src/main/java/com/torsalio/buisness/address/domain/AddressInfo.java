/*
 * Holds one shipping address as a serializable bean: an id, the recipient, a phone number, the
 * province, city and district names, a street line and a default flag. AddAddressPresenter checks
 * this object and sends it as request data, and AddressManagementPresenter receives lists of it.
 */
package com.torsalio.buisness.address.domain;

import java.io.Serializable;

/**
 * 收货地址。isDefault 为 1 时是默认地址。
 */
public class AddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String userName;
    private String phone;
    /**
     * The accessors use the same spelling, and AddAddressPresenter reads this field through
     * getProvice.
     */
    private String provice;
    private String city;
    private String district;
    private String street;
    /**
     * An int flag rather than a boolean, so every value other than 1 reads as not default.
     */
    private int isDefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
