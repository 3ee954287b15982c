/*
 * Holds four Double energy values and a String array, content1. It is the energy part of both
 * EnergyAnalyes and WeekRecipeDetail.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

public class FoodEnergy {

    /**
     * getContent1 returns this array itself, not a copy, so writing into it changes this object.
     */
    private String[] content1;
    /**
     * Boxed Doubles are null until set, and unboxing a null into a double throws
     * NullPointerException.
     */
    private Double dlspEnergy;
    private Double dwspEnergy;
    private Double glspEnergy;
    private Double qtzwEnergy;

    public String[] getContent1() {
        return content1;
    }

    public Double getDlspEnergy() {
        return dlspEnergy;
    }

    public Double getDwspEnergy() {
        return dwspEnergy;
    }

    public Double getGlspEnergy() {
        return glspEnergy;
    }

    public Double getQtzwEnergy() {
        return qtzwEnergy;
    }

    public void setContent1(String[] content1) {
        this.content1 = content1;
    }

    public void setDlspEnergy(Double dlspEnergy) {
        this.dlspEnergy = dlspEnergy;
    }

    public void setDwspEnergy(Double dwspEnergy) {
        this.dwspEnergy = dwspEnergy;
    }

    public void setGlspEnergy(Double glspEnergy) {
        this.glspEnergy = glspEnergy;
    }

    public void setQtzwEnergy(Double qtzwEnergy) {
        this.qtzwEnergy = qtzwEnergy;
    }

}
