/*
 * Plain holder of a department's id and name with getters and setters; the id is a boxed Long, so
 * it can be null.
 */
package com.renvovan.cicada.business.appliance.material.domain;

/**
 * One department of the department list.
 */
public class DeptInfo {
    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
