/*
 * Carries one int, passed to the constructor and read from the public field.
 */
package com.renvovan.cicada.business.appliance.recipe.domain;

/**
 * description : 刷新收藏数量事件
 */
public class EmsRefreshHeartNum {
    public int size;

    public EmsRefreshHeartNum(int size) {
        this.size = size;
    }
}
