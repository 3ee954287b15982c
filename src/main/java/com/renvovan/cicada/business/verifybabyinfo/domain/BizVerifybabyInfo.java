/*
 * A parcelable row model for the verify-baby list. The constructor used decides what a row holds:
 * a child header (id, class, custom name, grade), a title, or a relative entry (child id plus a
 * RelativesBean). Fields that the chosen constructor does not set stay null or zero. The Parcel
 * constructor and writeToParcel must keep the same field order, or restored objects get shifted
 * values.
 */
package com.renvovan.cicada.business.verifybabyinfo.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvovan.cicada.business.verifybabyinfo.domain.ChildRelation.RelativesBean;

public class BizVerifybabyInfo implements Parcelable {

  public static final Creator<BizVerifybabyInfo> CREATOR = new Creator<BizVerifybabyInfo>() {
    @Override
    public BizVerifybabyInfo createFromParcel(Parcel source) {
      return new BizVerifybabyInfo(source);
    }

    @Override
    public BizVerifybabyInfo[] newArray(int size) {
      return new BizVerifybabyInfo[size];
    }
  };
  private RelativesBean relativesBean;
  private long childId;
  private String className;
  private String customName;
  // 年级
  private String gradeName;
  private String title;

  /**
   * Reads in the exact order writeToParcel writes: relative, child id, class, custom name, grade,
   * title.
   */
  protected BizVerifybabyInfo(Parcel in) {
    // Uses RelativesBean's own class loader so the nested Parcelable can be rebuilt; a null
    // relative written by a header or title row reads back as null.
    relativesBean = in.readParcelable(RelativesBean.class.getClassLoader());
    childId = in.readLong();
    className = in.readString();
    customName = in.readString();
    gradeName = in.readString();
    title = in.readString();
  }

  public BizVerifybabyInfo(long childId, String className, String customName, String gradeName) {
    this.childId = childId;
    this.className = className;
    this.customName = customName;
    this.gradeName = gradeName;
  }

  public BizVerifybabyInfo(String title) {
    this.title = title;
  }

  public BizVerifybabyInfo(long childId, RelativesBean relativesBean) {
    this.childId = childId;
    this.relativesBean = relativesBean;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.relativesBean, flags);
    dest.writeLong(this.childId);
    dest.writeString(this.className);
    dest.writeString(this.customName);
    dest.writeString(this.gradeName);
    dest.writeString(this.title);
  }

  public long getChildId() {
    return childId;
  }

  public void setChildId(long childId) {
    this.childId = childId;
  }

  public RelativesBean getRelativesBean() {
    return relativesBean;
  }

  public void setRelativesBean(RelativesBean relativesBean) {
    this.relativesBean = relativesBean;
  }

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getCustomName() {
    return customName;
  }

  public void setCustomName(String customName) {
    this.customName = customName;
  }

  /**
   * Appends "(grade+class)" to the custom name when either part is non-empty. For example, custom
   * "Amy", grade "G2" and class "C1" give "Amy(G2C1)". With both parts empty or null it returns
   * only the custom name, and a null custom name becomes "".
   */
  public String getFinalClassName() {
    String temp = "";
    if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(gradeName)) {
      // These assignments write "" back into the fields, so after this call the getters return ""
      // rather than null.
      gradeName = gradeName == null ? "" : gradeName;
      className = className == null ? "" : className;
      temp = "(" + gradeName + className + ")";
    }
    customName = customName == null ? "" : customName;
    return customName + temp;
  }

  public String getGradeName() {
    return gradeName;
  }

  public void setGradeName(String gradeName) {
    this.gradeName = gradeName;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
