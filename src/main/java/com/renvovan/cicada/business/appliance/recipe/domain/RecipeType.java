/*
 * Pairs a recipe name with a selected flag that starts false.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

/**
 * description : 菜谱类型实体类
 */

public class RecipeType {

    /**
     * The accessors isSelected and setSelected match a bean property named selected, not the field
     * name.
     */
    private boolean isSelected;
    private String recipeName;

    public String getRecipeName() {
        return recipeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setRecipeName(String recipeName) {
        this.recipeName = recipeName;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
