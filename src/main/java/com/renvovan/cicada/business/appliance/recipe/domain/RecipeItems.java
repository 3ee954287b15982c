/*
 * Groups a list of Dishes under an Integer category; DayRecipe and RecipeDetail each hold a list
 * of these.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class RecipeItems {

  private Integer category;
  private List<Dishes> dishes;

  public Integer getCategory() {
    return category;
  }

  public List<Dishes> getDishes() {
    return dishes;
  }

  public void setCategory(Integer category) {
    this.category = category;
  }

  public void setDishes(List<Dishes> dishes) {
    this.dishes = dishes;
  }

}
