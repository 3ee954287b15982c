package com.renvovan.cicada.business.appliance.recipe.domain;

/**
 * One ingredient of a dish: its name and weight in grams.
 */
public class Foods {
    private String name;
    private String weight;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
