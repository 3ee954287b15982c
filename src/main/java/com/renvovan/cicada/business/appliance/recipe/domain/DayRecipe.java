/*
 * Holds one day's recipe inside WeekDay, as part of the WeekRecipeDetail answer of
 * getWeekEvaluations: its name and type, the RecipeItems grouping its dishes, and the praise count
 * beside the users who praised.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.util.List;

public class DayRecipe {

    /**
     * Boxed and null until set, and unboxing a null into an int throws NullPointerException.
     * Nothing here ties it to the size of praiseUsers.
     */
    private Integer praiseCount;

    private List<ContextUserInfo> praiseUsers;

    private List<RecipeItems> recipeItems;

    private String recipeName;

    private Integer recipeType;

    /**
     * Held as a Long with no unit stated here.
     */
    private Long time;

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public List<ContextUserInfo> getPraiseUsers() {
        return praiseUsers;
    }

    public List<RecipeItems> getRecipeItems() {
        return recipeItems;
    }

    public String getRecipeName() {
        return recipeName;
    }

    public Integer getRecipeType() {
        return recipeType;
    }

    public Long getTime() {
        return time;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseUsers(List<ContextUserInfo> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public void setRecipeItems(List<RecipeItems> recipeItems) {
        this.recipeItems = recipeItems;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public void setRecipeType(Integer recipeType) {
        this.recipeType = recipeType;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
