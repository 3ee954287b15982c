/*
 * Holds one stored class record: school, grade and class identifiers and names, a group id, a
 * class type and code, and the user's role in the class. Records come from the full constructor, a
 * copy of the ClassInfo domain object, or the empty constructor plus setters. Unlike the
 * neighbouring entities it keeps no DaoSession, so it has no delete, update or refresh of its own;
 * BaseChildInfo and BaseContextSchoolInfo load lists of it through BaseClassInfoDao.
 */
package com.renvovan.cicada.storage.db.model;

import com.renvovan.cicada.business.contact.domain.ClassInfo;

public class BaseClassInfo {
    /**
     * Boxed key that stays null unless set through the full constructor or setId; the ClassInfo
     * copy never sets it.
     */
    private Long id;

    private Long schoolId;

    private String schoolName;

    private Long classId;

    private Long cscid;

    private Long cicid;

    private String className;

    private String customName;

    private Integer classType;

    private String classCode;

    private String classIcon;

    private Long gradeId;

    private String gradeName;

    private String groupId;

    /**
     * Primitive int, so it reads 0 when never set, unlike the boxed fields, which read null.
     */
    private int roleType;

    public BaseClassInfo() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order.
     */
    public BaseClassInfo(Long id, Long schoolId, String schoolName, Long classId, Long cscid, Long cicid, String className, String customName, Integer classType, String classCode, String classIcon, Long gradeId, String gradeName, String groupId, int roleType) {
        this.id = id;
        this.schoolId = schoolId;
        this.schoolName = schoolName;
        this.classId = classId;
        this.cscid = cscid;
        this.cicid = cicid;
        this.className = className;
        this.customName = customName;
        this.classType = classType;
        this.classCode = classCode;
        this.classIcon = classIcon;
        this.gradeId = gradeId;
        this.gradeName = gradeName;
        this.groupId = groupId;
        this.roleType = roleType;
    }

    /**
     * Copies twelve fields from the domain object; id, cscid and cicid are not copied and stay
     * null.
     */
    public BaseClassInfo(ClassInfo classInfo) {
        // A null classInfo yields an empty record: every boxed field null and roleType 0.
        if (null != classInfo) {
            this.schoolId = classInfo.getSchoolId();
            this.classId = classInfo.getClassId();
            this.className = classInfo.getClassName();
            this.customName = classInfo.getCustomName();
            this.classType = classInfo.getClassType();
            this.classCode = classInfo.getClassCode();
            this.classIcon = classInfo.getClassIcon();
            this.gradeId = classInfo.getGradeId();
            this.groupId = classInfo.getGroupId();
            this.roleType = classInfo.getRoleType();
            this.gradeName = classInfo.getGradeName();
            this.schoolName = classInfo.getSchoolName();
        }

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
    }

    public Long getCscid() {
        return cscid;
    }

    public void setCscid(Long cscid) {
        this.cscid = cscid;
    }

    public Long getCicid() {
        return cicid;
    }

    public void setCicid(Long cicid) {
        this.cicid = cicid;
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

    public Integer getClassType() {
        return classType;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassIcon() {
        return classIcon;
    }

    public void setClassIcon(String classIcon) {
        this.classIcon = classIcon;
    }

    public Long getGradeId() {
        return gradeId;
    }

    public void setGradeId(Long gradeId) {
        this.gradeId = gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Returns 0 for a record whose role was never set, including one copied from a null ClassInfo.
     */
    public int getRoleType() {
        return roleType;
    }

    /**
     * Accepts any int; no range is checked here.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }
}
