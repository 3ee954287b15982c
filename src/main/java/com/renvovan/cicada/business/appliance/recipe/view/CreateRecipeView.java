/*
 * Declares the callbacks a recipe-creation screen implements: showing a chosen date, listing
 * recipe types and reporting a notify flag, plus wait-dialog hosting.
 */
package com.renvovan.cicada.business.appliance.recipe.view;

import com.renvovan.cicada.business.appliance.recipe.domain.RecipeType;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface CreateRecipeView extends WaitDialogHost {

    void setDate(String date);

    void showRecipeTypes(List<RecipeType> list);

    void onResult(boolean isNotify);

}
