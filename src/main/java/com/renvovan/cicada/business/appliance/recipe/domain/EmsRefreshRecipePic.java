/*
 * Carries an int type and a picture path, both set by the constructor and read from public mutable
 * fields.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

/**
 * description : 刷新菜谱图片
 */
public class EmsRefreshRecipePic {
    public int type;
    public String picPath;

    public EmsRefreshRecipePic(int type, String picPath) {
        this.type = type;
        this.picPath = picPath;
    }
}
