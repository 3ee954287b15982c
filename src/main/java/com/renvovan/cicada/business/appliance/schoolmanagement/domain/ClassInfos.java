/*
 * Holds one saved class as the server returns it: a boxed id, system and custom names, entrance
 * year, limit and a nested GradeInfo, each with a plain getter and setter and no checks.
 */
package com.renvovan.cicada.business.appliance.schoolmanagement.domain;

/**
 * 保存班级后服务器返回的班级。
 */
public class ClassInfos {
    private Long classId;
    private String className;
    private String customName;
    /**
     * Integer rather than int, so a year or limit that the response leaves out stays null, and
     * callers that unbox it must check first.
     */
    private Integer entranceYear;
    private Integer limitNum;
    private GradeInfo grade;

    public Long getClassId() {
        return classId;
    }

    public void setClassId(Long classId) {
        this.classId = classId;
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

    public Integer getEntranceYear() {
        return entranceYear;
    }

    public void setEntranceYear(Integer entranceYear) {
        this.entranceYear = entranceYear;
    }

    public Integer getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(Integer limitNum) {
        this.limitNum = limitNum;
    }

    public GradeInfo getGrade() {
        return grade;
    }

    public void setGrade(GradeInfo grade) {
        this.grade = grade;
    }
}
