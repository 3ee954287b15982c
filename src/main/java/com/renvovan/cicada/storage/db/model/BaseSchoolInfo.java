/*
 * Plain holder for a school entry (school id, name, icon and role type) plus its own id. It is
 * built either from a SchoolInfo domain object or from all five values, with a getter and setter
 * for each field.
 */
package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.business.contact.domain.SchoolInfo;

public class BaseSchoolInfo {
  private Long schoolId;
  private String schoolName;
  private String schoolIcon;
  private int roleType;
  private Long id;

  public BaseSchoolInfo() {
  }

  /**
   * Copies four fields from schoolInfo but never id, so id stays null here. A null schoolInfo
   * leaves every field at its default, with roleType 0.
   */
  public BaseSchoolInfo(SchoolInfo schoolInfo){
    if(null!=schoolInfo){
      this.schoolId = schoolInfo.getSchoolId();
      this.schoolName = schoolInfo.getSchoolName();
      this.schoolIcon = schoolInfo.getSchoolIcon();
      this.roleType = schoolInfo.getRoleType();
    }
  }

  /**
   * id comes before schoolId, so the first two Long arguments sit side by side and must be passed
   * in that order.
   */
  public BaseSchoolInfo(Long id, Long schoolId, String schoolName, String schoolIcon, int roleType) {
    this.id = id;
    this.schoolId = schoolId;
    this.schoolName = schoolName;
    this.schoolIcon = schoolIcon;
    this.roleType = roleType;
  }

  public Long getId() {
    return id;
  }

  public int getRoleType() {
    return roleType;
  }

  public String getSchoolIcon() {
    return schoolIcon;
  }

  public Long getSchoolId() {
    return schoolId;
  }

  public String getSchoolName() {
    return schoolName;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setRoleType(int roleType) {
    this.roleType = roleType;
  }

  public void setSchoolIcon(String schoolIcon) {
    this.schoolIcon = schoolIcon;
  }

  public void setSchoolId(Long schoolId) {
    this.schoolId = schoolId;
  }

  public void setSchoolName(String schoolName) {
    this.schoolName = schoolName;
  }
}
