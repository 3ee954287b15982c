/*
 * Describes one child for the pickup-card screens and can travel both as an Android Parcelable and
 * by Java serialization. The protected Parcel constructor, reached through CREATOR, reads values
 * in exactly the order writeToParcel writes them: childName, childId, childSex, childIcon, the
 * three boolean flags as bytes, then schoolId. The string getters turn null into an empty string,
 * so callers never get null from them, while the setters store whatever they are given.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class PickupCardChildInfo implements Parcelable, Serializable {

    /**
     * Rebuilds instances through the protected Parcel constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<PickupCardChildInfo> CREATOR = new Creator<PickupCardChildInfo>() {
        @Override
        public PickupCardChildInfo createFromParcel(Parcel source) {
            return new PickupCardChildInfo(source);
        }

        @Override
        public PickupCardChildInfo[] newArray(int size) {
            return new PickupCardChildInfo[size];
        }
    };
    private String childName;
    private long childId;
    private String childSex;
    private String childIcon;
    private boolean hasSameSchool;
    private boolean hasClass;
    private long schoolId;
    /**
     * Is written to the Parcel like the other flags, so a selection made on one side survives the
     * round-trip.
     */
    private boolean selected=false;

    public PickupCardChildInfo(){

    }

    protected PickupCardChildInfo(Parcel in){
        this.childName = in.readString();
        this.childId = in.readLong();
        this.childSex = in.readString();
        this.childIcon = in.readString();
        // Each boolean arrives as one byte; any non-zero byte reads as true, matching the 1 or 0
        // that writeToParcel writes.
        this.hasSameSchool = in.readByte() != 0;
        this.hasClass = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.schoolId = in.readLong();
    }

    public String getChildIcon() {
        return childIcon==null?"":childIcon;
    }

    /**
     * Boxes the primitive field, so the result is never null; an id that was never set reads as 0.
     */
    public Long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName==null?"":childName;
    }

    public String getChildSex() {
        return childSex==null?"":childSex;
    }

    public long getSchoolId(){
        return schoolId;
    }

    public boolean isHasClass() {
        return hasClass;
    }

    public boolean isHasSameSchool() {
        return hasSameSchool;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildIcon(String childIcon){
        this.childIcon = childIcon;
    }

    public void setChildId(long childId){
        this.childId = childId;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; a primitive argument goes
     * to the long overload instead.
     */
    public void setChildId(Long childId){
        this.childId = childId;
    }

    public void setChildName(String childName){
        this.childName = childName;
    }

    public void setChildSex(String childSex){
        this.childSex = childSex;
    }

    public void setSchoolId(long schoolId){
        this.schoolId = schoolId;
    }

    public void setHasClass(boolean hasClass) {
        this.hasClass = hasClass;
    }

    public void setHasSameSchool(boolean hasSameSchool) {
        this.hasSameSchool = hasSameSchool;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * fastjson reads the bean properties through the getters, so null name, sex or icon appear as
     * empty strings in the output.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format; a new field must be added at the same position here and in
     * the Parcel constructor, or every value after it is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.childName);
        dest.writeLong(this.childId);
        dest.writeString(this.childSex);
        dest.writeString(this.childIcon);
        dest.writeByte(this.hasSameSchool ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasClass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte)1:(byte)0);
        dest.writeLong(this.schoolId);
    }
}
