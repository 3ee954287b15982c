/*
 * Wraps a single RoleInfo, set at construction and replaceable through setRoleInfo.
 */
package com.renvovan.cicada.business.contact.domain;

public class EMsgSelectedRole {
    RoleInfo roleInfo;

    public EMsgSelectedRole(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }
}
