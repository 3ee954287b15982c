/*
 * Describes one dish as a name, a weight and its Foods; lists of it sit inside RecipeItems and
 * MealRecipeDetail.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class Dishes {

    private List<Foods> foods;

    private String name;

    /**
     * Kept as text, so any arithmetic on it needs parsing first.
     */
    private String weight;

    public List<Foods> getFoods() {
        return foods;
    }

    public String getName() {
        return name;
    }

    public String getWeight() {
        return weight;
    }

    public void setFoods(List<Foods> foods) {
        this.foods = foods;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

}
