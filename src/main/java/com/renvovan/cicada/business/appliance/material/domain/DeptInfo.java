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
}
