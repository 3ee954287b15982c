/*
 * Carries one int, passed to the constructor and read from the public field.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

/**
 * description : 通知刷新RecipeList事件
 */
public class EmsRefreshRecipeList {
    public int type;

    public EmsRefreshRecipeList(int type) {
        this.type = type;
    }
}
