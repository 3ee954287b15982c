/*
 * Maps the numeric package codes 101 to 104 to the string resource id of each package's display
 * name. typeOf scans values() in declaration order and returns the first constant whose code
 * matches. An unknown code, such as 105, falls through the loop and yields null, so callers must
 * check for null.
 */
package com.renvovan.cicada.business.vipcenter.domain;

import com.renvovan.cicada.R;

/**
 * <p>VIP套餐类型</p>
 */

public enum PackageType {

  /**
   * 成长档案
   */
  GROWING(101, R.string.package_type_growing),

  /**
   * 安全特权
   */
  SECURITY(102, R.string.package_type_security),

  /**
   * 活动直播
   */
  LIVE(103, R.string.package_type_live),

  /**
   * 家园共育
   */
  PARENTS(104, R.string.package_type_parents);

  /**
   * 套餐类型的值
   */
  private int value;

  /**
   * 套餐名称的字符串资源ID
   */
  private int name;

  PackageType(int value, int name) {
    this.value = value;
    this.name = name;
  }

  public static PackageType typeOf(int value) {
    for (PackageType packageType : PackageType.values()) {
      if (value == packageType.getValue()) {
        return packageType;
      }
    }
    return null;
  }

  public int getName() {
    return this.name;
  }

  public int getValue() {
    return this.value;
  }
}
