/*
 * Declares the callbacks a recipe-detail screen implements to show a day recipe, a week recipe, an
 * energy analysis or item strings, to signal no data or no update, to end loading and to receive a
 * notify flag.
 */
package com.renvovan.cicada.business.appliance.recipe.view;

import com.renvovan.cicada.business.appliance.recipe.domain.EnergyAnalyes;
import com.renvovan.cicada.business.appliance.recipe.domain.RecipeDetail;
import com.renvovan.cicada.business.appliance.recipe.domain.WeekRecipeDetail;
import com.renvovan.startup.common.ui.activity.WaitDialogHost;

import java.util.List;

public interface RecipeDetailView extends WaitDialogHost {

    void showRecipeDetail(RecipeDetail recipeDetail);

    void showWeekRecipeDetail(WeekRecipeDetail recipeDetail);

    void showEnergyAnalysis(EnergyAnalyes energyAnalye);

    void onResult(boolean isNotify);

    void showItems(List<String> items);

    void showNoData();

    void showNoUpdate();

    void hideLoading();

}
