/*
 * Holds the getWeekEvaluations answer for a week: a FoodEnergy summary and a NutritionFacts list
 * like EnergyAnalyes, a list of WeekDay entries in everyDay, plus an id, pictures and praise data.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import com.renvovan.cicada.business.contact.domain.ContextUserInfo;

import java.util.List;

public class WeekRecipeDetail {

    private FoodEnergy energyStatistics;

    private List<NutritionFacts> evaluation;

    /**
     * Entries keep the order and count they were set with; nothing here sorts them by weekDay or
     * checks for duplicates.
     */
    private List<WeekDay> everyDay;

    private Long id;

    private List<String> pictures;

    private Integer praiseCount;

    /**
     * Named praiseUserInfo here but praiseUsers in DayRecipe, RecipeDetail and RecipeInfo, so code
     * copying praise data between these types must map the names by hand.
     */
    private List<ContextUserInfo> praiseUserInfo;

    public FoodEnergy getEnergyStatistics() {
        return energyStatistics;
    }

    public List<NutritionFacts> getEvaluation() {
        return evaluation;
    }

    public List<WeekDay> getEveryDay() {
        return everyDay;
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

    public List<ContextUserInfo> getPraiseUserInfo() {
        return praiseUserInfo;
    }

    public void setEnergyStatistics(FoodEnergy energyStatistics) {
        this.energyStatistics = energyStatistics;
    }

    public void setEvaluation(List<NutritionFacts> evaluation) {
        this.evaluation = evaluation;
    }

    public void setEveryDay(List<WeekDay> everyDay) {
        this.everyDay = everyDay;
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

    public void setPraiseUserInfo(List<ContextUserInfo> praiseUserInfo) {
        this.praiseUserInfo = praiseUserInfo;
    }
}
