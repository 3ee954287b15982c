/*
 * Callbacks for a recipe list screen: receive one page of RecipeInfo results and end the loading
 * indicator.
 */
package com.renvovan.cicada.business.appliance.recipe.view;

import com.renvovan.cicada.business.appliance.recipe.domain.RecipeInfo;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface RecipeListView extends WaitDialogHost {

    void showRecipes(List<RecipeInfo> result);

    void hideLoading();
}
