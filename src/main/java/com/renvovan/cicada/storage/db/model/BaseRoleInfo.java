/*
 * Plain holder for a role's id, master flag and name, filled either field by field or copied from
 * a RoleInfo domain object, with a getter and setter for each field.
 */
package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.business.contact.domain.RoleInfo;

public class BaseRoleInfo {
  private Long id;
  private int isMaster;
  private String roleName;

  public BaseRoleInfo() {
  }

  /**
   * A null roleInfo leaves every field at its default: id null, isMaster 0 and roleName null.
   */
  public BaseRoleInfo(RoleInfo roleInfo){
    if(null!=roleInfo){
      this.id = roleInfo.getId();
      this.isMaster = roleInfo.getIsMaster();
      this.roleName = roleInfo.getRoleName();
    }
  }

  public BaseRoleInfo(Long id, int isMaster, String roleName) {
    this.id = id;
    this.isMaster = isMaster;
    this.roleName = roleName;
  }

  public Long getId() {
    return id;
  }

  public int getIsMaster() {
    return isMaster;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setIsMaster(int isMaster) {
    this.isMaster = isMaster;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }
}
