/*
 * Holds the answer of getRecipeDetail for one recipe: the same name, type, time, praise and
 * RecipeItems fields as DayRecipe, plus an id, a description and a list of picture strings.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.util.List;

public class RecipeDetail {

    private String description;

    private Long id;

    /**
     * Null until set, so check before iterating. The getter returns the stored list as is, so
     * changes made through it are seen by this object.
     */
    private List<String> pictures;

    /**
     * Boxed, so it is null until set, and unboxing a null into an int throws NullPointerException.
     * It is kept apart from praiseUsers, and nothing here keeps the two in step.
     */
    private Integer praiseCount;

    private List<ContextUserInfo> praiseUsers;

    private List<RecipeItems> recipeItems;

    private String recipeName;

    private Integer recipeType;

    private Long time;

    public String getDescription() {
        return description;
    }

    public Long getId() {
        return id;
    }

    public List<String> getPictures() {
        return pictures;
    }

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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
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
