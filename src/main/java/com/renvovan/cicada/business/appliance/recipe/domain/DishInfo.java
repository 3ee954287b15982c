/*
 * Pairs a dish name and keyName with a list of MaterialInfo, which carries a keyName of its own.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

import java.util.List;

public class DishInfo {

    private String dishName;
    private String keyName;
    /**
     * Null until set, so callers need a null check before iterating.
     */
    private List<MaterialInfo> materialList;

    public String getDishName() {
        return dishName;
    }

    public String getKeyName() {
        return keyName;
    }

    public List<MaterialInfo> getMaterialList() {
        return materialList;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setMaterialList(List<MaterialInfo> materialList) {
        this.materialList = materialList;
    }
}
