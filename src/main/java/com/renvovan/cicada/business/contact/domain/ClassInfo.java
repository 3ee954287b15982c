/*
 * Describes one class in a school (ids, names, type, size limits, grade, role type, school name,
 * and optionally its children and teachers) for passing through Parcels or Java serialization. It
 * is built empty and filled by setters, copied from a BaseClassInfo storage record, or rebuilt
 * from a Parcel through CREATOR; writeToParcel and the Parcel constructor share one field order.
 * getFinalClassName combines customName, gradeName and className into the label that ChildInfo
 * joins for display.
 */
package com.renvovan.cicada.business.contact.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvovan.cicada.business.appliance.publish.domain.TeacherInfo;
import com.renvovan.cicada.business.appliance.schoolmanagement.domain.GradeInfo;
import com.renvovan.cicada.storage.db.model.BaseClassInfo;

import java.io.Serializable;
import java.util.List;

public class ClassInfo implements Parcelable, Serializable {
    private Long schoolId;
    private Long classId;
    /**
     * className, customName and gradeName start as empty strings rather than null, but the setters
     * and the BaseClassInfo constructor can still store null in them.
     */
    private String className = "";
    private String customName = "";

    private Integer classType;
    private Integer limitNum;
    private Integer num;
    private Integer entranceYear;
    private String classCode;
    private String classIcon;
    private Long gradeId;
    private String gradeName = "";
    private String groupId;
    /**
     * roleType is a primitive, so it defaults to 0 and is never null, unlike the boxed numeric
     * fields.
     */
    private int roleType;
    private String schoolName;

    /**
     * childInfos, count and teachers are not written to the parcel, so they are null on an
     * instance rebuilt from one.
     */
    private GradeInfo grade;
    private List<ChildInfo> childInfos;
    private Integer count;
    private List<TeacherInfo> teachers;

    public ClassInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes. roleType is a primitive int, so it uses
     * readInt, while the nullable boxed fields go through readValue.
     */
    protected ClassInfo(Parcel in) {
        schoolId = (Long) in.readValue(Long.class.getClassLoader());
        classId = (Long) in.readValue(Long.class.getClassLoader());
        className = in.readString();
        customName = in.readString();
        classType = (Integer) in.readValue(Integer.class.getClassLoader());
        limitNum = (Integer) in.readValue(Integer.class.getClassLoader());
        num = (Integer) in.readValue(Integer.class.getClassLoader());
        entranceYear = (Integer) in.readValue(Integer.class.getClassLoader());
        classCode = in.readString();
        classIcon = in.readString();
        gradeId = (Long) in.readValue(Long.class.getClassLoader());
        gradeName = in.readString();
        groupId = in.readString();
        roleType = in.readInt();
        schoolName = in.readString();
        grade = in.readParcelable(GradeInfo.class.getClassLoader());
    }

    public static final Creator<ClassInfo> CREATOR = new Creator<ClassInfo>() {
        @Override
        public ClassInfo createFromParcel(Parcel in) {
            return new ClassInfo(in);
        }

        @Override
        public ClassInfo[] newArray(int size) {
            return new ClassInfo[size];
        }
    };

    /**
     * Copies twelve fields from the storage record; limitNum, num, entranceYear, grade,
     * childInfos, count and teachers stay null. Any null names from the record replace the
     * empty-string defaults.
     */
    public ClassInfo(BaseClassInfo classInfo) {
        schoolId = classInfo.getSchoolId();
        classId = classInfo.getClassId();
        className = classInfo.getClassName();
        customName = classInfo.getCustomName();
        classType = classInfo.getClassType();
        classCode = classInfo.getClassCode();
        classIcon = classInfo.getClassIcon();
        gradeId = classInfo.getGradeId();
        groupId = classInfo.getGroupId();
        roleType = classInfo.getRoleType();
        gradeName = classInfo.getGradeName();
        schoolName = classInfo.getSchoolName();
    }

    public List<ChildInfo> getChildInfos() {
        return childInfos;
    }

    public String getClassCode() {
        return classCode;
    }

    public String getClassIcon() {
        return classIcon;
    }

    public Long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public Integer getClassType() {
        return classType;
    }

    public Integer getCount() {
        return count;
    }

    public String getCustomName() {
        return customName;
    }

    public Integer getEntranceYear() {
        return entranceYear;
    }

    /**
     * Builds the display name from three parts. When className or gradeName is non-empty, grade
     * plus class is wrapped in parentheses after the custom name; with no custom name, the
     * parentheses are dropped. For example, custom "Stars", grade "G2" and class "C1" give
     * "Stars(G2C1)"; an empty custom name gives "G2C1"; empty grade and class give just the custom
     * name, or "" if that is empty too.
     */
    public String getFinalClassName() {
        String finalName = "", gradeClassName = "";

        if (!TextUtils.isEmpty(className) || !TextUtils.isEmpty(gradeName)) {
            // Null parts are turned into empty strings on the fields themselves, not on locals, so
            // calling this method changes what the getters and writeToParcel see afterwards.
            if (gradeName == null) {
                gradeName = "";
            }
            if (className == null) {
                className = "";
            }
            gradeClassName = "(" + gradeName + className + ")";
        }

        // A null customName is likewise stored back as an empty string, and the parenthesized form
        // is replaced by the bare concatenation of the grade and class names.
        if (TextUtils.isEmpty(customName)) {
            customName = "";
            gradeClassName = TextUtils.isEmpty(gradeClassName) ? "" : gradeName + className;
        }
        finalName = customName + gradeClassName;

        return finalName;
    }

    public GradeInfo getGrade() {
        return grade;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getGroupId() {
        return groupId;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public Integer getNum() {
        return num;
    }

    public int getRoleType() {
        return roleType;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public void setChildInfos(List<ChildInfo> childInfos) {
        this.childInfos = childInfos;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setEntranceYear(Integer entranceYear) {
        this.entranceYear = entranceYear;
    }

    public void setGrade(GradeInfo grade) {
        this.grade = grade;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the parcel layout. grade is written with writeParcelable, so
     * GradeInfo must be Parcelable, and it comes back through readParcelable with GradeInfo's
     * class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(schoolId);
        dest.writeValue(classId);
        dest.writeString(className);
        dest.writeString(customName);
        dest.writeValue(classType);
        dest.writeValue(limitNum);
        dest.writeValue(num);
        dest.writeValue(entranceYear);
        dest.writeString(classCode);
        dest.writeString(classIcon);
        dest.writeValue(gradeId);
        dest.writeString(gradeName);
        dest.writeString(groupId);
        dest.writeInt(roleType);
        dest.writeString(schoolName);
        dest.writeParcelable(grade, flags);
    }
}
