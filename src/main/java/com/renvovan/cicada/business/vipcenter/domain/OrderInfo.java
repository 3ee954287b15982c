/*
 * Holds one order as the placeOrder endpoint returns it, and carries it between screens as a
 * Parcelable. VipPaymentActivity reads it from its intent and shows the strings and numbers as
 * they are. Prices, discount and total are kept as strings, so no amount is ever parsed or
 * recomputed here. The Parcel constructor and writeToParcel must list the same fields in the same
 * order, because a Parcel stores only values, never names.
 */
package com.renvovan.cicada.business.vipcenter.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 */

public class OrderInfo implements Parcelable {

  private String orderNum;// 订单号
  private String itemName;// 商品名称
  private String itemAttr;// 商品属性
  private String itemPrice; // 商品单价
  private int itemNum;// 商品数量
  private String discount;// 折扣
  private String discountPrice;// 折后价
  private String totalFee;// 总计金额
  /**
   * An int flag carried through the Parcel with readInt and writeInt. No shown screen reads it.
   */
  private int needAddress;// 是否需要收货地址
  private String present;// 赠送信息
  /**
   * VipPaymentActivity shows the payment choices only when this is 0. Any other value hides them,
   * and the pay button only confirms the order.
   */
  private int isExchange;// 是否需要支付 0:需要支付

  public OrderInfo() {
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them: string, string, string, string,
   * int, string, string, string, int, string, int. If itemNum and discount were swapped on one
   * side only, an int slot would be read as a string, and every later field would shift.
   */
  protected OrderInfo(Parcel in) {
    this.orderNum = in.readString();
    this.itemName = in.readString();
    this.itemAttr = in.readString();
    this.itemPrice = in.readString();
    this.itemNum = in.readInt();
    this.discount = in.readString();
    this.discountPrice = in.readString();
    this.totalFee = in.readString();
    this.needAddress = in.readInt();
    this.present = in.readString();
    this.isExchange = in.readInt();
  }

  /**
   * Creator
   */
  public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
    // Called by the platform when an OrderInfo is taken from an Intent or Bundle, for example by
    // getParcelableExtra in VipPaymentActivity.
    @Override public OrderInfo createFromParcel(Parcel source) {
      return new OrderInfo(source);
    }

    // Only allocates the array. Its slots stay null until the platform fills them.
    @Override public OrderInfo[] newArray(int size) {
      return new OrderInfo[size];
    }
  };

  /**
   * Returns 0 because the fields are only strings and ints, with no file descriptors.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * This write order is the contract for the Parcel constructor. A new field must be added at the
   * same position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.orderNum);
    dest.writeString(this.itemName);
    dest.writeString(this.itemAttr);
    dest.writeString(this.itemPrice);
    dest.writeInt(this.itemNum);
    dest.writeString(this.discount);
    dest.writeString(this.discountPrice);
    dest.writeString(this.totalFee);
    dest.writeInt(this.needAddress);
    dest.writeString(this.present);
    dest.writeInt(this.isExchange);
  }

  public String getDiscount() {
    return discount;
  }

  public String getDiscountPrice() {
    return discountPrice;
  }

  public int getIsExchange() {
    return isExchange;
  }

  public String getItemAttr() {
    return itemAttr;
  }

  public String getItemName() {
    return itemName;
  }

  public int getItemNum() {
    return itemNum;
  }

  public String getItemPrice() {
    return itemPrice;
  }

  public int getNeedAddress() {
    return needAddress;
  }

  public String getOrderNum() {
    return orderNum;
  }

  public String getPresent() {
    return present;
  }

  public String getTotalFee() {
    return totalFee;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public void setDiscountPrice(String discountPrice) {
    this.discountPrice = discountPrice;
  }

  public void setIsExchange(int isExchange) {
    this.isExchange = isExchange;
  }

  public void setItemAttr(String itemAttr) {
    this.itemAttr = itemAttr;
  }

  public void setItemName(String itemName) {
    this.itemName = itemName;
  }

  public void setItemNum(int itemNum) {
    this.itemNum = itemNum;
  }

  public void setItemPrice(String itemPrice) {
    this.itemPrice = itemPrice;
  }

  public void setNeedAddress(int needAddress) {
    this.needAddress = needAddress;
  }

  public void setOrderNum(String orderNum) {
    this.orderNum = orderNum;
  }

  public void setPresent(String present) {
    this.present = present;
  }

  public void setTotalFee(String totalFee) {
    this.totalFee = totalFee;
  }
}
