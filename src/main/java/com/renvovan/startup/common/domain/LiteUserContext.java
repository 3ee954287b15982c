package com.renvovan.startup.common.domain;

import java.io.Serializable;

/**
 * Who the signed-in user is to the app: customer type (teacher, parent...) and role.
 */
public class LiteUserContext implements Serializable {

    private int customerType;
    private int roleType;

    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
