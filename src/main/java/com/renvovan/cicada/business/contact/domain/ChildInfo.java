/*
 * Describes one child (identity, age and sex, size, photo, school name, class memberships and
 * attendance cards) and can be passed through Android Parcels or Java serialization. Instances
 * come from three sources: the no-arg constructor plus setters, a BaseChildInfo storage record, or
 * a Parcel through CREATOR. writeToParcel and the Parcel constructor must stay in step field by
 * field. The two getFinal methods build display text by asking each ClassInfo in childClassInfos
 * for its name or school name and joining the results with newlines.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvovan.cicada.business.pickupassistant.domain.AttendanceCardInfo;
import com.renvovan.cicada.storage.db.model.BaseChildInfo;
import com.renvovan.startup.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildInfo implements Parcelable, Serializable {
    private Long childId;
    private String childName;
    private String childIcon;
    private Integer childAge;
    private String childSex;
    private String qrCode;
    private Long childBirth;
    private Float weight;
    private Float height;
    private String childNamePinyin;
    private String relation;
    private String address;
    private String childPhoto;
    private String childSchoolName;
    private List<ClassInfo> childClassInfos;
    private List<AttendanceCardInfo> cardInfos;

    /**
     * 是否选中
     */
    private boolean isChecked;

    public ChildInfo() {

    }

    /**
     * Mirrors writeToParcel field by field. Boxed numbers use readValue so nulls survive, and
     * childClassInfos is rebuilt through ClassInfo.CREATOR to match writeTypedList. isChecked is
     * not in the parcel, so a rebuilt child starts unchecked.
     */
    protected ChildInfo(Parcel in) {
        childId = (Long) in.readValue(Long.class.getClassLoader());
        childName = in.readString();
        childIcon = in.readString();
        childAge = (Integer) in.readValue(Integer.class.getClassLoader());
        childSex = in.readString();
        qrCode = in.readString();
        childBirth = (Long) in.readValue(Long.class.getClassLoader());
        weight = (Float) in.readValue(Float.class.getClassLoader());
        height = (Float) in.readValue(Float.class.getClassLoader());
        childNamePinyin = in.readString();
        relation = in.readString();
        address = in.readString();
        childPhoto = in.readString();
        childSchoolName = in.readString();
        childClassInfos = in.createTypedArrayList(ClassInfo.CREATOR);

        // readList appends into an existing list, so a fresh list is created first to receive the
        // card entries written by writeList.
        cardInfos = new ArrayList<>();
        in.readList(cardInfos, AttendanceCardInfo.class.getClassLoader());
    }

    /**
     * Copies the twelve scalar fields that BaseChildInfo exposes. childPhoto, childSchoolName,
     * childClassInfos and cardInfos stay null, and isChecked stays false.
     */
    public ChildInfo(BaseChildInfo childInfo) {
        childId = childInfo.getChildId();
        childName = childInfo.getChildName();
        childIcon = childInfo.getChildIcon();
        childAge = childInfo.getChildAge();
        childSex = childInfo.getChildSex();
        qrCode = childInfo.getQrCode();
        childBirth = childInfo.getChildBirth();
        weight = childInfo.getWeight();
        height = childInfo.getHeight();
        childNamePinyin = childInfo.getChildNamePinyin();
        relation = childInfo.getRelation();
        address = childInfo.getAddress();
    }

    public static final Creator<ChildInfo> CREATOR = new Creator<ChildInfo>() {
        @Override
        public ChildInfo createFromParcel(Parcel in) {
            return new ChildInfo(in);
        }

        @Override
        public ChildInfo[] newArray(int size) {
            return new ChildInfo[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public List<AttendanceCardInfo> getCardInfos() {
        return cardInfos;
    }

    public Integer getChildAge() {
        return childAge;
    }

    public Long getChildBirth() {
        return childBirth;
    }

    public List<ClassInfo> getChildClassInfos() {
        return childClassInfos;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public Long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildNamePinyin() {
        return childNamePinyin;
    }

    public String getChildPhoto() {
        return childPhoto;
    }

    public String getChildSchoolName() {
        return childSchoolName;
    }

    public String getChildSex() {
        return childSex;
    }

    /**
     * Joins each class's getFinalClassName with newlines and returns an empty string when the list
     * is null or empty. A separator is added only once the accumulated text is non-empty, so
     * leading empty names leave no blank lines. For example, names "", "A", "B" give "A\nB", while
     * names "A", "", "B" give "A\n\nB".
     */
    public String getFinalChildClassName(){
        String classNameStr = "";
        if(CollectionUtils.isNotEmpty(childClassInfos)){
            for (ClassInfo classInfo : childClassInfos) {
                if(!TextUtils.isEmpty(classNameStr)){
                    classNameStr = classNameStr + "\n";
                }
                // getFinalClassName may turn null name fields on each ClassInfo into empty strings
                // as a side effect.
                classNameStr += classInfo.getFinalClassName();
            }

        }
        return classNameStr;
    }

    /**
     * Uses the same joining rule as getFinalChildClassName, but over each class's school name. A
     * null school name is appended as the text "null", because it goes through string
     * concatenation.
     */
    public String getFinalChildSchoolName(){
        String schoolName = "";
        if(CollectionUtils.isNotEmpty(childClassInfos)){
            for (ClassInfo classInfo : childClassInfos) {
                if(!TextUtils.isEmpty(schoolName)){
                    schoolName = schoolName + "\n";
                }
                schoolName += classInfo.getSchoolName();
            }

        }
        return schoolName;
    }

    public Float getHeight() {
        return height;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRelation() {
        return relation;
    }

    public Float getWeight() {
        return weight;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCardInfos(List<AttendanceCardInfo> cardInfos) {
        this.cardInfos = cardInfos;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setChildAge(Integer childAge) {
        this.childAge = childAge;
    }

    public void setChildBirth(Long childBirth) {
        this.childBirth = childBirth;
    }

    public void setChildClassInfos(List<ClassInfo> childClassInfos) {
        this.childClassInfos = childClassInfos;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public void setChildId(Long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildNamePinyin(String childNamePinyin) {
        this.childNamePinyin = childNamePinyin;
    }


    public void setChildPhoto(String childPhoto) {
        this.childPhoto = childPhoto;
    }

    public void setChildSchoolName(String childSchoolName) {
        this.childSchoolName = childSchoolName;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout read back by the Parcel constructor.
     * writeValue is used for boxed numbers so that null is encoded, and writeTypedList relies on
     * ClassInfo being Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(childId);
        dest.writeString(childName);
        dest.writeString(childIcon);
        dest.writeValue(childAge);
        dest.writeString(childSex);
        dest.writeString(qrCode);
        dest.writeValue(childBirth);
        dest.writeValue(weight);
        dest.writeValue(height);
        dest.writeString(childNamePinyin);
        dest.writeString(relation);
        dest.writeString(address);
        dest.writeString(childPhoto);
        dest.writeString(childSchoolName);
        dest.writeTypedList(childClassInfos);
        // Cards are written with writeList, which records each element's type so that readList can
        // rebuild them with the AttendanceCardInfo class loader.
        dest.writeList(cardInfos);
    }
}
