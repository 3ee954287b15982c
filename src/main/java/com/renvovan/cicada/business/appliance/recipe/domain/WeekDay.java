/*
 * Links a weekDay number to that day's DayRecipe; WeekRecipeDetail keeps a list of these in
 * everyDay.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

public class WeekDay {

    /**
     * Null until set, so read it with a null check.
     */
    private DayRecipe dayRecipeDTO;

    private Integer weekDay;

    public DayRecipe getDayRecipeDTO() {
        return dayRecipeDTO;
    }

    public Integer getWeekDay() {
        return weekDay;
    }

    public void setDayRecipeDTO(DayRecipe dayRecipeDTO) {
        this.dayRecipeDTO = dayRecipeDTO;
    }

    public void setWeekDay(Integer weekDay) {
        this.weekDay = weekDay;
    }
}
