/*
 * Describes one class of a school: its id, names, icon and teachers, plus flags for whether it is
 * selected, expanded and whether the user has exited it. It moves between components as a Parcel
 * or through Java serialization. getFinalClassName builds the label for the class from the custom,
 * grade and class names, writing empty strings back into those fields as it goes. Only classId,
 * className, classIcon, the three flags and teachers cross a parcel, so gradeName and customName
 * are null after unparcelling.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SchoolClass implements Parcelable, Serializable {
    
    private String gradeName;
    
    private Long classId;
    
    private String className;
    
    private String customName;
    
    private String classIcon;
    
    private boolean isSelected;
    
    private boolean isExpanded;
    
    private boolean userHasExitClass;
    
    private List<TeacherInfo> teachers;
    
    public SchoolClass() {
        
    }
    
    /**
     * Reads classId, className, classIcon, the three flag bytes and then the teacher list, in
     * writeToParcel's order. Each flag is one byte, and any nonzero value means true.
     */
    protected SchoolClass(Parcel in) {
        classId = (Long) in.readValue(Long.class.getClassLoader());
        className = in.readString();
        classIcon = in.readString();
        isSelected = in.readByte() != 0;
        isExpanded = in.readByte() != 0;
        userHasExitClass = in.readByte() != 0;
        // teachers is always a fresh ArrayList here; readList fills it and needs the TeacherInfo
        // class loader to rebuild each element.
        teachers = new ArrayList<TeacherInfo>();
        in.readList(teachers, TeacherInfo.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * @return The classIcon
     */
    public String getClassIcon() {
        return classIcon;
    }
    
    /**
     * @return the classId
     */
    public Long getClassId() {
        return classId;
    }
    
    /**
     * @return The className
     */
    public String getClassName() {
        return className;
    }
    
    public String getCustomName() {
        return customName;
    }
    
    /**
     * With a custom name, grade and class follow it in parentheses; without one, they appear bare.
     * Example: gradeName G1, className C2 and customName Star give Star(G1C2). customName null
     * gives G1C2. Star with both other names empty gives Star. All three empty gives an empty
     * string.
     */
    public String getFinalClassName() {
        String grade = "";
        // Nulls become empty strings only when at least one of the two names is non-empty. The
        // fields themselves change, so later getters and writeToParcel see empty strings instead
        // of null.
        if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(gradeName)) {
            if (gradeName == null) {
                gradeName = "";
            }
            if (className == null) {
                className = "";
            }
            grade = "(" + gradeName + className + ")";
        }
        // With no custom name the parentheses are dropped, and customName is set to empty so the
        // concatenation below never yields the text null.
        if (TextUtils.isEmpty(customName)) {
            customName = "";
            grade = TextUtils.isEmpty(grade) ? "" : gradeName + className;
        }
        return customName + grade;
    }
    
    public String getGradeName() {
        return gradeName;
    }
    
    /**
     * @return the teachers
     */
    public List<TeacherInfo> getTeachers() {
        return teachers;
    }
    
    public boolean isExpanded() {
        return isExpanded;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    public boolean isUserHasExitClass() {
        return userHasExitClass;
    }
    
    /**
     * @param classIcon The classIcon
     */
    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }
    
    /**
     * @param classId the classId to set
     */
    public void setClassId(Long classId) {
        this.classId = classId;
    }
    
    /**
     * @param className The className
     */
    public void setClassName(String className) {
        this.className = className;
    }
    
    public void setCustomName(String customName) {
        this.customName = customName;
    }
    
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
    
    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    /**
     * @param teachers the teachers to set
     */
    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }
    
    public void setUserHasExitClass(boolean userHasExitClass) {
        this.userHasExitClass = userHasExitClass;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(classId);
        dest.writeString(className);
        dest.writeString(classIcon);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeByte((byte) (userHasExitClass ? 1 : 0));
        // writeList writes each TeacherInfo through writeValue, so the elements must be a type a
        // Parcel can marshal, such as a Parcelable or Serializable object, or writing throws.
        dest.writeList(teachers);
    }
    
    @SuppressWarnings("rawtypes")
    public static final Parcelable.Creator<SchoolClass> CREATOR = new Creator<SchoolClass>() {
        
        @Override
        public SchoolClass createFromParcel(Parcel source) {
            return new SchoolClass(source);
        }
        
        @Override
        public SchoolClass[] newArray(int size) {
            return new SchoolClass[size];
        }
    };
}
