/*
 * Carries a single boxed status, which may be null, in a public field.
 */
package com.renvovan.cicada.business.msg.domain;

public class EMsgRefreshPublishMsg {

    public Integer status;

    public EMsgRefreshPublishMsg(Integer status){
        this.status = status;
    }
}
