/*
 * Holds the answer of getEvaluations: a FoodEnergy summary plus a list of NutritionFacts, the same
 * pair WeekRecipeDetail keeps as energyStatistics and evaluation.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class EnergyAnalyes {

    private FoodEnergy foodEnergy;
    private List<NutritionFacts> nutritionFacts;

    public FoodEnergy getFoodEnergy() {
        return foodEnergy;
    }

    public List<NutritionFacts> getNutritionFacts() {
        return nutritionFacts;
    }

    public void setFoodEnergy(FoodEnergy foodEnergy) {
        this.foodEnergy = foodEnergy;
    }

    public void setNutritionFacts(List<NutritionFacts> nutritionFacts) {
        this.nutritionFacts = nutritionFacts;
    }

}
