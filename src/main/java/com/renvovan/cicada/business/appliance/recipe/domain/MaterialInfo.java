/*
 * Names one material and its keyName; DishInfo keeps a list of these beside its own keyName.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

public class MaterialInfo {

    private String keyName;
    private String materialName;

    public String getKeyName() {
        return keyName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }
}
