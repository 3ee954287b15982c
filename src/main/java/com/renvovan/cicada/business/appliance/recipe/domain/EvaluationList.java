/*
 * Despite its name, this holds a single entry rather than a list: an id, a food id and name, and
 * an ishave value. NutritionFacts keeps a list of these.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

public class EvaluationList {

    /**
     * Boxed ids stay null until set; compare them with equals, since == compares references.
     */
    private Long foodId;
    private String foodName;
    private Long id;
    private Integer ishave;

    public Long getFoodId() {
        return foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public Long getId() {
        return id;
    }

    public Integer getIshave() {
        return ishave;
    }

    public void setFoodId(Long foodId) {
        this.foodId = foodId;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIshave(Integer ishave) {
        this.ishave = ishave;
    }

}
