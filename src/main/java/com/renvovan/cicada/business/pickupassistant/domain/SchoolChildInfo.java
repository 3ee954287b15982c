/*
 * Plain data holder for one child within a school, with identity, personal details, a code string,
 * vip fields and a list of class records in the nested ChildClassInfosBean. Every field has a
 * matching getter and setter, and no method does more than read or store, so the object enforces
 * nothing beyond Java defaults: 0 for numbers, null for strings and lists. It implements neither
 * Serializable nor Parcelable, so it cannot go through Java serialization or a Parcel as it
 * stands.
 */
package com.renvovan.cicada.business.pickupassistant.domain;

import java.util.List;

public class SchoolChildInfo {

    /**
     * Birth is held as a long number, while vipExpireTime is a String, so callers convert each
     * form on their own.
     */
    private long childBirth;
    /**
     * Class and school ids are Strings here although childId is a long, so comparing them with the
     * long school ids of other types needs parsing first.
     */
    private String childClassId;
    private String childIcon;
    private long childId;
    private String childName;
    private String childSchoolId;
    private String childSex;
    /**
     * An int flag, not a boolean; any value set is kept unchanged.
     */
    private int isVipChild;
    private String qrCode;
    private String relation;
    private String vipExpireTime;
    /**
     * Has no initializer, so it stays null until set; check for null before iterating.
     */
    private List<ChildClassInfosBean> childClassInfos;

    public long getChildBirth() {
        return childBirth;
    }

    public String getChildClassId() {
        return childClassId;
    }

    public String getChildIcon() {
        return childIcon;
    }

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getChildSchoolId() {
        return childSchoolId;
    }

    public String getChildSex() {
        return childSex;
    }

    public int getIsVipChild() {
        return isVipChild;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRelation() {
        return relation;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<ChildClassInfosBean> getChildClassInfos() {
        return childClassInfos;
    }

    public void setChildBirth(long childBirth) {
        this.childBirth = childBirth;
    }

    public void setChildClassId(String childClassId) {
        this.childClassId = childClassId;
    }

    public void setChildIcon(String childIcon) {
        this.childIcon = childIcon;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setChildSchoolId(String childSchoolId) {
        this.childSchoolId = childSchoolId;
    }

    public void setChildSex(String childSex) {
        this.childSex = childSex;
    }

    public void setIsVipChild(int isVipChild) {
        this.isVipChild = isVipChild;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public void setChildClassInfos(List<ChildClassInfosBean> childClassInfos) {
        this.childClassInfos = childClassInfos;
    }

    /**
     * Static nested class, so an instance can be created without any enclosing SchoolChildInfo.
     */
    public static class ChildClassInfosBean {

        private String classCode;
        private String classIcon;
        private String classId;
        private String className;
        /**
         * Each time value is a plain long rather than a Date; the two lastMod fields are stored
         * independently, and nothing here keeps them in step.
         */
        private long createDateAsDate;
        private String customName;
        private String gradeName;
        private long lastModDate;
        private long lastModDateAsDate;
        private String schoolName;
        /**
         * The wildcard type fixes no element type, so readers get Object elements and must cast,
         * and nothing but null can be added through these references.
         */
        private List<?> classHeaderList;
        private List<?> classMemberCountDTOList;

        public String getClassCode() {
            return classCode;
        }

        public String getClassIcon() {
            return classIcon;
        }

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public long getCreateDateAsDate() {
            return createDateAsDate;
        }

        public String getCustomName() {
            return customName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public long getLastModDate() {
            return lastModDate;
        }

        public long getLastModDateAsDate() {
            return lastModDateAsDate;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public List<?> getClassHeaderList() {
            return classHeaderList;
        }

        public List<?> getClassMemberCountDTOList() {
            return classMemberCountDTOList;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public void setClassIcon(String classIcon) {
            this.classIcon = classIcon;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCreateDateAsDate(long createDateAsDate) {
            this.createDateAsDate = createDateAsDate;
        }

        public void setCustomName(String customName) {
            this.customName = customName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setLastModDate(long lastModDate) {
            this.lastModDate = lastModDate;
        }

        public void setLastModDateAsDate(long lastModDateAsDate) {
            this.lastModDateAsDate = lastModDateAsDate;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setClassHeaderList(List<?> classHeaderList) {
            this.classHeaderList = classHeaderList;
        }

        public void setClassMemberCountDTOList(List<?> classMemberCountDTOList) {
            this.classMemberCountDTOList = classMemberCountDTOList;
        }
    }
}
