package com.renvovan.cicada.business.contact_addteacher_child.domain;

/**
 * Posted when a family relation is chosen; carries the relation's text.
 */
public class EMsgChooseRelation {
    private String relation;

    public EMsgChooseRelation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }
}
