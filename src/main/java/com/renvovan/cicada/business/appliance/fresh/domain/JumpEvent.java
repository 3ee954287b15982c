/*
 * Event object that passes a position together with a list of strings; the constructor stores the
 * list reference as given.
 */
package com.renvovan.cicada.business.appliance.fresh.domain;

import java.util.List;

/**
 * Function：跳转传值
 */
public class JumpEvent {
    public int position;
    public List<String> mList;
    public JumpEvent(int position, List<String> mList){
        this.position = position;
        this.mList = mList;
    }
}
