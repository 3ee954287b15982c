/*
 * Describes one nutrient in an evaluation: its id, name and evaluation text, a weight against a
 * standard weight, a persent value, a remark and a list of EvaluationList entries. EnergyAnalyes
 * and WeekRecipeDetail each hold a list of these.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class NutritionFacts {

    /**
     * Null until set; each element is a single EvaluationList entry.
     */
    private List<EvaluationList> evaluationAdviseVOList;
    private String nutrientEval;
    private String nutrientId;
    private String nutrientName;
    /**
     * persent, standardWeight and weight are all text, so comparing or computing with them needs
     * parsing first, and a value that isn't a number will fail to parse.
     */
    private String persent;
    private String remark;

    private String standardWeight;

    private String weight;

    public List<EvaluationList> getEvaluationAdviseVOList() {
        return evaluationAdviseVOList;
    }

    public String getNutrientEval() {
        return nutrientEval;
    }

    public String getNutrientId() {
        return nutrientId;
    }

    public String getNutrientName() {
        return nutrientName;
    }

    public String getPersent() {
        return persent;
    }

    public String getRemark() {
        return remark;
    }

    public String getStandardWeight() {
        return standardWeight;
    }

    public String getWeight() {
        return weight;
    }

    public void setEvaluationAdviseVOList(List<EvaluationList> evaluationAdviseVOList) {
        this.evaluationAdviseVOList = evaluationAdviseVOList;
    }

    public void setNutrientEval(String nutrientEval) {
        this.nutrientEval = nutrientEval;
    }

    public void setNutrientId(String nutrientId) {
        this.nutrientId = nutrientId;
    }

    public void setNutrientName(String nutrientName) {
        this.nutrientName = nutrientName;
    }

    public void setPersent(String persent) {
        this.persent = persent;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStandardWeight(String standardWeight) {
        this.standardWeight = standardWeight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
