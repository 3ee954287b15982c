/*
 * Places a list of Dishes under a day, a meal type and a view type.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class MealRecipeDetail {

    /**
     * These three are primitive ints, so unlike the boxed fields elsewhere they read 0 when never
     * set and can't be null.
     */
    private int day;

    private List<Dishes> dishes;

    private int mealType;

    private int viewType;

    public int getDay() {
        return day;
    }

    public List<Dishes> getDishes() {
        return dishes;
    }

    public int getMealType() {
        return mealType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDishes(List<Dishes> dishes) {
        this.dishes = dishes;
    }

    public void setMealType(int mealType) {
        this.mealType = mealType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
