/*
 * Holds a company's id and name, returned as a list by listCompanies. getName and setName read and
 * write the infoName field.
 */
package com.renvovan.cicada.business.appliance.material.domain;

public class CompanyInfo {
    private Long id;
    private String infoName;

    public Long getId() {
        return id;
    }

    public String getName() {
        return infoName;
    }


    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String infoName) {
        this.infoName = infoName;
    }
}
