/*
 * Stores one usage figure with its class, department and postUser fields. It has only getters and
 * setters and computes nothing.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class UseStatistic {

    /**
     * classId is a String while departmentId and postUser are Longs, so code comparing these ids
     * must use the matching type.
     */
    private String classId;
    private String className;
    /**
     * count is a boxed Double: it can be null and can hold fractional amounts, so unboxing it
     * needs a null check.
     */
    private Double count;
    private Long departmentId;
    private String departmentName;
    private Long postUser;
    /**
     * postUserHeader is kept as an opaque String that this class neither checks nor loads.
     */
    private String postUserHeader;
    private String postUserName;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Double getCount() {
        return count;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public Long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Long departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public Long getPostUser() {
        return postUser;
    }

    public void setPostUser(Long postUser) {
        this.postUser = postUser;
    }

    public String getPostUserHeader() {
        return postUserHeader;
    }

    public void setPostUserHeader(String postUserHeader) {
        this.postUserHeader = postUserHeader;
    }

    public String getPostUserName() {
        return postUserName;
    }

    public void setPostUserName(String postUserName) {
        this.postUserName = postUserName;
    }
}
