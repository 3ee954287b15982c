/*
 * Holds one child from the relatives search: id, class, custom name, grade and the relatives
 * linked to it. The nested RelativesBean carries a phone number, a relation and a selected flag.
 * RelativesBean is Parcelable so it can travel inside BizVerifybabyInfo; ChildRelation itself is
 * not. The presenter flattens these objects into list rows.
 */
package com.renvovan.cicada.business.verifybabyinfo.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChildRelation {

  private long childId;
  private String className;
  private String customName;
  private String gradeName;
  private List<RelativesBean> relatives;

  public long getChildId() {
    return childId;
  }

  public void setChildId(long childId) {
    this.childId = childId;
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

  public String getGradeName() {
    return gradeName;
  }

  public void setGradeName(String gradeName) {
    this.gradeName = gradeName;
  }

  public List<RelativesBean> getRelatives() {
    return relatives;
  }

  public void setRelatives(List<RelativesBean> relatives) {
    this.relatives = relatives;
  }

  /**
   * One relative of a child. The selected flag is UI state kept alongside the server data and
   * travels with it through a Parcel.
   */
  public static class RelativesBean implements Parcelable {

    public static final Creator<RelativesBean> CREATOR = new Creator<RelativesBean>() {
      @Override
      public RelativesBean createFromParcel(Parcel source) {
        return new RelativesBean(source);
      }

      @Override
      public RelativesBean[] newArray(int size) {
        return new RelativesBean[size];
      }
    };

    private String phoneNum;
    private String relation;
    private boolean selected;

    /**
     * Leaves the strings null and selected false until the setters or a parser fill them.
     */
    public RelativesBean() {
    }

    /**
     * Reads in the order writeToParcel writes: phone, relation, selected.
     */
    protected RelativesBean(Parcel in) {
      this.phoneNum = in.readString();
      this.relation = in.readString();
      // Selected travels as a single byte; 1 is written for true, and any nonzero byte reads back
      // as true.
      this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.phoneNum);
      dest.writeString(this.relation);
      dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public String getPhoneNum() {
      return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
      this.phoneNum = phoneNum;
    }

    public String getRelation() {
      return relation;
    }

    public void setRelation(String relation) {
      this.relation = relation;
    }

    public boolean isSelected() {
      return selected;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }
}
