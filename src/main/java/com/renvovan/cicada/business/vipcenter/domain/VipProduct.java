/*
 * Describes one product offered for purchase; fetchVipProducts returns a list of these. It is
 * Parcelable so it can move between screens. The Parcel constructor must read fields in the same
 * order writeToParcel writes them, because a Parcel keeps no field names. isCheck travels along
 * with the server fields, so a checked state set on one screen survives the trip.
 */
package com.renvovan.cicada.business.vipcenter.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品
 */

public class VipProduct implements Parcelable {
  private String comment; // 商品描述
  private String discount; // 商品折扣
  private String price; // 商品价格
  private int productId; // 商品ID
  private String productionName; // 商品名称
  private String vipIcon; // 商品icon
  private int vipType;

  /**
   * Set only through setCheck. Like every other field it is copied into the Parcel, so it survives
   * being passed in an Intent.
   */
  private boolean isCheck;

  public VipProduct() {
  }

  /**
   * Order must match writeToParcel exactly: four leading values (string, string, string, int),
   * then name, icon, type and the check byte.
   */
  protected VipProduct(Parcel in) {
    this.comment = in.readString();
    this.discount = in.readString();
    this.price = in.readString();
    this.productId = in.readInt();
    this.productionName = in.readString();
    this.vipIcon = in.readString();
    this.vipType = in.readInt();
    // Parcel has no boolean read here, so the flag comes back from one byte: any nonzero byte
    // means true.
    this.isCheck = in.readByte() != 0;
  }

  /**
   * Creator
   */
  public static final Creator<VipProduct> CREATOR = new Creator<VipProduct>() {
    @Override public VipProduct createFromParcel(Parcel source) {
      return new VipProduct(source);
    }

    @Override public VipProduct[] newArray(int size) {
      return new VipProduct[size];
    }
  };

  /**
   * Returns 0 because no field holds a file descriptor.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * The write order is the contract for the Parcel constructor. A new field goes at the same
   * position in both.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.comment);
    dest.writeString(this.discount);
    dest.writeString(this.price);
    dest.writeInt(this.productId);
    dest.writeString(this.productionName);
    dest.writeString(this.vipIcon);
    dest.writeInt(this.vipType);
    // Stores the boolean as byte 1 or 0. The constructor turns any nonzero byte back into true.
    dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
  }

  public String getComment() {
    return comment;
  }

  public String getDiscount() {
    return discount;
  }

  public String getPrice() {
    return price;
  }

  public int getProductId() {
    return productId;
  }

  public String getProductionName() {
    return productionName;
  }

  public String getVipIcon() {
    return vipIcon;
  }

  public int getVipType() {
    return vipType;
  }

  public boolean isCheck() {
    return isCheck;
  }

  public void setCheck(boolean check) {
    isCheck = check;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public void setDiscount(String discount) {
    this.discount = discount;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setProductId(int productId) {
    this.productId = productId;
  }

  public void setProductionName(String productionName) {
    this.productionName = productionName;
  }

  public void setVipIcon(String vipIcon) {
    this.vipIcon = vipIcon;
  }

  public void setVipType(int vipType) {
    this.vipType = vipType;
  }
}
